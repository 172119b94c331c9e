/*
 * Formats forecast values for display. Temperatures arrive in Celsius and wind speeds in metres
 * per second; both are converted to the units chosen in TemperatureUnitsPrefs and
 * WindSpeedUnitsPrefs, then put into string resource formats. Times follow the device's 12 or
 * 24-hour setting. Day labels come from counting calendar days between two instants in a given
 * time zone.
 */
package fred.forecaster.tools;

import android.content.Context;

import fred.forecaster.R;
import fred.forecaster.TemperatureUnitsPrefs;
import fred.forecaster.WindSpeedUnitsPrefs;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class WeatherFormat {
    public static long secondsPerDay = (long) 60 * 60 * 24;

    public static boolean is24HourFormat(Context context) {
        return android.text.format.DateFormat.is24HourFormat(context);

    }

    public static SimpleDateFormat getTimeFormat(Context context) {
        SimpleDateFormat sdf;
        if (WeatherFormat.is24HourFormat(context)) {
            sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
        } else {
            // The 12-hour pattern has no AM/PM marker, so 14:05 prints as 02:05.
            sdf = new SimpleDateFormat("hh:mm", Locale.getDefault());
        }
        return sdf;
    }

    public static SimpleDateFormat getHourFormat(Context context) {
        SimpleDateFormat sdf;
        if (WeatherFormat.is24HourFormat(context)) {
            sdf = new SimpleDateFormat("HH:00", Locale.getDefault());
        } else {
            // "ha" gives the hour with a marker, such as 2PM in an English locale, while the
            // 24-hour pattern gives 14:00.
            sdf = new SimpleDateFormat("ha", Locale.getDefault());
        }
        return sdf;
    }

    public static String formatTemperature(Context cx, double temps) {

        return formatTemperature(cx, temps, false);
    }

    public static String formatTemperature(Context cx, double temps, boolean shortFormat) {
        String tempString;
        if (TemperatureUnitsPrefs.getTemperatureUnits().equals("fahrenheit")) {
            tempString = cx.getResources().getString(R.string.fahrenheit_temp);
            temps = (temps * 1.8) + 32;
        } else {
            tempString = cx.getResources().getString(R.string.celsius_temp);
        }
        // The short format replaces the unit string, but the Fahrenheit conversion above still
        // applies.
        if (shortFormat) {
            tempString = cx.getResources().getString(R.string.short_temp);
        }
        String formatted = String.format(tempString, temps);
        String oneDecimal = "-0([^0-9\\.]*)$";
        // A minus zero at the end of the text, such as "-0°", loses its sign and becomes "0°";
        // "-10°" and "-0.5°" don't match and are left as they are.
        return formatted.replaceFirst(oneDecimal, "0$1");
    }

    /**
     * The input is in Celsius. The result is in the chosen units, rounded to a whole degree:
     * 21.6 gives 22, or 71 with "fahrenheit" (70.88 rounded).
     */
    public static float formatTemperatureLabel(Context cx, float temp) {
        if (TemperatureUnitsPrefs.getTemperatureUnits().equals("fahrenheit")) {
            temp = (temp * 1.8f) + 32;
        }
        return Math.round(temp);
    }

    public static String formatWindSpeed(Context cx, double windSpeed) {
        String wSpeedString;
        if (WindSpeedUnitsPrefs.getWindSpeedUnits().equals("mph")) {
            wSpeedString = cx.getResources().getString(R.string.wind_format_mph);
            // 10 m/s gives 36000 m/h, which divides to about 22.37 mph.
            windSpeed *= 60 * 60;
            windSpeed /= 1609.344;//m per hour to miles/h
        } else if (WindSpeedUnitsPrefs.getWindSpeedUnits().equals("kmh")) {
            wSpeedString = cx.getResources().getString(R.string.wind_format_kmh);
            windSpeed *= 60 * 60;
            windSpeed /= 1000;//m per hour to km/h
        } else if (WindSpeedUnitsPrefs.getWindSpeedUnits().equals("kts")) {
            wSpeedString = cx.getResources().getString(R.string.wind_format_kts);
            //convert m/s to knots
            windSpeed *= 1.9438444924574;
        } else if (WindSpeedUnitsPrefs.getWindSpeedUnits().equals("force")) {
            wSpeedString = cx.getResources().getString(R.string.wind_format_force);
            // Beaufort force is (v / 0.836) to the power 2/3, computed as a square then a cube
            // root: 10 m/s gives 11.96, squared 143.1, cube root about 5.23.
            double base = windSpeed/0.836;
            //convert m/s to Beaufort scale
            windSpeed = Math.pow(base, 2);
            windSpeed = Math.cbrt(windSpeed);
        } else  {
            // Any other setting leaves the value in m/s.
            wSpeedString = cx.getResources().getString(R.string.wind_format_ms);
        }
        return String.format(wSpeedString, windSpeed);
    }

    //Compare date values without time setting
    public static int daysBetween(long t1, long t2, TimeZone timeZone) {
        // The result is positive when t2 falls on a later calendar date in the zone and negative
        // when it falls on an earlier one; times of day are ignored.
        Calendar c1 = Calendar.getInstance(timeZone);
        c1.setTimeInMillis(t1);
        Calendar c2 = Calendar.getInstance(timeZone);
        c2.setTimeInMillis(t2);
        int days = 0;
        int c1Year = c1.get(Calendar.YEAR);
        int c2Year = c2.get(Calendar.YEAR);
        //Add the real length of each year crossed, leap years included
        Calendar yearStart = Calendar.getInstance(timeZone);
        for (int year = Math.min(c1Year, c2Year); year < Math.max(c1Year, c2Year); year++) {
            yearStart.clear();
            yearStart.set(Calendar.YEAR, year);
            // From day 365 of a 365-day year to day 2 of the next, this adds 365 and the line
            // below adds 2 - 365, giving 2; swapped, it gives -365 + 363 = -2.
            days += Integer.signum(c2Year - c1Year) * yearStart.getActualMaximum(Calendar.DAY_OF_YEAR);
        }
        days+= c2.get(Calendar.DAY_OF_YEAR) - c1.get(Calendar.DAY_OF_YEAR);
        return days;

    }

    //Return "Today", "Tomorrow", or day of the week for a date given a time zone
    public static String getDayLabel(long t, TimeZone zone) {
        String label;
        long now = System.currentTimeMillis();
        int daysOff = WeatherFormat.daysBetween(now, t, zone);
        if (daysOff == 0) {
            label = "Today";
        } else if (daysOff == 1) {
            label = "Tomorrow";
        } else {
            // Any other offset, past days included, gets the full English weekday name in the
            // zone, such as Monday.
            SimpleDateFormat sdf = new SimpleDateFormat("EEEE", Locale.US);
            sdf.setTimeZone(zone);
            label = sdf.format(new Date(t));
        }
        return label;
    }

}
