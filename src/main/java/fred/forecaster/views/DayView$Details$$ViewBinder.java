/*
 * Binds the detail panel's wind chart, temperature chart, timeline and tab layout fields to the
 * views found under the source, and nulls them on unbind.
 */
package fred.forecaster.views;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import fred.forecaster.R;

// Generated code from Butter Knife. Do not modify!
public class DayView$Details$$ViewBinder<T extends DayView$Details> implements ViewBinder<T> {
  /**
   * The source here is the DayView itself, passed by DayView$Details.setup. Each required lookup
   * succeeds only after the detail layout has been inflated into that view.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.wind_chart, "field 'windChart'");
    target.windChart = finder.castView(view, R.id.wind_chart, "field 'windChart'");
    view = finder.findRequiredView(source, R.id.temperature_chart, "field 'temperatureChart'");
    target.temperatureChart = finder.castView(view, R.id.temperature_chart, "field 'temperatureChart'");
    view = finder.findRequiredView(source, R.id.timeline, "field 'timeline'");
    target.timeline = finder.castView(view, R.id.timeline, "field 'timeline'");
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tab_layout, "field 'tabLayout'");
  }

  @Override public void unbind(T target) {
    target.windChart = null;
    target.temperatureChart = null;
    target.timeline = null;
    target.tabLayout = null;
  }
}
