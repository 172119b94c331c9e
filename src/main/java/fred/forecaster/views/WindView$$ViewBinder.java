/*
 * ButterKnife binder that fills a WindView's windDirection, windSpeed and time fields from child
 * views found by id, failing if any is missing, and clears all three on unbind.
 */
package fred.forecaster.views;

import android.view.View;

import butterknife.ButterKnife;

import fred.forecaster.R;

public class WindView$$ViewBinder<T extends WindView> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The text names the field in the error raised when the view is absent.
        view = finder.findRequiredView(source, R.id.wind_direction, "field 'windDirection'");
        target.windDirection = finder.castView(view, R.id.wind_direction, "field 'windDirection'");
        view = finder.findRequiredView(source, R.id.wind_speed, "field 'windSpeed'");
        target.windSpeed = finder.castView(view, R.id.wind_speed, "field 'windSpeed'");
        view = finder.findRequiredView(source, R.id.time, "field 'time'");
        target.time = finder.castView(view, R.id.time, "field 'time'");
    }

    @Override public void unbind(T target) {
        target.windDirection = null;
        target.windSpeed = null;
        target.time = null;
    }
}
