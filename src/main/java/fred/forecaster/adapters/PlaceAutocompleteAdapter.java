/*
 * Adapter for a place search box that fills itself from Google Places autocomplete. On each filter
 * pass, fetchPredictions queries Places.GeoDataApi with the typed text and the stored client,
 * bounds and filter. It turns the result into PlacePrediction rows and reports errors or arrival
 * to the listener. PlaceFilter then stores the rows in predictions and notifies the view. Until a
 * query returns rows, and after any failed query, the list is empty.
 */
package fred.forecaster.adapters;

import android.content.Context;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

public class PlaceAutocompleteAdapter extends ArrayAdapter
        implements Filterable {

    private PlaceAutocompleteListener listener;
    private GoogleApiClient client;
    private LatLngBounds bounds;
    private AutocompleteFilter filter;

    /**
     * Written by PlaceFilter.publishResults and read by getCount and getPrediction; null means no
     * rows.
     */
    ArrayList<PlacePrediction> predictions;

    public PlaceAutocompleteAdapter(Context context, int resource, GoogleApiClient client,
                                    LatLngBounds bounds, AutocompleteFilter filter, int textViewResourceId) {
        super(context, resource, textViewResourceId);
        this.client = client;
        this.bounds = bounds;
        this.filter = filter;
    }

    @Override
    public Object getItem(int position) {
        // Returns the PlacePrediction, whose toString gives the text ArrayAdapter shows for the
        // row.
        return getPrediction(position);
    }

    @Override
    public int getCount() {
        if (predictions == null) {
            return 0;
        }
        return predictions.size();
    }

    public PlacePrediction getPrediction(int position) {
        // No null or range check here, so callers must stay below getCount, which is 0 while
        // predictions is null.
        return predictions.get(position);
    }

    @Override
    public Filter getFilter() {
        // Each call makes a new PlaceFilter, and Filter runs performFiltering, and with it
        // fetchPredictions, on a worker thread.
        return new PlaceFilter(this);
    }

    public void setListener(PlaceAutocompleteListener listener) {
        this.listener = listener;
    }

    /**
     * Blocks for up to 2 seconds on the query, so it must run off the main thread, as it does
     * under PlaceFilter; the listener callbacks fire on that same thread.
     */
    ArrayList<PlacePrediction> fetchPredictions(CharSequence constraint) {
        // Returns null without querying when client.isConnected() is false.
        if (client.isConnected()) {
            Log.i("PlaceAutocompleteAdapter", "Starting autocomplete query for: " + constraint);
            // A query that runs past the 2-second wait comes back with a non-success status and
            // takes the error branch below.
            AutocompletePredictionBuffer autocompleteBuffer = Places.GeoDataApi.getAutocompletePredictions(this.client,
                    constraint.toString(), bounds, filter).await(2L, TimeUnit.SECONDS);
            Status status = autocompleteBuffer.getStatus();
            // When status.isSuccess() is false, reports status.getStatusCode() to the listener,
            // calls release() and returns null.
            if (!status.isSuccess()) {
                Log.e("PlaceAutocompleteAdapter", "Error getting autocomplete prediction API call: " + status.toString());
                if (listener != null) {
                    listener.onError(status.getStatusCode());
                }
                autocompleteBuffer.release();
                return null;
            }
            if (listener != null) {
                // Fires once the status is known to be good, before the rows are built.
                listener.onPredictionsReady();
            }
            Log.i("PlaceAutocompleteAdapter", "Query completed. Received " + autocompleteBuffer.getCount() + " predictions.");
            Iterator<AutocompletePrediction> iterator = autocompleteBuffer.iterator();
            // Sized to the buffer count, since each prediction becomes exactly one row.
            ArrayList<PlacePrediction> predictions = new ArrayList<>(
                    autocompleteBuffer.getCount());
            while (iterator.hasNext()) {
                AutocompletePrediction prediction = iterator.next();
                // getFullText(null) gives the full place text with no highlight styling.
                predictions.add(
                        new PlacePrediction(this,
                                prediction.getPlaceId(),
                                prediction.getFullText(null)
                        )
                );
            }
            // release() is called on both the error path and the success path before returning.
            autocompleteBuffer.release();
            return predictions;
        } else {
            Log.e("PlaceAutocompleteAdapter", "Google API client is not connected for autocomplete query.");
            return null;
        }
    }
}
