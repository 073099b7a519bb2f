/*
 * Reports whether a named feature is supported by asking FeatureGate.
 */
package webview.compat;

import webview.internal.FeatureGate;

public abstract class FeatureSupport {
    public static boolean isFeatureSupported(String feature) {
        return FeatureGate.isSupported(feature);
    }
}
