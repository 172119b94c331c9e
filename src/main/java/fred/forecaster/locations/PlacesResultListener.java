/*
 * Receives the PlaceBuffer from a place-id lookup and turns it into one callback on the owning
 * LocationFinder: the first place on success, or else an error string id from PlayServicesErrors.
 */
package fred.forecaster.locations;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBuffer;

import fred.forecaster.tools.PlayServicesErrors;

class PlacesResultListener implements ResultCallback<PlaceBuffer> {
    final LocationFinder finder;

    PlacesResultListener(LocationFinder locationFinder) {
        finder = locationFinder;
    }

    @Override
    public void onResult(PlaceBuffer places) {
        if (places.getStatus().isSuccess()) {
            Place place = places.get(0);
            //Use the first result
            if (place == null) {
                // A successful lookup with no place still counts as a failure and is reported as
                // an internal error.
                finder.callback.onError(PlayServicesErrors.getErrorResId(ConnectionResult.INTERNAL_ERROR));
            } else {
                finder.callback.onPlaceFound(place);
            }
            // The buffer is released on both branches, after the callback has run.
            places.release();
        } else {
            // On failure the status code is mapped to its message.
            finder.callback.onError(PlayServicesErrors.getErrorResId(places.getStatus().getStatusCode()));
            places.release();
        }
    }
}
