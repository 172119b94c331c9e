/*
 * Drives the day widget end to end under Robolectric: the configure activity saves a place and a
 * weekday, the add button starts DayWidgetUpdateService, and the tests then read the views the
 * shadow AppWidgetManager holds for each widget id. Since Robolectric does not run started
 * services, runService builds and starts the service by hand, and idleUntil waits for the
 * asynchronous forecast to reach the views. Current-location tests swap the AsyncTask executor for
 * one that queues tasks, so the street look-up can finish after the forecast. The static helpers
 * are shared with DayWidgetRulesTest.
 */
package fred.forecaster.widgets;

import static fred.forecaster.ForecasterHarness.place;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import fred.forecaster.ForecasterHarness;
import fred.forecaster.MainActivity;
import fred.forecaster.R;
import fred.forecaster.locations.LocationStorage;
import fred.forecaster.locations.NamedLocation;
import fred.forecaster.stubs.WeatherStubServer;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class DayWidgetJobsTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        ForecasterHarness.setUp();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void addButtonSavesThePlaceAndDayAndTheHostDrawsThem() throws Exception {
        // Built with no widget id in its intent, the configure activity finishes before showing
        // anything.
        assertTrue(Robolectric.buildActivity(DayWidgetConfigureActivity.class).create().get().isFinishing());
        LocationStorage.getInstance(app).addLocation(place("Lyon, France", 45.76, 4.84));
        int id = addWidget();
        DayWidgetConfigureActivity activity = configure(id);
        // Two entries: the fixed "Current location" entry first, then the one saved place.
        assertEquals(2, activity.locationSpinner.getCount());
        assertEquals("Current location", activity.locationSpinner.getItemAtPosition(0).toString());
        // Seven days with Monday at index 0, the same indexing dayIn produces.
        assertEquals(7, activity.daySpinner.getCount());
        assertEquals("Monday", activity.daySpinner.getItemAtPosition(0).toString());

        activity.locationSpinner.setSelection(1);
        // Picks the weekday two days ahead in the zone WeatherStubServer gives for Lyon's
        // longitude, so the forecast holds that day.
        activity.daySpinner.setSelection(dayIn(2, 4.84));
        activity.findViewById(R.id.add_button).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(id, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        // The add click starts the update service rather than drawing the widget itself.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DayWidgetUpdateService.class.getName(), started.getComponent().getClassName());
        runService(started);
        ForecasterHarness.idleUntil(() -> text(id, R.id.day_of_week).length() > 0);

        // The label reads "Lyon", while the intent opened at the end still carries the full
        // description "Lyon, France".
        assertEquals("Lyon", text(id, R.id.location));
        assertEquals(labelIn(2, 4.84), text(id, R.id.day_of_week));
        // A saved place gets the pin icon; the current-location test expects the my-location icon
        // instead.
        assertEquals(R.drawable.ic_place_black_24dp, iconOf(id));
        BitmapDrawable sky = (BitmapDrawable) ((ImageView) view(id, R.id.appwidget)).getDrawable();
        // The sky picture is drawn as a bitmap exactly widget_minWidth pixels wide.
        assertEquals(app.getResources().getDimensionPixelSize(R.dimen.widget_minWidth), sky.getBitmap().getWidth());

        view(id, R.id.widget_frame_layout).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        // MainActivity receives the widget's NamedLocation as a parcelable under "named_location".
        assertEquals("Lyon, France", ((NamedLocation) opened.getParcelableExtra("named_location")).description);
    }

    @Test
    @Config(shadows = DayWidgetJobsTest.StreetGeocoder.class)
    public void currentLocationWaitsForTheDeviceAndShowsItsAddress() throws Exception {
        final List<Runnable> lookups = new ArrayList<>();
        int id = currentLocationWidget(35.68, 139.69, dayIn(3, 139.69), lookups);
        ForecasterHarness.idleUntil(() -> text(id, R.id.day_of_week).length() > 0);

        assertEquals("Current location", text(id, R.id.location));
        assertEquals(labelIn(3, 139.69), text(id, R.id.day_of_week));
        assertEquals(R.drawable.ic_my_location_black_24dp, iconOf(id));
        // The street look-up answers after the forecast, as a network geocoder often does.
        lookups.remove(0).run();
        // The street view shows only "1 High Street", not the ", London" part of the address line
        // StreetGeocoder returns.
        ForecasterHarness.idleUntil(() -> text(id, R.id.location).equals("1 High Street"));
    }

    @Test
    @Config(shadows = DayWidgetJobsTest.StreetGeocoder.class)
    public void anAddressArrivingAfterAFailureLeavesTheMessageAlone() throws Exception {
        final List<Runnable> lookups = new ArrayList<>();
        // Latitude 95 lies past the poles, and this widget ends in the server error message; day 0
        // is Monday.
        int id = currentLocationWidget(95, 10, 0, lookups);
        ForecasterHarness.idleUntil(() -> view(id, R.id.message).getVisibility() == View.VISIBLE);

        lookups.remove(0).run();
        // Lets the look-up's result, posted to the main looper, arrive before the views are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.weather_server_broken_error), text(id, R.id.message));
        // The late address must not fill in the location or bring back its icon once the error is
        // showing.
        assertEquals("", text(id, R.id.location));
        assertEquals(View.GONE, view(id, R.id.location_icon).getVisibility());
    }

    /** A widget on 'Current location' added at the device's position; address look-ups wait in lookups. */
    private int currentLocationWidget(double latitude, double longitude, int day, final List<Runnable> lookups) {
        // Every AsyncTask executed from here on is queued in lookups instead of run, so the test
        // decides when each finishes.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                lookups.add(command);
            }
        });
        // Sets the device position before the service runs, since a current-location widget takes
        // its forecast position from it.
        ForecasterHarness.devicePosition(latitude, longitude);
        int id = addWidget();
        DayWidgetConfigureActivity activity = configure(id);
        activity.daySpinner.setSelection(day);
        activity.findViewById(R.id.add_button).performClick();
        runService(shadowOf(app).getNextStartedService());
        return id;
    }

    @Test
    public void aServerFailureShowsItsMessage() throws Exception {
        // Settings are saved directly, skipping the configure activity.
        int id = configured(place("Nowhere", 95, 10), 0);
        // A bare intent with no widget id still reaches the configured widget.
        runService(new Intent(app, DayWidgetUpdateService.class));
        ForecasterHarness.idleUntil(() -> view(id, R.id.message).getVisibility() == View.VISIBLE);

        assertEquals(app.getString(R.string.weather_server_broken_error), text(id, R.id.message));
        assertEquals("", text(id, R.id.location));
        assertEquals(View.GONE, view(id, R.id.location_icon).getVisibility());
    }

    @Test
    public void theProviderRefreshesHourlyForgetsDeletedWidgetsAndStopsWhenDisabled() {
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        int id = configured(place("Lyon", 45.76, 4.84), 4);
        int other = configured(place("Lyon", 45.76, 4.84), 4);
        // Configuring the widgets leaves one repeating alarm every hour that starts
        // DayWidgetUpdateService.
        ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_HOUR, alarm.interval);
        assertEquals(DayWidgetUpdateService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // Deleting one widget clears only its saved place and day; the disabled broadcast then
        // cancels the alarm.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).setClass(app, DayWidget.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED).setClass(app, DayWidget.class));
        // Delivers the two queued broadcasts to DayWidget before anything is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(DayWidgetConfigureActivity.loadLocation(app, id));
        // A missing day reads back as -1, which keeps Monday's 0 a valid day.
        assertEquals(-1, DayWidgetConfigureActivity.loadDayOfWeek(app, id));
        assertEquals(4, DayWidgetConfigureActivity.loadDayOfWeek(app, other));
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    /** Answers every look-up with a street at the asked position. */
    @Implements(Geocoder.class)
    public static class StreetGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.UK);
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            address.setAddressLine(0, "1 High Street, London");
            return Collections.singletonList(address);
        }
    }

    static int addWidget() {
        // Registers a new widget of the DayWidget provider with the day_widget layout and returns
        // its fresh id.
        return shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()))
                .createWidget(DayWidget.class, R.layout.day_widget);
    }

    /** A widget whose settings are saved as the add button saves them. */
    static int configured(NamedLocation location, int day) {
        int id = addWidget();
        // Saving place and day directly mirrors the add button, but starts no service and
        // schedules nothing.
        DayWidgetConfigureActivity.saveLocation(RuntimeEnvironment.getApplication(), id, location);
        DayWidgetConfigureActivity.saveDayOfWeek(RuntimeEnvironment.getApplication(), id, day);
        return id;
    }

    static DayWidgetConfigureActivity configure(int id) {
        // Drives the activity through resume so its spinners are filled before the test reads
        // them.
        return Robolectric.buildActivity(DayWidgetConfigureActivity.class,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).create().start().resume().get();
    }

    /** The weekday n days ahead in the stand-in's zone for the longitude, and its days_of_week index. */
    static DayOfWeek weekday(int n, double longitude) {
        return LocalDate.now(ZoneId.of(WeatherStubServer.zoneId(longitude))).plusDays(n).getDayOfWeek();
    }

    static int dayIn(int n, double longitude) {
        // DayOfWeek numbers Monday 1 to Sunday 7, so subtracting one gives the spinner index, for
        // example Wednesday 3 becomes 2.
        return weekday(n, longitude).getValue() - 1;
    }

    static String labelIn(int n, double longitude) {
        // The full English name, for example "Wednesday", which is the text the widget's
        // day_of_week view is expected to show.
        return weekday(n, longitude).getDisplayName(TextStyle.FULL, Locale.US);
    }

    static DayWidgetUpdateService runService(Intent intent) {
        // Creates the service and delivers the intent with flags 0 and start id 1, as the system
        // would on a start.
        return Robolectric.buildService(DayWidgetUpdateService.class, intent).create().startCommand(0, 1).get();
    }

    static <T extends View> T view(int widgetId, int viewId) {
        // The view inflated from the RemoteViews last applied to that widget id.
        return shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).getViewFor(widgetId).findViewById(viewId);
    }

    static String text(int widgetId, int viewId) {
        return ((TextView) view(widgetId, viewId)).getText().toString();
    }

    static int iconOf(int widgetId) {
        // The resource id the location icon drawable was loaded from, so icons compare as plain
        // ints.
        return shadowOf(((ImageView) view(widgetId, R.id.location_icon)).getDrawable()).getCreatedFromResId();
    }
}
