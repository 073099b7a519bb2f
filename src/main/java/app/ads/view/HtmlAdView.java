package app.ads.view;

import ads.model.AdData;

import android.content.Context;

/**
 * View chuyên dụng để hiển thị quảng cáo HTML (định dạng không phải Interstitial).
 */
public class HtmlAdView extends HtmlViewBase {
    public HtmlAdView(Context context, AdData adData) {
        super(context, adData);
    }

    /**
     * Thiết lập listener xử lý sự kiện từ trang web.
     */
    public void setClientListener(HtmlViewListener listener) {
        // Each call installs a new client, replacing the previous listener.
        setWebViewClient(new HtmlWebViewClient(getContext(), listener));
    }
}
