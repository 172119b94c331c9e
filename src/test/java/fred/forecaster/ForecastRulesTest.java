/*
 * Checks, under Robolectric with the application context, the formatting and chart rules that the
 * day rows rely on. Unit choices are committed to the default shared preferences, and later
 * formatting calls in the same test are expected to follow them. Chart extremes are checked on
 * plain and padded series, and sky segments on a day parsed from JSON with Gson.
 */
package fred.forecaster;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

import fred.forecaster.adapters.ChartDataFactory;
import fred.forecaster.adapters.DailyBlockMapper;
import fred.forecaster.chart.BarSegment;
import fred.forecaster.charts.model.DataPoint;
import fred.forecaster.charts.model.DataSeries;
import fred.forecaster.forecast.model.DataBlock;
import fred.forecaster.tools.WeatherFormat;

import java.util.List;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules the day rows rest on: units, chart extremes, sky segments and day counting.
 */
@RunWith(RobolectricTestRunner.class)
public class ForecastRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Runs before each test method; the first checks in the units test expect Celsius and
        // metres per second, the units in force before any choice is written.
        ForecasterHarness.setUp();
    }

    private void choose(String key, String units) {
        // commit writes synchronously, so the very next formatting call already sees the new
        // units.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, units).commit();
    }

    /**
     * Points go in the given order, each unflagged and labelled by its own value.
     */
    private static DataSeries series(float... values) {
        DataSeries series = new DataSeries();
        for (float value : values) {
            series.addPoint(new DataPoint(value));
        }
        return series;
    }

    @Test
    public void temperaturesAndWindShowInTheChosenUnits() {
        // 21.6 rounds to 22, and -0.3 rounds to 0 with no minus sign.
        assertEquals("22°C", WeatherFormat.formatTemperature(context, 21.6));
        assertEquals("0°C", WeatherFormat.formatTemperature(context, -0.3));
        // With true the unit letter is dropped and only the degree sign stays.
        assertEquals("-10°", WeatherFormat.formatTemperature(context, -10, true));

        choose("temperature_units", "fahrenheit");
        assertEquals("68°F", WeatherFormat.formatTemperature(context, 20));
        // -17.9 × 1.8 + 32 = -0.22, which rounds to 0.
        assertEquals("0°F", WeatherFormat.formatTemperature(context, -17.9));
        // 12.5 °C is exactly 54.5 °F, which rounds up as 70.88 does in the label below.
        assertEquals("55°", WeatherFormat.formatTemperature(context, 12.5, true));
        // The label form returns a rounded number, not a string.
        assertEquals(71f, WeatherFormat.formatTemperatureLabel(context, 21.6f), 0f);

        // 10 m/s is 36 km/h, 22.37 mph, 19.44 kn, and Beaufort force 5 (8.0 to 10.7 m/s).
        assertEquals("10 m/s", WeatherFormat.formatWindSpeed(context, 10));
        String[][] cases = {{"kmh", "36 km/h"}, {"mph", "22 mph"}, {"kts", "19 kn"}, {"force", "5 Bft"}};
        for (String[] units : cases) {
            // Each choice stays committed until the next case overwrites it.
            choose("wind_speed_units", units[0]);
            assertEquals(units[1], WeatherFormat.formatWindSpeed(context, 10));
        }
    }

    @Test
    public void extremesLeaveOutTheEndsAskedForAndTheEmptyPadding() {
        DataSeries values = series(9, 3, 5, 1);
        // With both flags true the end values 9 and 1 count; with both false they drop out, which
        // leaves 3 and 5.
        assertEquals(9f, values.findMaxPoint(true, true).getValue(), 0f);
        assertEquals(1f, values.findMinPoint(true, true).getValue(), 0f);
        assertEquals(5f, values.findMaxPoint(false, false).getValue(), 0f);
        assertEquals(3f, values.findMinPoint(false, false).getValue(), 0f);

        // Padding puts empty points (value 0) in front; a day below zero must not pick them.
        DataSeries frost = ChartDataFactory.padChart(series(-4, -2, -6), 5);
        assertEquals(-2f, frost.findMaxPoint(true, true).getValue(), 0f);
        assertEquals(-6f, frost.findMinPoint(true, true).getValue(), 0f);
        // Without the ends, the last point, -6, drops out, so -4 becomes the lowest and the
        // padding at the front is still skipped.
        assertEquals(-2f, frost.findMaxPoint(false, false).getValue(), 0f);
        assertEquals(-4f, frost.findMinPoint(false, false).getValue(), 0f);
    }

    @Test
    public void skySegmentsRunFromEachSummaryToTheNextAfterAnEmptyGap() {
        // UTC keeps the times in the JSON unshifted.
        DailyBlockMapper mapper = new DailyBlockMapper(context, TimeZone.getTimeZone("UTC"));
        // The gap before the first summary is empty; the last summary runs to the end of the day.
        List<BarSegment> segments = mapper.toDayBlock(new Gson().fromJson("{time: 1000, length: 86400,"
                + " skyData: [{time: 1600, summary: 'Partly Cloudy'}, {time: 40000, summary: 'Light Rain'},"
                + " {time: 50000, summary: 'Fog'}]}", DataBlock.class)).skySegments;

        // Three summaries plus the empty gap in front of them.
        assertEquals(4, segments.size());
        // 1600 − 1000 = 600 seconds before the first summary.
        assertEquals(600, segments.get(0).getValue());
        // The gap has no colour, so it keeps -1.
        assertEquals(-1, segments.get(0).getColor());
        // 40000 − 1600, 50000 − 40000, and the day's end 1000 + 86400 = 87400 minus 50000.
        int[] values = {38400, 10000, 37400};
        // Fog has no colour of its own and gets not_found.
        int[] colours = {R.color.partly_cloudy, R.color.light_rain, R.color.not_found};
        String[] labels = {"Partly Cloudy", "Light Rain", "Fog"};
        for (int i = 0; i < 3; i++) {
            assertEquals(values[i], segments.get(i + 1).getValue());
            assertEquals(context.getResources().getColor(colours[i]), segments.get(i + 1).getColor());
            assertEquals(labels[i], segments.get(i + 1).getLabel());
        }
    }

    @Test
    public void daysAreCountedByCalendarDateInThePlacesZone() {
        TimeZone utc = TimeZone.getTimeZone("UTC");
        long newYearsEve = 1735686000000L; // 2024-12-31 23:00 UTC
        long hour = 3600000L;
        // 23:00 to 01:00 is only two hours, but it crosses midnight, so it counts as one day.
        assertEquals(1, WeatherFormat.daysBetween(newYearsEve, newYearsEve + 2 * hour, utc));
        // Going back 366 days lands on 31 December a year earlier, since 2024 has 366 days; that
        // is 367 dates before 1 January.
        assertEquals(367, WeatherFormat.daysBetween(newYearsEve - 366 * 24 * hour, newYearsEve + 2 * hour, utc));
        // At UTC+1 both times already fall on 1 January.
        assertEquals(0, WeatherFormat.daysBetween(newYearsEve, newYearsEve + 2 * hour, TimeZone.getTimeZone("Etc/GMT-1")));
    }
}
