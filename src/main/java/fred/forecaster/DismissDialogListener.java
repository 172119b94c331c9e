/*
 * Dialog button listener built with the settings fragment; whichever button is pressed, it
 * dismisses the dialog that received the click.
 */
package fred.forecaster;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final SettingsActivity.GeneralPreferenceFragment settingsFragment;

    DismissDialogListener(SettingsActivity.GeneralPreferenceFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
