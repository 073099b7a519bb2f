package app.webview;

import android.graphics.Rect;
import android.view.ViewTreeObserver;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.lang.ref.WeakReference;

import observer.ViewObserverEntry;
import observer.ViewObserverUtils;

/**
 * Talks to the JavaScript of the ad page in one web view: scripts are run as
 * "<prefix>.<script>" (the page's bridge object) or as given (WithoutPrefix). While observing,
 * every change of the web view's on-screen share is passed to exposureChanged (in percent).
 */
public abstract class BaseWebBridge {
    private WeakReference<WebView> webViewRef;
    private ViewObserverEntry lastEntry;
    private final ViewTreeObserver.OnScrollChangedListener scrollListener = this::checkExposure;
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = this::checkExposure;

    public abstract String getPrefix();

    public void exposureChanged(double exposedPercentage, Rect visibleRect) {
    }

    public void attach(WebView webView) {
        webViewRef = new WeakReference<>(webView);
    }

    public void detach() {
        unobserve();
        webViewRef = null;
    }

    private WebView webView() {
        return webViewRef == null ? null : webViewRef.get();
    }

    public void injectJavascriptIfAttached(String script) {
        injectJavascriptIfAttached(script, null);
    }

    public void injectJavascriptIfAttached(String script, ValueCallback<String> callback) {
        injectJavascriptIfAttachedWithoutPrefix(getPrefix() + "." + script, callback);
    }

    public void injectJavascriptIfAttachedWithoutPrefix(String script) {
        injectJavascriptIfAttachedWithoutPrefix(script, null);
    }

    public void injectJavascriptIfAttachedWithoutPrefix(String script, ValueCallback<String> callback) {
        WebView webView = webView();
        if (webView != null) webView.evaluateJavascript(script, callback);
    }

    public void observe() {
        WebView webView = webView();
        if (webView == null) return;
        ViewTreeObserver tree = webView.getViewTreeObserver();
        tree.addOnScrollChangedListener(scrollListener);
        tree.addOnGlobalLayoutListener(layoutListener);
        checkExposure();
    }

    public void unobserve() {
        WebView webView = webView();
        lastEntry = null;
        if (webView == null) return;
        ViewTreeObserver tree = webView.getViewTreeObserver();
        tree.removeOnScrollChangedListener(scrollListener);
        tree.removeOnGlobalLayoutListener(layoutListener);
    }

    private void checkExposure() {
        WebView webView = webView();
        if (webView == null) return;
        ViewObserverEntry entry = ViewObserverUtils.entryOf(webView, false);
        if (!entry.equals(lastEntry)) {
            lastEntry = entry;
            exposureChanged(entry.getVisibleRatio() * 100, entry.getVisibleRect());
        }
    }
}
