/*
 * Lets the user pick a location and a weekday for one widget. The static helpers store, read and
 * erase those choices in a private SharedPreferences file named after DayWidget's class. Each key
 * ends with the widget id, so every widget has its own pair. onCreate reads the widget id from the
 * launching intent and fills both spinners. SaveClickListener then reads these fields, saves
 * through the helpers, starts the update service and finishes the activity. DayWidgetRenderer uses
 * the load helpers and DayWidget uses the remove helpers.
 */
package fred.forecaster.widgets;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import fred.forecaster.R;
import fred.forecaster.locations.LocationStorage;
import fred.forecaster.locations.NamedLocation;
import fred.forecaster.tools.DayNightAppCompatActivity;

import java.util.List;

/**
 * The configuration screen for the {@link DayWidget DayWidget} AppWidget.
 */
public class DayWidgetConfigureActivity extends DayNightAppCompatActivity {


    /**
     * Stays INVALID_APPWIDGET_ID when the intent lacks the extra, and the activity then finishes
     * without showing the spinners.
     */
    int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    /**
     * Package-private so SaveClickListener can read the selections; set only by the populate
     * methods.
     */
    Spinner locationSpinner;
    Spinner daySpinner;
    View.OnClickListener addClickListener = new SaveClickListener(this);


    /**
     * The location is stored as JSON by LocationStorage under "appwidget_location_<id>", the same
     * key that loadLocation reads.
     */
    static void saveLocation(Context context, int appWidgetId, NamedLocation location) {
        SharedPreferences settings = context.getSharedPreferences(DayWidget.class.getName(), Context.MODE_PRIVATE);
        LocationStorage locationStorage = LocationStorage.getInstance(context);
        locationStorage.putJson(settings, location, "appwidget_location_" + appWidgetId);
    }

    static void saveDayOfWeek(Context context, int appWidgetId, int dayOfWeek) {
        SharedPreferences settings = context.getSharedPreferences(DayWidget.class.getName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // The key spelling "appwidget_dayofWeek_" must match loadDayOfWeek and removeDayOfWeek
        // exactly, or the value is never found.
        editor.putInt("appwidget_dayofWeek_" + appWidgetId, dayOfWeek);
        editor.apply();
    }

    static NamedLocation loadLocation(Context context, int appWidgetId) {
        SharedPreferences settings = context.getSharedPreferences(DayWidget.class.getName(), Context.MODE_PRIVATE);
        LocationStorage locationStorage = LocationStorage.getInstance(context);
        return locationStorage.loadLocation(settings, "appwidget_location_" + appWidgetId);
    }

    static int loadDayOfWeek(Context context, int appWidgetId) {
        SharedPreferences settings = context.getSharedPreferences(DayWidget.class.getName(), Context.MODE_PRIVATE);
        // -1 is the "not set" marker that DayWidgetRenderer.isConfigured tests for. Saved values
        // are spinner positions, starting at 0.
        return settings.getInt("appwidget_dayofWeek_" + appWidgetId, -1);
    }

    static void removeLocation(Context context, int appWidgetId) {
        SharedPreferences settings = context.getSharedPreferences(DayWidget.class.getName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.remove("appwidget_location_" + appWidgetId);
        editor.apply();
    }

    static void removeDayOfWeek(Context context, int appWidgetId) {
        SharedPreferences settings = context.getSharedPreferences(DayWidget.class.getName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.remove("appwidget_dayofWeek_" + appWidgetId);
        editor.apply();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set the result to CANCELED.  This will cause the widget host to cancel
        // out of the widget placement if the user presses the back button.
        setResult(RESULT_CANCELED);

        setContentView(R.layout.day_widget_configure);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        findViewById(R.id.add_button).setOnClickListener(addClickListener);

        // Find the widget id from the intent.
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            appWidgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        // If this activity was started with an intent without an app widget ID, finish.
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
        } else {
            populateLocations();
            populateDays();
        }
    }

    private void populateLocations() {
        locationSpinner = findViewById(R.id.locations);
        LocationStorage locationStorage = LocationStorage.getInstance(this);
        List<NamedLocation> savedLocations = locationStorage.loadLocations();
        ArrayAdapter<NamedLocation> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, savedLocations);
        // A synthetic entry with an empty Location whose selected flag marks "follow the device".
        // The update service waits for a location fix for any widget carrying this flag instead of
        // using these coordinates.
        NamedLocation currentLocation = new NamedLocation("Current location", new Location(""));
        currentLocation.selected = true;
        // Inserted at index 0 so it is the spinner's default choice, ahead of the saved places.
        adapter.insert(currentLocation, 0);
        locationSpinner.setAdapter(adapter);
    }

    private void populateDays() {
        daySpinner = findViewById(R.id.days);
        // The position picked here is saved as the day value, so the order of days_of_week sets
        // the number later sent as the "day" query parameter.
        ArrayAdapter<CharSequence> daysAdapter = ArrayAdapter.createFromResource(this, R.array.days_of_week, android.R.layout.simple_spinner_dropdown_item);
        daySpinner.setAdapter(daysAdapter);
    }


}
