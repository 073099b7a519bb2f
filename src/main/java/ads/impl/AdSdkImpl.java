package ads.impl;

import ads.config.SdkConfigurer;
import ads.core.SdkInitializer;

import android.content.Context;

/**
 * The native ad SDK's entry point that ads.bridge.SdkBootstrap calls by reflection.
 */
public abstract class AdSdkImpl {
    public static void l(Context context, String key) {
        SdkInitializer.init(context);
        SdkConfigurer.sdkKey = key;
    }
}
