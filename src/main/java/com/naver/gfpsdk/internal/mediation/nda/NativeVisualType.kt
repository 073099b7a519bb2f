/*
 * Maps a visual key string to a native template layout; SHOPPING_LABEL is the only constant and
 * supplies both values that TemplateSlotInfo requires.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.view.LayoutInflater
import android.view.ViewGroup
import com.naver.gfpsdk.mediation.nda.R
import ads.core.NativeAdOptions

internal enum class NativeVisualType(
    override val visualKey: String,
    override val layoutId: Int
) : TemplateSlotInfo {
    SHOPPING_LABEL(
        "NORMAL_IMAGE_SHOPPINGLABEL",
        R.layout.gfp__ad__shopping_label_view_container
    );

    fun createView(
        parent: ViewGroup,
        nativeAdOptions: NativeAdOptions,
        nativeNormalAd: NativeNormalAd
    ): SimpleTemplateBinder {
        // Inflated with attachToRoot false, so the view is not added to parent here; it is
        // returned inside the binder.
        val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        return SimpleTemplateBinder(view, nativeAdOptions, nativeNormalAd)
    }

    companion object {
        @JvmStatic
        fun fromVisualKey(visualKey: String): NativeVisualType? {
            // Exact, case-sensitive match on visualKey; an unknown key returns null rather than
            // throwing.
            return values().firstOrNull { it.visualKey == visualKey }
        }
    }
}
