package fred.forecaster;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import fred.forecaster.locations.LocationStorage;
import fred.forecaster.stubs.WeatherStubServer;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/**
 * Shared by the tests and the launcher: the weather stand-in, and waiting on the main looper for
 * callbacks that arrive from background threads (weather requests, address look-ups).
 */
public final class TestSupport {

    private TestSupport() {}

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
}
