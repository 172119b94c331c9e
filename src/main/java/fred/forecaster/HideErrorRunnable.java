/*
 * Hides PlacePickerActivity's error message view when run, and ShowErrorRunnable makes it visible
 * again.
 */
package fred.forecaster;

import android.view.View;

class HideErrorRunnable implements Runnable {
    final PlacePickerActivity activity;

    HideErrorRunnable(PlacePickerActivity placePickerActivity) {
        activity = placePickerActivity;
    }

    @Override
    public void run() {
        activity.mErrorMessageTextView.setVisibility(View.GONE);
    }
}
