/*
 * Drives MainActivity end to end under Robolectric. A device position or stored places lead to a
 * forecast; the drawer adds, selects, removes and scrolls places; the PlacePickerActivity returns
 * a chosen place; and failures end on the error screen. start() builds and shows the activity,
 * stores it in the controller and main fields that the other helpers read, and opens the drawer,
 * so each test calls it before using them. Touches go through the activity window with drag() and
 * click(), each wrapped in frames() so that slides and fades can finish. drawerRow() finds rows by
 * their tag.
 */
package fred.forecaster.locations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import fred.forecaster.ErrorFragment;
import fred.forecaster.ForecastFragment;
import fred.forecaster.ForecasterHarness;
import fred.forecaster.InitializingFragment;
import fred.forecaster.MainActivity;
import fred.forecaster.PlacePickerActivity;
import fred.forecaster.R;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class LocationJobsTest {

    /** A Geocoder that knows one street at any point asked about. */
    @Implements(Geocoder.class)
    public static class StreetGeocoder {
        /**
         * Returns one address 0.001 degree north of the point asked about, with a single address
         * line, whatever max is.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address address = new Address(Locale.US);
            address.setLatitude(latitude + 0.001);
            address.setLongitude(longitude);
            address.setAddressLine(0, "5 Avenue Anatole France");
            return Collections.singletonList(address);
        }
    }

    /**
     * Set by start() and read by every helper below, so the helpers work only after start() has
     * run.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        ForecasterHarness.setUp();
    }

    @Test
    @Config(shadows = StreetGeocoder.class)
    public void devicePositionReachesAForecastTitledWithItsAddress() throws Exception {
        ForecasterHarness.devicePosition(48.8584, 2.2945);
        start();
        // The title is expected to be the geocoder's address line.
        ForecasterHarness.idleUntil(() -> shown() instanceof ForecastFragment
                && title().equals("5 Avenue Anatole France"));
        // Row 1 of the drawer is expected to be checked, the same row expected checked after the
        // current-location row is clicked.
        assertTrue(menu().isItemChecked(1));
    }

    @Test
    public void searchAndChoiceReachASavedPlaceWithItsForecast() throws Exception {
        ForecasterHarness.devicePosition(48.8566, 2.3522);
        start();
        ForecasterHarness.idleUntil(() -> shown() instanceof ForecastFragment);
        click(drawerRow(R.id.menu_item_add_location));
        // The add-location row starts the picker for a result, and pickerRequest skips anything
        // started before it.
        IntentForResult request = pickerRequest();
        // The picker is built from the very intent MainActivity started, so it gets the same
        // extras.
        PlacePickerActivity picker = Robolectric.buildActivity(PlacePickerActivity.class, request.intent).setup().get();
        TextView box = picker.findViewById(R.id.search_box);
        ListView places = picker.findViewById(R.id.autocomplete_places);

        box.setText("paris");
        // The test idles until the list holds the expected count rather than checking at once,
        // since the suggestions are only there after the looper has run.
        ForecasterHarness.idleUntil(() -> places.getCount() == 2);
        assertEquals("Paris, France", places.getItemAtPosition(0).toString());
        assertEquals("Paris, United States", places.getItemAtPosition(1).toString());
        picker.findViewById(R.id.button_clear).performClick();
        assertEquals("", box.getText().toString());
        ForecasterHarness.idleUntil(() -> places.getCount() == 0);
        box.setText("tok");
        ForecasterHarness.idleUntil(() -> places.getCount() == 1);
        // performItemClick needs a view, so a row view from the adapter stands for the clicked
        // row.
        places.performItemClick(places.getAdapter().getView(0, null, places), 0, 0);

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("Tokyo, Japan", result.getStringExtra("place_picker_place_desc"));
        // The result comes back in the order Android uses: the activity is stopped while the
        // picker shows, then restarted, given the result, and only then resumed.
        controller.pause().stop();
        controller.restart();
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, result);
        controller.resume();
        // The title takes the part of the description before its first comma at once, before the
        // forecast has loaded.
        assertEquals("Tokyo", title());
        ForecasterHarness.idleUntil(() -> shown() instanceof ForecastFragment);

        // A fresh read of storage holds exactly the chosen place, with the detail after the comma
        // and the coordinates found for it.
        List<NamedLocation> saved = LocationStorage.getInstance(main).loadLocations();
        assertEquals(1, saved.size());
        assertEquals("Japan", saved.get(0).getDetail());
        assertEquals(35.68, saved.get(0).getLatitude(), 0.01);
        assertEquals(139.65, saved.get(0).getLongitude(), 0.01);
        // Idling lets the drawer settle before drawerRow matches the saved place by
        // NamedLocation.equals, which compares position.
        idle();
        assertTrue(menu().isItemChecked(menu().getPositionForView(drawerRow(saved.get(0)))));
    }

    @Test
    public void aSavedPlaceShowsItsForecastItsRemoveButtonDropsItAndCurrentLocationReturns() throws Exception {
        ForecasterHarness.devicePosition(48.8566, 2.3522);
        Location berlin = new Location("test");
        berlin.setLatitude(52.52);
        berlin.setLongitude(13.405);
        NamedLocation place = new NamedLocation("Berlin, Germany", berlin);
        // The place is stored before start, so the drawer lists it from its first build.
        LocationStorage.getInstance(RuntimeEnvironment.getApplication()).addLocation(place);
        start();
        ForecasterHarness.idleUntil(() -> shown() instanceof ForecastFragment);
        click(drawerRow(place));
        assertEquals("Berlin", title());
        ForecasterHarness.idleUntil(() -> shown() instanceof ForecastFragment);

        // Tapping the drawer icon again brings the place row on screen for its remove button.
        click(main.findViewById(R.id.drawer_icon));
        View row = drawerRow(place);
        click(row.findViewById(R.id.remove_item));
        // 500 ms lets the removal fade run to its end, leaving the row fully transparent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0f, row.getAlpha(), 0.001f);
        assertTrue(LocationStorage.getInstance(main).loadLocations().isEmpty());
        // Once the place is gone, storage is empty and the drawer holds six rows.
        assertEquals(6, menu().getCount());

        click(drawerRow(R.id.menu_item_current_location));
        ForecasterHarness.idleUntil(() -> shown() instanceof ForecastFragment);
        // With the current location selected, the title falls back to the app name.
        assertEquals(main.getString(R.string.app_name), title());
        assertTrue(menu().isItemChecked(1));
    }

    @Test
    public void aDrawerLongerThanTheScreenScrollsDownAndBackUpKeepingEachPlaceRow() throws Exception {
        // All six places share one position, but each row still carries its own NamedLocation tag.
        for (String city : new String[] {"Berlin", "Hamburg", "Munich", "Cologne", "Leipzig", "Dresden"}) {
            LocationStorage.getInstance(RuntimeEnvironment.getApplication()).addLocation(
                    ForecasterHarness.place(city + ", Germany", 52, 13));
        }
        start();
        ListView menu = menu();
        // Dragging half the list's height upwards reaches the last row, and the same distance
        // downwards brings the first row back.
        drag(menu, -menu.getHeight() / 2);
        assertEquals(menu.getCount() - 1, menu.getLastVisiblePosition());
        // Rows reused while scrolling must still show their subtitle and remove button.
        assertPlaceRowsWhole(menu);
        drag(menu, menu.getHeight() / 2);
        assertEquals(0, menu.getFirstVisiblePosition());
        assertPlaceRowsWhole(menu);
    }

    /**
     * Only rows tagged with a NamedLocation are checked, since the fixed rows carry other tags.
     */
    private static void assertPlaceRowsWhole(ListView menu) {
        for (int i = 0; i < menu.getChildCount(); i++) {
            View row = menu.getChildAt(i);
            if (row.getTag() instanceof NamedLocation) {
                TextView detail = row.findViewById(R.id.subtitle);
                assertEquals(View.VISIBLE, detail.getVisibility());
                assertEquals("Germany", detail.getText().toString());
                assertEquals(View.VISIBLE, row.findViewById(R.id.remove_item).getVisibility());
            }
        }
    }

    @Test
    public void noFixWithinTheTimeoutReachesTheErrorScreenOfferingANewLocation() throws Exception {
        // Unlike most other tests here, no device position is set; only the location permissions
        // are granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        start();
        // The loading screen is still shown after four seconds, and by six the error screen has
        // replaced it, so the timeout lies between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(shown() instanceof InitializingFragment);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View error = shown().getView();
        assertEquals(main.getString(R.string.location_unavailable_error),
                ((TextView) error.findViewById(R.id.errorMessage)).getText().toString());
        // The error's action opens the place search, and idling lets MainActivity start it.
        error.findViewById(R.id.action).performClick();
        idle();
        IntentForResult request = pickerRequest();

        PlacePickerActivity picker = Robolectric.buildActivity(PlacePickerActivity.class, request.intent).setup().get();
        // Pressing back in the picker finishes it with RESULT_CANCELED.
        picker.findViewById(R.id.button_back).performClick();
        idle();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
    }

    @Test
    public void aPlaceIdTheServerCannotResolveReachesTheErrorScreen() throws Exception {
        ForecasterHarness.devicePosition(48.8566, 2.3522);
        start();
        click(drawerRow(R.id.menu_item_add_location));
        IntentForResult request = pickerRequest();
        // An id the server cannot resolve, sent with the same extras the picker fills in.
        Intent result = new Intent()
                .putExtra("place_picker_place_id", "atlantis")
                .putExtra("place_picker_place_desc", "Atlantis, Ocean");
        // The result is delivered without the stop and restart used in the search test, and on its
        // own it must reach the error screen.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, result);
        ForecasterHarness.idleUntil(() -> shown() instanceof ErrorFragment);
        assertEquals(main.getString(R.string.INTERNAL_ERROR_error),
                ((TextView) shown().getView().findViewById(R.id.errorMessage)).getText().toString());
    }

    private void start() {
        // visible() attaches the window, so views are laid out and can be measured, drawn and
        // touched.
        controller = Robolectric.buildActivity(MainActivity.class).create().start().resume().visible();
        main = controller.get();
        // performClick opens the drawer without a touch sequence, and idling lets the drawer
        // react.
        main.findViewById(R.id.drawer_icon).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment shown() {
        return main.getFragmentManager().findFragmentById(R.id.fragment_frame);
    }

    private String title() {
        return ((TextView) main.findViewById(R.id.action_bar_title)).getText().toString();
    }

    private ListView menu() {
        return (ListView) ((ViewGroup) main.findViewById(R.id.left_drawer)).getChildAt(0);
    }

    /**
     * Looks only at rows currently laid out in the list, so the row must be on screen. A resource
     * id tag is boxed and matched by Integer.equals, and an AssertionError reports a row that is
     * missing.
     */
    private View drawerRow(Object tag) {
        ListView menu = menu();
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (tag.equals(menu.getChildAt(i).getTag())) {
                return menu.getChildAt(i);
            }
        }
        throw new AssertionError("no drawer row for " + tag);
    }

    /** A finger's tap on the middle of the view. */
    private void click(View view) {
        // A drag of zero distance (down, ten moves in place, then up) is taken by the views as a
        // tap.
        drag(view, 0);
    }

    /** A finger put down on the middle of the view once the window stands still, moved dy in ten steps and lifted. */
    private void drag(View view, float dy) {
        // Frames run first so any slide has finished and the view's position in the window is
        // final.
        frames();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        main.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Each move comes 16 ms after the previous one and covers i tenths of dy, so the tenth
            // move reaches y + dy. The up follows at 176 ms.
            main.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 16, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        main.dispatchTouchEvent(MotionEvent.obtain(down, down + 176, MotionEvent.ACTION_UP, x, y + dy, 0));
        // Frames run afterwards so the click, fling or slide the touch started has a second to
        // play out.
        frames();
    }

    /** A second of the main looper, the window drawn each frame as the screen does: the drawer slides. */
    private void frames() {
        View window = main.getWindow().getDecorView();
        // The bitmap takes the window's size, so the window must already be laid out, because
        // createBitmap throws for a zero width or height.
        Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        // 60 frames of 16 ms come to 960 ms. Drawing each frame lets views advance the scrolling
        // and animations they compute while drawn.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            window.draw(canvas);
        }
    }

    /** The place search MainActivity opened, past the intro it shows first. */
    private IntentForResult pickerRequest() {
        IntentForResult started;
        do {
            // Started requests are taken in order and consumed. If no picker was started the queue
            // runs dry, and the null entry makes the loop throw.
            started = shadowOf(main).getNextStartedActivityForResult();
        } while (!started.intent.getComponent().getClassName().equals(PlacePickerActivity.class.getName()));
        return started;
    }
}
