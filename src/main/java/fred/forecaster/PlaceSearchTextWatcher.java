/*
 * Passes each change in the search text to PlacePickerActivity.onTextChanged with the same
 * arguments, and the before and after hooks do nothing.
 */
package fred.forecaster;

import android.text.Editable;
import android.text.TextWatcher;

class PlaceSearchTextWatcher implements TextWatcher {
    final PlacePickerActivity$$ViewBinder binder;
    final PlacePickerActivity activity;

    PlaceSearchTextWatcher(PlacePickerActivity$$ViewBinder viewBinder, PlacePickerActivity placePickerActivity) {

        binder = viewBinder;
        activity = placePickerActivity;
    }

    @Override
    public void onTextChanged(CharSequence query, int start, int before, int count) {
        // The count characters starting at start have just replaced before old ones; for example,
        // typing one letter after "Par" gives start 3, before 0 and count 1.
        activity.onTextChanged(query, start, before, count);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
