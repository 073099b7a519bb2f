/* Stand-in for the igaworks AdPopcorn SSP SDK (not served by the registry): answers no fill. Only the members the tree calls. */
package com.igaworks.ssp;

import android.content.Context;

public class AdPopcornSSP {
    private static boolean initialized;

    public static void init(Context context) { initialized = true; }

    public static void init(Context context, String appKey, SdkInitListener listener) {
        initialized = true;
        if (listener != null) listener.onInitializationFinished();
    }

    public static boolean isInitialized(Context context) { return initialized; }

    public static void destroy() { initialized = false; }
}
