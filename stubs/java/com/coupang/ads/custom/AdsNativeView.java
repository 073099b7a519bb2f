/* Stand-in for the Coupang Ads SDK (not served by the registry): every load answers no fill. Only the members the tree calls. */
package com.coupang.ads.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;

import com.coupang.ads.viewmodels.AdsViewModel;

public class AdsNativeView extends FrameLayout {
    public AdsNativeView(Context context) { super(context); }

    public AdsNativeView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setAdsPlacementLayout(AdsPlacementLayout layout) {}

    public void bindViewModel(LifecycleOwner owner, AdsViewModel viewModel) {}
}
