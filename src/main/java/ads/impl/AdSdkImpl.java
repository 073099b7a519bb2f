package ads.impl;

import ads.config.SdkConfigurer;
import ads.core.SdkInitializer;

import android.content.Context;

import app.config.ServerHost;

/**
 * The native ad SDK's entry point that ads.bridge.SdkBootstrap calls by reflection.
 */
public abstract class AdSdkImpl {
    /**
     * Base of the mediation event log: mediation.MediationBase appends the query (network, unit,
     * event type) and fires it as a pixel.
     */
    public static String getLogBaseUrl() {
        return ServerHost.at("https://ad.example/ads/v1/mediation/log");
    }

    public static void l(Context context, String key) {
        SdkInitializer.init(context);
        SdkConfigurer.sdkKey = key;
    }
}
