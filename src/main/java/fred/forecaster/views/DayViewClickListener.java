/*
 * Click handler that toggles a DayView, collapsing it when its expanded flag is set and expanding
 * it otherwise.
 */
package fred.forecaster.views;

import android.view.View;

class DayViewClickListener implements View.OnClickListener {
    final DayView dayView;

    DayViewClickListener(DayView dayView) {
        this.dayView = dayView;
    }

    @Override
    public void onClick(View v) {
        if (dayView.expanded) {
            dayView.collapse();
        } else {
            dayView.expand();
        }
    }
}
