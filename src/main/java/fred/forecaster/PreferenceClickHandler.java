/*
 * Starts the settings fragment's donate flow on click and returns true, which marks the click as
 * handled so no default handling follows.
 */
package fred.forecaster;

import android.preference.Preference;

class PreferenceClickHandler implements Preference.OnPreferenceClickListener {
    final SettingsActivity.GeneralPreferenceFragment settingsFragment;

    PreferenceClickHandler(SettingsActivity.GeneralPreferenceFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        settingsFragment.donate();
        return true;
    }
}
