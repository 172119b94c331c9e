package fred.forecaster.adapters;

import android.widget.Filter;

import java.util.ArrayList;

/**
 * Filter that PlaceAutocompleteAdapter.getFilter hands out. performFiltering fetches predictions
 * for the typed text on the worker thread, and publishResults stores them in the adapter on the UI
 * thread.
 */
class PlaceFilter extends Filter {
    final PlaceAutocompleteAdapter adapter;

    PlaceFilter(PlaceAutocompleteAdapter placeAutocompleteAdapter) {
        adapter = placeAutocompleteAdapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults filterResults = new FilterResults();
        // Null or empty text skips the query, which leaves values null and count 0.
        if (constraint != null && constraint.length() != 0) {

            ArrayList<PlacePrediction> predictions = adapter.fetchPredictions(constraint);
            if (predictions != null) {
                filterResults.values = predictions;
                filterResults.count = predictions.size();
            }

        }
        return filterResults;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // Null is stored too, so a failed or skipped query clears the rows. A count of 0
        // invalidates the list rather than redrawing it.
        adapter.predictions = (ArrayList<PlacePrediction>) results.values;
        if (results.count > 0) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetInvalidated();
        }
    }
}
