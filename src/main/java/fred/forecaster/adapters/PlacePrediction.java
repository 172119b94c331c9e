package fred.forecaster.adapters;

/**
 * One prediction row. The adapter's text view shows description through toString.
 */
public class PlacePrediction {
    final PlaceAutocompleteAdapter adapter;
    public CharSequence placeId;
    public CharSequence description;

    PlacePrediction(PlaceAutocompleteAdapter placeAutocompleteAdapter, CharSequence placeId, CharSequence description) {
        adapter = placeAutocompleteAdapter;
        this.placeId = placeId;
        this.description = description;
    }

    @Override
    public String toString() {
        // Throws NullPointerException if description is null.
        return description.toString();
    }
}
