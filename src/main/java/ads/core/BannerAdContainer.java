package ads.core;

import android.content.Context;
import android.widget.LinearLayout;

import app.ads3.AdSize2;
import app.ads3.EventFactory.BaseEvent;

import java.util.Map;

/**
 * The view a banner adapter's ad is placed in. Holders add the adapter's view, set its size and
 * report the ad's events here; the hooks do nothing unless a container overrides them.
 */
public abstract class BannerAdContainer extends LinearLayout implements Ad {
    public AdSize2 adSize;

    public BannerAdContainer(Context context) {
        super(context);
    }

    /**
     * Zero or less makes the mediator use the SDK banner timeout.
     */
    public long getTimeout() {
        return 0L;
    }

    public void setAdSize(AdSize2 adSize) {
        this.adSize = adSize;
    }

    public void changeAdSize(AdSize2 adSize) {
        this.adSize = adSize;
    }

    public void onEvent(BaseEvent event) {
    }

    public void onMediationFailed(AdError2 error) {
    }

    public void onTrackingFailure(String trackingUrl, String errorMessage) {
    }

    public void onTrackingSuccess(String trackingUrl) {
    }

    public void notifyAdClicked() {
    }

    public void notifyAdImpression() {
    }

    public void notifyAdMetaChanged(Map<String, String> meta) {
    }

    public void notifyAdMuted() {
    }

    public void notifyAdError(AdError2 error) {
    }
}
