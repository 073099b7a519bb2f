/*
 * A horizontal panel spec that removes horizontal padding when it is skippable and keeps all
 * padding otherwise.
 */
package app.ads3

sealed class BaseSkippableLayout(
    width: Float,
    height: Float,
    slotCount: Int,
    skippable: Boolean,
) : AbstractPanelSpec(
    orientation = Orientation.HORIZONTAL,
    width = width,
    height = height,
    slotCount = slotCount
) {
    val isSkippable: Boolean = skippable
    override val padding: AdOptions.RemovePadding = if (isSkippable) {
        AdOptions.RemovePadding.HORIZONTAL
    } else {
        AdOptions.RemovePadding.NONE
    }
}
