package com.google.firebase.crash;

import android.util.Log;

/**
 * Stand-in for Firebase Crash Reporting: reports and log lines go to android.util.Log under the
 * tag {@link #TAG} instead of a crash server.
 */
public final class FirebaseCrash {
    public static final String TAG = "FirebaseCrash";

    private FirebaseCrash() {
    }

    public static void report(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable), throwable);
    }

    public static void log(String message) {
        Log.i(TAG, message);
    }
}
