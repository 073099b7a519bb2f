/*
 * Concrete AdOptions that stays hidden unless told otherwise, so it shows no slots.
 */
package app.ads3

internal open class DefaultAdOptions(
    orientation: Orientation,
    width: Float,
    height: Float,
    slotCount: Int,
    hidden: Boolean = true,
) : AdOptions(orientation, width, height, slotCount, hidden)
