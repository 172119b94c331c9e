/*
 * Forwards a click to PlacePickerActivity.onClear, through ButterKnife's
 * DebouncingOnClickListener, which drops repeat clicks that arrive before the first one is
 * handled.
 */
package fred.forecaster;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ClearClickListener extends DebouncingOnClickListener {
    final PlacePickerActivity$$ViewBinder binder;
    final PlacePickerActivity activity;

    ClearClickListener(PlacePickerActivity$$ViewBinder viewBinder, PlacePickerActivity placePickerActivity) {

        binder = viewBinder;
        activity = placePickerActivity;
    }

    @Override
    public void doClick(View view) {
        activity.onClear();
    }
}
