package com.zenrovel.sdk.cashbutton.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** A WebView that reports its vertical scroll position, range and extent to a callback whenever it scrolls. */
public class ScrollWebView extends WebView {

    public interface IScrollComputeCallback {
        void onScrollCompute(WebView webView, int offSetY, int scrollRange, int scrollExtent);
    }

    private IScrollComputeCallback scrollCallback;

    public ScrollWebView(Context context) {
        super(context);
    }

    public ScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollCallback(IScrollComputeCallback callback) {
        scrollCallback = callback;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollCallback != null) {
            scrollCallback.onScrollCompute(this, computeVerticalScrollOffset(), computeVerticalScrollRange(),
                    computeVerticalScrollExtent());
        }
    }
}
