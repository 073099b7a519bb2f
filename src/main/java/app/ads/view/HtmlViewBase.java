package app.ads.view;

import ads.model.AdData;
import ads.util.Logger;

import android.content.Context;
import android.graphics.Color;

/**
 * Lớp cơ sở cho các View hiển thị quảng cáo HTML/Webview.
 * Cung cấp cấu hình cơ bản (JavaScript, cuộn, background).
 */
abstract class HtmlViewBase extends SecureWebView {
    /**
     * Dữ liệu quảng cáo
     */
    public AdData adData;

    public HtmlViewBase(Context context, AdData adData) {
        super(context);

        this.adData = adData;

        // SecureWebView has already applied its settings; this class then enables JavaScript and a
        // transparent background on top.
        configureView();

        getSettings().setJavaScriptEnabled(true);
        setEnabledFlag(true);
        setBackgroundColor(Color.TRANSPARENT);
        // Called from the constructor, so a subclass override runs before that subclass's own
        // fields are initialized.
        onInitialize();
    }

    private void configureView() {
        setHorizontalScrollBarEnabled(false);
        setHorizontalScrollbarOverlay(false);
        setVerticalScrollBarEnabled(false);
        setVerticalScrollbarOverlay(false);
        getSettings().setSupportZoom(false);
    }

    protected void onInitialize() {}

    @Override
    public void loadUrl(String url) {
        // Any URL not starting with javascript: is only logged and dropped; page content arrives
        // through loadHtml.
        if (url != null) {
            Logger.info("Loading url: " + url);
            // Chỉ load các URL javascript:, nội dung HTML được nạp qua loadHtml
            if (url.startsWith("javascript:")) {
                super.loadUrl(url);
            }
        }
    }

    public void setAdData(AdData adData) {
        this.adData = adData;
    }
}
