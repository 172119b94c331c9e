/*
 * Runs one refresh pass over every configured day widget. onStartCommand builds a renderer for
 * each configured id and requests a one-day forecast for each from WeatherService, with this
 * service as the Retrofit callback. Widgets whose location is marked selected wait for
 * LocationFinder first. onLocationFound fills in their coordinates, requests their forecasts and
 * asks for geocoding, and the result arrives in onAddressFound. Successes and failures are matched
 * back to widgets by location, and each matched widget leaves the widgets list. The service stops
 * itself once that list is empty.
 */
package fred.forecaster.widgets;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.IBinder;

import com.google.firebase.crash.FirebaseCrash;

import fred.forecaster.adapters.DailyBlockMapper;
import fred.forecaster.forecast.WeatherService;
import fred.forecaster.forecast.model.WeatherResponse;
import fred.forecaster.locations.LocationCallback;
import fred.forecaster.locations.LocationFinder;
import fred.forecaster.tools.RetrofitErrors;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class DayWidgetUpdateService extends Service implements LocationCallback, Callback<WeatherResponse> {

    /**
     * Renderers still waiting for a forecast or an error; emptying it ends the service.
     */
    ArrayList<DayWidgetRenderer> widgets;
    /**
     * Renderers whose request has been sent. fetchForecasts runs again after a location fix and
     * skips these, so no request is sent twice.
     */
    List<DayWidgetRenderer> pendingWidgets = new ArrayList<>();
    /**
     * Renderers that took the device fix; only these receive the geocoded address.
     */
    List<DayWidgetRenderer> locatedWidgets = new ArrayList<>();
    /**
     * Null until the first fix; after that, selected widgets use it at once.
     */
    Location lastLocation;
    LocationFinder locationFinder;
    /**
     * Keeps a second findLocation call from starting while one is in flight; onLocationFound and
     * onError clear it.
     */
    boolean locationRequested;

    @Override
    public void onCreate() {
        super.onCreate();
        widgets = new ArrayList<>();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        loadWidgets();
        return super.onStartCommand(intent, flags, startId);
    }

    private boolean hasWidgets() {
        return !widgets.isEmpty();
    }

    private void loadWidgets() {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        ComponentName dayWidget = new ComponentName(this, DayWidget.class);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(dayWidget);
        for (int id : appWidgetIds) {
            DayWidgetRenderer renderer = new DayWidgetRenderer(getApplicationContext(), id);
            if (renderer.isConfigured()) {
                widgets.add(renderer);
            }
        }
        fetchForecasts();
        // With no configured widget nothing will answer, so the service stops here.
        if (!hasWidgets()) {
            // With no configured widget no callback will come, so the service stops here.
            stopSelf();
        }
    }

    private void startLocationUpdates() {
        if (locationFinder == null) {
            locationFinder = new LocationFinder(getApplicationContext(), this);
        }
        if (!locationRequested) {
            locationFinder.findLocation();
        }
        locationRequested = true;
    }

    private void forwardLocation(Location location) {
        locationFinder.geocodeLocation(location);
    }

    private void fetchForecasts() {
        for (DayWidgetRenderer renderer : widgets) {
            // selected is set only on the "Current location" entry from the configure screen.
            if (renderer.getLocation().selected) {
                // Widgets following the current location wait until a location fix arrives.
                if (lastLocation == null) {
                    startLocationUpdates();
                    continue;
                } else {
                    // Copies the fix into the widget's location, so both the request and the later
                    // isNear matching use those coordinates.
                    renderer.location.set(lastLocation);
                    locatedWidgets.add(renderer);
                }
            }
            // Example: one widget has a fixed place and one follows the device. The first pass
            // requests only the fixed one. After the fix, the second pass requests only the other.
            if (!pendingWidgets.contains(renderer)) {
                WeatherService.getInstance().fetchWeatherForDay(renderer.getLocation().getLatitude(), renderer.getLocation().getLongitude(), renderer.dayOfWeek, this);
                pendingWidgets.add(renderer);
            }
        }
    }

    public void handleResponse(WeatherResponse weatherResponse, Response response) {
        DailyBlockMapper mapper = new DailyBlockMapper(getApplicationContext(), weatherResponse.getTimezone());
        Iterator<DayWidgetRenderer> iterator = widgets.iterator();
        Uri uri = Uri.parse(response.getUrl());
        // The response body is not used to find the day. It is read back from the request URL's
        // "day" parameter and compared with dayOfWeek below.
        int day = Integer.parseInt(uri.getQueryParameter("day"));
        while (iterator.hasNext()) {
            DayWidgetRenderer renderer = iterator.next();
            // Every widget near the same place with the same day is served by this response. If
            // two such widgets each sent a request, the first response updates both and the second
            // matches nothing.
            if (renderer.getLocation().isNear(weatherResponse.getLocation()) && day == renderer.dayOfWeek) {
                // Without sky data nothing is drawn and the widget keeps its old content. The body
                // is logged, and the widget is still removed below.
                if (weatherResponse.getDaily().get(0).getSkyData().size() == 0) {
                    FirebaseCrash.log(response.getBody().toString());
                } else {
                    renderer.update(mapper.toDayBlock(weatherResponse.getDaily().get(0)));
                }
                // Removing through the iterator avoids a ConcurrentModificationException during
                // the loop.
                iterator.remove();
                pendingWidgets.remove(renderer);
            }
        }
        if (!hasWidgets()) {
            stopSelf();
        }
    }

    @Override
    public void onPlaceFound(com.google.android.gms.location.places.Place place) {
    }

    @Override
    public void onLocationFound(Location location) {
        // Stored before fetchForecasts, so selected widgets now request their forecasts instead of
        // waiting again.
        lastLocation = location;
        fetchForecasts();
        forwardLocation(location);
        locationRequested = false;
    }

    @Override
    public void onError(int errorCode) {
        Iterator<DayWidgetRenderer> iterator = widgets.iterator();
        while (iterator.hasNext()) {
            DayWidgetRenderer renderer = iterator.next();
            if (renderer.getLocation().selected) {
                // errorCode is a string resource id.
                renderer.showMessage(getResources().getString(errorCode));
                iterator.remove();
                // Taken out of locatedWidgets so a later address cannot replace the error text.
                locatedWidgets.remove(renderer);
            }
        }
        locationRequested = false;
        if (!hasWidgets()) {
            stopSelf();
        }
    }

    @Override
    public void success(WeatherResponse weatherResponse, Response response) {
        handleResponse(weatherResponse, response);
    }

    @Override
    public void failure(RetrofitError error) {
        // The failed request is identified by its latitude and longitude parameters only. Every
        // widget near that place gets the error, whatever day it asked for.
        Uri uri = Uri.parse(error.getUrl());
        Location location = new Location("");
        location.setLatitude(Double.parseDouble(uri.getQueryParameter("latitude")));
        location.setLongitude(Double.parseDouble(uri.getQueryParameter("longitude")));
        Iterator<DayWidgetRenderer> iterator = widgets.iterator();
        while (iterator.hasNext()) {
            DayWidgetRenderer renderer = iterator.next();
            if (renderer.getLocation().isNear(location)) {
                renderer.showMessage(getResources().getString(RetrofitErrors.getErrorResId(error)));
                iterator.remove();
                pendingWidgets.remove(renderer);
                locatedWidgets.remove(renderer);
            }
        }
        if (!hasWidgets()) {
            stopSelf();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    @Override
    public void onAddressFound(Location location, String address) {
        for (DayWidgetRenderer renderer : locatedWidgets) {
            if (renderer.getLocation().isNear(location)) {
                // The address becomes the description of every widget that took the fix and is
                // pushed at once, before or after its forecast arrives; a widget showing an error
                // has left this list.
                renderer.location.description = address;
                renderer.updateLocationViews();
                renderer.pushUpdate();
            }
        }
    }
}
