package ads.nativead;

public interface InterstitialAdListener {
    void onInterstitialLoaded();

    void onInterstitialFailed(AdError2 error, int code);

    void onInterstitialShow();

    void onInterstitialClicked();

    void onInterstitialDismiss();
}
