/* Stand-in for the Coupang Ads SDK (not served by the registry): every load answers no fill. Only the members the tree calls. */
package com.coupang.ads.view.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;

import com.coupang.ads.viewmodels.AdsViewModel;

import app.adlistener.AdsListener;

public class AdsBannerView extends FrameLayout {
    private AdsListener listener;

    public AdsBannerView(Context context) { super(context); }

    public AdsBannerView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setAdsListener(AdsListener listener) { this.listener = listener; }

    /** Binds the banner to a view model's results: each failed result reaches the listener as a failed load. */
    public void b(LifecycleOwner owner, AdsViewModel viewModel) {
        viewModel.getDataResultJava().observe(owner, result -> {
            if (listener == null || result == null) return;
            if (result.isSuccess()) listener.onAdLoaded(); else listener.onAdFailedToLoad(result.toString());
        });
    }
}
