package com.google.android.gms.measurement.internal;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Stand-in for the Firebase Analytics measurement service: one instance per application, holding
 * the app's analytics wrapper in {@link #analytics} and the user properties in
 * {@link #getUserProperties()}. Nothing is sent anywhere.
 */
public final class MeasurementService {
    private static MeasurementService instance;

    private final Context context;
    private final UserProperties userProperties = new UserProperties();
    public final FirebaseAnalytics analytics;

    private MeasurementService(Context context) {
        this.context = context;
        this.analytics = new FirebaseAnalytics(this);
    }

    /**
     * Returns the instance of the context's application, making it on first use.
     */
    public static synchronized MeasurementService getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) {
            instance = new MeasurementService(application);
        }
        return instance;
    }

    public UserProperties getUserProperties() {
        return userProperties;
    }
}
