/*
 * Reads temperature_units from Prefs.preferences; when the key is unset, it falls back to the
 * temperature_units_default string resource.
 */
package fred.forecaster;

public final class TemperatureUnitsPrefs {

    public static final String getTemperatureUnitsDefault() {
        return Prefs.resources.getString(R.string.temperature_units_default);
    }

    public static final String getTemperatureUnits() {
        return Prefs.preferences.getString("temperature_units", getTemperatureUnitsDefault());
    }
}
