/*
 * Describes one companion ad slot (size, host container, rendering type) and keeps the click
 * listeners registered on it in insertion order.
 */
package com.naver.ads.internal.video

import android.view.View
import android.view.ViewGroup
import ads.companion.CompanionAdSlot

internal data class CompanionAdSlotImpl(
    override val width: Int,
    override val height: Int,
    override val container: ViewGroup,
    override val renderingType: CompanionAdSlot.RenderingType,
    val tag: Any
) : CompanionAdSlot {

    val clickListeners = mutableListOf<CompanionAdSlot.ClickListener>()

    /**
     * True only when a view carrying tag is found under container, its parent is a View, and that
     * parent is VISIBLE. A missing view or a non-View parent yields false.
     */
    override val isFilled: Boolean
        get() = container.findViewWithTag<View?>(tag)?.parent?.let {
            it as? View
        }?.visibility == View.VISIBLE

    override fun addClickListener(listener: CompanionAdSlot.ClickListener) {
        clickListeners.add(listener)
    }

    fun removeClickListener(listener: CompanionAdSlot.ClickListener) {
        clickListeners.remove(listener)
    }
}
