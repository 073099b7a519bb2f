/*
 * Callback base for ad events with no-op defaults, so subclasses override only what they need;
 * onError also receives the load metrics.
 */
package ads.core;

import app.ads3.AdSize2;
import java.util.Map;

public abstract class AdEventListener {
    public void onAdImpression() {}

    public void onAdClicked() {}

    public void onAdSizeChanged(AdSize2 size) {}

    public void onAdMetaChanged(Map<String, String> meta) {}

    public void onAdMuted() {}

    public void onError(AdError2 error, AdLoadMetrics metrics) {}

    public void onExpandableAdEvent(ExpandableAdEvent event) {}
}
