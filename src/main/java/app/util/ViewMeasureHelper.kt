/*
 * Measures a child view with one MeasureSpec mode on both axes, using zero sizes for GONE views;
 * the three public helpers differ only in the mode they pass.
 */
package app.util

import android.view.View

object ViewMeasureHelper {

    /**
     * AT_MOST lets the child be smaller than the given size but no larger.
     */
    @JvmStatic
    fun measureAtMost(child: View, heightUsed: Int, widthUsed: Int) {
        measure(
            child,
            heightUsed,
            widthUsed,
            View.MeasureSpec.AT_MOST,
            View.MeasureSpec.AT_MOST,
        )
    }

    @JvmStatic
    fun measureExactly(child: View, heightUsed: Int, widthUsed: Int) {
        // EXACTLY forces the child to the given sizes.
        measure(
            child,
            heightUsed,
            widthUsed,
            View.MeasureSpec.EXACTLY,
            View.MeasureSpec.EXACTLY,
        )
    }

    /**
     * UNSPECIFIED lets the child take its natural size in both dimensions.
     */
    @JvmStatic
    fun measureUnspecified(child: View, heightUsed: Int, widthUsed: Int) {
        measure(
            child,
            heightUsed,
            widthUsed,
            View.MeasureSpec.UNSPECIFIED,
            View.MeasureSpec.UNSPECIFIED,
        )
    }

    fun measure(
        child: View,
        heightUsed: Int,
        widthUsed: Int,
        heightMode: Int,
        widthMode: Int,
    ) {
        var heightUsed = heightUsed
        var widthUsed = widthUsed
        // Gone views are measured with zero size.
        if (child.visibility == View.GONE) {
            heightUsed = 0
            widthUsed = 0
        }
        // makeMeasureSpec packs mode and size into one Int; for example, EXACTLY (1 shl 30) with
        // size 100 gives 1073741924, so sizes must fit below 1 shl 30.
        child.measure(
            View.MeasureSpec.makeMeasureSpec(heightUsed, heightMode),
            View.MeasureSpec.makeMeasureSpec(widthUsed, widthMode),
        )
    }
}
