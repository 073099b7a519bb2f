/* Stand-in for the igaworks AdPopcorn SSP SDK (not served by the registry): answers no fill. Only the members the tree calls. */
package com.igaworks.ssp.part.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.igaworks.ssp.SSPErrorCode;
import com.igaworks.ssp.part.nativead.binder.AdFitViewBinder;
import com.igaworks.ssp.part.nativead.binder.AdPopcornSSPViewBinder;
import com.igaworks.ssp.part.nativead.binder.CoupangViewBinder;
import com.igaworks.ssp.part.nativead.binder.FacebookViewBinder;
import com.igaworks.ssp.part.nativead.binder.IgawViewBinder;
import com.igaworks.ssp.part.nativead.binder.NAMViewBinder;
import com.igaworks.ssp.part.nativead.binder.PangleViewBinder;
import com.igaworks.ssp.part.nativead.listener.INativeAdEventCallbackListener;

public class AdPopcornSSPNativeAd extends FrameLayout {
    private INativeAdEventCallbackListener listener;

    public AdPopcornSSPNativeAd(Context context) { super(context); }

    public AdPopcornSSPNativeAd(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setPlacementId(String placementId) {}

    public void setPlacementAppKey(String appKey) {}

    public void setAdPopcornSSPViewBinder(AdPopcornSSPViewBinder binder) {}

    public void setIgawViewBinder(IgawViewBinder binder) {}

    public void setNamViewBinder(NAMViewBinder binder) {}

    public void setAdFitViewBinder(AdFitViewBinder binder) {}

    public void setCoupangViewBinder(CoupangViewBinder binder) {}

    public void setFacebookAudienceViewBinder(FacebookViewBinder binder) {}

    public void setPangleViewBinder(PangleViewBinder binder) {}

    public void setNativeAdEventCallbackListener(INativeAdEventCallbackListener listener) { this.listener = listener; }

    public void loadAd() {
        SSPErrorCode.postNoFill(code -> { if (listener != null) listener.onNativeAdLoadFailed(code); });
    }

    public boolean isLoaded() { return false; }

    public int getCurrentNetwork() { return 0; }

    public void destroy() { listener = null; }
}
