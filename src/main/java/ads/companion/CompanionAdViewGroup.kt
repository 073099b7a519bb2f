/*
 * Hosts one companion ad inside a slot's container and controls when it is visible. The factory
 * picks a creative that fits the slot, and initialize sends the creative's resource to the
 * matching image or web-view builder. setChildView then installs the built view. In end-card mode
 * the view stays hidden until showEndCardIfHasEndCard reveals it, and destroy releases the
 * controller and detaches the view from the slot.
 */
package ads.companion

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.video.AdErrorType
import app.video.AdsRequest
import app.video.PlaybackException
import app.video.VideoAdsRenderingOptions
import ads.vast.MediaConstraints
import ads.vast.VastResources
import com.naver.ads.internal.video.CompanionAdSlotImpl
import com.naver.ads.internal.video.CompanionUtils
import webview.AdWebViewController

abstract class CompanionAdViewGroup(
    context: Context,
    protected val companionAdSlot: CompanionAdSlot,
    creative: MediaConstraints?,
    protected val companionCreatives: List<MediaConstraints>
) : BaseAdView<MediaConstraints>(context) {

    /**
     * Set by initialize and attached to the error events this class reports, so an error raised
     * before initialize carries null.
     */
    protected var trackingProvider: MediaConstraints? = null
    var adWebViewController: AdWebViewController? = null
    var videoAdsRequest: AdsRequest? = null
        private set
    var childView: View? = null
        private set
    /**
     * Chooses the mode used by setChildView and showEndCardIfHasEndCard: true keeps the companion
     * hidden until the end card is shown, and false shows it alongside the video.
     */
    var endCard = false

    abstract fun hasEndCard(): Boolean
    abstract fun setEndCardChildView(resolvedCompanion: MediaConstraints)

    abstract fun setConcurrentChildView(resolvedCompanion: MediaConstraints)
    abstract fun resolveImageViewResource(
        resolvedCompanion: MediaConstraints, resource: VastResources.VastResource, adsRenderingOptions: VideoAdsRenderingOptions
    )

    abstract fun resolveWebViewResource(
        resolvedCompanion: MediaConstraints, resource: VastResources.VastResource, adsRenderingOptions: VideoAdsRenderingOptions
    )

    /**
     * The listener is cleared before the web view controller is destroyed and the view is removed
     * from the slot container. A second call finds the controller already null.
     */
    internal fun destroy() {
        eventListener = null
        adWebViewController?.destroy()
        adWebViewController = null
        companionAdSlot.container.removeView(this)
    }

    /**
     * Returns the creative with the highest fit score for this size, or null when height is zero
     * or negative or the list is empty; width is not checked. sortedWith builds a new list, so
     * companionCreatives keeps its order.
     */
    fun selectResolvedCompanion(width: Int, height: Int): MediaConstraints? {
        return if (height > 0) {
            companionCreatives.sortedWith { first, second ->
                compareCreativeFit(width, height, first, second)
            }.getOrNull(0)
        } else null
    }

    /**
     * Replaces any earlier child with the new one. The child gets the slot's tag only when the
     * slot is a CompanionAdSlotImpl, otherwise a null tag.
     */
    fun setChildView(childView: View, resolvedCompanion: MediaConstraints) {
        if (endCard) {
            setEndCardChildView(resolvedCompanion)
            // Stays hidden here, and showEndCardIfHasEndCard makes it visible later only if
            // hasEndCard returns true.
            visibility = INVISIBLE
        } else {
            setConcurrentChildView(resolvedCompanion)
            visibility = VISIBLE
        }
        childView.tag = (companionAdSlot as? CompanionAdSlotImpl)?.tag
        removeView(this.childView)
        addView(childView)
        this.childView = childView
    }

    override fun initialize(
        trackingProvider: MediaConstraints, adsRequest: AdsRequest, adsRenderingOptions: VideoAdsRenderingOptions
    ) {
        this.videoAdsRequest = adsRequest
        this.trackingProvider = trackingProvider
        // A null or unrecognised resource falls to the else branch and is reported as a VAST
        // parsing error.
        val resource: VastResources.VastResource? = CompanionUtils.resourceOf(trackingProvider)
        when (resource) {
            is VastResources.VastResource.HtmlResource, is VastResources.VastResource.IFrameResource -> {
                // Only web-view rendering failures are caught and reported as a rendering-failed
                // error; exceptions from the image path propagate to the caller.
                try {
                    resolveWebViewResource(trackingProvider, resource, adsRenderingOptions)
                } catch (e: Exception) {
                    eventListener?.onError(
                        AdEvent.ErrorEvent(
                            this.trackingProvider, AdErrorType.COMPANION_AD_RENDERING_FAILED
                        )
                    )
                }
            }
            is VastResources.VastResource.ImageResource -> {
                resolveImageViewResource(trackingProvider, resource, adsRenderingOptions)
            }
            else -> {
                eventListener?.onError(AdEvent.ErrorEvent(this.trackingProvider, AdErrorType.VAST_PARSING_ERROR))
            }
        }
    }

    /**
     * Calls onFailure with null when end-card mode is off, and with a fetching-failed error when
     * the mode is on but no end card exists.
     */
    internal fun showEndCardIfHasEndCard(onFailure: (AdEvent.ErrorEvent?) -> Unit) {
        if (endCard) {
            if (hasEndCard()) {
                visibility = VISIBLE
            } else {
                onFailure(AdEvent.ErrorEvent(trackingProvider, AdErrorType.COMPANION_AD_FETCHING_FAILED))
            }
        } else {
            onFailure(null)
        }
    }

    abstract class Factory {
        @Throws(PlaybackException::class)
        fun create(
            context: Context,
            companionAdSlot: CompanionAdSlot, companionCreatives: List<MediaConstraints>
        ): CompanionAdViewGroup? {
            var width = companionAdSlot.width
            var height = companionAdSlot.height
            // When both dimensions are WRAP_CONTENT, no size matching is done: a single creative
            // is passed directly, and several are passed as a list for the subclass to resolve.
            if (width == ViewGroup.LayoutParams.WRAP_CONTENT && height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                return if (companionCreatives.size == 1) {
                    getResolvedCompanionAdViewGroup(context, companionAdSlot, companionCreatives[0])
                } else {
                    getResolvedCompanionAdViewGroup(context, companionAdSlot, null, companionCreatives)
                }
            }
            // The last creative whose size matches the slot exactly wins
            var resolvedCompanion: MediaConstraints? = null
            for (creative in companionCreatives) {
                if (creative.width == width && creative.height == height) {
                    resolvedCompanion = creative
                }
            }
            // A missing match and a null from the subclass both fall through to the mismatch
            // exception. For example, a 300x250 slot with creatives of 300x250 and 320x50 resolves
            // to the 300x250 one.
            resolvedCompanion?.let {
                getResolvedCompanionAdViewGroup(
                    context, companionAdSlot, it
                )
            }?.let { return it }

            throw PlaybackException(
                AdErrorType.COMPANION_ASSET_MISMATCH,
                "Unable to display Companion because creative dimensions do not fit within Companion display area"
            )
        }

        abstract fun getResolvedCompanionAdViewGroup(
            context: Context,
            companionAdSlot: CompanionAdSlot,
            companionCreative: MediaConstraints? = null, companionCreatives: List<MediaConstraints> = emptyList()
        ): CompanionAdViewGroup?
    }

    companion object {

        // Orders creatives by descending fit score
        private fun compareCreativeFit(
            width: Int, height: Int, first: MediaConstraints, second: MediaConstraints
        ): Int {
            val firstScore = CompanionUtils.fitScore(first, width, height)
            return CompanionUtils.fitScore(second, width, height).compareTo(firstScore)
        }
    }
}
