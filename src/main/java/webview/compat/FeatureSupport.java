package webview.compat;

import webview.internal.FeatureGate;

public abstract class FeatureSupport {
    /**
     * Passes the name unchanged to FeatureGate.
     */
    public static boolean isFeatureSupported(String str) {
        return FeatureGate.isSupported(str);
    }
}
