/* Stand-in for the Kakao AdFit SDK (not served by the registry): every load answers no fill. Only the members the tree calls. */
package com.kakao.adfit.ads.ba;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.kakao.adfit.ads.AdListener;

public class BannerAdView extends FrameLayout {
    public static final Companion Companion = new Companion();
    public static final int NO_AD = 202;

    private AdListener listener;

    public BannerAdView(Context context) { super(context); }

    public BannerAdView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setClientId(String clientId) {}

    public void setAdListener(AdListener listener) { this.listener = listener; }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> { if (listener != null) listener.onAdFailed(NO_AD); });
    }

    public void pause() {}

    public void destroy() { listener = null; }

    public static final class Companion {}
}
