/*
 * Callback built with the settings fragment; each call returns at once when the fragment's
 * billingHelper is null.
 */
package fred.forecaster;

import a.a.a.a.a.i;
import a.a.a.a.a.m;
import a.a.a.a.a.n;

class DonationSetupListener implements i {
    final SettingsActivity.GeneralPreferenceFragment settingsFragment;

    DonationSetupListener(SettingsActivity.GeneralPreferenceFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void a(n inv, m res) {
        if (settingsFragment.billingHelper == null) return;
        if (res.b()) {
        }
    }
}
