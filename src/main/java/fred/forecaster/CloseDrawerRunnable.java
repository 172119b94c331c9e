/*
 * Closes the drawer on the left edge of MainActivity's drawerLayout each time run is called.
 */
package fred.forecaster;

import android.view.Gravity;

class CloseDrawerRunnable implements Runnable {
    final MainActivity activity;

    CloseDrawerRunnable(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void run() {
        activity.drawerLayout.closeDrawer(Gravity.LEFT);
    }
}
