/* Stand-in for the igaworks AdPopcorn SSP SDK (not served by the registry): answers no fill. Only the members the tree calls. */
package com.igaworks.ssp.part.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.igaworks.ssp.AdSize;
import com.igaworks.ssp.BannerAnimType;
import com.igaworks.ssp.SSPErrorCode;
import com.igaworks.ssp.part.banner.listener.IBannerEventCallbackListener;

import java.util.Map;

public class IgawBannerAd extends FrameLayout {
    private IBannerEventCallbackListener listener;

    public IgawBannerAd(Context context) { super(context); }

    public IgawBannerAd(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setPlacementId(String placementId) {}

    public void setPlacementAppKey(String appKey) {}

    public void setAdSize(AdSize size) {}

    public void setBannerAnimType(BannerAnimType type) {}

    public void setAutoBgColor(boolean auto) {}

    public void setRefreshTime(int seconds) {}

    public void setNetworkScheduleTimeout(int seconds) {}

    public void setMediationExtras(Map<String, Object> extras) {}

    public void setBannerEventCallbackListener(IBannerEventCallbackListener listener) { this.listener = listener; }

    public void loadAd() {
        SSPErrorCode.postNoFill(code -> { if (listener != null) listener.OnBannerAdReceiveFailed(code); });
    }

    public void stopAd() {}

    public boolean isDisplayed() { return false; }

    public int getCurrentNetwork() { return 0; }
}
