package fred.forecaster.adapters;

import android.content.Context;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.q;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.m;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

/**
 * Shows place predictions fetched by PlaceFilter. getItem returns a PlacePrediction, not a string.
 */
public class PlaceAutocompleteAdapter extends ArrayAdapter
        implements Filterable {

    private PlaceAutocompleteListener listener;
    private q client;
    private LatLngBounds bounds;
    private AutocompleteFilter filter;

    ArrayList<PlacePrediction> predictions;

    public PlaceAutocompleteAdapter(Context context, int resource, q client,
                                    LatLngBounds bounds, AutocompleteFilter filter, int textViewResourceId) {
        super(context, resource, textViewResourceId);
        this.client = client;
        this.bounds = bounds;
        this.filter = filter;
    }

    @Override
    public Object getItem(int position) {
        return getPrediction(position);
    }

    @Override
    public int getCount() {
        // Zero before any query has run, or after publishResults stored null.
        if (predictions == null) {
            return 0;
        }
        return predictions.size();
    }

    public PlacePrediction getPrediction(int position) {
        return predictions.get(position);
    }

    @Override
    public Filter getFilter() {
        return new PlaceFilter(this);
    }

    public void setListener(PlaceAutocompleteListener listener) {
        this.listener = listener;
    }

    /**
     * Called from Filter.performFiltering, so it runs on the filter's worker thread and may block
     * there.
     */
    ArrayList<PlacePrediction> fetchPredictions(CharSequence constraint) {
        // Returns null without querying when client.d() is false.
        if (client.d()) {
            Log.i("PlaceAutocompleteAdapter", "Starting autocomplete query for: " + constraint);
            com.google.android.gms.location.places.c autocompleteBuffer = (com.google.android.gms.location.places.c) m.e.a(this.client,
                    constraint.toString(), bounds, filter).a(2L, TimeUnit.SECONDS);
            Status status = autocompleteBuffer.a();
            // When status.e() is false, reports status.f() to the listener, calls b_() and returns
            // null.
            if (!status.e()) {
                Log.e("PlaceAutocompleteAdapter", "Error getting autocomplete prediction API call: " + status.toString());
                // The listener is optional and is called from the worker thread, not the UI
                // thread.
                if (listener != null) {
                    listener.onError(status.f());
                }
                autocompleteBuffer.b_();
                return null;
            }
            // Fires before the list below is built and published.
            if (listener != null) {
                listener.onPredictionsReady();
            }
            Log.i("PlaceAutocompleteAdapter", "Query completed. Received " + autocompleteBuffer.b() + " predictions.");
            Iterator<com.google.android.gms.location.places.b> iterator = autocompleteBuffer.iterator();
            ArrayList<PlacePrediction> predictions = new ArrayList<>(
                    autocompleteBuffer.b());
            while (iterator.hasNext()) {
                com.google.android.gms.location.places.b prediction = iterator.next();
                predictions.add(
                        new PlacePrediction(this,
                                prediction.a(),
                                prediction.a(null)
                        )
                );
            }
            // b_() is called on both the error path and the success path before returning.
            autocompleteBuffer.b_();
            return predictions;
        } else {
            Log.e("PlaceAutocompleteAdapter", "Google API client is not connected for autocomplete query.");
            return null;
        }
    }
}
