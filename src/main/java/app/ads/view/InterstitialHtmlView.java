package app.ads.view;

import ads.model.AdData;

import android.content.Context;

/**
 * View hiển thị quảng cáo HTML dạng Interstitial (phủ toàn màn hình).
 * Kế thừa toàn bộ chức năng của HtmlViewBase.
 */
public class InterstitialHtmlView extends HtmlViewBase {
    public InterstitialHtmlView(Context context, AdData adData) {
        // Adds nothing to HtmlViewBase; the factory picks it for the INTERSTITIAL format.
        super(context, adData);
    }
}
