/*
 * Passes each list item click to PlacePickerActivity.onItemClick with the adapter view, row,
 * position and id unchanged; no debouncing is applied here.
 */
package fred.forecaster;

import android.view.View;
import android.widget.AdapterView;

class PlaceItemClickListener implements AdapterView.OnItemClickListener {
    final PlacePickerActivity$$ViewBinder binder;
    final PlacePickerActivity activity;

    PlaceItemClickListener(PlacePickerActivity$$ViewBinder viewBinder, PlacePickerActivity placePickerActivity) {

        binder = viewBinder;
        activity = placePickerActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        activity.onItemClick(adapterView, view, position, id);
    }
}
