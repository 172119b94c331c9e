/*
 * Connects a ColorExplanation's three view fields to the views with matching ids under the given
 * source, and clears those fields again on unbind.
 */
package fred.forecaster.views;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import fred.forecaster.R;

// Generated code from Butter Knife. Do not modify!
public class ColorExplanation$$ViewBinder<T extends ColorExplanation> implements ViewBinder<T> {
  /**
   * Each required lookup fails with a message naming the field when its id is absent, so the
   * inflated layout must hold all three ids. The cast then converts the view to the field's
   * declared type.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.color_name, "field 'mColorNameView'");
    target.mColorNameView = finder.castView(view, R.id.color_name, "field 'mColorNameView'");
    view = finder.findRequiredView(source, R.id.color_explanation, "field 'mExplanationView'");
    target.mExplanationView = finder.castView(view, R.id.color_explanation, "field 'mExplanationView'");
    view = finder.findRequiredView(source, R.id.color_drawable, "field 'mColorView'");
    target.mColorView = finder.castView(view, R.id.color_drawable, "field 'mColorView'");
  }

  /**
   * Drops the view references so the target no longer holds them.
   */
  @Override public void unbind(T target) {
    target.mColorNameView = null;
    target.mExplanationView = null;
    target.mColorView = null;
  }
}
