/*
 * Drives MainActivity under Robolectric against the stub weather server started in setUp and
 * checks what each forecast job puts on screen: a passed place loading into day rows, a refresh, a
 * server error with retry, a screen turned mid-search, a network failure over a shown forecast,
 * and the footer link. Most tests start through launch. It records into screens the fragment class
 * of every screen whose view is created, then runs the main looper until a forecast or error
 * screen fills the frame. The assertions then read fragment and activity fields directly and
 * compare them with the loaded weather response.
 */
package fred.forecaster;

import static fred.forecaster.ForecasterHarness.place;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import fred.forecaster.forecast.WeatherService;
import fred.forecaster.forecast.model.DataBlock;
import fred.forecaster.forecast.model.SkyPoint;
import fred.forecaster.locations.LocationStorage;
import fred.forecaster.locations.NamedLocation;
import fred.forecaster.stubs.WeatherStubServer;
import fred.forecaster.tools.WeatherFormat;
import fred.forecaster.views.DayView;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowToast;

/**
 * The forecast jobs as MainActivity runs them, against the weather stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ForecastTest {

    /**
     * Fragment classes in the order their views were created, filled by the callback that launch
     * registers. Tests read index 0 to see the first screen shown, and clear the list before a
     * step whose first screen they check.
     */
    private final List<Class<?>> screens = new ArrayList<>();

    /**
     * Runs before every test, so the stub server, the storage singleton and the click debounce
     * start each test from the same state.
     */
    @Before
    public void setUp() throws Exception {
        ForecasterHarness.setUp();
    }

    /** Starts MainActivity (at the place, if any), noting each screen shown, until it answers. */
    private MainActivity launch(NamedLocation place) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // Without a place the activity chooses its own location, such as the last saved one that
        // the refresh test stores.
        if (place != null) {
            intent.putExtra("named_location", place);
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent);
        // Registered on the controller's activity before create, so the very first screen, the
        // initializing one, is caught. The false keeps child fragments out of the list.
        controller.get().getFragmentManager().registerFragmentLifecycleCallbacks(
                new FragmentManager.FragmentLifecycleCallbacks() {
                    @Override
                    public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle state) {
                        screens.add(f.getClass());
                    }
                }, false);
        final MainActivity activity = controller.create().start().resume().visible().get();
        // Weather replies arrive from background threads, so the looper is idled repeatedly until
        // either end screen fills the frame.
        ForecasterHarness.idleUntil(() -> shown(activity) instanceof ForecastFragment
                || shown(activity) instanceof ErrorFragment);
        return activity;
    }

    /**
     * The fragment now filling the activity's single content frame.
     */
    private static Fragment shown(MainActivity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.fragment_frame);
    }

    @Test
    public void aPassedPlaceLoadsIntoOneRowPerDay() throws Exception {
        MainActivity activity = launch(place("Lagos, Nigeria", 6.45, 3.39));

        assertEquals(InitializingFragment.class, screens.get(0));
        assertEquals("Lagos", activity.actionBarTitle.getText().toString());
        ForecastFragment forecast = (ForecastFragment) shown(activity);
        List<DataBlock> daily = forecast.weatherResponse.getDaily();
        // Today is taken in the forecast's own time zone, so weekday labels match the place rather
        // than the machine running the test.
        LocalDate today = LocalDate.now(forecast.weatherResponse.getTimezone().toZoneId());
        List<DayView> rows = new ArrayList<>();
        for (int i = 0; i < forecast.forecastHolder.getChildCount(); i++) {
            if (forecast.forecastHolder.getChildAt(i) instanceof DayView) {
                rows.add((DayView) forecast.forecastHolder.getChildAt(i));
            }
        }
        // One DayView per day; other children of the holder are skipped by the loop above.
        assertEquals(7, rows.size());
        for (int i = 0; i < rows.size(); i++) {
            DataBlock day = daily.get(i);
            // Index 0 reads "Today" and index 1 "Tomorrow". From index 2 on, the label is the full
            // US weekday name of today plus i days, e.g. "Friday" at i = 2 when today is a
            // Wednesday.
            String label = i == 0 ? "Today" : i == 1 ? "Tomorrow"
                    : today.plusDays(i).getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.US);
            assertEquals(label, ((TextView) rows.get(i).findViewById(R.id.day_of_week)).getText().toString());
            // Max then min, rounded to whole degrees around the box-drawing bar, e.g. 31.6 and
            // 24.2 give "32°│24°".
            assertEquals(String.format("%.0f°\u2502%.0f°", day.getTemperatureMax(), day.getTemperatureMin()),
                    ((TextView) rows.get(i).findViewById(R.id.temperatures)).getText().toString());
            List<Integer> colours = new ArrayList<>();
            // When the day's first sky point starts later than the day itself, the bar opens with
            // an empty outlined segment, expected here as -1.
            if (day.getSkyData().get(0).getTime() > day.getTime()) {
                colours.add(-1);
            }
            for (SkyPoint sky : day.getSkyData()) {
                // Each summary maps to a colour resource by name, so "Partly cloudy" becomes
                // partly_cloudy.
                colours.add(activity.getResources().getColor(activity.getResources().getIdentifier(
                        sky.getSummary().replace(' ', '_').toLowerCase(), "color", activity.getPackageName())));
            }
            // The sky bar draws one path per segment: filled in its colour, or outlined if empty.
            View chart = rows.get(i).findViewById(R.id.chart);
            // A bitmap of the chart's laid-out size; Robolectric's shadow canvas records every
            // path drawn and the paint it used.
            Canvas canvas = new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888));
            chart.draw(canvas);
            ShadowCanvas drawn = shadowOf(canvas);
            List<Integer> drawnColours = new ArrayList<>();
            for (int j = 0; j < drawn.getPathPaintHistoryCount(); j++) {
                Paint paint = drawn.getDrawnPathPaint(j);
                // Outlined paints are turned into -1 so they line up with the empty segment
                // expected above.
                drawnColours.add(paint.getStyle() == Paint.Style.STROKE ? -1 : paint.getColor());
            }
            assertEquals(colours, drawnColours);
        }
    }

    @Test
    public void refreshShowsTheWheelReloadsAndShowsTheUpdateTime() throws Exception {
        // With a saved last location and no place in the intent, the launch loads Dakar.
        LocationStorage.getInstance(RuntimeEnvironment.getApplication())
                .saveLastLocation(place("Dakar, Senegal", 14.69, -17.44));
        MainActivity activity = launch(null);
        final ForecastFragment forecast = (ForecastFragment) shown(activity);
        // Kept by identity: the reload counts as done once the fragment's response object is
        // replaced.
        final Object first = forecast.weatherResponse;

        activity.refreshButton.performClick();
        // The click swaps the update time for the progress wheel before any reply comes.
        assertEquals(View.VISIBLE, activity.refreshProgressBar.getVisibility());
        assertEquals(View.GONE, activity.lastUpdatedTextView.getVisibility());
        ForecasterHarness.idleUntil(() -> forecast.weatherResponse != first);

        // The refreshed data lands in the same fragment instance rather than on a new screen.
        assertSame(forecast, shown(activity));
        assertEquals("Dakar", activity.actionBarTitle.getText().toString());
        assertEquals(View.GONE, activity.refreshProgressBar.getVisibility());
        assertEquals(View.VISIBLE, activity.lastUpdatedTextView.getVisibility());
        // The expected text is the app's time format applied to the response's load time,
        // lower-cased, so "3:05 PM" shows as "3:05 pm".
        assertEquals(WeatherFormat.getTimeFormat(activity).format(new Date(forecast.weatherResponse.getLoadedTime()))
                .toLowerCase(), activity.lastUpdatedTextView.getText().toString());
    }

    @Test
    public void aServerErrorShowsTheErrorScreenWhoseRetryLoadsAgain() throws Exception {
        // Latitude 95 lies outside -90 to 90, and the test expects the server to answer it with an
        // error.
        final MainActivity activity = launch(place("Nowhere", 95, 0));

        final ErrorFragment error = (ErrorFragment) shown(activity);
        assertEquals(activity.getString(R.string.weather_server_broken_error), error.errorMessageTextView.getText().toString());
        assertEquals(activity.getString(R.string.retry_action), error.actionButton.getText().toString());
        // Cleared so that after the retry, index 0 is the first screen the retry itself shows.
        screens.clear();

        error.actionButton.performClick();
        // The same place fails again, so the wait is for a new error fragment instance, not the
        // one already shown.
        ForecasterHarness.idleUntil(() -> shown(activity) instanceof ErrorFragment && shown(activity) != error);
        assertEquals(InitializingFragment.class, screens.get(0));
    }

    /** Turns the screen as Android does for an app that targets SDK 22: the state is saved before onStop. */
    private static ActivityController<MainActivity> turn(ActivityController<MainActivity> controller) {
        Bundle saved = new Bundle();
        // The old activity goes through pause, state save, stop and destroy in that order. A new
        // activity is then built and set up with the saved bundle, as a recreate would be.
        controller.pause().saveInstanceState(saved).stop().destroy();
        return Robolectric.buildActivity(MainActivity.class).setup(saved);
    }

    @Test
    public void aScreenTurnedMidSearchSearchesAgainAndItsErrorScreenKeepsItsTextsWhenTurned() throws Exception {
        // Permissions are granted but no last known fix is set, so the location search never gets
        // a position.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The activity is turned right after setup, while its first search is still running.
        ActivityController<MainActivity> controller = turn(Robolectric.buildActivity(MainActivity.class).setup());
        // No fix comes: the search started again gives up after five seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(shown(controller.get()) instanceof ErrorFragment);

        // Turned a second time from the error screen; its message and button label must come back
        // from the saved state.
        MainActivity turned = turn(controller).get();
        ErrorFragment error = (ErrorFragment) shown(turned);
        assertEquals(turned.getString(R.string.location_unavailable_error), error.errorMessageTextView.getText().toString());
        assertEquals(turned.getString(R.string.new_location_error_button), error.actionButton.getText().toString());
    }

    @Test
    public void aFailureWithAForecastShownToastsAndKeepsTheForecast() throws Exception {
        MainActivity activity = launch(place("Lagos, Nigeria", 6.45, 3.39));
        Fragment forecast = shown(activity);
        String updated = activity.lastUpdatedTextView.getText().toString();
        int port;
        // Port 0 asks the system for a free port. Closing the socket at the end of the try leaves
        // that port with no listener.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            port = closed.getLocalPort();
        }
        // No server: the weather service is made again for a port nothing listens on.
        String endpoint = System.setProperty(WeatherStubServer.ENDPOINT_PROPERTY, "http://127.0.0.1:" + port);
        // The service singleton is cleared by reflection so that the next request builds a new one
        // that reads the changed property.
        Field instance = WeatherService.class.getDeclaredField("instance");
        instance.setAccessible(true);
        try {
            instance.set(null, null);
            activity.refreshButton.performClick();
            // The failure shows up as a toast, so the wait is for any toast at all.
            ForecasterHarness.idleUntil(() -> ShadowToast.getLatestToast() != null);
        } finally {
            System.setProperty(WeatherStubServer.ENDPOINT_PROPERTY, endpoint);
            // Cleared again so that later tests build a service against the restored endpoint.
            instance.set(null, null);
        }

        assertEquals(activity.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        // The forecast screen, its update time and the hidden wheel all survive the failed
        // refresh.
        assertSame(forecast, shown(activity));
        assertEquals(updated, activity.lastUpdatedTextView.getText().toString());
        assertEquals(View.GONE, activity.refreshProgressBar.getVisibility());
    }

    @Test
    public void theFooterOpensTheDataSourceInABrowser() throws Exception {
        MainActivity activity = launch(place("Lagos, Nigeria", 6.45, 3.39));
        // Drops the activities started during launch, so the next one popped is the footer's.
        shadowOf(activity).clearNextStartedActivities();

        shown(activity).getView().findViewById(R.id.forecast_footer).performClick();
        // Lets Butter Knife enable clicks again, which later tests would otherwise miss.
        shadowOf(Looper.getMainLooper()).idle();

        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // Only the scheme and a host are checked, not the exact address; the URL itself is the
        // failure message.
        assertTrue(browser.getDataString(), browser.getDataString().matches("https?://[^/]+.*"));
    }
}
