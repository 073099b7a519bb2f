/*
 * Components that are initialized with a typed ad provider and that forward UI events to their
 * element view manager; the default dispatchEvent only delegates.
 */
package ads.companion

import app.video.AdsRequest
import app.video.VideoAdsRenderingOptions
import com.naver.ads.internal.video.UiElementViewManager

interface UiEventDispatcher<T : AdProvider> : AdComponent {
    val uiElementViewManager: UiElementViewManager

    fun initialize(
        adProvider: T,
        adsRequest: AdsRequest,
        adsRenderingOptions: VideoAdsRenderingOptions
    )

    fun dispatchEvent(eventProvider: EventProvider) {
        uiElementViewManager.dispatchEvent(eventProvider)
    }
}
