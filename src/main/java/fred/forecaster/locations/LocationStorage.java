/*
 * Keeps saved locations as Gson JSON in the private "locations" SharedPreferences file: the whole
 * list under "locations_list" and one last-used location under "lastLocation". Every change
 * rewrites the full list, so addLocation reads, appends to and saves all entries. getInstance
 * returns one shared instance built from the first context passed to it.
 */
package fred.forecaster.locations;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LocationStorage {

    private static LocationStorage instance = null;
    private SharedPreferences preferences;
    private Gson gson;

    /**
     * Later calls ignore their context and return the instance built on the first call.
     */
    public static LocationStorage getInstance(Context context) {
        if (instance == null) {
            instance = new LocationStorage(context);
        }
        return instance;
    }

    public LocationStorage(Context context) {
        preferences = context.getSharedPreferences("locations", Context.MODE_PRIVATE);
        // A Location's extras Bundle is left out: Gson cannot reflect through it on a current JVM.
        gson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
            public boolean shouldSkipField(FieldAttributes f) { return false; }
            public boolean shouldSkipClass(Class<?> c) { return c == Bundle.class; }
        }).create();
    }

    public List<NamedLocation> loadLocations() {
        List<NamedLocation> locations;
        if (preferences.contains("locations_list")) {
            String jsonLocations = preferences.getString("locations_list", null);

            // Arrays.asList gives a fixed-size list, so it is copied into an ArrayList that
            // callers and addLocation can grow.
            List<NamedLocation> list = Arrays.asList(gson.fromJson(jsonLocations, NamedLocation[].class));

            locations = new ArrayList<>(list);
        } else {
            locations = new ArrayList<>();
        }
        return locations;
    }

    public NamedLocation loadLocation(SharedPreferences prefs, String key) {
        NamedLocation location = null;
        // Returns null when the key has never been written.
        if (prefs.contains(key)) {
            String json = prefs.getString(key, null);
            location = gson.fromJson(json, NamedLocation.class);

        }
        return location;
    }

    public void addLocation(NamedLocation location) {
        List<NamedLocation> storedLocations = loadLocations();
        if (storedLocations == null) {
            storedLocations = new ArrayList<>();
        }
        // No duplicate check is made here; a location already stored is appended again.
        storedLocations.add(location);
        saveLocations(storedLocations);
    }

    public void saveLastLocation(NamedLocation location) {
        putJson(preferences, location, "lastLocation");
    }

    public NamedLocation getLastLocation() {
        return loadLocation(preferences, "lastLocation");
    }

    public void saveLocations(List<NamedLocation> locations) {
        putJson(preferences, locations, "locations_list");
    }

    public void putJson(SharedPreferences prefs, Object object, String key) {
        SharedPreferences.Editor prefsEditor = prefs.edit();
        String json = gson.toJson(object);
        prefsEditor.putString(key, json);
        // commit writes to disk before returning.
        prefsEditor.commit();
    }

}
