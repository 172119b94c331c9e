/*
 * Posted five seconds after live updates start; if a fix still hasn't arrived, it reports
 * location_unavailable_error and clears the request flag.
 */
package fred.forecaster.locations;

import fred.forecaster.R;

class LocationTimeoutTask implements Runnable {
    final LocationFinder finder;

    LocationTimeoutTask(LocationFinder locationFinder) {
        finder = locationFinder;
    }

    @Override
    public void run() {
        if (finder.updatesRequested) {
            finder.callback.onError(R.string.location_unavailable_error);
            finder.updatesRequested = false;
        }
    }
}
