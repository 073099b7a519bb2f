/*
 * Callbacks for an ad loading, failing with an AdError2, or being clicked.
 */
package ads.nativead;

public interface AdEventListener {
    void onAdLoaded();
    void onAdFailed(AdError2 code, int reload);
    void onAdClicked();
}
