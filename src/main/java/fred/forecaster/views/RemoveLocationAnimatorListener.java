/*
 * Completes a location's removal once its animation ends: it drops the location from the
 * NavigationView's list, saves that list through LocationStorage, reloads the view and applies the
 * current selection again.
 */
package fred.forecaster.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import fred.forecaster.locations.LocationStorage;
import fred.forecaster.locations.NamedLocation;

class RemoveLocationAnimatorListener extends AnimatorListenerAdapter {
    final NavigationView navigationView;
    final NamedLocation location;

    RemoveLocationAnimatorListener(NavigationView navigationView, NamedLocation location) {
        this.navigationView = navigationView;
        this.location = location;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        navigationView.locations.remove(location);
        LocationStorage.getInstance(navigationView.getContext()).saveLocations(navigationView.locations);
        navigationView.loadLocations();
        // Re-applies the remembered selection after the reload.
        navigationView.setSelected(navigationView.selected);
    }
}
