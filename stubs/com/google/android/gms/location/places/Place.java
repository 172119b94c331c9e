package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for Google Play services' Place: one place of the stand-in places server (GeoDataApi).
 */
public final class Place {
    private final String id;
    private final String address;
    private final LatLng latLng;

    Place(String id, String address, LatLng latLng) {
        this.id = id;
        this.address = address;
        this.latLng = latLng;
    }

    public String getId() {
        return id;
    }

    /** The full "Name, Country" text. */
    public CharSequence getAddress() {
        return address;
    }

    public LatLng getLatLng() {
        return latLng;
    }
}
