package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.List;

/**
 * Stand-in for Google Play services' PlaceBuffer: the places a getPlaceById call found. An id the
 * server does not know gives a successful but empty buffer, whose get(0) is null.
 */
public final class PlaceBuffer implements Result {
    private final Status status;
    private final List<Place> places;

    PlaceBuffer(Status status, List<Place> places) {
        this.status = status;
        this.places = places;
    }

    @Override
    public Status getStatus() {
        return status;
    }

    public Place get(int index) {
        return index < places.size() ? places.get(index) : null;
    }

    /** Nothing is held outside the Java heap here, so there is nothing to free. */
    public void release() {
    }
}
