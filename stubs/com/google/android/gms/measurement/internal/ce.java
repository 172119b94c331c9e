package com.google.android.gms.measurement.internal;

import android.content.Context;

import com.google.firebase.a.a_2;

/**
 * Stand-in for the Firebase Analytics measurement service: one instance per application, holding
 * the app's analytics wrapper in {@link #a} and the user properties in {@link #m()}. Nothing is
 * sent anywhere.
 */
public final class ce {
    private static ce instance;

    private final Context context;
    private final UserProperties userProperties = new UserProperties();
    public final a_2 a;

    private ce(Context context) {
        this.context = context;
        this.a = new a_2(this);
    }

    /**
     * Returns the instance of the context's application, making it on first use.
     */
    public static synchronized ce a(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) {
            instance = new ce(application);
        }
        return instance;
    }

    public UserProperties m() {
        return userProperties;
    }
}
