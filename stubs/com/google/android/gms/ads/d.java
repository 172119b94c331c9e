package com.google.android.gms.ads;

import java.util.List;

/**
 * Stand-in for the Mobile Ads SDK's ad request: the test devices named by its builder {@link f}.
 * {@link #a} names the emulator as a test device.
 */
public final class d {
    public static final String a = "EMULATOR";

    final List<String> testDevices;

    d(List<String> testDevices) {
        this.testDevices = testDevices;
    }
}
