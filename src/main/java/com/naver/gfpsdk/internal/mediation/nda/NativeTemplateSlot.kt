package com.naver.gfpsdk.internal.mediation.nda

import android.util.SizeF
import android.view.ViewGroup
import com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot.SlotNativeTemplateView
import com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot.SlotTemplateType

/**
 * One slot ad of a slots ad: its position among slotCount slots, its template, and the mutable
 * aspect-ratio case and measured size the slot views read.
 * Note that createView returns the chosen aspect-ratio case, not a view.
 */
internal interface NativeTemplateSlot : AdResourceProvider {
    val slotPosition: Int
    val slotCount: Int
    val slotTemplate: SlotTemplateType
    var aspectRatioCase: SlotNativeTemplateView.AspectRatioCase?
    var slotSize: SizeF?
    fun createView(viewGroup: ViewGroup): SlotNativeTemplateView.AspectRatioCase?
}
