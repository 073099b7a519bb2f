/*
 * View binding for a layout whose root is a LinearLayout holding a WebView. inflate builds the
 * view from the layout id in ResourceIdsB and hands it to bind, which looks up the WebView by the
 * id in ResourceIdsA and wraps both; getRoot returns the root.
 */
package ui.webview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources2.ResourceIdsA;
import app.resources2.ResourceIdsB;

public final class WebViewBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final LinearLayout container;

    public final WebView webView;

    private WebViewBinding(LinearLayout linearLayout, WebView webView, LinearLayout linearLayout2) {
        this.rootView = linearLayout;
        this.container = linearLayout2;
        this.webView = webView;
    }

    public static WebViewBinding bind(View view) {
        int viewId = ResourceIdsA.resourceId;
        WebView webView = ViewBindings.findChildViewById(view, viewId);
        if (webView == null) {
            // A missing WebView fails at bind time with a NullPointerException that names the
            // missing resource, instead of leaving a null field for callers to hit later.
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(viewId)));
        } else {
            // The root is used as both rootView and container, so the two fields are the same
            // object; a root that is not a LinearLayout throws ClassCastException here.
            return new WebViewBinding((LinearLayout) view, webView, (LinearLayout) view);
        }
    }

    public static WebViewBinding inflate(LayoutInflater inflater) {
        // Passes no parent, so the inflated root gets no layout params from a parent and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    public static WebViewBinding inflate(LayoutInflater inflater, ViewGroup parentViewGroup, boolean attachToParent) {
        // Always inflates with attach false so the parent only supplies layout params; the root is
        // added explicitly below, and attachToParent true with a null parent throws at addView.
        View inflatedView = inflater.inflate(ResourceIdsB.resourceId, parentViewGroup, false);
        if (attachToParent) {
            parentViewGroup.addView(inflatedView);
        }
        return bind(inflatedView);
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
