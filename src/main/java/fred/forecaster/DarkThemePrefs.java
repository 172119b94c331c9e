/*
 * Reads the use_dark_theme flag from Prefs.preferences, falling back to false when the key is
 * unset.
 */
package fred.forecaster;

public final class DarkThemePrefs {

    public static final boolean getDarkThemeDefault() {
        return false;
    }

    public static final boolean getUseDarkTheme() {
        return Prefs.preferences.getBoolean("use_dark_theme", getDarkThemeDefault());
    }
}
