/*
 * Sealed base describing how an ad is laid out: orientation, size, slot count and visibility, plus
 * per-side padding removal. Subclasses may override countSlots and isSlotBlocked, and
 * shouldShowSlot consults isSlotBlocked unless hidden is set.
 */
package app.ads3

import android.graphics.Rect

sealed class AdOptions(
    val orientation: Orientation,
    val width: Float,
    val height: Float,
    val slotCount: Int,
    val hidden: Boolean
) {
    data class RemovePadding(
        val left: Boolean = false,
        val top: Boolean = false,
        val right: Boolean = false,
        val bottom: Boolean = false
    ) {
        fun resolvePadding(isRemove: Boolean, padding: Int) = when (isRemove) {
            true -> 0
            else -> padding
        }

        /**
         * Returns a new Rect and leaves the input untouched; for example, HORIZONTAL applied to
         * (8, 4, 8, 4) gives (0, 4, 0, 4).
         */
        fun removePadding(richMediaPaddingInOption: Rect)
                : Rect = Rect().apply {
            this.left = resolvePadding(this@RemovePadding.left, richMediaPaddingInOption.left)
            this.top = resolvePadding(this@RemovePadding.top, richMediaPaddingInOption.top)
            this.right = resolvePadding(this@RemovePadding.right, richMediaPaddingInOption.right)
            this.bottom = resolvePadding(this@RemovePadding.bottom, richMediaPaddingInOption.bottom)
        }

        companion object {
            val NONE = RemovePadding()
            val HORIZONTAL = RemovePadding(left = true, right = true)
        }
    }

    open var expanded: Boolean = false

    /**
     * The base ignores the mask and always reports one slot.
     */
    open fun countSlots(bitMask: Int): Int = 1
    open fun isSlotBlocked(slot: Int): Boolean = false

    fun shouldShowSlot(slot: Int): Boolean {
        // The hidden flag wins over any slot check, so a hidden ad shows no slot at all.
        return when {
            hidden -> false
            else -> !isSlotBlocked(slot)
        }
    }

    open val padding = RemovePadding.NONE
}
