/*
 * Callback built with the settings fragment. It does nothing when billingHelper is null or
 * result.b() is false. Otherwise it passes info and inventoryListener to billingHelper.a, then
 * shows the thanks dialog with the info icon.
 */
package fred.forecaster;

import a.a.a.a.a.k;
import a.a.a.a.a.m;
import a.a.a.a.a.n;

class DonationPurchaseListener implements k {
    final SettingsActivity.GeneralPreferenceFragment settingsFragment;

    DonationPurchaseListener(SettingsActivity.GeneralPreferenceFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void a(m result, n info) {
        if (settingsFragment.billingHelper == null || !result.b()) return;
        settingsFragment.billingHelper.a(info, settingsFragment.inventoryListener);
        settingsFragment.showDonationDialog(android.R.drawable.ic_dialog_info, R.string.donations__thanks_dialog_title, settingsFragment.getString(R.string.donations__thanks_dialog));
    }
}
