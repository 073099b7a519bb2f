/*
 * Events an adapter wrapper reports back to its mediator. Log events, load success and load
 * failure must be implemented, while the error, click, impression, size, meta, mute and expandable
 * callbacks default to doing nothing.
 */
package ads.core;

import app.ads3.AdSize2;
import app.ads3.EventFactory;
import java.util.Map;

interface MediationListener {
    void onEvent(EventFactory.BaseEvent event);

    void onAdLoaded(Ad ad);

    void onLoadError(AdError2 error);

    default void onAdError(AdError2 error) {
    }

    default void onAdClicked() {
    }

    default void onAdImpression() {
    }

    default void onAdSizeChanged(AdSize2 size) {
    }

    default void onAdMetaChanged(Map<String, String> meta) {

    }

    default void onAdMuted() {
    }

    default void onExpandableAdEvent(ExpandableAdEvent event) {}
}
