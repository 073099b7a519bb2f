/*
 * Layout spec that adds three overridable pixel dimensions, each read from a ResourceIds
 * dimension; the four constructor arguments pass straight to BaseSkippableLayout.
 */
package app.ads3

import android.content.Context
import ads.core.ResourceIds

open class ResourceDimensionSpec(
    spacing: Float,
    padding: Float,
    count: Int,
    enabled: Boolean
) : BaseSkippableLayout(spacing, padding, count, enabled) {
    /**
     * getDimensionPixelSize converts the resource to whole pixels for the current display density;
     * subclasses may override any of the three.
     */
    open fun getLargeDimension(context: Context) =
        context.resources.getDimensionPixelSize(ResourceIds.imageResId)

    open fun getSmallDimension(context: Context) =
        context.resources.getDimensionPixelSize(ResourceIds.iconResId)

    open fun getMediumDimension(context: Context) =
        context.resources.getDimensionPixelSize(ResourceIds.logoResId)
}
