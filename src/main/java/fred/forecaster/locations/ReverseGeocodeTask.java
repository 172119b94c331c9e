/*
 * Turns a location into a one-line street address on a background thread, using the platform
 * Geocoder in the default locale, then hands a non-empty result to the LocationFinder callback on
 * the main thread. Only the first location passed to execute is used.
 */
package fred.forecaster.locations;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

class ReverseGeocodeTask extends AsyncTask<Location, Void, String> {
    final LocationFinder finder;
    Geocoder geocoder;
    Location location;

    public ReverseGeocodeTask(LocationFinder locationFinder, Context context) {
        finder = locationFinder;
        geocoder = new Geocoder(context, Locale.getDefault());
    }

    @Override
    protected String doInBackground(Location... locations) {

        return resolveAddress(locations);
    }

    protected String resolveAddress(Location... locations) {
        List<Address> addresses = null;
        location = locations[0];
        try {
            // Up to three matches are requested but only the first is checked; an IOException
            // leaves the list null and the result empty.
            addresses = geocoder.getFromLocation(
                    locations[0].getLatitude(),
                    locations[0].getLongitude(),
                    3);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (addresses != null && addresses.size() > 0) {
            // The match must lie within 0.005 degrees of the fix on both axes: for a fix at
            // latitude 10.0000, a match at 10.0034 passes and one at 10.0054 is dropped.
            Address address = addresses.get(0);
            //Only use the address if it is close enough to our fix
            if (Math.abs(address.getLatitude() - location.getLatitude()) < 0.005
                    && Math.abs(address.getLongitude() - location.getLongitude()) < 0.005) {
                return address.getAddressLine(0);
            }
        }

        return "";
    }

    @Override
    protected void onPostExecute(String result) {
        deliverAddress(result);
    }

    protected void deliverAddress(String address) {
        // An empty result, whether from no match, a distant match or a geocoder failure, produces
        // no callback at all.
        if (!address.equals("")) {
            finder.callback.onAddressFound(location, address);
        }
    }
}
