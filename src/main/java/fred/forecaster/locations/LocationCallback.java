package fred.forecaster.locations;

import android.location.Location;

import com.google.android.gms.location.places.Place;

/**
 * Receives LocationFinder results. onError gets either a string resource id or a raw Play Services
 * status code, depending on the caller.
 */
public interface LocationCallback {
    void onLocationFound(Location location);

    void onAddressFound(Location location, String address);

    void onPlaceFound(Place place);

    void onError(int code);
}
