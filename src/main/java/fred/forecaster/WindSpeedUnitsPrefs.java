/*
 * Reads wind_speed_units from Prefs.preferences; when the key is unset, it falls back to the
 * wind_speed_units_default string resource.
 */
package fred.forecaster;

public final class WindSpeedUnitsPrefs {

    public static final String getWindSpeedUnitsDefault() {
        return Prefs.resources.getString(R.string.wind_speed_units_default);
    }

    public static final String getWindSpeedUnits() {
        return Prefs.preferences.getString("wind_speed_units", getWindSpeedUnitsDefault());
    }
}
