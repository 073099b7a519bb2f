package com.naver.gfpsdk

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * The host's frame for a native (normal) ad. The host lays out its own asset views inside
 * assetsContainer and names them here (title, body, media, others by key); the renderer binds
 * the ad into those views and puts its overlays (ad mute, badges) into additionalContainer.
 */
class GfpNativeAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /** Kept above the host's views, so overlays show over the ad. */
    val additionalContainer: FrameLayout = FrameLayout(context)

    var assetsContainer: ViewGroup? = null
    var mediaView: GfpMediaView? = null
        private set
    var adChoicesView: GfpAdChoicesView? = null

    private val assetViews = LinkedHashMap<String, View>()

    init {
        addView(additionalContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    override fun onViewAdded(child: View?) {
        super.onViewAdded(child)
        // The overlay container stays the topmost child.
        if (child !== additionalContainer && additionalContainer.parent === this) bringChildToFront(additionalContainer)
    }

    fun setMediaView(view: GfpMediaView?) {
        mediaView = view
    }

    fun setTitleView(view: View?) = setAssetView(TITLE, view)

    fun setBodyView(view: View?) = setAssetView(BODY, view)

    fun setAssetView(key: String, view: View?) {
        if (view == null) assetViews.remove(key) else assetViews[key] = view
    }

    fun getAssetView(key: String): View? = assetViews[key]

    /** The first descendant view group tagged with tag, or null. */
    fun findViewGroupByTag(tag: Any): ViewGroup? = findViewWithTag<View>(tag) as? ViewGroup

    companion object {
        const val TITLE = "title"
        const val BODY = "body"
    }
}
