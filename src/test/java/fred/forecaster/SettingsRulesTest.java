/*
 * Checks settings behaviour under Robolectric, with each test starting from
 * ForecasterHarness.setUp. The dark-theme preference is written before the SettingsActivity is
 * built, and again while it is stopped. The first test then reads the night bits of the activity's
 * configuration and whether the controller still holds the same instance. The other tests read a
 * preference summary through its change listener, map Retrofit errors to string resources while
 * watching the crash-report log tag, and call two billing listeners before reading the text of the
 * latest dialog.
 */
package fred.forecaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.google.firebase.crash.FirebaseCrash;

import fred.forecaster.tools.RetrofitErrors;

import java.io.IOException;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.converter.ConversionException;

/**
 * What the settings jobs rest on: night mode, summaries, error messages and the donation dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsRulesTest {

    @Before
    public void setUp() throws Exception {
        ForecasterHarness.setUp();
    }

    @Test
    public void nightModeFollowsTheSettingWhenCreatedOrRestarted() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Only the device-type bits are kept, so the expected uiMode below is the night flag plus
        // this type and nothing else. For a normal device the expected value is UI_MODE_NIGHT_YES
        // | UI_MODE_TYPE_NORMAL.
        int type = RuntimeEnvironment.getApplication().getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_TYPE_MASK;
        prefs.edit().putBoolean("use_dark_theme", true).commit();
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).create();
        SettingsActivity dark = controller.get();
        assertEquals(Configuration.UI_MODE_NIGHT_YES | type, dark.getResources().getConfiguration().uiMode);
        controller.start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // With the setting unchanged, starting and resuming must not recreate the activity, so the
        // controller still holds the first instance.
        assertSame(dark, controller.get());

        controller.pause().stop();
        // The setting changes only while the activity is stopped, and the start that follows is
        // what must notice the change and recreate it.
        prefs.edit().putBoolean("use_dark_theme", false).commit();
        controller.start();
        shadowOf(Looper.getMainLooper()).idle();
        // A different instance means the activity was recreated, and its configuration now carries
        // the day flag.
        assertNotSame(dark, controller.get());
        assertEquals(Configuration.UI_MODE_NIGHT_NO | type, controller.get().getResources().getConfiguration().uiMode);
    }

    @Test
    public void summaryShowsTheStoredEntryAndNoneForAValueOutsideTheList() {
        // The stored value is one of the list's values, so the summary shows the label paired with
        // it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("wind_speed_units", "kts").commit();
        SettingsActivity.GeneralPreferenceFragment settings = SettingsJobsTest.settings();
        Preference wind = settings.findPreference("wind_speed_units");
        assertEquals("Knots (kn)", wind.getSummary());
        // The listener accepts a value that matches no entry (it returns true), and the summary
        // then becomes null rather than keeping the old label.
        assertTrue(wind.getOnPreferenceChangeListener().onPreferenceChange(wind, "kelvin"));
        assertNull(wind.getSummary());
    }

    @Test
    public void retrofitErrorsMapToMessagesAndOnlyOddOnesAreReported() {
        String url = "http://127.0.0.1/api3/index.php";
        // A 500 response with no headers and no body. The URL is only a label, since the
        // RetrofitError factory methods build errors without any request being made.
        Response broken = new Response(url, 500, "Server Error", Collections.emptyList(), null);
        assertEquals(R.string.network_error,
                RetrofitErrors.getErrorResId(RetrofitError.networkError(url, new IOException("down"))));
        assertEquals(R.string.weather_server_broken_error,
                RetrofitErrors.getErrorResId(RetrofitError.httpError(url, broken, null, null)));
        // Network and server errors are expected, so neither is logged under the crash-report tag.
        assertEquals(0, ShadowLog.getLogsForTag(FirebaseCrash.TAG).size());

        Response ok = new Response(url, 200, "OK", Collections.emptyList(), null);
        RetrofitError odd = RetrofitError.conversionError(url, ok, null, null, new ConversionException("odd"));
        RetrofitError unexpected = RetrofitError.unexpectedError(url, new IllegalStateException("boom"));
        assertEquals(R.string.odd_weather_response_error, RetrofitErrors.getErrorResId(odd));
        assertEquals(R.string.default_retrofit_error, RetrofitErrors.getErrorResId(unexpected));
        // Conversion and unexpected errors are logged in the order they were mapped, and each
        // entry carries the very RetrofitError object as its throwable.
        assertSame(odd, ShadowLog.getLogsForTag(FirebaseCrash.TAG).get(0).throwable);
        assertSame(unexpected, ShadowLog.getLogsForTag(FirebaseCrash.TAG).get(1).throwable);
    }

    @Test
    public void donationDialogsThankForAPaidResultAndTellAFailedSetup() {
        SettingsActivity.GeneralPreferenceFragment settings = SettingsJobsTest.settings();
        // The purchase listener's a method is called with two values built here, after which the
        // latest dialog must hold the thanks text.
        settings.purchaseListener.a(new a.a.a.a.a.m(0, "Bought."), new a.a.a.a.a.n("inapp", "donate_standard"));
        assertEquals(settings.getString(R.string.donations__thanks_dialog), message());
        // A new setup listener over the same fragment gets a value built with another code and
        // text. The latest dialog must then say that billing is not supported.
        new BillingSetupListener(settings).a(new a.a.a.a.a.m(3, "Billing unavailable."));
        assertEquals(settings.getString(R.string.donations__google_android_market_not_supported), message());
    }

    /**
     * Reads the message view of the most recently shown dialog. It fails with an exception if no
     * dialog was shown or the dialog has no message view.
     */
    private static String message() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }
}
