package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Mobile Ads SDK's ad request builder: b(String) adds a test device, a() builds
 * the request.
 */
public final class f {
    private final List<String> testDevices = new ArrayList<>();

    public f b(String deviceId) {
        testDevices.add(deviceId);
        return this;
    }

    public d a() {
        return new d(new ArrayList<>(testDevices));
    }
}
