package com.google.android.gms.location.places;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for Google Play services' GeoDataApi, the places server: a short list of real cities
 * with their coordinates. A search matches the start of the "Name, Country" text or the start of
 * any word in it, ignoring case. Each place's id is its text in lower case with every run of
 * non-letters turned into one '-' ("Paris, France" is "paris-france"); getPlaceById resolves it.
 */
public final class GeoDataApi {
    private static final Place[] PLACES = {
            place("Paris", "France", 48.8566, 2.3522),
            place("Paris", "United States", 33.6609, -95.5555),
            place("London", "United Kingdom", 51.5074, -0.1278),
            place("Berlin", "Germany", 52.5200, 13.4050),
            place("Madrid", "Spain", 40.4168, -3.7038),
            place("Rome", "Italy", 41.9028, 12.4964),
            place("Reykjavik", "Iceland", 64.1466, -21.9426),
            place("Saint Petersburg", "Russia", 59.9311, 30.3609),
            place("Cairo", "Egypt", 30.0444, 31.2357),
            place("Cape Town", "South Africa", -33.9249, 18.4241),
            place("Mumbai", "India", 19.0760, 72.8777),
            place("Tokyo", "Japan", 35.6762, 139.6503),
            place("Sydney", "Australia", -33.8688, 151.2093),
            place("New York", "United States", 40.7128, -74.0060),
            place("San Francisco", "United States", 37.7749, -122.4194),
            place("Toronto", "Canada", 43.6532, -79.3832),
            place("Mexico City", "Mexico", 19.4326, -99.1332),
            place("Rio de Janeiro", "Brazil", -22.9068, -43.1729),
            place("Buenos Aires", "Argentina", -34.6037, -58.3816),
    };

    GeoDataApi() {
    }

    private static Place place(String name, String country, double latitude, double longitude) {
        String address = name + ", " + country;
        String id = address.toLowerCase(Locale.ROOT).replaceAll("[^\\p{L}\\p{N}]+", "-");
        return new Place(id, address, new LatLng(latitude, longitude));
    }

    public PendingResult<PlaceBuffer> getPlaceById(GoogleApiClient client, String placeId) {
        List<Place> found = new ArrayList<>();
        for (Place place : PLACES) {
            if (place.getId().equals(placeId)) {
                found.add(place);
            }
        }
        return new PendingResult<>(new PlaceBuffer(Status.SUCCESS, found));
    }

    /** The bounds only bias a search, and the filter admits every city, so neither narrows it. */
    public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(
            GoogleApiClient client, String query, LatLngBounds bounds, AutocompleteFilter filter) {
        String typed = query.trim().toLowerCase(Locale.ROOT);
        List<AutocompletePrediction> predictions = new ArrayList<>();
        for (Place place : PLACES) {
            if (!typed.isEmpty() && matches(place.getAddress().toString().toLowerCase(Locale.ROOT), typed)) {
                predictions.add(new AutocompletePrediction(place));
            }
        }
        return new PendingResult<>(new AutocompletePredictionBuffer(Status.SUCCESS, predictions));
    }

    private static boolean matches(String text, String typed) {
        for (int i = 0; i < text.length(); i++) {
            boolean wordStart = i == 0 || !Character.isLetterOrDigit(text.charAt(i - 1));
            if (wordStart && text.startsWith(typed, i)) {
                return true;
            }
        }
        return false;
    }
}
