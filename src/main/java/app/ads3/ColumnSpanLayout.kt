/*
 * Layout options where position 0 spans three slots, every other position one, and position 1 is
 * blocked.
 */
package app.ads3

internal class ColumnSpanLayout(orientation: Orientation) : DefaultAdOptions(orientation, 8f, 11f, 3, false) {
    override fun countSlots(adPosition: Int) =
        if (adPosition == 0) 3 else 1

    override fun isSlotBlocked(adPosition: Int) = adPosition == 1
}
