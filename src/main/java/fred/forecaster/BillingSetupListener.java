/*
 * Setup listener that the fragment passes to its billingHelper in onCreate. When result.b() is
 * false, it opens the fragment's donation dialog with the alert icon and the not-supported title
 * and message.
 */
package fred.forecaster;

class BillingSetupListener implements a.a.a.a.a.l {
  final SettingsActivity.GeneralPreferenceFragment fragment;

  BillingSetupListener(SettingsActivity.GeneralPreferenceFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void a(a.a.a.a.a.m result) {
    // Billing setup failed: tell the user that in-app purchases are not supported.
    if (!result.b()) {
      fragment.showDonationDialog(
          android.R.drawable.ic_dialog_alert,
          R.string.donations__google_android_market_not_supported_title,
          fragment.getString(R.string.donations__google_android_market_not_supported)
      );
    } else if (fragment.billingHelper == null) {

    }
  }
}
