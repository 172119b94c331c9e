/*
 * Forwards a click to ForecastFragment.acknowledgementClick, through ButterKnife's
 * DebouncingOnClickListener, which drops repeat clicks that arrive before the first one is
 * handled.
 */
package fred.forecaster;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ForecastAcknowledgeClickListener extends DebouncingOnClickListener {
    final ForecastFragment$$ViewBinder binder;
    final ForecastFragment fragment;

    ForecastAcknowledgeClickListener(ForecastFragment$$ViewBinder viewBinder, ForecastFragment forecastFragment) {

        binder = viewBinder;
        fragment = forecastFragment;
    }

    @Override
    public void doClick(View view) {
        fragment.acknowledgementClick();
    }
}
