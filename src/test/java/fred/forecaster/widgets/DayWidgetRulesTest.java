/*
 * Checks the rules the widget code keeps: a widget counts as configured only with both a place and
 * a day, and each forecast reply reaches the widgets of its own place and day. Replies and
 * failures are fed straight into DayWidgetUpdateService.handleResponse and failure, and the tests
 * watch its widgets list shrink as widgets get their answer. Widgets are set up with the shared
 * helpers in DayWidgetJobsTest.
 */
package fred.forecaster.widgets;

import static fred.forecaster.ForecasterHarness.place;
import static fred.forecaster.widgets.DayWidgetJobsTest.addWidget;
import static fred.forecaster.widgets.DayWidgetJobsTest.configured;
import static fred.forecaster.widgets.DayWidgetJobsTest.dayIn;
import static fred.forecaster.widgets.DayWidgetJobsTest.labelIn;
import static fred.forecaster.widgets.DayWidgetJobsTest.text;
import static fred.forecaster.widgets.DayWidgetJobsTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;

import fred.forecaster.ForecasterHarness;
import fred.forecaster.R;
import fred.forecaster.forecast.model.WeatherResponse;
import fred.forecaster.locations.NamedLocation;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;
import retrofit.mime.TypedString;

@RunWith(RobolectricTestRunner.class)
public class DayWidgetRulesTest {

    private final NamedLocation lyon = place("Lyon", 45.76, 4.84);
    /**
     * The request URL for Lyon; tests append a day index, and the reply is matched to widgets by
     * the latitude, longitude and day in it.
     */
    private static final String LYON_URL = "http://127.0.0.1/api3/index.php?latitude=45.76&longitude=4.84&day=";

    private Application app;

    @Before
    public void setUp() throws Exception {
        ForecasterHarness.setUp();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void aWidgetNeedsBothAPlaceAndADay() {
        int bare = addWidget();
        int placeOnly = addWidget();
        DayWidgetConfigureActivity.saveLocation(app, placeOnly, lyon);
        int dayOnly = addWidget();
        // Only the day is saved here, and it is index 0, so the unconfigured result is not down to
        // Monday's zero.
        DayWidgetConfigureActivity.saveDayOfWeek(app, dayOnly, 0);

        assertFalse(new DayWidgetRenderer(app, bare).isConfigured());
        assertFalse(new DayWidgetRenderer(app, placeOnly).isConfigured());
        assertFalse(new DayWidgetRenderer(app, dayOnly).isConfigured());
        // Monday is index 0, which must count as a day.
        assertTrue(new DayWidgetRenderer(app, configured(lyon, 0)).isConfigured());
    }

    @Test
    public void eachAnswerGoesToTheWidgetOfItsPlaceAndDay() throws Exception {
        int lyonSoon = configured(lyon, dayIn(2, 4.84));
        int lyonLater = configured(lyon, dayIn(3, 4.84));
        int tokyoSoon = configured(place("Tokyo", 35.68, 139.69), dayIn(2, 139.69));
        DayWidgetUpdateService service = DayWidgetJobsTest.runService(new Intent(app, DayWidgetUpdateService.class));
        // The service stops itself only once every widget has had its answer, so all three views
        // are final here.
        ForecasterHarness.idleUntil(() -> shadowOf(service).isStoppedBySelf());

        assertEquals(labelIn(2, 4.84), text(lyonSoon, R.id.day_of_week));
        assertEquals(labelIn(3, 4.84), text(lyonLater, R.id.day_of_week));
        assertEquals(labelIn(2, 139.69), text(tokyoSoon, R.id.day_of_week));
        assertEquals("Tokyo", text(tokyoSoon, R.id.location));
        // Each widget opens its own place.
        assertEquals("Lyon", openedPlace(lyonSoon));
        assertEquals("Tokyo", openedPlace(tokyoSoon));
    }

    @Test
    public void answersWithoutAForecastLeaveTheOtherWidgetsWaiting() {
        int lyonSoon = configured(lyon, 2);
        int lyonLater = configured(lyon, 3);
        int tokyo = configured(place("Tokyo", 35.68, 139.69), 2);
        // Created but never started, so no requests go out and the widgets list is filled by hand.
        DayWidgetUpdateService service = Robolectric.buildService(DayWidgetUpdateService.class).create().get();
        for (int id : new int[] {lyonSoon, lyonLater, tokyo}) {
            service.widgets.add(new DayWidgetRenderer(app, id));
        }

        // A day without sky data is dropped unchanged.
        WeatherResponse noSky = new Gson().fromJson("{latitude: 45.76, longitude: 4.84, timezone: 'Etc/GMT',"
                + " daily: [{time: 0, length: 86400, skyData: []}]}", WeatherResponse.class);
        // The reply is for Lyon at day 2, so only lyonSoon is matched; with no sky data it is
        // removed without being drawn.
        service.handleResponse(noSky, response(LYON_URL + 2, 200));
        assertEquals("", text(lyonSoon, R.id.location));
        // Three widgets minus lyonSoon leaves two.
        assertEquals(2, service.widgets.size());
        // A failure reaches every widget at its place, whatever its day.
        service.failure(RetrofitError.httpError(LYON_URL + 2, response(LYON_URL + 2, 400), null, null));
        assertEquals(app.getString(R.string.weather_server_broken_error), text(lyonLater, R.id.message));
        // Tokyo is at another place, so the failure leaves its view untouched and it stays in the
        // list.
        assertEquals(View.GONE, view(tokyo, R.id.message).getVisibility());
        assertEquals(1, service.widgets.size());
        assertEquals(tokyo, service.widgets.get(0).appWidgetId);
        // Tokyo is still waiting for its answer, so the service keeps running.
        assertFalse(shadowOf(service).isStoppedBySelf());
    }

    private static Response response(String url, int status) {
        // An HTTP response with the given status, an empty reason, no headers and the body "{}".
        return new Response(url, status, "", Collections.<Header>emptyList(), new TypedString("{}"));
    }

    private String openedPlace(int id) {
        view(id, R.id.widget_frame_layout).performClick();
        // Reads the place that the widget's click sent to the activity it started.
        return ((NamedLocation) shadowOf(app).getNextStartedActivity().getParcelableExtra("named_location")).description;
    }
}
