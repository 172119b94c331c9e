/*
 * Drives the intro, the settings screen, donation, the colour guide and the ad view through the
 * clicks a user makes. Results are read from Robolectric shadows: started intents, the latest
 * dialog, the log, and the measurement service's user properties. Preferences changed in one
 * activity are read by activities built later in the same test, so several tests change a setting
 * and then launch another screen to see its effect. The helpers at the end find the settings
 * fragment, pick list entries, pop the next started intent, and walk the view tree for a view or
 * its text.
 */
package fred.forecaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.support.v4.app.NavUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.measurement.internal.MeasurementService;
import com.google.firebase.crash.FirebaseCrash;

import fred.forecaster.forecast.model.DataBlock;
import fred.forecaster.tools.DayNightHelper;
import fred.forecaster.views.ColorExplanation;
import fred.forecaster.views.DayView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Intro, settings, donation, colour guide and ads, driven as a user meets them.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /**
     * Resets the stub server, the storage singleton and the click debounce before each test.
     */
    @Before
    public void setUp() throws Exception {
        ForecasterHarness.setUp();
    }

    @Test
    public void introShowsOnceAndSkipOrDoneLeadOnToTheForecast() {
        // On a first launch MainActivity starts the intro and records the show_ads user property
        // as "true".
        Activity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent intro = started(first, IntroActivity.class);
        assertEquals("true", MeasurementService.getInstance(first).getUserProperties().properties.get("show_ads"));

        // Found by its visible label; skipping leads on to MainActivity.
        IntroActivity skipped = Robolectric.buildActivity(IntroActivity.class, intro).setup().get();
        withText(skipped, "SKIP").performClick();
        started(skipped, MainActivity.class);
        // The same intro intent is built again to try the other way out.
        IntroActivity done = Robolectric.buildActivity(IntroActivity.class, intro).setup().get();
        // Three next clicks move through the slides to the last one, where DONE shows.
        for (int i = 0; i < 3; i++) {
            done.findViewById(com.github.paolorotolo.appintro.R.id.next).performClick();
        }
        withText(done, "DONE").performClick();
        started(done, MainActivity.class);

        SettingsActivity.GeneralPreferenceFragment settings = settings();
        // One click flips show_ads from its default.
        settings.findPreference("show_ads").performClick(settings.getPreferenceScreen());
        Activity later = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A later launch starts nothing, so the intro does not come back, and the property now
        // reads "false".
        assertNull(shadowOf(later).getNextStartedActivity());
        assertEquals("false", MeasurementService.getInstance(later).getUserProperties().properties.get("show_ads"));
    }

    @Test
    public void chosenUnitsShowAsSummaryAndReachTheDayRows() throws Exception {
        SettingsActivity.GeneralPreferenceFragment settings = settings();
        // Celsius is the summary before any choice is made.
        assertEquals("Celsius", settings.findPreference("temperature_units").getSummary());
        // Index 1 in each list: Fahrenheit for temperature, km/h for wind.
        choose(settings, "temperature_units", 1);
        choose(settings, "wind_speed_units", 1);
        assertEquals("Fahrenheit", settings.findPreference("temperature_units").getSummary());
        assertEquals("Kilometers per hour (km/h)", settings.findPreference("wind_speed_units").getSummary());

        ForecastFragment forecast = ForecasterHarness.showForecast(ForecasterHarness.place("Paris, France", 48.8566, 2.3522));
        // Tomorrow's row: today's holds no wind cell once its last wind hour has passed.
        DataBlock tomorrow = forecast.weatherResponse.getDaily().get(1);
        View row = null;
        // Walks the holder's children and counts only DayView rows, stopping on the second one,
        // tomorrow's; other children in between are passed over.
        for (int i = 0, days = 0; days < 2; i++) {
            row = forecast.forecastHolder.getChildAt(i);
            days += row instanceof DayView ? 1 : 0;
        }
        // The expected degrees are converted from the response's values, so 20 becomes 20 × 1.8 +
        // 32 = 68 and shows as "68°".
        assertEquals(String.format("%.0f°│%.0f°", tomorrow.getTemperatureMax() * 1.8f + 32,
                tomorrow.getTemperatureMin() * 1.8f + 32), text(row, R.id.temperatures));
        // After a click on the row, its wind cell must end in the chosen unit.
        row.performClick();
        assertTrue(text(row, R.id.wind_speed), text(row, R.id.wind_speed).endsWith(" km/h"));
    }

    @Test
    public void darkThemeSwitchRecreatesTheSettingsInTheDarkTheme() {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity light = controller.get();
        // A fresh settings screen starts in the light theme.
        assertFalse(DayNightHelper.isNightMode(light));
        SettingsActivity.GeneralPreferenceFragment settings = fragment(light);
        settings.findPreference("use_dark_theme").performClick(settings.getPreferenceScreen());
        // The looper is idled so that the recreate runs; the controller then holds a new activity
        // in night mode.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(light, controller.get());
        assertTrue(DayNightHelper.isNightMode(controller.get()));
    }

    @Test
    public void upArrowLeadsBackToTheForecast() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The home item is handled, and the parent declared for settings is MainActivity.
        assertTrue(settings.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertEquals(MainActivity.class.getName(), NavUtils.getParentActivityIntent(settings).getComponent().getClassName());
    }

    @Test
    public void donateAnswersUnpaidAndShowsNoThanks() {
        SettingsActivity.GeneralPreferenceFragment settings = settings();
        final List<a.a.a.a.a.m> results = new ArrayList<>();
        // The fragment's own listener is kept and wrapped, so each result is recorded and then
        // passed on unchanged.
        final a.a.a.a.a.k listener = settings.purchaseListener;
        settings.purchaseListener = (result, purchase) -> {
            results.add(result);
            listener.a(result, purchase);
        };
        settings.findPreference("donate").performClick(settings.getPreferenceScreen());
        // Exactly one result has arrived by the time the click returns; b() is false and no dialog
        // is shown.
        assertEquals(1, results.size());
        assertFalse(results.get(0).b());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void colourGuideShowsEachSkyColourWithItsNameAndMeaning() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The intro started by this first launch is popped first, so the next started intent is
        // the colour guide's.
        started(main, IntroActivity.class);
        ListView menu = (ListView) main.navigationView.getChildAt(0);
        for (int i = 0; i < menu.getChildCount(); i++) {
            // Menu rows are matched by their tag. The click position adds the first visible
            // position, turning a child index into an adapter position.
            if (Integer.valueOf(R.id.menu_item_color_guide).equals(menu.getChildAt(i).getTag())) {
                menu.performItemClick(menu.getChildAt(i), menu.getFirstVisiblePosition() + i, 0);
            }
        }
        Activity activity = Robolectric.buildActivity(ColorGuideActivity.class,
                started(main, ColorGuideActivity.class)).setup().get();
        // Colour resource names in the order the guide lists them.
        String[] skies = {"clear", "partly_cloudy", "cloudy", "light_rain", "rain", "heavy_rain", "snow"};
        List<View> rows = new ArrayList<>();
        for (View view : descendants(activity)) {
            if (view instanceof ColorExplanation) {
                rows.add(view);
            }
        }
        assertEquals(skies.length, rows.size());
        Resources res = activity.getResources();
        for (int i = 0; i < skies.length; i++) {
            // For each sky, the swatch carries an SRC_IN filter of its named colour, e.g. the
            // light_rain colour for the fourth row.
            int color = res.getColor(res.getIdentifier(skies[i], "color", activity.getPackageName()));
            assertEquals(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN),
                    rows.get(i).findViewById(R.id.color_drawable).getBackground().getColorFilter());
            // The name and explanation come from strings named after the sky, e.g. sky_rain and
            // sky_rain_explanation.
            assertEquals(string(activity, "sky_" + skies[i]), text(rows.get(i), R.id.color_name));
            assertEquals(string(activity, "sky_" + skies[i] + "_explanation"), text(rows.get(i), R.id.color_explanation));
        }
    }

    @Test
    public void adsSwitchDecidesTheAdViewAndAFailedAdIsHiddenAndLogged() throws Exception {
        final ForecastFragment withAds = ForecasterHarness.showForecast(ForecasterHarness.place("Paris, France", 48.8566, 2.3522));
        // With no network the ad request fails, and the view is hidden once the failure comes
        // back.
        ForecasterHarness.idleUntil(() -> withAds.adView.getVisibility() == View.GONE);
        // Exactly one failure is logged under the crash-report tag, with this message.
        assertEquals(1, ShadowLog.getLogsForTag(FirebaseCrash.TAG).size());
        assertEquals("Ad failed to load: The ad request was unsuccessful due to network connectivity.",
                ShadowLog.getLogsForTag(FirebaseCrash.TAG).get(0).msg);

        SettingsActivity.GeneralPreferenceFragment settings = settings();
        // Turns ads off before the next forecast is shown.
        settings.findPreference("show_ads").performClick(settings.getPreferenceScreen());
        ForecastFragment withoutAds = ForecasterHarness.showForecast(ForecasterHarness.place("Paris, France", 48.8566, 2.3522));
        // Without ads the view is hidden from the start.
        assertEquals(View.GONE, withoutAds.adView.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        // After idling the count is still one, so no further ad failure was logged.
        assertEquals(1, ShadowLog.getLogsForTag(FirebaseCrash.TAG).size());
    }

    /**
     * Each call builds a new settings activity, which reads the current preferences.
     */
    static SettingsActivity.GeneralPreferenceFragment settings() {
        return fragment(Robolectric.buildActivity(SettingsActivity.class).setup().get());
    }

    static SettingsActivity.GeneralPreferenceFragment fragment(Activity activity) {
        // The settings fragment sits under the same fragment_frame id that MainActivity uses.
        return (SettingsActivity.GeneralPreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.fragment_frame);
    }

    /**
     * Picks an entry in the preference's list dialog; its own dismiss is posted on a decor view
     * that never runs it here, so the test dismisses it.
     */
    private static void choose(SettingsActivity.GeneralPreferenceFragment settings, String key, int index) {
        settings.findPreference(key).performClick(settings.getPreferenceScreen());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog).clickOnItem(index);
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent started(Activity activity, Class<?> expected) {
        // Pops the next started intent; each call consumes one.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String string(Activity activity, String name) {
        // Looks a string up by its resource name rather than by its generated id.
        return activity.getString(activity.getResources().getIdentifier(name, "string", activity.getPackageName()));
    }

    private static List<View> descendants(Activity activity) {
        // Breadth-first walk from the content root itself: the list grows while it is read, so
        // each group's children are appended and then visited in turn.
        List<View> views = new ArrayList<>();
        views.add(activity.findViewById(android.R.id.content));
        for (int i = 0; i < views.size(); i++) {
            for (int j = 0; views.get(i) instanceof ViewGroup && j < ((ViewGroup) views.get(i)).getChildCount(); j++) {
                views.add(((ViewGroup) views.get(i)).getChildAt(j));
            }
        }
        return views;
    }

    /**
     * The visible view showing exactly this text; fails if there is none.
     */
    private static View withText(Activity activity, String text) {
        for (View view : descendants(activity)) {
            // Returns the first match in breadth-first order; views that are not shown are
            // skipped.
            if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
                return view;
            }
        }
        throw new AssertionError("nothing shows " + text);
    }
}
