package fred.forecaster.locations;

import android.location.Location;

import com.google.android.gms.location.places.Place;

/**
 * Receives LocationFinder results. onError gets a string resource id.
 */
public interface LocationCallback {
    void onLocationFound(Location location);

    void onAddressFound(Location location, String address);

    void onPlaceFound(Place place);

    void onError(int code);
}
