package com.google.android.gms.location;

import android.location.Location;

/**
 * Stand-in for Google Play services' LocationListener: receives the fixes the fused location
 * provider forwards.
 */
public interface LocationListener {
    void onLocationChanged(Location location);
}
