/*
 * Lets the user search places by text and returns the chosen one to the caller. Each edit in the
 * search box runs the filter of an autocomplete adapter that is built with the auto-managed
 * GoogleApiClient, world-wide bounds and a type filter. The adapter reports back through
 * onPredictionsReady or onError. Picking a row puts the prediction's place id and description into
 * the result, sets RESULT_OK and finishes; back finishes without setting a result.
 */
package fred.forecaster;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.OnTextChanged;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import fred.forecaster.adapters.PlaceAutocompleteAdapter;
import fred.forecaster.adapters.PlaceAutocompleteListener;
import fred.forecaster.adapters.PlacePrediction;
import fred.forecaster.tools.DayNightAppCompatActivity;

public class PlacePickerActivity extends DayNightAppCompatActivity implements
    GoogleApiClient.OnConnectionFailedListener, PlaceAutocompleteListener {

  protected GoogleApiClient apiClient;
  String description;
  @Bind(R.id.search_box) protected AutoCompleteTextView mAutocompleteView;
  @Bind(android.R.id.empty) protected TextView mEmptyView;
  @Bind(R.id.error_message) protected TextView mErrorMessageTextView;
  @Bind(R.id.autocomplete_places) protected ListView mAutocompletePlacesListView;
  private static final LatLngBounds WORLD_BOUNDS =
      new LatLngBounds(new LatLng(-90, -180), new LatLng(90, 180));

  private PlaceAutocompleteAdapter adapter;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_place_picker);
    ButterKnife.bind(this);

    // enableAutoManage ties connecting and disconnecting to this activity's lifecycle, with this
    // as the connection failure listener.
    apiClient = new GoogleApiClient.Builder(this).enableAutoManage(this, 0, this).addApi(
        Places.GEO_DATA_API).build();

    AutocompleteFilter filter = new AutocompleteFilter.Builder()
        .setTypeFilter(1007)
        .build();
    adapter = new PlaceAutocompleteAdapter(this, R.layout.place_item,
        apiClient, WORLD_BOUNDS, filter, android.R.id.text1);
    adapter.setListener(this);
    mAutocompletePlacesListView.setAdapter(adapter);
    mAutocompletePlacesListView.setEmptyView(mEmptyView);
  }

  /**
   * Runs on every change to the text; Filter.filter does its work asynchronously.
   */
  @OnTextChanged(R.id.search_box) public void onTextChanged(CharSequence s, int start, int before, int count) {
    adapter.getFilter().filter(s);
  }

  @OnClick(R.id.button_clear) public void onClear() {
    mAutocompleteView.setText("");
  }

  @OnClick(R.id.button_back) public void onBack() {
    finish();
  }

  @OnItemClick(R.id.autocomplete_places) public void onItemClick(AdapterView<?> parent, View view,
      int pos, long id) {
    // pos indexes the adapter's predictions. The extra keys must match the ones MainActivity reads
    // in onActivityResult.
    final PlacePrediction item = adapter.getPrediction(pos);
    final String placeId = String.valueOf(item.placeId);
    description = String.valueOf(item.description);

    Intent resultIntent = new Intent();
    resultIntent.putExtra("place_picker_place_id", placeId);
    resultIntent.putExtra("place_picker_place_desc", description);
    setResult(Activity.RESULT_OK, resultIntent);
    finish();
  }

  @Override public void onConnectionFailed(ConnectionResult connectionResult) {
    showErrorMessage(connectionResult.getErrorCode());
  }

  @Override public void onPredictionsReady() {
    showNoResults();
  }

  @Override public void onError(int messageResId) {
    showErrorMessage(messageResId);
  }

  /**
   * runOnUiThread runs at once on the UI thread or posts there otherwise, so both methods can be
   * called from any thread.
   */
  public void showNoResults() {
    runOnUiThread(new HideErrorRunnable(this));
  }

  public void showErrorMessage(int messageResId) {
    runOnUiThread(new ShowErrorRunnable(this, messageResId));
  }
}
