package fred.forecaster.adapters;

/**
 * One prediction row. The adapter's text view shows primaryText through toString.
 */
public class PlacePrediction {
    final PlaceAutocompleteAdapter adapter;
    public CharSequence fullText;
    public CharSequence primaryText;

    PlacePrediction(PlaceAutocompleteAdapter placeAutocompleteAdapter, CharSequence charSequence, CharSequence charSequence2) {
        adapter = placeAutocompleteAdapter;
        fullText = charSequence;
        primaryText = charSequence2;
    }

    @Override
    public String toString() {
        // Throws NullPointerException if primaryText is null.
        return primaryText.toString();
    }
}
