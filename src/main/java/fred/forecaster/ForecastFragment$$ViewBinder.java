/*
 * Binds the forecast fragment's day list holder and ad view from the inflated layout and sets a
 * click listener on the footer view. The footer is not kept in a field, so unbind clears only the
 * two stored views.
 */
package fred.forecaster;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class ForecastFragment$$ViewBinder<T extends ForecastFragment> implements ViewBinder<T> {
  @Override public void bind(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.forecast_holder, "field 'forecastHolder'");
    target.forecastHolder = finder.castView(view, R.id.forecast_holder, "field 'forecastHolder'");
    view = finder.findRequiredView(source, R.id.adView, "field 'adView'");
    target.adView = finder.castView(view, R.id.adView, "field 'adView'");
    // Looked up as a required view, so binding fails if the layout has no footer with this id.
    view = finder.findRequiredView(source, R.id.forecast_footer, "method 'acknowledgementClick'");
    view.setOnClickListener(
      new ForecastAcknowledgeClickListener(this, target)
    );
  }

  @Override public void unbind(T target) {
    target.forecastHolder = null;
    target.adView = null;
  }
}
