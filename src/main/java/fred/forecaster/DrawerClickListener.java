/*
 * Opens MainActivity's drawer on click, through ButterKnife's DebouncingOnClickListener, which
 * drops repeat clicks that arrive before the first one is handled.
 */
package fred.forecaster;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class DrawerClickListener extends DebouncingOnClickListener {
    final MainActivity$$ViewBinder binder;
    final MainActivity activity;

    DrawerClickListener(MainActivity$$ViewBinder viewBinder, MainActivity mainActivity) {

        binder = viewBinder;
        activity = mainActivity;
    }

    @Override
    public void doClick(View view) {
        activity.openDrawer();
    }
}
