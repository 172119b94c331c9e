/*
 * Fills the four view fields of the minutely section from its inflated layout: the summary text,
 * the probability chart, the chart's frame and the timeline. Each is looked up as a required view,
 * so a missing id fails the bind. Unbind sets all four back to null.
 */
package fred.forecaster;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class ForecastFragment$MinutelyView$$ViewBinder<T extends ForecastFragment$MinutelyView>
    implements ViewBinder<T> {
  @Override public void bind(Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.summary, "field 'summary'");
    target.summary = finder.castView(view, R.id.summary, "field 'summary'");
    view = finder.findRequiredView(source, R.id.probabilityChart, "field 'probabilityChart'");
    target.probabilityChart = finder.castView(view, R.id.probabilityChart, "field 'probabilityChart'");
    view = finder.findRequiredView(source, R.id.probabilityChartFrame, "field 'probabilityChartFrame'");
    // Kept as a plain View, so no cast is needed.
    target.probabilityChartFrame = view;
    view = finder.findRequiredView(source, R.id.timeline, "field 'timeline'");
    target.timeline = finder.castView(view, R.id.timeline, "field 'timeline'");
  }

  @Override public void unbind(T target) {
    target.summary = null;
    target.probabilityChart = null;
    target.probabilityChartFrame = null;
    target.timeline = null;
  }
}
