// Stand-in for the Adjust attribution SDK (an outside ad-attribution service, not rebuilt here):
// it keeps the calls the app makes, sends nothing and reports no attribution.
package com.adjust.sdk;

public final class Adjust {
    private static AdjustConfig config;

    private Adjust() {}

    public static void onCreate(AdjustConfig adjustConfig) { config = adjustConfig; }

    public static void trackEvent(AdjustEvent event) {}

    public static void onResume() {}

    public static void onPause() {}

    public static boolean isEnabled() { return config != null; }
}
