package com.google.android.gms.common.internal;

/**
 * Stand-in for Google Play services' argument checks: checkNotNull rejects null and returns its
 * argument.
 */
public final class Preconditions {
    private Preconditions() {
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }
}
