/*
 * Base view for slot-style native ad templates: it keeps the resolved slot, binds it into a
 * GfpNativeAdView and sizes itself from the slot or its aspect-ratio case. bindAndRenderView is
 * the entry point; it builds a NativeNormalAd, then calls the internal bindAndGetClickableViews,
 * which stores the slot and optional base height before delegating to the subclass hook. The
 * stored resolvedAd and forceBaseHeight are then read by onMeasure and the size properties, so
 * binding has to happen before those give slot-specific values. Subclasses supply the per-template
 * binding and may supply one accessibility description for the whole ad.
 */
package com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import ads.util.Logger
import app.util.ClickHandler
import app.util.DensityUtils
import ads.core.NativeAdOptions
import ads.core.Theme
import ads.core.ThemeUtils
import com.naver.gfpsdk.GfpNativeAdView
import com.naver.gfpsdk.internal.mediation.nda.AdRenderer
import com.naver.gfpsdk.internal.mediation.nda.NativeNormalAd
import com.naver.gfpsdk.internal.mediation.nda.ImageResource
import com.naver.gfpsdk.internal.mediation.nda.NativeNormalAdRenderingOptions
import com.naver.gfpsdk.internal.mediation.nda.NativeTemplateSlot
import com.naver.gfpsdk.internal.mediation.nda.NdaProviderHelper
import com.naver.gfpsdk.mediation.NativeTemplateView
import com.naver.gfpsdk.mediation.nda.R

internal abstract class SlotNativeTemplateView<TAspectRatioCase : SlotNativeTemplateView.AspectRatioCase> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NativeTemplateView(context, attrs, defStyleAttr) {
    /**
     * Set during binding; while null, onMeasure falls back to the default measurement and the size
     * properties return their fallbacks.
     */
    var resolvedAd: NativeTemplateSlot? = null
    /**
     * When set, it takes the place of the aspect-ratio case's height in baseHeightInDp.
     */
    var forceBaseHeight: Float? = null

    /**
     * Subclass hook that fills the template views and returns the views that should react to
     * clicks, keyed by name.
     */
    protected abstract fun bindAndGetClickableViews(
        nativeAdView: GfpNativeAdView,
        resolvedAdForTemplate: NativeTemplateSlot,
        isDarkMode: Boolean,
        isMediaOverlayDimEnabled: Boolean
    ): Map<String, View>

    /**
     * -1f means no aspect-ratio case is available, for example before any slot is bound.
     */
    override val aspectRatio: Float
        get() = getAspectRatioCase()?.aspectRatio ?: -1f

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // A fixed slot size wins over the incoming measure specs; fractional values are truncated,
        // so a 320.7 by 100.2 slot measures as 320 by 100.
        if (resolvedAd?.slotSize != null) {
            val width = resolvedAd?.slotSize!!.width.toInt()
            val height = resolvedAd?.slotSize!!.height.toInt()

            // A zero or negative side in either dimension leaves measuring to the parent class.
            if (width > 0 && height > 0) {
                measureAllChildrenWithRatio(
                    width,
                    height
                )

                setMeasuredDimension(width, height)
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    override val baseHeightInDp: Float
        get() {
            forceBaseHeight?.let {
                return it
            }
            // With neither an override nor a case, the height is 0f.
            return getAspectRatioCase()?.heightDp ?: 0f
        }

    override val baseWidthInDp: Float
        get() = getAspectRatioCase()?.widthDp ?: 0f

    protected open fun getAccessibilityText(): CharSequence? {
        return null
    }

    /**
     * Size of a template variant in dp; the pixel getters convert through the device density.
     */
    interface AspectRatioCase {
        fun getWidthPx(context: Context): Int {
            return DensityUtils.dpToPx(context, widthDp)
        }

        fun getHeightPx(context: Context): Int {
            return DensityUtils.dpToPx(context, heightDp)
        }

        val widthDp: Float

        val heightDp: Float

        /**
         * Computed as width over height, so a 360 by 180 dp case gives 2.0.
         */
        val aspectRatio: Float
            get() = widthDp / heightDp
    }

    /**
     * Generics are erased, so this cast is not checked at runtime; a case of another type only
     * fails where the result is used as TAspectRatioCase.
     */
    @Suppress("UNCHECKED_CAST")
    protected fun getAspectRatioCase(): TAspectRatioCase? {
        return resolvedAd?.aspectRatioCase as TAspectRatioCase?
    }

    internal fun bindAndGetClickableViews(
        nativeAdView: GfpNativeAdView,
        resolvedAdForTemplate: NativeTemplateSlot,
        nativeAdOptions: NativeAdOptions,
        forceBaseHeight: Float? = null
    ): Map<String, View> {
        // State is stored before the subclass binds, so measuring and the base sizes see the new
        // slot.
        resolvedAd = resolvedAdForTemplate
        this.forceBaseHeight = forceBaseHeight
        val theme: Theme =
            NdaProviderHelper.nativeTheme(nativeAdOptions).provider
        val clickableViewMap: Map<String, View> = bindAndGetClickableViews(
            nativeAdView,
            resolvedAdForTemplate,
            ThemeUtils.isDarkTheme(theme, nativeAdView.context),
            nativeAdOptions.isMediaOverlayDimEnabled
        )
        // Children are hidden from accessibility so the ad is announced by one description
        getAccessibilityText()?.takeUnless { it.isBlank() }?.let { accessibilityText ->
            for (i in 0 until nativeAdView.childCount) {
                // Hiding each direct child together with its descendants leaves the root's content
                // description as the only thing accessibility services announce; this only happens
                // when a subclass returns non-blank text.
                nativeAdView.getChildAt(i).importantForAccessibility =
                    IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
            }
            nativeAdView.contentDescription = accessibilityText
            nativeAdView.isFocusable = true
        }

        return clickableViewMap
    }

    internal fun bindAndRenderView(
        inflateView: GfpNativeAdView,
        nativeAdOptions: NativeAdOptions,
        callback: AdRenderer.RenderEventListener,
        resolvedAdForTemplate: NativeTemplateSlot,
        clickHandler: ClickHandler
    ): GfpNativeAdView {
        // Any exception thrown while creating, binding or preparing the ad is logged at info level
        // and not rethrown; the same inflated view is returned either way.
        return kotlin.runCatching {
            val nativeAd: NativeNormalAd =
                NativeNormalAd.create(resolvedAdForTemplate, nativeAdOptions)
            // Listeners are attached before onPrepare so that the events and errors it raises
            // reach the callback.
            nativeAd.setAdEventListener(callback)
            nativeAd.setAdErrorListener(callback)

            val clickableViewMap: Map<String, View> = bindAndGetClickableViews(
                inflateView,
                resolvedAdForTemplate,
                nativeAdOptions
            )
            val renderingOptions = NativeNormalAdRenderingOptions(
                clickHandler,
                clickableViewMap,
                inflateView,
                nativeAdOptions
            )

            nativeAd.onPrepare(inflateView.context, renderingOptions)
        }.onFailure {
            Logger.i(
                TAG,
                "Error on bindAndRenderingView(${it.message})"
            )
        }.let { inflateView }
    }

    /**
     * Returns null for both INVISIBLE and GONE views.
     */
    protected fun TextView.getVisibleText(): CharSequence? {
        return if (visibility == VISIBLE) {
            text
        } else {
            null
        }
    }

    /**
     * Null or blank alt text falls back to the generic image-ad description string.
     */
    protected fun ImageResource.getDescriptionOrDefault(): String {
        return altTextValue
            ?.takeUnless { it.isBlank() }
            ?: resources.getString(R.string.gfp__ad__native_image_ad_desc)
    }

    companion object {
        private const val TAG = "SlotNativeTemplateView"
    }
}
