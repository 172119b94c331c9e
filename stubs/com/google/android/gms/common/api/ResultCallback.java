package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' ResultCallback: receives the result a PendingResult delivers.
 */
public interface ResultCallback<R extends Result> {
    void onResult(R result);
}
