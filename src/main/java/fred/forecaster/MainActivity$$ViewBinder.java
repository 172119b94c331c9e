/*
 * ButterKnife view binder for MainActivity. bind looks up each view by id in the source and casts
 * it into the matching field of the target. It also attaches debounced click listeners that call
 * refresh and openDrawer. unbind clears the six fields again. findRequiredView fails when an id is
 * missing from the layout, and the quoted text names the field or method in that error.
 */
package fred.forecaster;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ViewBinder<T> {
  @Override
  public void bind(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawerLayout'");
    target.drawerLayout = finder.castView(view, R.id.drawer_layout, "field 'drawerLayout'");
    view = finder.findRequiredView(source, R.id.left_drawer, "field 'navigationView'");
    target.navigationView = finder.castView(view, R.id.left_drawer, "field 'navigationView'");
    view = finder.findRequiredView(source, R.id.refreshProgress, "field 'refreshProgressBar'");
    target.refreshProgressBar = finder.castView(view, R.id.refreshProgress, "field 'refreshProgressBar'");
    view = finder.findRequiredView(source, R.id.refreshButton, "field 'refreshButton' and method 'refresh'");
    target.refreshButton = finder.castView(view, R.id.refreshButton, "field 'refreshButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.refresh();
      }
    });
    view = finder.findRequiredView(source, R.id.lastUpdated, "field 'lastUpdatedTextView'");
    target.lastUpdatedTextView = finder.castView(view, R.id.lastUpdated, "field 'lastUpdatedTextView'");
    view = finder.findRequiredView(source, R.id.action_bar_title, "field 'actionBarTitle'");
    target.actionBarTitle = finder.castView(view, R.id.action_bar_title, "field 'actionBarTitle'");
    // The drawer icon has no field, so only its listener is attached here, and unbind has nothing
    // to clear for it.
    view = finder.findRequiredView(source, R.id.drawer_icon, "method 'openDrawer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openDrawer();
      }
    });
  }

  /**
   * Only the field references are cleared; the listeners set in bind stay on the views.
   */
  @Override
  public void unbind(T target) {
    target.drawerLayout = null;
    target.navigationView = null;
    target.refreshProgressBar = null;
    target.refreshButton = null;
    target.lastUpdatedTextView = null;
    target.actionBarTitle = null;
  }
}
