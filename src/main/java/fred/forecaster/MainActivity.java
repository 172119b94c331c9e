/*
 * Main forecast screen. It picks a location, fetches weather for it, and swaps the fragment in
 * fragment_frame between an initializing view, the forecast and an error view. Work is
 * asynchronous, so the location and weather callbacks check the state field before acting, and
 * results that come after the phase has moved on, or after onStop, are dropped. A refresh either
 * searches the device position and then reverse-geocodes it for the title, or loads a stored
 * NamedLocation directly. A place chosen in PlacePickerActivity is resolved by id and saved to
 * LocationStorage, then its weather is loaded.
 */
package fred.forecaster;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.analytics.FirebaseAnalytics;

import fred.forecaster.forecast.WeatherService;
import fred.forecaster.forecast.model.WeatherResponse;
import fred.forecaster.locations.LocationCallback;
import fred.forecaster.locations.LocationFinder;
import fred.forecaster.locations.LocationStorage;
import fred.forecaster.locations.NamedLocation;
import fred.forecaster.tools.DayNightAppCompatActivity;
import fred.forecaster.tools.RetrofitErrors;
import fred.forecaster.tools.WeatherFormat;
import fred.forecaster.views.NavigationListener;
import fred.forecaster.views.NavigationView;
import fred.forecaster.views.ProgressWheel;

import java.text.DateFormat;
import java.util.Date;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MainActivity extends DayNightAppCompatActivity implements LoadCallback, LocationCallback,
        NavigationListener, Callback<WeatherResponse> {

  /**
   * Matched in onActivityResult to pick out the place picker's result; every result is still
   * passed on to super.
   */
  private static final int AUTOCOMPLETE_REQUEST_CODE = 2806;

  /**
   * These are filled by MainActivity$$ViewBinder during ButterKnife.bind in onCreate and nulled by
   * its unbind, so they are null before bind runs.
   */
  @Bind(R.id.drawer_layout) DrawerLayout drawerLayout;
  @Bind(R.id.left_drawer) NavigationView navigationView;
  @Bind(R.id.refreshProgress) ProgressWheel refreshProgressBar;
  @Bind(R.id.refreshButton) ImageButton refreshButton;
  @Bind(R.id.lastUpdated) TextView lastUpdatedTextView;
  @Bind(R.id.action_bar_title) TextView actionBarTitle;

  /**
   * Location whose weather is shown or loading; null means none is chosen yet. Its selected flag
   * marks the device's own position, which refreshWeather searches again instead of reusing.
   */
  private NamedLocation location;
  private LocationFinder locationFinder;
  /**
   * Current phase. Null means nothing is loaded, which makes onResume start a refresh; each
   * callback compares it with the phase it belongs to.
   */
  private LoadingState state;
  private FirebaseAnalytics analytics;
  private SharedPreferences prefs;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    // This must come before any use of the bound views, such as showInitializing further down.
    ButterKnife.bind(this);
    analytics = FirebaseAnalytics.getInstance(this);

    // After recreation, restore the phase and location. On a fresh start, use the location saved
    // in onStop; state stays null, so onResume loads weather. A phase saved mid-load is null too.
    if (savedInstanceState != null) {
      state = (LoadingState) savedInstanceState.getSerializable("appState");
      location = savedInstanceState.getParcelable("location");
    } else {
      location = LocationStorage.getInstance(this).getLastLocation();
    }

    prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
    analytics.setUserProperty("show_ads", String.valueOf(ShowAdsPrefs.getShowAds()));
    // The flag defaults to true, so the intro opens on the first launch only and the flag is
    // written false right after.
    if (prefs.getBoolean("first_forecast", true)) {
      startActivity(new Intent(this, IntroActivity.class));
      prefs.edit().putBoolean("first_forecast", false).apply();
    }

    boolean showAds = ShowAdsPrefs.getShowAds();
    if (showAds) {
      placeholder();
    }

    Intent intent = getIntent();
    // A launch intent carrying a NamedLocation overrides the restored or stored location and
    // starts loading at once. loadWeather sets state to LOADING_WEATHER, so onResume does not
    // start a second load.
    if (intent.hasExtra("named_location")) {
      location = intent.getParcelableExtra("named_location");
      showInitializing();
      useLocation(location);
    }
  }

  private void placeholder() {
  }

  @Override public void onSaveInstanceState(Bundle savedInstanceState) {
    // Read back in onCreate, so a recreated activity resumes in the same phase. A pending request
    // answers this instance, so a busy phase is saved as null and the recreated one loads again.
    savedInstanceState.putSerializable("appState", state == LoadingState.COMPLETE ? state : null);
    savedInstanceState.putParcelable("location", location);
    super.onSaveInstanceState(savedInstanceState);
  }

  @Override protected void onStart() {
    super.onStart();
    updateNavigation();
    // The STOPPED value set in onStop is reset to null here so onResume refreshes. A restored
    // COMPLETE state is kept, and onResume then decides by the data's age.
    if (state == LoadingState.STOPPED) {
      state = null;
    }
    hideDrawerWhenReady(false);
  }

  @Override protected void onResume() {
    super.onResume();
    if (state == null) {
      refreshWeather();
    } else {
      // With a forecast shown and no weather load pending, it reloads only if the data is older
      // than 60000 ms. For example, data loaded 90 s ago gives 90000 > 60000 and reloads.
      if (isForecastShown() && state != LoadingState.LOADING_WEATHER) {
        ForecastFragment currentFragment = (ForecastFragment) currentFragment();
        long staleTime = System.currentTimeMillis() - currentFragment.weatherResponse.getLoadedTime();
        if (staleTime > 60000L) {
          refreshWeather();
        }
      }
    }
  }

  /**
   * Shows the full initializing view when no forecast is shown or it is stale, and otherwise only
   * the progress wheel over the current forecast. A missing location or the device's own position
   * is then searched again; a stored location is loaded directly.
   */
  protected void refreshWeather() {
    if (!isForecastShown() || ((ForecastFragment) currentFragment()).isDataStale()) {
      showInitializing();
    } else {
      showRefreshing();
    }

    if (location == null) {
      clearLocation();
    } else if (location.selected) {
      clearLocation();
    } else {
      useLocation(location);
    }
  }

  /**
   * Drops the location so the navigation highlights the current-position entry, then starts a
   * device location search.
   */
  protected void clearLocation() {
    location = null;
    updateNavigation();
    searchLocation();
  }

  /**
   * The title is taken from the name before the weather arrives. loadWeather then moves state to
   * LOADING_WEATHER.
   */
  protected void useLocation(NamedLocation loc) {
    this.location = loc;
    showTitle(loc.getName());
    updateNavigation();
    loadWeather(loc);
  }

  /**
   * The finder is created lazily and reused, as in lookupLocation and onActivityResult. State is
   * set before findLocation, so a result reported at once still passes the check in
   * onLocationFound.
   */
  protected void searchLocation() {
    if (locationFinder == null) {
      locationFinder = new LocationFinder(this, this);
    }
    state = LoadingState.SEARCHING_LOCATION;
    locationFinder.findLocation();
  }

  protected void updateNavigation() {
    // With no location or the device's position, the current-location entry is highlighted;
    // otherwise the stored location is.
    if (location == null || location.selected) {
      navigationView.selectCurrentLocation();
    } else {
      navigationView.onLocationSelected(location);
    }
  }

  /**
   * Ignored unless a search is pending. The weather request and reverse geocoding start together.
   * Because loadWeather moves state on, the later address is still accepted by onAddressFound,
   * which only rejects STOPPED.
   */
  @Override public void onLocationFound(Location location) {
    if (state == LoadingState.SEARCHING_LOCATION) {
      this.location = new NamedLocation(location);
      this.location.setSelected(true);
      loadWeather(location);
      lookupLocation(location);
    }
  }

  @Override public void onPlaceFound(com.google.android.gms.location.places.Place place) {
    // Only a place lookup started from the picker result is taken. The location is built from the
    // place's address and coordinates, and it is added to LocationStorage with the navigation list
    // refreshed before its weather loads.
    if (state == LoadingState.RESOLVING_LOCATION) {
      Location loc = new Location("LocationService");
      loc.setLatitude(place.getLatLng().latitude);
      loc.setLongitude(place.getLatLng().longitude);
      location = new NamedLocation(place.getAddress().toString(), loc);
      LocationStorage locationStorage = LocationStorage.getInstance(this);
      locationStorage.addLocation(location);
      navigationView.refresh();
      updateNavigation();

      loadWeather(loc);
    }
  }

  @Override public void onError(int errorMessage) {
    // Finder errors count only while a search or place lookup is pending. Setting COMPLETE makes
    // later location callbacks do nothing, and the error view uses LOCATION mode with the
    // new_location_error_button label.
    if (state == LoadingState.RESOLVING_LOCATION || state == LoadingState.SEARCHING_LOCATION) {
      state = LoadingState.COMPLETE;
      ErrorFragment errorFragment = ErrorFragment.newInstance(errorMessage, R.string.new_location_error_button,
          LocationMode.LOCATION);
      showErrorFragment(errorFragment);
    }
  }

  protected void lookupLocation(Location location) {
    if (locationFinder == null) {
      locationFinder = new LocationFinder(this, this);
    }
    locationFinder.geocodeLocation(location);
  }

  @Override public void onAddressFound(Location currentLocation, String address) {
    // The address is used only if the current location is still near the geocoded point, so a
    // result for an earlier position cannot rename a newer one. An empty address falls back to the
    // current_location string, and it is both shown and stored as the description.
    if (state != LoadingState.STOPPED && this.location != null) {
      if (this.location.isNear(currentLocation)) {
        if (address.length() == 0) {
          address = getString(R.string.current_location);
        }
        showTitle(address);
        this.location.description = address;
      }
    }
  }

  protected void showAppTitle() {
    showTitle(getString(R.string.app_name));
  }

  protected void showTitle(String title) {
    actionBarTitle.setText(title);
  }

  /**
   * The answer arrives in success or failure; setting state first lets them recognise a pending
   * load.
   */
  private void loadWeather(Location loc) {
    state = LoadingState.LOADING_WEATHER;
    WeatherService.getInstance().fetchWeather(loc.getLatitude(), loc.getLongitude(), this);
  }

  @Override public void success(WeatherResponse weatherResponse, Response response) {
    showWeather(weatherResponse, response);
  }

  public void showWeather(WeatherResponse weatherResponse, Response response) {
    // A response is taken only while loading and when its location is near the current one, so an
    // answer for a place chosen earlier is dropped. The load time stamped here is what onResume
    // compares with the one-minute limit. An existing forecast fragment is updated and refreshed;
    // otherwise a new one is created.
    if (state == LoadingState.LOADING_WEATHER && location.isNear(weatherResponse.getLocation())) {
      state = LoadingState.COMPLETE;
      weatherResponse.setLoadedTime(System.currentTimeMillis());
      ForecastFragment currentFragment;
      if (isForecastShown()) {
        currentFragment = (ForecastFragment) currentFragment();
        currentFragment.setWeatherResponse(weatherResponse);
        currentFragment.refresh();
      } else {
        currentFragment = ForecastFragment.newInstance(weatherResponse);
      }
      showLastUpdated(true);
      showFragment(currentFragment);
    }
  }

  @Override public void failure(RetrofitError error) {
    // Maps the Retrofit error to a message resource, and only while a weather load is pending.
    if (state == LoadingState.LOADING_WEATHER) {
      state = LoadingState.COMPLETE;
      showErrorMessage(RetrofitErrors.getErrorResId(error));
    }
  }

  private void showErrorMessage(int errorMessageResId) {
    // Over an existing forecast the old data stays, with a toast and the previous last-updated
    // text. With no forecast, an error view with a retry action fills the frame.
    if (isForecastShown()) {
      showLastUpdated(false);
      Toast.makeText(this, errorMessageResId, Toast.LENGTH_SHORT).show();
    } else {
      ErrorFragment errorFragment = ErrorFragment.newInstance(errorMessageResId,
          R.string.retry_action,
          LocationMode.DEFAULT);
      showErrorFragment(errorFragment);
    }
  }

  private void showErrorFragment(ErrorFragment fragment) {
    showAppTitle();
    hideRefreshing();
    showFragment(fragment);
  }

  private void showFragment(Fragment fragment) {
    FragmentManager fragmentManager = getFragmentManager();
    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
    fragmentTransaction.replace(R.id.fragment_frame, fragment);
    // commitAllowingStateLoss lets callbacks that arrive after state was saved still switch
    // fragments, though such a change can be lost on recreation. The commit runs later, so
    // currentFragment may return the old fragment right after this call.
    fragmentTransaction.commitAllowingStateLoss();
  }

  protected void showInitializing() {
    hideRefreshing();
    showAppTitle();
    Fragment currentFragment = new InitializingFragment();
    showFragment(currentFragment);
  }

  protected void showRefreshing() {
    refreshProgressBar.setVisibility(View.VISIBLE);
    lastUpdatedTextView.setVisibility(View.GONE);
    refreshButton.setVisibility(View.GONE);
  }

  /**
   * When true, the current time is formatted with the time format and lowercased, so "3:45 PM"
   * shows as "3:45 pm". When false, the old text stays, as after a failed refresh. Either way the
   * wheel is hidden and the text and button are shown.
   */
  protected void showLastUpdated(boolean manualRefresh) {
    if (manualRefresh) {
      DateFormat dateFormat = WeatherFormat.getTimeFormat(this);
      String lastUpdated = dateFormat.format(new Date()).toLowerCase();
      lastUpdatedTextView.setText(lastUpdated);
    }
    refreshProgressBar.setVisibility(View.GONE);
    lastUpdatedTextView.setVisibility(View.VISIBLE);
    refreshButton.setVisibility(View.VISIBLE);
  }

  protected void hideRefreshing() {
    refreshProgressBar.setVisibility(View.GONE);
    lastUpdatedTextView.setVisibility(View.GONE);
    refreshButton.setVisibility(View.GONE);
  }

  private boolean isForecastShown() {
    return currentFragment() instanceof ForecastFragment;
  }

  private Fragment currentFragment() {
    FragmentManager fragmentManager = getFragmentManager();
    return fragmentManager.findFragmentById(R.id.fragment_frame);
  }

  @Override public void onFailure() {
    // Restarts loading from the initializing view.
    showInitializing();
    refreshWeather();
  }

  /**
   * Bound to the refresh button by the view binder. It shows the wheel at once, and refreshWeather
   * may switch to the initializing view when no fresh forecast is shown.
   */
  @OnClick(R.id.refreshButton) public void refresh() {
    hideDrawerWhenReady(false);
    showRefreshing();
    refreshWeather();
  }

  @Override public void onLocationSelected(NamedLocation location) {
    showInitializing();
    useLocation(location);
    hideDrawerWhenReady(true);
  }

  /**
   * With no stored locations left in the navigation, it falls back to searching the device
   * position.
   */
  @Override public void onLocationsEmpty() {
    showInitializing();
    clearLocation();
    hideDrawerWhenReady(true);
  }

  @Override public void onSuccess() {
    // Opens the place picker unless the activity is stopped. Its result returns to
    // onActivityResult under AUTOCOMPLETE_REQUEST_CODE.
    if (state != LoadingState.STOPPED) {
      Intent intent = new Intent(MainActivity.this, PlacePickerActivity.class);
      startActivityForResult(intent, AUTOCOMPLETE_REQUEST_CODE);
    }
  }

  @OnClick(R.id.drawer_icon) public void openDrawer() {
    if (!drawerLayout.isDrawerOpen(Gravity.LEFT)) {
      drawerLayout.openDrawer(Gravity.LEFT);
    }
  }

  private void hideDrawerWhenReady(boolean animate) {
    // Does nothing when the drawer is closed. An animated close is posted 50 ms later through
    // CloseDrawerRunnable. Otherwise a DrawerPreDrawListener is registered on the layout's last
    // child.
    if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
      if (animate) {
        new Handler().postDelayed(new CloseDrawerRunnable(this), 50);
      } else {
        View pane = drawerLayout.getChildAt(drawerLayout.getChildCount() - 1);
        ViewTreeObserver viewTreeObserver = pane.getViewTreeObserver();
        viewTreeObserver.addOnPreDrawListener(new DrawerPreDrawListener(this, pane));
      }
    }
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
      case AUTOCOMPLETE_REQUEST_CODE:
        hideDrawerWhenReady(false);
        switch (resultCode) {
          case Activity.RESULT_OK:
            // A picked place starts RESOLVING_LOCATION. The title is parsed from the description
            // while searchPlace looks up the place id, which is answered in onPlaceFound or
            // onError.
            showInitializing();
            state = LoadingState.RESOLVING_LOCATION;
            String description = data.getStringExtra("place_picker_place_desc");
            String title = NamedLocation.parseName(description);
            showTitle(title);
            if (locationFinder == null) {
              locationFinder = new LocationFinder(this, this);
            }
            String placeId = data.getStringExtra("place_picker_place_id");
            locationFinder.searchPlace(placeId);
            break;
          // If picking was cancelled, the current location is kept and highlighted again in the
          // navigation.
          default:
            if (location != null) {
              updateNavigation();
            }
            break;
        }
        break;
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override protected void onPause() {
    super.onPause();
  }

  @Override protected void onStop() {
    super.onStop();
    // STOPPED makes pending callbacks do nothing until onStart resets it. The location, which can
    // be null, is saved for a fresh start in onCreate.
    state = LoadingState.STOPPED;
    LocationStorage.getInstance(this).saveLastLocation(location);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // The finder exists only if a search, lookup or place pick ever ran.
    if (locationFinder != null) {
      locationFinder.stop();
    }
  }
}
