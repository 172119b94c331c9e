package fred.forecaster;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;

/**
 * Holds the shared preferences and resources that DarkThemePrefs, ShowAdsPrefs and the units
 * getters read. Both fields start null, so initWithContext must run before any of those getters,
 * or they throw NullPointerException.
 */
public final class Prefs {
    static SharedPreferences preferences = null;
    static Resources resources = null;

    public static final void initWithContext(Context applicationContext) {
        if (applicationContext == null) {
            throw new IllegalStateException("applicationContext cannot be null!");
        } else if (!(applicationContext instanceof Application)) {
            // Only an Application instance passes, so these static fields never hold an activity
            // context.
            throw new IllegalArgumentException("You may only use an Application instance as context!");
        } else {
            resources = applicationContext.getResources();
            setPreferences(PreferenceManager.getDefaultSharedPreferences(applicationContext));
        }
    }

    public static final void setPreferences(SharedPreferences sharedPreferences) {
        if (sharedPreferences == null) {
            throw new IllegalStateException("sharedPreferences cannot be null!");
        } else {
            preferences = sharedPreferences;
        }
    }
}
