package app.ads.view;

import ads.model.AdData;
import ads.tracking.EventSender;
import ads.util.Logger;
import ads.util.UrlHandler;

import android.content.Context;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URLEncoder;

/**
 * WebViewClient tùy chỉnh để bắt sự kiện tải trang và click vào link trong quảng cáo HTML.
 */
class HtmlWebViewClient extends WebViewClient {
    private final Context context;
    private HtmlViewListener listener;

    HtmlWebViewClient(Context context, HtmlViewListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        if (listener != null) {
            listener.onPageFinished(view);
        }
    }

    /**
     * The default handler cancels the load on any SSL error.
     */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Mặc định hủy tải khi gặp lỗi SSL
        super.onReceivedSslError(view, handler, error);
    }

    /**
     * Bắt sự kiện khi người dùng click vào link.
     * Xử lý việc mở trình duyệt hoặc tracking.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.debug("HtmlWebViewClient", "[shouldOverrideUrlLoading]" + url);

        try {
            if (view instanceof HtmlViewBase) {
                // adData is read without a null check; an exception is caught below and the click
                // is still reported.
                AdData adData = ((HtmlViewBase) view).adData;

                if (listener != null) {
                    String trackedUrl = url;

                    if (adData.encodeClickUrl) {
                        // Gắn URL đã encode vào sau clickUrl
                        trackedUrl = adData.clickUrl + URLEncoder.encode(url, "UTF-8");
                    }

                    // If the listener takes the click, ClickHandler is skipped; clickUrl is pinged
                    // only when the listener was given the raw URL.
                    if (listener.shouldOverrideUrl(view, trackedUrl)) {
                        if (!adData.encodeClickUrl)
                            // Khi không encode, gửi tracking tới clickUrl
                            EventSender.send(context, adData.clickUrl);

                        listener.onAdClicked(view, url);
                        return true;
                    }
                }

                // Otherwise the target is always wrapped in clickUrl, whatever encodeClickUrl
                // says, and opened with no extra tracking URLs.
                String encodedUrl = adData.clickUrl + URLEncoder.encode(url, "UTF-8");

                // Khởi tạo ClickHandler để xử lý và mở URL đích
                ClickHandler clickHandler = new ClickHandler(encodedUrl, null, adData.resolveRedirects, adData.openExternally);
                clickHandler.handleClick(view.getContext());
            } else {
                // Views not derived from HtmlViewBase open the URL directly, never externally.
                UrlHandler.handleUrl(view.getContext(), url, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // onAdClicked fires for every intercepted link, including after a caught exception or when
        // the listener took the click.
        if (listener != null) {
            listener.onAdClicked(view, url);
        }

        // Returning true means the WebView never navigates to the link itself.
        return true;
    }
}
