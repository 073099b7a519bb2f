package app.ads.view;

import ads.controller.AdControllerBase;
import ads.core.AdError;
import ads.model.AdData;
import ads.model.AdFormat;
import ads.nativead.InterstitialAdListener;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * The full-screen ad that ads.bridge.InterstitialAdView drives by reflection: loads one HTML ad
 * and shows it in the bound layout, or in a full-screen dialog when none is bound.
 */
public class InterstitialAdImpl extends AdControllerBase implements HtmlViewListener {
    private InterstitialAdListener listener;
    private ViewGroup container;
    private AdData loaded;
    private Dialog dialog;

    public InterstitialAdImpl(Context context, String unitId, boolean rewarded) {
        super(context, null);
        setAdUnitId(unitId);
        setRewarded(rewarded);
    }

    @Override
    protected AdFormat getFormat() {
        return AdFormat.INTERSTITIAL;
    }

    private final AdViewCallback loadCallback = new AdViewCallback() {
        @Override
        public void onAdLoaded(AdData adData) {
            loaded = adData;
            if (listener != null) listener.onInterstitialLoaded();
        }

        @Override
        public void onAdRefreshed(AdData adData) {
            onAdLoaded(adData);
        }

        @Override
        public void onAdFailed(AdError error, AdData adData) {
            if (listener != null) listener.onInterstitialFailed(error.errorType, error.getCode());
        }
    };

    @Override
    protected AdViewCallback callback() {
        return loadCallback;
    }

    public void loadAd(boolean showNow) {
        loaded = null;
        requestAd(false);
    }

    public boolean isReady() {
        return loaded != null;
    }

    public void setAdBindLayout(ViewGroup container) {
        this.container = container;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (loaded == null) return;
        InterstitialHtmlView view = new InterstitialHtmlView(context, loaded);
        view.setWebViewClient(new HtmlWebViewClient(context, this));
        view.loadHtml(loaded.content);
        if (container != null) {
            container.removeAllViews();
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            dialog.setContentView(view);
            dialog.setOnDismissListener(d -> { if (listener != null) listener.onInterstitialDismiss(); });
            dialog.show();
        }
        loaded = null;
        if (listener != null) listener.onInterstitialShow();
    }

    @Override
    public void onAdClicked(View v, String clickUrl) {
        if (listener != null) listener.onInterstitialClicked();
        if (dialog != null) dialog.dismiss();
    }

    @Override
    public boolean shouldOverrideUrl(View v, String url) {
        return false;
    }

    @Override
    public void onPageFinished(View v) {}
}
