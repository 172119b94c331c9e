/*
 * Opens forecasts through ForecasterHarness for a made-up place and checks the day rows and charts
 * built from the stubbed weather. A tap expands a DayView into three tabs that switch between the
 * sky, temperature and wind charts. Tapping the row again, or tapping another row, folds it. Other
 * tests look for coordinates where WeatherStubServer.rainChance is clearly high or low, to show or
 * hide the rain chart, and build chart views with no attributes or data. drawnTexts captures the
 * strings a view draws, which is how chart labels are read.
 */
package fred.forecaster.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import fred.forecaster.ForecastFragment;
import fred.forecaster.ForecasterHarness;
import fred.forecaster.R;
import fred.forecaster.forecast.model.TemperaturePoint;
import fred.forecaster.forecast.model.WeatherResponse;
import fred.forecaster.forecast.model.WindPoint;
import fred.forecaster.stubs.WeatherStubServer;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DayDetailsTest {

    Context app;

    @Before
    public void setUp() throws Exception {
        ForecasterHarness.setUp();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void tappingADayRowOpensItsTabsAndTappingAgainOrAnotherRowClosesIt() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("temperature_units", "fahrenheit")
                .putString("wind_speed_units", "kmh").commit();
        // 24-hour format, so times read as HH:00.
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "24");
        // A place where it is about 10 in the morning, so today's earlier winds are past.
        long utcHour = System.currentTimeMillis() / 3600000 % 24;
        // 10 - utcHour is the hour offset that puts local time near 10. The +12, floorMod and -12
        // fold it into the range -12 to 11, and 15 degrees per hour turn it into a longitude. For
        // a utcHour of 14: 10 - 14 + 12 = 8, which folds to -4 hours and a longitude of -60.
        List<DayView> days = dayRows(showForecast(45, 15 * (Math.floorMod(10 - utcHour + 12, 24) - 12)));
        DayView today = days.get(0);
        DayView tomorrow = days.get(1);

        today.performClick();
        finishAnimations();
        assertTrue(today.isExpanded());
        // collapsedHeight is the height the row returns to, and the expanded row must be taller.
        assertTrue(today.getHeight() > today.collapsedHeight);
        TabLayout tabs = today.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        // The middle tab, which goes with the sky chart, is selected on opening.
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals(DisplayMode.EXPANDED, today.skyChart.displayMode);
        // The expected values are in the order sky, temperature, wind, timeline. The timeline
        // shows under the sky and temperature tabs and is gone under the wind tab.
        assertShown(today, View.VISIBLE, View.INVISIBLE, View.INVISIBLE, View.VISIBLE);

        ((View) tabs.getTabAt(0).view).performClick();
        assertShown(today, View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.VISIBLE);
        // The highest and lowest, first and last hour left out, in Fahrenheit.
        float max = -Float.MAX_VALUE;
        float min = Float.MAX_VALUE;
        List<TemperaturePoint> temperatures = today.day.temperatures;
        // The first and last hours are left out, as findMaxPoint(false, false) does.
        for (TemperaturePoint point : temperatures.subList(1, temperatures.size() - 1)) {
            max = Math.max(max, point.getTemperature());
            min = Math.min(min, point.getTemperature());
        }
        // A set is used because max and min may round to the same label and the drawing order does
        // not matter. Each °C value becomes °F by c * 1.8 + 32 and rounding, so 21.4 gives 70.52
        // and "71".
        assertEquals(new HashSet<>(Arrays.asList("" + Math.round(max * 1.8f + 32), "" + Math.round(min * 1.8f + 32))),
                new HashSet<>(drawnTexts(today.findViewById(R.id.temperature_chart))));

        ((View) tabs.getTabAt(2).view).performClick();
        assertShown(today, View.INVISIBLE, View.INVISIBLE, View.VISIBLE, View.GONE);
        ViewGroup cells = today.findViewById(R.id.wind_chart);
        List<WindPoint> winds = today.day.pastWinds;
        // The cells before those for the winds list count as past hours, and the remaining cells
        // pair with the list in order.
        int pastHours = cells.getChildCount() - winds.size();
        assertEquals(5, cells.getChildCount());
        assertTrue(pastHours > 0);
        SimpleDateFormat hour = new SimpleDateFormat("HH:00");
        hour.setTimeZone(today.day.timeZone);
        for (int i = 0; i < cells.getChildCount(); i++) {
            View cell = cells.getChildAt(i);
            assertEquals(i >= pastHours, cell instanceof WindView);
            if (i >= pastHours) {
                WindPoint wind = winds.get(i - pastHours);
                // The arrow is drawn 180° from the bearing, so a bearing of 90 is rotated to 270.
                assertEquals(wind.getWindBearing() + 180, cell.findViewById(R.id.wind_direction).getRotation(), 0.01);
                // The speed in m/s is multiplied by 3.6 and shown with no decimals, so 5 m/s shows
                // "18 km/h".
                assertEquals(String.format("%.0f km/h", wind.getWindSpeed() * 3.6),
                        ((TextView) cell.findViewById(R.id.wind_speed)).getText().toString());
                // The wind time is in seconds and is formatted in the day's own time zone.
                assertEquals(hour.format(new Date(wind.getTime() * 1000)), ((TextView) cell.findViewById(R.id.time)).getText().toString());
            }
        }

        tomorrow.performClick();
        finishAnimations();
        assertFalse(today.isExpanded());
        assertEquals(View.GONE, tabs.getVisibility());
        // Folding gives back exactly the collapsed height.
        assertEquals(today.collapsedHeight, today.getHeight());
        assertEquals(DisplayMode.COMPACT, today.skyChart.displayMode);
        assertTrue(tomorrow.isExpanded());

        // A second tap on the open row folds it, and no other row opens.
        tomorrow.performClick();
        finishAnimations();
        assertFalse(tomorrow.isExpanded());
        assertEquals(View.GONE, tomorrow.findViewById(R.id.tab_layout).getVisibility());
    }

    @Test
    public void rainChartShowsOnlyWhileRainIsLikelyInTheNextHour() throws Exception {
        double[] rainyPlace = place(true);
        ForecastFragment rainy = showForecast(rainyPlace[0], rainyPlace[1]);
        View frame = rainy.getView().findViewById(R.id.probabilityChartFrame);
        assertTrue(frame.isShown());
        assertTrue(rainy.getView().findViewById(R.id.timeline).isShown());

        double[] dryPlace = place(false);
        ForecastFragment dry = showForecast(dryPlace[0], dryPlace[1]);
        View dryFrame = dry.getView().findViewById(R.id.probabilityChartFrame);
        // A dry forecast may not build the frame at all, so null counts as hidden.
        assertTrue(dryFrame == null || !dryFrame.isShown());

        // The rain has passed when the shown forecast is refreshed in place (MainActivity.showWeather).
        Bundle saved = new Bundle();
        // The dry fragment's saved state carries its weather under "weatherData". Handing that to
        // the rainy fragment and refreshing must hide the frame that was shown.
        dry.onSaveInstanceState(saved);
        rainy.setWeatherResponse(saved.<WeatherResponse>getParcelable("weatherData"));
        rainy.refresh();
        assertFalse(frame.isShown());
    }

    /** Coordinates clearly rainy now, or clearly dry for the next two hours. */
    static double[] place(boolean rainy) {
        long now = System.currentTimeMillis() / 1000;
        // Scans latitudes from -60 to 60 in steps of 0.5 and longitudes from 0 to 90 in steps of
        // 10, 2410 points, and returns the first that fits. At each point, rainChance is sampled
        // every 5 minutes for two hours.
        for (double lat = -60; lat <= 60; lat += 0.5) {
            for (double lon = 0; lon <= 90; lon += 10) {
                double peak = 0;
                for (long minute = 0; minute <= 120; minute += 5) {
                    peak = Math.max(peak, WeatherStubServer.rainChance(lat, lon, now + minute * 60));
                }
                // A rainy place needs a chance of at least 0.7 now, and a dry place needs no
                // sample above 0.3 over the two hours.
                if (rainy ? WeatherStubServer.rainChance(lat, lon, now) >= 0.7 : peak <= 0.3) {
                    return new double[] {lat, lon};
                }
            }
        }
        throw new AssertionError("no such place");
    }

    @Test
    public void theChartViewsStandWithoutTheirAttributesPointsOrTimeRange() {
        new TintableImageView(app, Robolectric.buildAttributeSet().build());
        WindChart wind = new WindChart(app);
        // A height spec of 0 means UNSPECIFIED with size 0, while the exact width must be taken as
        // given.
        wind.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), 0);
        assertEquals(300, wind.getMeasuredWidth());
        Timeline timeline = new Timeline(app, Robolectric.buildAttributeSet().build());
        // With an end time of 0 and no points, drawing must not throw; the returned texts go
        // unused.
        timeline.setEndTime(0);
        timeline.layout(0, 0, 300, 40);
        drawnTexts(timeline);
    }

    static ForecastFragment showForecast(double lat, double lon) throws Exception {
        // Every forecast here uses the same description, and only the coordinates vary.
        return ForecasterHarness.showForecast(ForecasterHarness.place("Testville, Nowhere", lat, lon));
    }

    static List<DayView> dayRows(ForecastFragment fragment) {
        // Only direct DayView children are collected, in layout order, so index 0 is the first
        // row.
        ViewGroup holder = fragment.getView().findViewById(R.id.forecast_holder);
        List<DayView> rows = new ArrayList<>();
        for (int i = 0; i < holder.getChildCount(); i++) {
            if (holder.getChildAt(i) instanceof DayView) {
                rows.add((DayView) holder.getChildAt(i));
            }
        }
        return rows;
    }

    static void finishAnimations() {
        // One second of the main looper, long enough for the expand and fold animations these
        // tests wait on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static void assertShown(DayView row, int sky, int temperature, int wind, int timeline) {
        assertEquals(sky, row.skyChart.getVisibility());
        assertEquals(temperature, row.findViewById(R.id.temperature_chart).getVisibility());
        assertEquals(wind, row.findViewById(R.id.wind_chart).getVisibility());
        assertEquals(timeline, row.findViewById(R.id.timeline).getVisibility());
        // Called only for expanded rows, where the tab layout must be visible.
        assertEquals(View.VISIBLE, row.findViewById(R.id.tab_layout).getVisibility());
    }

    /** The texts a view draws. */
    static List<String> drawnTexts(View view) {
        final List<String> texts = new ArrayList<>();
        // Only drawText(String, float, float, Paint) is captured, so text drawn through other
        // overloads is missed. The view must be laid out first, because a zero-sized bitmap
        // throws.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        return texts;
    }
}
