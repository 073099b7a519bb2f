/* Stand-in for the IAB Open Measurement SDK (OM SDK, partner build com.iab.omid.library.navercorp), which
 * Maven Central does not serve: only the members the ad SDK calls. Activation only marks the SDK active. */
package com.iab.omid.library.navercorp;

import android.content.Context;

public final class Omid {
    private static volatile boolean active;

    private Omid() {
    }

    public static void activate(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Application Context cannot be null");
        }
        active = true;
    }

    public static boolean isActive() {
        return active;
    }

    /** The version of this stand-in, logged by the ad web view. */
    public static String getVersion() {
        return "stand-in";
    }
}
