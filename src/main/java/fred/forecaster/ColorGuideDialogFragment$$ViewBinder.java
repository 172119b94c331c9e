/*
 * Attaches a click listener to each of the dialog's two buttons when ButterKnife binds the
 * fragment's view; each listener gets this binder and the target fragment.
 */
package fred.forecaster;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

/**
 * Both buttons are required; binding throws if either id is missing from the layout.
 */
public class ColorGuideDialogFragment$$ViewBinder<T extends ColorGuideDialogFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // The text names the handler method, for ButterKnife's error message when the id is missing.
    view = finder.findRequiredView(source, R.id.more_info_button, "method 'onMoreInfoButton'");
    view.setOnClickListener(
      new ColorGuideClickListener(this, target)
    );
    view = finder.findRequiredView(source, R.id.okay_button, "method 'onOkayButton'");
    view.setOnClickListener(
      new ColorGuideOkayClickListener(this, target)
    );
  }

  /**
   * No view fields are stored on the target, so there is nothing to clear.
   */
  @Override public void unbind(T target) {
  }
}
