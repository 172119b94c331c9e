/*
 * Keeps an hourly repeating alarm that starts DayWidgetUpdateService, and erases the saved
 * settings of widgets that are removed. onUpdate aims the alarm at the top of the current hour.
 * onDisabled, which Android calls when the last instance goes, cancels an equal PendingIntent for
 * the same service. onDeleted hands each removed id to the configure activity's static remove
 * helpers.
 */
package fred.forecaster.widgets;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/**
 * Implementation of App Widget functionality.
 */
public class DayWidget extends AppWidgetProvider {

    /**
     * Cached per receiver instance only; it is null whenever a fresh instance handles a broadcast.
     */
    private PendingIntent alarmIntent = null;

    @Override
    public void onUpdate(Context context, AppWidgetManager
            appWidgetManager, int[] appWidgetIds) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Refresh the widgets every hour, starting at the top of the current hour.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Intent intent = new Intent(context, DayWidgetUpdateService.class);
        if (alarmIntent == null) {
            // Request code 0 and the same service Intent make this the PendingIntent that
            // onDisabled later looks up and cancels; FLAG_CANCEL_CURRENT swaps out any older one.
            alarmIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        }
        // RTC does not wake the device. The start time has already passed, so the first run
        // happens at once: at 14:37 the start is 14:00, then 15:00, 16:00 and on.
        alarmManager.setRepeating(AlarmManager.RTC, calendar.getTime().getTime(), AlarmManager.INTERVAL_HOUR, alarmIntent);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            // Both per-widget keys are dropped, so a reused id starts unconfigured.
            DayWidgetConfigureActivity.removeDayOfWeek(context, appWidgetId);
            DayWidgetConfigureActivity.removeLocation(context, appWidgetId);
        }
    }

    @Override
    public void onEnabled(Context context) {

    }

    @Override
    public void onDisabled(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Each broadcast gets a new receiver instance, so the alarm's intent has to be looked up again.
        if (alarmIntent == null) {
            alarmIntent = PendingIntent.getService(context, 0, new Intent(context, DayWidgetUpdateService.class), PendingIntent.FLAG_UPDATE_CURRENT);
        }
        alarmManager.cancel(alarmIntent);
    }
}
