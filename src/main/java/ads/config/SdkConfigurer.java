package ads.config;

import android.content.Context;

import app.config.ServerHost;

/**
 * Settings of the native ad SDK. The ad server address follows the app's one server setting
 * ("who.server", see ServerHost), so tests and local runs ask the server on this machine.
 */
public abstract class SdkConfigurer {
    private static final String AD_SERVER_URL = "https://ad.example/ads/v1/ad";

    public static String adServerUrl;
    public static String sdkKey;

    public static void configure(Context context) {
        adServerUrl = ServerHost.at(AD_SERVER_URL);
    }
}
