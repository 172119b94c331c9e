/*
 * Builds and sends the RemoteViews of one day widget. The constructor loads that widget's saved
 * location and day. The update service checks isConfigured and then calls one of two paths. update
 * fills the tap action, location row, day label and chart bitmap for a forecast. showMessage
 * blanks those views and shows a text instead. Every change gathers in the single RemoteViews
 * object until pushUpdate hands it to AppWidgetManager.
 */
package fred.forecaster.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.RemoteViews;

import fred.forecaster.MainActivity;
import fred.forecaster.R;
import fred.forecaster.model.DayForecast;
import fred.forecaster.locations.NamedLocation;
import fred.forecaster.tools.ViewUtils;
import fred.forecaster.tools.WeatherFormat;
import fred.forecaster.views.StackedBarChart;

import java.util.TimeZone;

public class DayWidgetRenderer {

    /**
     * Collects every change for this widget; nothing appears until pushUpdate.
     */
    RemoteViews views;
    Context context;
    int appWidgetId;
    int dayOfWeek;
    /**
     * What loadLocation returned. The update service may later overwrite its coordinates and
     * description.
     */
    NamedLocation location;

    public DayWidgetRenderer(Context context, int appWidgetId) {
        this.appWidgetId = appWidgetId;
        views = new RemoteViews(context.getPackageName(), R.layout.day_widget);
        this.context = context;
        loadSettings();
    }

    public boolean isConfigured() {
        // -1 is loadDayOfWeek's default for a widget that was never saved.
        return location != null && dayOfWeek != -1;
    }

    public NamedLocation getLocation() {
        return location;
    }

    private void loadSettings() {
        location = DayWidgetConfigureActivity.loadLocation(context, appWidgetId);
        dayOfWeek = DayWidgetConfigureActivity.loadDayOfWeek(context, appWidgetId);
    }

    public void update(DayForecast dayForecast) {
        hideMessage();
        setClickIntent();
        updateLocationViews();
        setDayText(dayForecast.startTime, dayForecast.timeZone);
        renderChart(dayForecast);
        pushUpdate();
    }

    public void showMessage(String message) {
        views.setTextViewText(R.id.location, "");
        views.setTextViewText(R.id.day_of_week, "");
        views.setImageViewBitmap(R.id.appwidget, null);
        views.setViewVisibility(R.id.location_icon, View.GONE);
        views.setViewVisibility(R.id.message, View.VISIBLE);
        views.setTextViewText(R.id.message, message);
        pushUpdate();
    }

    private void hideMessage() {
        views.setViewVisibility(R.id.message, View.GONE);
    }

    private void setClickIntent() {
        Intent clickIntent = new Intent(context, MainActivity.class);
        clickIntent.putExtra("named_location", location);
        // The widget id serves as request code, so each widget gets its own PendingIntent. Because
        // of this, FLAG_UPDATE_CURRENT cannot overwrite another widget's location extra.
        PendingIntent clickPendingIntent = PendingIntent.getActivity(context, appWidgetId, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.widget_frame_layout, clickPendingIntent);
    }

    public void updateLocationViews() {
        // Needs a non-null location. The update service also calls this from onAddressFound to
        // show a new description.
        views.setTextViewText(R.id.location, location.getName());
        if (location.selected) {
            views.setImageViewResource(R.id.location_icon, R.drawable.ic_my_location_black_24dp);
        } else {
            views.setImageViewResource(R.id.location_icon, R.drawable.ic_place_black_24dp);
        }
        views.setViewVisibility(R.id.location_icon, View.VISIBLE);
    }

    private void setDayText(long time, TimeZone timeZone) {
        // startTime is in seconds and the label formatter takes milliseconds, so 3600 becomes
        // 3600000.
        String dayLabel = WeatherFormat.getDayLabel(time * 1000L, timeZone);
        views.setTextViewText(R.id.day_of_week, dayLabel);
    }

    private void renderChart(DayForecast forecast) {
        int width = context.getResources().getDimensionPixelSize(R.dimen.widget_minWidth);
        int height = ViewUtils.dpToPx(32.0F);
        // The chart view is never attached. measure and layout give it its width and height before
        // draw paints it into a bitmap of the same size.
        StackedBarChart chart = new StackedBarChart(context, null);
        chart.setSegments(forecast.skySegments);
        chart.measure(width, height);
        chart.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        chart.draw(canvas);
        // The bitmap goes through RemoteViews because the widget host cannot run the custom view
        // itself.
        views.setImageViewBitmap(R.id.appwidget, bitmap);
    }

    public void pushUpdate() {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // Replaces the widget's whole view with the collected state.
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

}
