/* Stand-in for the Coupang Ads SDK's banner listener (the app imports it under this name). */
package app.adlistener;

public interface AdsListener {
    void onAdLoaded();
    void onAdFailedToLoad(String message);
    void onAdClicked();
}
