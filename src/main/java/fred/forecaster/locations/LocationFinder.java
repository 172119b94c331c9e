/*
 * Connects to Google Play services to find the device location and to look up places by id, and
 * reports every outcome through the LocationCallback given at construction. The constructor starts
 * connecting at once. findLocation and searchPlace act straight away only when connected;
 * otherwise they flag their request, and onConnected replays it. A location request first tries
 * the last known fix. Failing that, it registers for live updates guarded by a five-second
 * LocationTimeoutTask, and the first update or the timeout ends the wait. stop removes updates,
 * cancels the timeout and disconnects.
 */
package fred.forecaster.locations;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;

import fred.forecaster.R;
import fred.forecaster.tools.PlayServicesErrors;

public class LocationFinder implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {
    /**
     * Package-private so LocationTimeoutTask, PlacesResultListener and ReverseGeocodeTask can
     * report through the same callback.
     */
    LocationCallback callback;
    /**
     * True from the moment updates are registered until a fix arrives, stopLocationUpdates runs or
     * the timeout fires; it keeps repeated requests from registering twice or posting a second
     * timeout.
     */
    boolean updatesRequested;
    private boolean locationPending;
    private Context context;
    private Handler handler;
    private GoogleApiClient apiClient;
    protected Runnable timeoutRunnable = new LocationTimeoutTask(this);
    private boolean hasPendingQuery;
    private String pendingQuery;
    private ResultCallback<PlaceBuffer> placesCallback = new PlacesResultListener(this);

    public LocationFinder(Context context, LocationCallback callback) {
        this.callback = callback;
        this.context = context;
        // The handler is bound to the Looper of the constructing thread, so the timeout runs on
        // that thread, which must have a Looper, such as the main thread.
        handler = new Handler();
        apiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .addApi(Places.GEO_DATA_API).build();
            apiClient.connect();
    }

    //Also called from onConnected when a request was waiting for the connection
    public void findLocation() {
        // Unless connected, the request is remembered and onConnected replays it. When
        // disconnected, the call also reconnects.
        if (apiClient.isConnected()) {
            Location last = LocationServices.FusedLocationApi.getLastLocation(apiClient);
            if (last != null) {
                callback.onLocationFound(last);
            } else {
                startLocationUpdates();
            }
        } else if (apiClient.isConnecting()) {
            locationPending = true;
        } else {
            //Doesn't have Google Play Services connection, try to get one
            locationPending = true;
            apiClient.connect();
        }
    }


    protected void startLocationUpdates() {
        if (!updatesRequested) {
            LocationRequest locationRequest = new LocationRequest();

            // Asks for a fix every second, accepting one every half second, at high accuracy; only
            // the first is used, since onLocationChanged stops updates.
            locationRequest.setInterval(1000L);
            locationRequest.setFastestInterval(500L);
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

            LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
            //Timer for timeout if we give up looking
            updatesRequested = true;
            // If no fix arrives within 5000 ms, LocationTimeoutTask reports
            // location_unavailable_error.
            handler.postDelayed(timeoutRunnable, 5000);
        }
    }

    protected void stopLocationUpdates() {
        if (apiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
        }
        // The timeout is cancelled even when disconnected, so a pending timer can't report an
        // error after the wait has ended.
        handler.removeCallbacks(timeoutRunnable);
        updatesRequested = false;
    }

    @Override
    public void onLocationChanged(Location location) {
        stopLocationUpdates();
        callback.onLocationFound(location);
    }

    public void geocodeLocation(Location location) {

        new ReverseGeocodeTask(this, context).execute(location);
    }

    @Override
    public void onConnected(Bundle bundle) {

        // These flags are set only while not connected, so each queued request runs once here.
        if (locationPending) {
            findLocation();
            locationPending = false;
        }
        if (hasPendingQuery) {
            searchPlace(pendingQuery);
            hasPendingQuery = false;
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        //Couldn't connect to play services
        callback.onError(R.string.connection_suspended_error);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        //Couldn't connect to play services
        callback.onError(PlayServicesErrors.getErrorResId(connectionResult.getErrorCode()));
    }

    public void searchPlace(String query) {
        if (apiClient.isConnected()) {
            // The query is used as a place id, and the result goes to PlacesResultListener.
            PendingResult<PlaceBuffer> places = Places.GeoDataApi.getPlaceById(apiClient, query);
            places.setResultCallback(placesCallback);
        } else if (apiClient.isConnecting()) {
            // Only the latest query is kept: a second call before the connection completes
            // replaces the first.
            hasPendingQuery = true;
            pendingQuery = query;
        } else {
            //Doesn't have Google Play Services connection, try to get one
            hasPendingQuery = true;
            pendingQuery = query;
            apiClient.connect();
        }
    }

    public void stop() {

        stopLocationUpdates();
        apiClient.disconnect();
    }
}
