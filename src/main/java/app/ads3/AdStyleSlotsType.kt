package app.ads3

import android.content.Context
import android.graphics.Rect
import app.util.DensityUtils

/**
 * The slot layouts a slots ad (adInfo.adStyle.slots.type) can ask for. Each holds the span options
 * the slot grid lays its items out with: orientation, horizontal and vertical gap in dp, and the
 * slots per line. COLLECTION_2 takes exactly its first four slot ads and needs at least four;
 * the others take every slot ad.
 */
enum class AdStyleSlotsType(
    val key: String,
    val options: AdOptions,
    private val takesFour: Boolean = false,
) {
    S("s", DefaultAdOptions(Orientation.HORIZONTAL, 8f, 0f, 1)),
    SLIDE_HORIZONTAL_1("slide_horizontal_1", DefaultAdOptions(Orientation.HORIZONTAL, 8f, 0f, 1)),
    COLLECTION("collection", OrientedSize(Orientation.VERTICAL, 8f, 8f, 1)),
    COLLECTION_2("collection_2", OrientedSize(Orientation.HORIZONTAL, 8f, 8f, 2), takesFour = true);

    /** Padding around the slots when the options give none: no padding. */
    val defaultContentPadding: Rect
        get() = Rect()

    fun getHorizontalGap(context: Context): Int = DensityUtils.dpToPxInt(context, options.width)

    fun getVerticalGap(context: Context): Int = DensityUtils.dpToPxInt(context, options.height)

    /** The options the page indicator reads its dot sizes from (a ResourceDimensionSpec when it has any). */
    fun getIndicatorStyle(): AdOptions = options

    fun validator(slots: List<*>): Boolean =
        if (takesFour) ItemCountAtLeastFour.isAtLeastFour(slots) else TrueListPredicate.alwaysTrue(slots)

    fun <T> slotsProvider(slots: List<T>): List<T> =
        if (takesFour) TakeFirstFour.takeFirstFour(slots) else IdentityListMapper.mapIdentity(slots)

    companion object {
        /** Unknown or missing types give null; styleId is not part of the match. */
        @JvmStatic
        @JvmOverloads
        fun fromType(type: String?, styleId: String? = null): AdStyleSlotsType? =
            values().firstOrNull { it.key.equals(type, ignoreCase = true) }
    }
}
