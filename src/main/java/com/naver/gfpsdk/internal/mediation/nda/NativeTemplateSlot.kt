package com.naver.gfpsdk.internal.mediation.nda

import android.util.SizeF
import android.view.ViewGroup
import com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot.SlotNativeTemplateView
import com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot.SlotTemplateType

/**
 * A template slot with a view type, visual key, layout id and mutable size and aspect-ratio case.
 * Note that createView returns the chosen case, not a view.
 */
internal interface NativeTemplateSlot : AdResourceProvider {
    val aspectRatioCase: SlotNativeTemplateView.AspectRatioCase
    fun setAspectRatioCase(aspectRatioCase: SlotNativeTemplateView.AspectRatioCase)
    val viewType: Int
    val visualKey: SlotTemplateType
    fun createView(viewGroup: ViewGroup): SlotNativeTemplateView.AspectRatioCase
    val size: SizeF
    fun setSize(size: SizeF)
    val layoutId: Int
    override fun equals(other: Any?): Boolean
    override fun hashCode(): Int
}
