/*
 * Handles the configure screen's add button. It saves the chosen location and the day's spinner
 * position under the activity's widget id, and starts DayWidgetUpdateService so the new widget
 * gets drawn. It then returns RESULT_OK with that id and closes the activity. It reads the
 * activity's package-private fields, so it depends on onCreate having filled the spinners.
 */
package fred.forecaster.widgets;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;

import fred.forecaster.locations.NamedLocation;

class SaveClickListener implements View.OnClickListener {

    final DayWidgetConfigureActivity activity;

    SaveClickListener(DayWidgetConfigureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NamedLocation savedLocation = (NamedLocation) activity.locationSpinner.getSelectedItem();
        DayWidgetConfigureActivity.saveLocation(activity, activity.appWidgetId, savedLocation);
        // The position is the saved day, with 0 for the first entry of days_of_week.
        int savedDay = activity.daySpinner.getSelectedItemPosition();
        DayWidgetConfigureActivity.saveDayOfWeek(activity, activity.appWidgetId, savedDay);
        Intent serviceIntent = new Intent(activity.getApplicationContext(), DayWidgetUpdateService.class);
        // The service reads the settings just written. apply() makes them visible in memory at
        // once, even before they reach disk.
        activity.startService(serviceIntent);
        // Make sure we pass back the original appWidgetId
        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, activity.appWidgetId);
        // RESULT_OK replaces the RESULT_CANCELED set in onCreate, so the host keeps the placed
        // widget.
        activity.setResult(Activity.RESULT_OK, resultValue);
        activity.finish();
    }


}
