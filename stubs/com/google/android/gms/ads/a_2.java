package com.google.android.gms.ads;

/**
 * Stand-in for the Mobile Ads SDK's ad listener: a() ad loaded, a(int) load failed with an error
 * code, b() ad opened, c() ad closed, d() user left the app. Each does nothing unless overridden.
 */
public abstract class a_2 {
    public void a() {
    }

    public void a(int errorCode) {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }
}
