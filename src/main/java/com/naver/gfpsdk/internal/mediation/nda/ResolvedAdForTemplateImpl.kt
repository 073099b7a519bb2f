/*
 * Wraps a resolved ad with its slot position, slot count and template type, forwarding every
 * AdResourceProvider call to the wrapped instance. createView asks the slot template for an aspect
 * ratio case and stores it, so aspectRatioCase stays null until a view is created. slotSize is
 * never assigned here. Data-class equality covers only the constructor values, not these mutable
 * properties.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.util.SizeF
import android.view.ViewGroup
import com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot.SlotNativeTemplateView
import com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot.SlotTemplateType

internal data class ResolvedAdForTemplateImpl(
    private val resolvedAd: AdResourceProvider,
    override val slotPosition: Int,
    override val slotCount: Int,
    override val slotTemplate: SlotTemplateType
) : AdResourceProvider by resolvedAd, NativeTemplateSlot {
    override var aspectRatioCase: SlotNativeTemplateView.AspectRatioCase? = null
    override var slotSize: SizeF? = null

    override fun createView(viewGroup: ViewGroup): SlotNativeTemplateView.AspectRatioCase? {
        aspectRatioCase = slotTemplate.getAspectRatioCase(viewGroup, this)
        return aspectRatioCase
    }
}
