package app.ads.view;

import ads.model.AdData;
import ads.model.AdFormat;
import ads.model.AdType;

import android.content.Context;
import android.view.View;

/**
 * Factory class để tạo ra View quảng cáo tương ứng với loại dữ liệu (AdData).
 */
public abstract class AdViewFactory {
    /**
     * Tạo view quảng cáo dựa trên AdType.
     * @param context Context
     * @param adData Dữ liệu quảng cáo
     * @param format Định dạng (Banner, Interstitial...)
     * @return View quảng cáo hoặc null
     */
    public static View createAdView(Context context, AdData adData, AdFormat format) {
        // adData must not be null; its adType is read directly. Custom, native and rewarded types
        // get no view.
        if (AdType.CUSTOM.equals(adData.adType) ||
                AdType.STATIC_NATIVE.equals(adData.adType) ||
                AdType.VIDEO_NATIVE.equals(adData.adType) ||
                AdType.REWARDED_VIDEO.equals(adData.adType)) {
            // Không tạo view cho các loại quảng cáo custom/native
            return null;
        } else if (AdType.HTML.equals(adData.adType)) {
            // Tạo view HTML (WebView)
            if (AdFormat.INTERSTITIAL.equals(format)) {
                // For HTML ads the format, not the ad type, picks the interstitial view.
                return new InterstitialHtmlView(context, adData);
            } else {
                return new HtmlAdView(context, adData);
            }
        } else if (AdType.MRAID.equals(adData.adType)) {
        } else if (AdType.INTERSTITIAL.equals(adData.adType)) {
        } else if (AdType.MEDIATION.equals(adData.adType)) {
        }

        // MRAID, interstitial, mediation and unknown types also end here and get null.
        return null;
    }
}
