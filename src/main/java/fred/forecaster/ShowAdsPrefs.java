/*
 * Reads the show_ads flag from Prefs.preferences, defaulting to true when the key is unset.
 */
package fred.forecaster;

public final class ShowAdsPrefs {

    public static final boolean getShowAdsDefault() {
        return true;
    }

    public static final boolean getShowAds() {
        return Prefs.preferences.getBoolean("show_ads", getShowAdsDefault());
    }
}
