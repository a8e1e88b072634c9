// Stands in for com.google.ads.AdRequest of the ad SDK, which is not here: only the members the
// app calls. It collects what a request would carry; nothing sends it.
package com.google.ads;

import java.util.LinkedHashSet;
import java.util.Set;

public class AdRequest {
    /** The test-device id that stands for the emulator. */
    public static final String a = "TEST_EMULATOR";

    private final Set<String> keywords = new LinkedHashSet<String>();
    private final Set<String> testDevices = new LinkedHashSet<String>();

    /** Adds a keyword for ad targeting. */
    public AdRequest a(String keyword) {
        keywords.add(keyword);
        return this;
    }

    /** Marks a device as a test device. */
    public AdRequest b(String deviceId) {
        testDevices.add(deviceId);
        return this;
    }
}
