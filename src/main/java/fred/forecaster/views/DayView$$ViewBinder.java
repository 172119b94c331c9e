/*
 * Binds DayView's title, chevron, temperature text and sky chart fields to the views with matching
 * ids under the source, and nulls them on unbind.
 */
package fred.forecaster.views;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import fred.forecaster.R;

// Generated code from Butter Knife. Do not modify!
public class DayView$$ViewBinder<T extends DayView> implements ViewBinder<T> {
  /**
   * Every lookup is required, so the day layout must already contain all four ids when
   * DayView.setDay triggers this bind.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.day_of_week, "field 'title'");
    target.title = finder.castView(view, R.id.day_of_week, "field 'title'");
    // The chevron field is a plain View, so it is assigned below without a cast.
    view = finder.findRequiredView(source, R.id.chevron, "field 'chevron'");
    target.chevron = view;
    view = finder.findRequiredView(source, R.id.temperatures, "field 'temperatures'");
    target.temperatures = finder.castView(view, R.id.temperatures, "field 'temperatures'");
    view = finder.findRequiredView(source, R.id.chart, "field 'skyChart'");
    target.skyChart = finder.castView(view, R.id.chart, "field 'skyChart'");
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.chevron = null;
    target.temperatures = null;
    target.skyChart = null;
  }
}
