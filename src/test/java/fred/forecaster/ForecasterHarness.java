package fred.forecaster;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import fred.forecaster.locations.LocationStorage;
import fred.forecaster.locations.NamedLocation;
import fred.forecaster.stubs.WeatherStubServer;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Shared by the tests and the launcher: the weather stand-in, and waiting on the main looper for
 * callbacks that arrive from background threads (weather requests, address look-ups).
 */
public final class ForecasterHarness {

    private ForecasterHarness() {}

    /**
     * Starts the weather stand-in once per JVM and drops the storage singleton, which would
     * otherwise keep the preferences of an earlier test's application. Butter Knife's debounced
     * clicks are enabled again: a test that ends right after a click drops the task that would.
     */
    public static void setUp() throws Exception {
        WeatherStubServer.start();
        setStatic(LocationStorage.class, "instance", null);
        setStatic(DebouncingOnClickListener.class, "enabled", true);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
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

    public static NamedLocation place(String description, double latitude, double longitude) {
        Location location = new Location("");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return new NamedLocation(description, location);
    }

    /**
     * Launches MainActivity on the place, as the widget or a saved place does, until its forecast
     * shows.
     */
    public static ForecastFragment showForecast(NamedLocation place) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("named_location", place);
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idleUntil(() -> activity.getFragmentManager().findFragmentById(R.id.fragment_frame) instanceof ForecastFragment);
        return (ForecastFragment) activity.getFragmentManager().findFragmentById(R.id.fragment_frame);
    }
}
