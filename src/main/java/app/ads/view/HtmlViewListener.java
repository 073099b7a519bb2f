/*
 * Callbacks HtmlWebViewClient sends its listener, such as AdView2, on page loads, link overrides
 * and clicks.
 */
package app.ads.view;

import android.view.View;

public interface HtmlViewListener {
    void onAdClicked(View view, String url);
    boolean shouldOverrideUrl(View view, String url);
    void onPageFinished(View view);
}
