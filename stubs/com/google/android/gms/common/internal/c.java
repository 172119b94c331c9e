package com.google.android.gms.common.internal;

/**
 * Stand-in for Google Play services' argument checks: a(Object) rejects null and returns its argument.
 */
public final class c {
    private c() {
    }

    public static <T> T a(T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }
}
