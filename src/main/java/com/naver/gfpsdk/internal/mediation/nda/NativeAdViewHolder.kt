/*
 * RecyclerView holder over an async stub: runOnAdView defers its block until the ad view is
 * inflated, or runs it at once if already inflated.
 */
package com.naver.gfpsdk.internal.mediation.nda

import androidx.recyclerview.widget.RecyclerView
import com.naver.gfpsdk.GfpNativeAdView
import com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot.SlotNativeTemplateView
import com.naver.gfpsdk.mediation.nda.R

internal class NativeAdViewHolder(private val stub: AsyncNativeAdViewStub) : RecyclerView.ViewHolder(stub) {

    fun runOnAdView(block: (NativeAdViewHolder, GfpNativeAdView?) -> Unit) {
        stub.addOnAdViewReadyListener { block(this, it) }
    }

    /**
     * Looked up on each access; null before inflation.
     */
    val assetsContainer: SlotNativeTemplateView<out SlotNativeTemplateView.AspectRatioCase>?
        get() = itemView.findViewById(R.id.assets_container)
}
