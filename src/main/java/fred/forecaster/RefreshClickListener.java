/*
 * Calls MainActivity.refresh on click, through ButterKnife's DebouncingOnClickListener, which
 * drops repeat clicks that arrive before the first one is handled.
 */
package fred.forecaster;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class RefreshClickListener extends DebouncingOnClickListener {
    final MainActivity$$ViewBinder binder;
    final MainActivity activity;

    RefreshClickListener(MainActivity$$ViewBinder viewBinder, MainActivity mainActivity) {

        binder = viewBinder;
        activity = mainActivity;
    }

    @Override
    public void doClick(View view) {
        activity.refresh();
    }
}
