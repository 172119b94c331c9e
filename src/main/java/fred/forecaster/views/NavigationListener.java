/*
 * Callbacks for a selected location, an emptied location list, and success.
 */
package fred.forecaster.views;

import fred.forecaster.locations.NamedLocation;

public interface NavigationListener {
    void onLocationSelected(NamedLocation location);

    void onLocationsEmpty();

    void onSuccess();
}
