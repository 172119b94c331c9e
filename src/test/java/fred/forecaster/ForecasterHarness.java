package fred.forecaster;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import fred.forecaster.locations.LocationStorage;
import fred.forecaster.stubs.WeatherStubServer;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

/**
 * Shared by the tests and the launcher: the weather stand-in, and waiting on the main looper for
 * callbacks that arrive from background threads (weather requests, address look-ups).
 */
public final class ForecasterHarness {

    private ForecasterHarness() {}

    /**
     * Starts the weather stand-in once per JVM and drops the storage singleton, which would
     * otherwise keep the preferences of an earlier test's application.
     */
    public static void setUp() throws Exception {
        WeatherStubServer.start();
        Field instance = LocationStorage.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Runs the main looper until the condition holds, or fails after 20 s.
     */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting on the main looper");
            }
            Thread.sleep(20);
        }
    }

    /**
     * Gives the device a last known GPS fix, as the fused location stand-in reads it.
     */
    public static Location devicePosition(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Location position = new Location(LocationManager.GPS_PROVIDER);
        position.setLatitude(latitude);
        position.setLongitude(longitude);
        position.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, position);
        return position;
    }
}
