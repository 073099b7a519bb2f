package ads.core;

import ads.config.SdkConfigurer;

import android.content.Context;

/**
 * Starts the ad SDK once per process.
 */
public class SdkInitializer {
    private static boolean initialized;
    private static Context appContext;

    public static synchronized void init(Context context) {
        if (initialized || context == null) return;
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        SdkConfigurer.configure(appContext);
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
