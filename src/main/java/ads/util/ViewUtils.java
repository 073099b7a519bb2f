package ads.util;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

public abstract class ViewUtils {
    public static boolean isVisible(int visibility) {
        return visibility == View.VISIBLE;
    }

    /**
     * True only when the value moves between visible and not visible; INVISIBLE to GONE is no
     * change for an ad.
     */
    public static boolean isVisibilityChanged(int oldVisibility, int newVisibility) {
        return isVisible(oldVisibility) != isVisible(newVisibility);
    }

    /** Removes the view from its parent, if it has one, so it can be added elsewhere. */
    public static void detachFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** Detaches a web view from its parent before it is destroyed. */
    public static void release(WebView webView) {
        if (webView != null && webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
    }

    /** Web view settings every ad page gets. */
    public static final class WebViewHelper {
        public static void apply(WebView webView) {
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
        }
    }
}
