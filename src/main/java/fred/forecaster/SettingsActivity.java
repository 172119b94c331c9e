package fred.forecaster;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import fred.forecaster.tools.DayNightAppCompatActivity;

/**
 * Hosts the general preferences and forwards activity results to the fragment in fragment_frame.
 */
public class SettingsActivity extends DayNightAppCompatActivity {

  /**
   * One stateless listener shared by every preference passed to bindSummary.
   */
  private static Preference.OnPreferenceChangeListener summaryUpdater = new SummaryUpdater();

  public static class GeneralPreferenceFragment extends PreferenceFragment {
    /**
     * Google Play donation SKUs
     */
    private static final String[] donationSkus = new String[]{
        "donate_standard",
        "ntpsync.donation.2",
        "ntpsync.donation.3",
        "ntpsync.donation.5",
        "ntpsync.donation.8",
        "ntpsync.donation.13"
    };
    private static final String[] testSkus = new String[]{
        "android.test.purchased",
        "android.test.canceled",
        "android.test.refunded",
        "android.test.item_unavailable"
    };

    /**
     * Donations Helper
     */
    a.a.a.a.a.d billingHelper;

    /**
     * bindSummary also runs the updater once, so unit summaries show current values as soon as the
     * screen opens.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      addPreferencesFromResource(R.xml.pref_general);

      billingHelper = new a.a.a.a.a.d(getActivity(),
          "YOUR_GOOGLE_PLAY_PUBLIC_KEY");
      billingHelper.a(false);

      // The setup result arrives in BillingSetupListener, which shows a dialog when setup fails.
      billingHelper.a(new BillingSetupListener(this));

      // A theme change recreates the activity so the new theme applies.
      findPreference("use_dark_theme")
          .setOnPreferenceChangeListener(new ThemeChangeListener(this));

      findPreference("donate").setOnPreferenceClickListener(new PreferenceClickHandler(this));

      bindSummary(findPreference("temperature_units"));
      bindSummary(findPreference("wind_speed_units"));
    }

    /**
     * Purchase listener passed to the donation purchase flow.
     */
    a.a.a.a.a.k purchaseListener =
        new DonationPurchaseListener(this);

    a.a.a.a.a.i inventoryListener =
        new DonationSetupListener(this);

    /**
     * Handle a click on the 'donate' button.
     */
    public void donate() {
      // Only the first entry of donationSkus is bought.
      billingHelper.a(getActivity(),
          donationSkus[0], "inapp", 0,
          purchaseListener, null);
    }

    /**
     * Handle Activity results. This method is called because launching the purchase flow
     * launches a separate activity.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
      // Nothing to do without a billing helper.
      if (billingHelper == null) {
        return;
      }

      // Let the helper handle this result; pass it on if it was not handled.
      if (!billingHelper.a(requestCode, resultCode, data)) {
        super.onActivityResult(requestCode, resultCode, data);
      }
    }

    /**
     * Show a dialog with given icon, title, message and a 'Close' button.
     *
     * @param iconId
     *     The resource id if the icon to show.
     * @param titleId
     *     The resource id of the title.
     * @param message
     *     The message to show.
     */
    void showDonationDialog(final int iconId, final int titleId, String message) {
      AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
      alertDialog.setIcon(iconId);
      alertDialog.setTitle(titleId);
      alertDialog.setMessage(message);
      alertDialog.setCancelable(true);
      alertDialog.setPositiveButton(R.string.donations__button_close, new DismissDialogListener(this));
      alertDialog.show();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_settings);
    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
  }

  /**
   * Every result is also passed to the fragment in fragment_frame, where the billing helper
   * decides whether it is a purchase result. Nothing is passed on if no fragment is attached
   * there.
   */
  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    FragmentManager fragmentManager = getFragmentManager();
    Fragment fragment = fragmentManager.findFragmentById(R.id.fragment_frame);
    if (fragment != null) {
      fragment.onActivityResult(requestCode, resultCode, data);
    }
  }

  /**
   * Only the home item is handled here; all others go to the superclass.
   */
  @Override public boolean onOptionsItemSelected(MenuItem item) {
    boolean handled;
    int id = item.getItemId();
    if (id == android.R.id.home) {
      NavUtils.navigateUpFromSameTask(this);
      handled = true;
    } else {
      handled = super.onOptionsItemSelected(item);
    }
    return handled;
  }

  /**
   * Attaches the summary updater to a preference and shows its current value as the summary.
   */
  private static void bindSummary(Preference preference) {
    preference.setOnPreferenceChangeListener(summaryUpdater);
    summaryUpdater.onPreferenceChange(preference,
        PreferenceManager.getDefaultSharedPreferences(preference.getContext()).getString(preference.getKey(), ""));
  }
}
