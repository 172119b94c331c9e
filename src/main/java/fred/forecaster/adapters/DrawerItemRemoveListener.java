/*
 * Tells the listener which drawer row and saved location the user asked to remove.
 */
package fred.forecaster.adapters;

import android.view.View;

import fred.forecaster.locations.NamedLocation;

public interface DrawerItemRemoveListener {
    void onItemRemove(View item, NamedLocation location);
}
