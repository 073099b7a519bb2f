/*
 * Static helpers for a WebView: finding the loaded WebView package and, when FeatureGate reports
 * the matching feature, querying multi-process mode or adding and removing web message listeners.
 * A feature-gated call throws FeatureGate's unsupported exception rather than doing nothing.
 * Listener calls wrap the WebView in a new TrackingEvent built around a provider from the factory
 * that AdCallResponse returns.
 */
package webview.compat;

import webview.internal.AdCallResponse;
import webview.internal.Analytics;
import webview.internal.FeatureGate;
import webview.internal.ProviderFactory;
import webview.internal.TrackingEvent;

import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebView;

import java.lang.reflect.InvocationTargetException;
import java.util.Set;

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.json.JSONException;

public abstract class WebViewCompat {
    private static final Uri emptyUri = Uri.parse("");
    private static final Uri anyOriginUri = Uri.parse("*");

    public interface FeatureMarker {
    }

    public interface PostMessageListener {
        void onPostMessage(WebView webView, WebMessage webMessage, Uri uri, boolean flag, WebMessagePort webMessagePort) throws JSONException;
    }

    /**
     * Below API 26 this returns null when the reflective lookup fails with any of the four caught
     * exceptions.
     */
    public static PackageInfo getWebViewPackageInfo() {
        if (Build.VERSION.SDK_INT >= 26) {
            return Analytics.getPackageInfo();
        }
        // Older releases only expose the loaded package through the hidden WebViewFactory
        try {
            return loadPackageInfoReflectively();
        } catch (ClassNotFoundException | IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            return null;
        }
    }

    private static PackageInfo loadPackageInfoReflectively() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The method is static and takes no arguments, so the receiver is null and the argument
        // array is empty.
        return (PackageInfo) Class.forName("android.webkit.WebViewFactory").getMethod("getLoadedPackageInfo", new Class[0]).invoke(null, new Object[0]);
    }

    private static WebViewProviderBoundaryInterface createProvider(WebView webView) {
        return getProviderFactory().createWebView(webView);
    }

    private static ProviderFactory getProviderFactory() {
        return AdCallResponse.getProvider();
    }

    /**
     * Each call creates a new provider and wrapper; nothing is cached between calls.
     */
    private static TrackingEvent wrapWebView(WebView webView) {
        return new TrackingEvent(createProvider(webView));
    }

    public static boolean isMultiProcessEnabled() {
        // The feature check runs before the factory is queried, so a device without the feature
        // gets the exception without any provider call.
        if (FeatureGate.multiProcessFeature.isSupported()) {
            return getProviderFactory().getStatics().isMultiProcessEnabled();
        }
        throw FeatureGate.unsupportedException();
    }

    /**
     * The rules are copied into a String array, so every element must be a String or toArray throws
     * ArrayStoreException.
     */
    public static void addWebMessageListener(WebView webView, String jsObjectName, Set allowedOriginRules, PostMessageListener postMessageListener) {
        if (FeatureGate.webMessageFeature.isSupported()) {
            wrapWebView(webView).addListener(jsObjectName, (String[]) allowedOriginRules.toArray(new String[0]), postMessageListener);
            return;
        }
        throw FeatureGate.unsupportedException();
    }

    public static void removeWebMessageListener(WebView webView, String jsObjectName) {
        // Wraps the WebView afresh, as addWebMessageListener does, and throws the same way when
        // the feature is unsupported.
        if (FeatureGate.webMessageFeature.isSupported()) {
            wrapWebView(webView).removeListener(jsObjectName);
            return;
        }
        throw FeatureGate.unsupportedException();
    }
}
