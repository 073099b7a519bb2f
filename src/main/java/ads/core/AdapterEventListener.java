/*
 * No-op callback base for banner adapter events, each receiving the BannerAd; onError takes
 * AdError rather than the AdError2 used elsewhere in this package.
 */
package ads.core;

import java.util.Map;

public abstract class AdapterEventListener {
    public void onAdLoaded(BannerAd ad) {

    }

    public void onError(BannerAd ad, AdError error) {
    }

    public void onAdImpression(BannerAd ad) {
    }

    public void onAdMuted(BannerAd ad) {
    }

    public void onAdClicked(BannerAd ad) {
    }

    public void onAdSizeChanged(BannerAd ad) {
    }

    public void onAdMetaChanged(BannerAd ad, Map<String, String> meta) {
    }
}
