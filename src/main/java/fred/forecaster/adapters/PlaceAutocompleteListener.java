/*
 * Receives the status code of a failed autocomplete query, or notice that predictions arrived.
 */
package fred.forecaster.adapters;

public interface PlaceAutocompleteListener {
    void onError(int statusCode);

    void onPredictionsReady();
}
