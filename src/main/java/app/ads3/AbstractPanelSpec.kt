package app.ads3

abstract class AbstractPanelSpec(
    orientation: Orientation,
    width: Float,
    height: Float,
    slotCount: Int
) : AdOptions(orientation, width, height, slotCount, true, null) {

    /**
     * Panel specs never block any slot, whatever its index.
     */
    override fun isSlotBlocked(slot: Int): Boolean = false
}
