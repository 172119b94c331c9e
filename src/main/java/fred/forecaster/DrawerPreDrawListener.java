/*
 * One-shot pre-draw hook for MainActivity's drawer view. Before the next frame it gives the view
 * DrawerLayout params at its measured size with left gravity, then moves the view left of the
 * screen by its own width.
 */
package fred.forecaster;

import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;

class DrawerPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final MainActivity activity;
    final View view;

    DrawerPreDrawListener(MainActivity mainActivity, View drawerView) {
        activity = mainActivity;
        view = drawerView;
    }

    @Override
    public boolean onPreDraw() {
        DrawerLayout.LayoutParams params = new DrawerLayout.LayoutParams(view.getMeasuredWidth(), view.getMeasuredHeight());
        params.gravity = Gravity.LEFT;
        view.setLayoutParams(params);
        view.setLeft(-view.getMeasuredWidth());
        // Removing itself makes this run only once, and returning true lets the pending frame
        // draw.
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }
}
