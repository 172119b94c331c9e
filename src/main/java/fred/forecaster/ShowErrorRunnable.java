/*
 * Shows PlacePickerActivity's error text view and fills it with the string resource that
 * PlayServicesErrors.getErrorResId returns for the stored value; HideErrorRunnable hides it again.
 */
package fred.forecaster;

import android.view.View;

import fred.forecaster.tools.PlayServicesErrors;

class ShowErrorRunnable implements Runnable {
    final PlacePickerActivity activity;
    final int messageResId;

    ShowErrorRunnable(PlacePickerActivity placePickerActivity, int messageResId) {
        activity = placePickerActivity;
        this.messageResId = messageResId;
    }

    @Override
    public void run() {
        activity.mErrorMessageTextView.setVisibility(View.VISIBLE);
        activity.mErrorMessageTextView.setText(PlayServicesErrors.getErrorResId(messageResId));
    }
}
