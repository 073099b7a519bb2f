/*
 * A FrameLayout that shows a native simple ad: a media view, a badge container and an additional
 * container, plus an optional background container holding a shadow view behind them. The
 * background is kept at index 0, and the badge and additional containers are raised to the top
 * after each add or reorder. onMeasure sizes everything from the media view's measured size, and
 * onLayout centers each visible child. setNativeSimpleAd links the view to an ad's
 * NativeSimpleApi, untracking any earlier pairing before it tracks.
 */
package com.naver.gfpsdk

import ads.util.Logger
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.children
import app.ads3.ShadowView
import app.ads3.StyleRecord
import app.ads3.ViewLayoutHelper
import app.util.Preconditions
import app.util.ViewMeasureHelper
import ads.core.AdChoicesLayout
import ads.core.NativeSimpleAdBase
import com.naver.gfpsdk.mediation.NativeSimpleApi

class GfpNativeSimpleAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ViewLayoutHelper {
    val mediaView: GfpMediaView
    val additionalContainer: FrameLayout
    val badgeContainer: FrameLayout
    /**
     * Stays null until applyStyle runs with a non-null style; while it is null, onMeasure sizes
     * the badge container to the media view only.
     */
    internal var backgroundContainer: BackgroundContainer? = null
    /**
     * Shared by the shadow view, applyStyle and updateMargins, so a margin change made here
     * reaches the shadow when the params are reassigned.
     */
    internal var backgroundLayoutParams: LayoutParams? = null
    /**
     * The api that currently tracks this view; setNativeSimpleAd replaces it.
     */
    internal var api: NativeSimpleApi? = null

    init {
        mediaView = GfpMediaView(context).apply {
            // Wrap-content so onMeasure can read the media view's own size and derive the whole
            // view's size from it.
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        }
        badgeContainer = FrameLayout(context)
        additionalContainer = FrameLayout(context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        }

        // The addView override runs here too, so the badge and additional containers are raised
        // after each add and end up on top.
        addView(mediaView)
        addView(badgeContainer)
        addView(additionalContainer)
    }

    fun applyStyle(style: StyleRecord?) {
        // With no background and no style there is nothing to build; a null style on an existing
        // background resets its margins to 0.
        if (backgroundContainer == null && style == null) {
            return
        }
        // Each margin falls back to 0 when the style or that field is null.
        backgroundLayoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
            setMargins(
                dpToPxInt(
                    this@GfpNativeSimpleAdView,
                    style?.leftMargin?.toFloat() ?: 0f
                ),
                dpToPxInt(
                    this@GfpNativeSimpleAdView,
                    style?.topMargin?.toFloat() ?: 0f
                ),
                dpToPxInt(
                    this@GfpNativeSimpleAdView,
                    style?.rightMargin?.toFloat() ?: 0f
                ),
                dpToPxInt(
                    this@GfpNativeSimpleAdView,
                    style?.bottomMargin?.toFloat() ?: 0f
                )
            )
        }

        // Reuse path: if a background with a first child exists, only that child's params and
        // ShadowView style are refreshed; otherwise the elvis branch builds a new container.
        backgroundContainer?.getChildAt(0)?.apply {
            layoutParams = backgroundLayoutParams
            if (this is ShadowView) {
                applyStyle(style)
            }
        }
            ?: BackgroundContainer(context).apply {
                // Read by onMeasure as a width cap; 0 leaves the width uncapped.
                maxWidth = dpToPxInt(this, style?.maxWidth?.toFloat() ?: 0f)
                layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER)

                //Create Shadow View
                backgroundContainer = this
                val shadowView = ShadowView(context).apply {
                    applyStyle(style)
                    layoutParams = backgroundLayoutParams
                }
                // Inserted at index 0 because setBackgroundAlpha and updateMargins take the
                // container's first child as the shadow.
                backgroundContainer?.addView(shadowView, 0)
            }

        backgroundContainer?.let {
            // Removed and re-added at index 0 so it draws beneath the media view; the addView
            // override then raises the badge and additional containers again.
            removeView(it)
            addView(it, 0)
            it.clipChildren = false
        }

        // Turning off clipping here and on the parent lets children, including the shadow, draw
        // outside their own bounds.
        clipChildren = false
        (parent as? ViewGroup)?.clipChildren = false

    }

    /**
     * ViewGroup's other addView overloads all end here, so the badge and then the additional
     * container are always raised last.
     */
    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        super.addView(child, index, params)
        super.bringChildToFront(badgeContainer)
        super.bringChildToFront(additionalContainer)
    }

    /**
     * No-op without a background; otherwise it changes the container's first child, which
     * applyStyle placed there as the shadow.
     */
    fun setBackgroundAlpha(alpha: Float) {
        backgroundContainer?.let {
            if (0 < it.childCount) {
                val shadowView = it.getChildAt(0)
                shadowView.alpha = alpha
                shadowView.invalidate()
            }
        }
    }

    /**
     * Raising any other child would put it above the badge and additional containers, so both are
     * raised again and additional stays topmost.
     */
    override fun bringChildToFront(child: View?) {
        super.bringChildToFront(child)
        if (badgeContainer != child && additionalContainer != child) {
            super.bringChildToFront(badgeContainer)
            super.bringChildToFront(additionalContainer)
        }
    }

    /**
     * A negative value keeps the current margin: updateMargins(-1, 4, -1, 4, null) changes only
     * top and bottom, and a null shadowBasis is passed as 0.
     */
    fun updateMargins(left: Int, top: Int, right: Int, bottom: Int, shadowBasis: Int? ) {

        backgroundLayoutParams?.let { params ->
            params.leftMargin = if (0 <= left) left else params.leftMargin
            params.topMargin = if (0 <= top) top else params.topMargin
            params.rightMargin = if (0 <= right) right else params.rightMargin
            params.bottomMargin = if (0 <= bottom) bottom else params.bottomMargin
        }
        backgroundContainer?.children?.firstOrNull()?.let { shadowView ->
            shadowView.layoutParams = backgroundLayoutParams
            if (shadowView is ShadowView){
                shadowView.setMarginEdges(shadowBasis ?: 0)
            }
        }
    }

    fun setShadowRadius(shadowRadius: Float) {
        backgroundContainer?.let { bgView ->
            val childView = bgView.children.filter { it is ShadowView }.firstOrNull() as? ShadowView
            childView?.setCornerRadius(shadowRadius)
        }
    }

    /**
     * Gravity and margins are ignored; each visible child is centered at its measured size.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        (0 until childCount).mapNotNull { getChildAt(it) }.filter {
                it.visibility != View.GONE
            }.forEach { child ->
            val childLeft = (right - left - child.measuredWidth) / 2
            val childTop = (bottom - top - child.measuredHeight) / 2
            val childRight = childLeft + child.measuredWidth
            val childBottom = childTop + child.measuredHeight
            child.layout(childLeft, childTop, childRight, childBottom)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The media view is measured first because its size drives the size of every other child.
        measureChild(mediaView, widthMeasureSpec, heightMeasureSpec)
        val mediaWidth = mediaView.measuredWidth
        val mediaHeight = mediaView.measuredHeight

        /**
         * For mediaView
         */
        val width = View.resolveSize(suggestedMinimumWidth.coerceAtLeast(mediaWidth), widthMeasureSpec)
        val height = View.resolveSize(mediaHeight, heightMeasureSpec)

        /**
         * Make AdChoices occupy the entire view by organizing it into a nested container, if needed
         */
        (0 until additionalContainer.childCount).forEach { index ->
            val child = additionalContainer.getChildAt(index)
            if (child is AdChoicesLayout) {
                val w: Int
                val h: Int
                // Corner placement stretches the AdChoices container over the whole view;
                // otherwise it covers only the media area.
                if (child.isPlaceInAdViewCorner) {
                    w = width
                    h = height
                } else {
                    w = mediaWidth
                    h = mediaHeight
                }

                child.adChoicesContainer.run {
                    (layoutParams as LayoutParams).let {
                        it.width = w
                        it.height = h
                        it.gravity = Gravity.CENTER
                        // Reassigning the edited params makes the container apply the new size.
                        layoutParams = it
                    }
                }
            }
        }
        ViewMeasureHelper.measureExactly(additionalContainer, width, height)

        backgroundContainer?.let { bgContainer ->
            val maxBgWidth = bgContainer.maxWidth
            // With maxWidth 250 and width 300 the background gets 250; with maxWidth 0 it gets the
            // full 300.
            val finalWidth = if (1 <= maxBgWidth && maxBgWidth < width) maxBgWidth else width
            ViewMeasureHelper.measureExactly(bgContainer, finalWidth, height)
            ViewMeasureHelper.measureExactly(badgeContainer, finalWidth, height)
        } ?: run {
            // Without a background, the badge container matches the media size rather than the
            // view size.
            ViewMeasureHelper.measureExactly(badgeContainer, mediaWidth, mediaHeight)
        }
        setMeasuredDimension(width, height)
    }

    /**
     * The fixed children are re-added in the order background, media, badge, additional, so
     * clearing never loses the built structure.
     */
    override fun removeAllViews() {
        super.removeAllViews()
        backgroundContainer?.let {
            super.addView(it)
        }

        super.addView(mediaView)
        super.addView(badgeContainer)
        super.addView(additionalContainer)
    }

    override fun removeView(view: View?) {
        // The three fixed containers are ignored here; any other child, the background included,
        // is removed.
        if (additionalContainer != view && mediaView != view && badgeContainer != view) {
            super.removeView(view)
        }
    }

    fun setNativeSimpleAd(nativeSimpleAd: NativeSimpleAdBase) {
        // The ad must carry a non-null simpleApi before any tracking state changes.
        val nativeSimpleAdApi: NativeSimpleApi =
            Preconditions.checkNotNull(nativeSimpleAd.simpleApi, "NativeSimpleApi is null.")

        //Previously tracked by the same GfpNativeSimpleAdView?
        val trackedAdView = nativeSimpleAdApi.trackedAdView
        // This view and api are already paired, so tracking stays as it is.
        if (trackedAdView == this) {
            Logger.d(LOG_TAG, "Same 'GfpNativeSimpleAdView' and 'NativeSimpleApi', so no need to track it back.")
            return
        }

        //Earlier tracked by another GfpNativeSimpleAdView?
        trackedAdView?.run {
            Logger.d(LOG_TAG, "There is a 'GfpNativeSimpleAdView' that was previously tracked by the given 'GfpNativeSimpleAd'.")
            api?.untrackView(this)
            api = null
        }

        //If already tracking another AdApi, then to switch to new one, untrack it
        api?.untrackView(this)
        //Store NativeSimpleApi
        api = nativeSimpleAdApi
        nativeSimpleAdApi.mediaAltText?.let {
            mediaView.contentDescription = it
        }
        // Tracking runs last, after the api and the media alt text are set.
        nativeSimpleAdApi.trackView(this)

    }

    class BackgroundContainer(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : FrameLayout(context, attrs, defStyleAttr) {
        /**
         * Only values of 1 or more cap the background width in onMeasure.
         */
        internal var maxWidth: Int = 0
    }

    companion object {
        private val LOG_TAG: String = GfpNativeSimpleAdView::class.java.simpleName
    }
}
