package com.google.android.gms.measurement.internal;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Firebase Analytics user property store: set(name, value) keeps the value under
 * its name in {@link #properties}, the last value set winning.
 */
public final class UserProperties {
    public final Map<String, String> properties = new HashMap<>();

    public synchronized void set(String name, String value) {
        properties.put(name, value);
    }
}
