/*
 * Wires the error fragment's message text and action button to views found by id in the inflated
 * layout, attaches a click listener to the action view, and clears both fields again on unbind.
 */
package fred.forecaster;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class ErrorFragment$$ViewBinder<T extends ErrorFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.errorMessage, "field 'errorMessageTextView'");
    target.errorMessageTextView = finder.castView(view, R.id.errorMessage, "field 'errorMessageTextView'");
    view = finder.findRequiredView(source, R.id.action, "field 'actionButton' and method 'runAction'");
    target.actionButton = finder.castView(view, R.id.action, "field 'actionButton'");
    // The listener goes on the found view, which is the same object just stored in actionButton.
    view.setOnClickListener(
      new ErrorActionClickListener(this, target)
    );
  }

  @Override public void unbind(T target) {
    target.errorMessageTextView = null;
    target.actionButton = null;
  }
}
