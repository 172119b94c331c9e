/*
 * Checks NamedLocation naming, nearness and parceling, LocationStorage persistence, a
 * LocationFinder that is stopped and then asked again, and the Play services error table. Places
 * come from ForecasterHarness.place, built from a description and coordinates.
 */
package fred.forecaster.locations;

import static fred.forecaster.ForecasterHarness.place;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.os.Looper;
import android.os.Parcel;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.location.places.Place;

import fred.forecaster.ForecasterHarness;
import fred.forecaster.R;
import fred.forecaster.tools.PlayServicesErrors;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationRulesTest {

    @Before
    public void setUp() throws Exception {
        ForecasterHarness.setUp();
    }

    @Test
    public void aPlaceIsNamedBeforeItsFirstCommaAndIsNearWithinOneHundredThousandthOfADegree() {
        NamedLocation rio = place("Rio de Janeiro, State of Rio de Janeiro, Brazil", -22.9068, -43.1729);
        // The name is the text before the first comma. The detail is everything after that comma
        // and its following space, so the second comma stays in it.
        assertEquals("Rio de Janeiro", rio.getName());
        assertEquals("State of Rio de Janeiro, Brazil", rio.getDetail());
        NamedLocation reykjavik = place("Reykjavik", 64.1466, -21.9426);
        assertEquals("Reykjavik", reykjavik.getName());
        // With no comma the detail is empty, and a null description gives empty strings rather
        // than null.
        assertEquals("", reykjavik.getDetail());
        assertEquals("", NamedLocation.parseName(null));
        assertEquals("", place(null, 64.1466, -21.9426).getDetail());

        // Each coordinate differs by 0.000005 degree here, which is within the tolerance.
        assertTrue(rio.isNear(place(null, -22.906805, -43.172905)));
        // equals compares position only, so a different description at a point 0.000005 degree
        // away is still equal.
        assertTrue(rio.equals(place("Rio", -22.906795, -43.172895)));
        // A difference of 0.00002 degree in either coordinate alone is too far.
        assertFalse(rio.isNear(place(null, -22.90682, -43.1729)));
        assertFalse(rio.isNear(place(null, -22.9068, -43.17292)));
        // A String holding the same description is not equal to the place.
        assertFalse(rio.equals("Rio de Janeiro, State of Rio de Janeiro, Brazil"));
    }

    @Test
    public void aStoppedFinderLetsGoOfItsConnectionAndAFindAfterwardsConnectsAgainAndAnswers() {
        Location position = ForecasterHarness.devicePosition(-33.8688, 151.2093);
        final List<Location> found = new ArrayList<>();
        LocationFinder finder = new LocationFinder(RuntimeEnvironment.getApplication(), new LocationCallback() {
            @Override public void onLocationFound(Location location) { found.add(location); }
            @Override public void onAddressFound(Location location, String address) {}
            @Override public void onPlaceFound(Place place) {}
            // Any reported error fails the test at once.
            @Override public void onError(int code) { throw new AssertionError(code); }
        });
        // Idling first lets the finder finish whatever it began in its constructor before it is
        // stopped.
        shadowOf(Looper.getMainLooper()).idle();

        finder.stop();
        finder.findLocation();
        // Nothing is delivered inside findLocation itself; the location arrives only once the main
        // looper runs.
        assertTrue(found.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, found.size());
        assertEquals(position.getLatitude(), found.get(0).getLatitude(), 0);
    }

    @Test
    public void placesSurviveStorageAndTheSavedInstanceState() {
        Context app = RuntimeEnvironment.getApplication();
        LocationStorage storage = LocationStorage.getInstance(app);
        assertTrue(storage.loadLocations().isEmpty());
        assertNull(storage.getLastLocation());

        storage.addLocation(place("Cape Town, South Africa", -33.9249, 18.4241));
        storage.addLocation(place("Toronto, Canada", 43.6532, -79.3832));
        NamedLocation device = place(null, 51.5074, -0.1278);
        device.setSelected(true);
        storage.saveLastLocation(device);

        // A new instance is used rather than getInstance, so the read must come from what was
        // persisted and not from the shared instance's memory.
        LocationStorage reopened = new LocationStorage(app);
        List<NamedLocation> saved = reopened.loadLocations();
        assertEquals(2, saved.size());
        // Places come back in the order they were added, with the full description kept.
        assertEquals("Cape Town, South Africa", saved.get(0).description);
        assertTrue(saved.get(0).isNear(place(null, -33.9249, 18.4241)));
        assertEquals("Toronto", saved.get(1).getName());
        NamedLocation last = reopened.getLastLocation();
        // The selected flag is stored with the last location, along with its position.
        assertTrue(last.selected && last.isNear(device));
        // Saving null clears the last location.
        reopened.saveLastLocation(null);
        assertNull(reopened.getLastLocation());

        Parcel parcel = Parcel.obtain();
        saved.get(1).setSelected(true);
        saved.get(1).writeToParcel(parcel, 0);
        // The parcel must be rewound to its start before reading, or CREATOR would read from past
        // the written data.
        parcel.setDataPosition(0);
        NamedLocation restored = NamedLocation.CREATOR.createFromParcel(parcel);
        assertEquals("Toronto, Canada", restored.description);
        assertTrue(restored.selected && restored.isNear(saved.get(1)));
    }

    @Test
    public void playServicesErrorsMapEachKnownCodeToItsMessageAndTheRestToTheDefault() {
        // INTERRUPTED shares the timeout message, and 0 and 4 are codes outside the list that fall
        // back to the default.
        int[][] mapping = {
                {ConnectionResult.API_UNAVAILABLE, R.string.API_UNAVAILABLE_error},
                {ConnectionResult.INTERNAL_ERROR, R.string.INTERNAL_ERROR_error},
                {ConnectionResult.INVALID_ACCOUNT, R.string.INVALID_ACCOUNT_error},
                {ConnectionResult.NETWORK_ERROR, R.string.NETWORK_ERROR_error},
                {ConnectionResult.SERVICE_DISABLED, R.string.SERVICE_DISABLED_error},
                {ConnectionResult.SERVICE_MISSING, R.string.SERVICE_MISSING_error},
                {ConnectionResult.SERVICE_UPDATING, R.string.SERVICE_UPDATING_error},
                {ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED, R.string.SERVICE_VERSION_UPDATE_REQUIRED_error},
                {ConnectionResult.TIMEOUT, R.string.TIMEOUT_error},
                {ConnectionResult.INTERRUPTED, R.string.TIMEOUT_error},
                {0, R.string.default_play_services_error},
                {4, R.string.default_play_services_error},
        };
        for (int[] codeAndMessage : mapping) {
            // The assertion message names the code, so a failing row can be identified.
            assertEquals("code " + codeAndMessage[0], codeAndMessage[1],
                    PlayServicesErrors.getErrorResId(codeAndMessage[0]));
        }
    }
}
