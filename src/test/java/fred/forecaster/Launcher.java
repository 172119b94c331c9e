/*
 * Runs the app once from a plain main under Robolectric and prints what it shows. main hands this
 * class to JUnit's runner, so its single test runs under the Robolectric runner. It then prints
 * any failure traces and exits with 0 on success and 1 otherwise. The test resets the harness,
 * sets a device fix and starts MainActivity with no intent extras, so the app looks up the device
 * location. It waits until a forecast or error screen fills the frame, then prints the title, the
 * update time, and either the error text or one line per day row.
 */
package fred.forecaster;

import android.app.Fragment;
import android.view.ViewGroup;
import android.widget.TextView;

import fred.forecaster.views.DayView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android does, under Robolectric: the weather stand-in, a device position, then
 * MainActivity through create, start and resume until the forecast is in. Not a test: the README's
 * start command runs it through main.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    public static void main(String[] args) {
        org.junit.runner.Result result = JUnitCore.runClasses(Launcher.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        ForecasterHarness.setUp();
        // Paris coordinates become the last known GPS fix; the harness call also grants the
        // location permissions.
        ForecasterHarness.devicePosition(48.8566, 2.3522);

        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().start().resume().visible().get();
        ForecasterHarness.idleUntil(() -> {
            Fragment shown = activity.getFragmentManager().findFragmentById(R.id.fragment_frame);
            return shown instanceof ForecastFragment || shown instanceof ErrorFragment;
        });
        Fragment shown = activity.getFragmentManager().findFragmentById(R.id.fragment_frame);
        System.out.println("Title: " + activity.actionBarTitle.getText());
        System.out.println("Last updated: " + activity.lastUpdatedTextView.getText());
        // An error screen ends the run after its message, and the exit status stays 0 because no
        // assertion failed.
        if (shown instanceof ErrorFragment) {
            System.out.println("Error: " + ((ErrorFragment) shown).errorMessageTextView.getText());
            return;
        }
        ViewGroup days = ((ForecastFragment) shown).forecastHolder;
        for (int i = 0; i < days.getChildCount(); i++) {
            if (days.getChildAt(i) instanceof DayView) {
                DayView day = (DayView) days.getChildAt(i);
                System.out.println(((TextView) day.findViewById(R.id.day_of_week)).getText() + "  "
                        + ((TextView) day.findViewById(R.id.temperatures)).getText());
            }
        }
    }
}
