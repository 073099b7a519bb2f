/*
 * Base ad options that pass a fixed true flag to AdOptions and never report a slot as blocked.
 */
package app.ads3

abstract class AbstractPanelSpec(
    orientation: Orientation,
    width: Float,
    height: Float,
    slotCount: Int
) : AdOptions(orientation, width, height, slotCount, true) {

    override fun isSlotBlocked(slot: Int): Boolean = false
}
