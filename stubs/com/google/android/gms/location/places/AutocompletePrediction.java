package com.google.android.gms.location.places;

import android.text.style.CharacterStyle;

/**
 * Stand-in for Google Play services' AutocompletePrediction: one place matching the typed text.
 */
public final class AutocompletePrediction {
    private final Place place;

    AutocompletePrediction(Place place) {
        this.place = place;
    }

    public String getPlaceId() {
        return place.getId();
    }

    /** The "Name, Country" text; the stand-in does not mark the matched part with matchStyle. */
    public CharSequence getFullText(CharacterStyle matchStyle) {
        return place.getAddress();
    }
}
