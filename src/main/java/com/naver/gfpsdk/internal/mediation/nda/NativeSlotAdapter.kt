/*
 * Shows NativeTemplateSlot items in a RecyclerView, with each slot's template deciding the view
 * type and, through SlotTemplateType, the holder created for it. When a holder is bound, it first
 * takes the slot's measured size from slotGrid. Inside the holder's ad view, binding then creates
 * a NativeNormalAd for the item and attaches the callback as its event and error listener. Next it
 * binds the template view to get the clickable views and finally calls onPrepare with those views
 * and the shared click handler and options. Any failure in that sequence reaches the callback as a
 * rendering error.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.util.ClickHandler
import app.util.Preconditions
import ads.core.AdError2
import ads.core.ErrorCode
import ads.core.NativeAdOptions
import com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot.SlotTemplateType
import com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot.SlotNativeTemplateView
import com.naver.gfpsdk.GfpNativeAdView

internal class NativeSlotAdapter(
    private val clickHandler: ClickHandler,
    private val nativeAdOptions: NativeAdOptions,
    private val slotGrid: TemplateSlotLayout,
    private val callback: AdRenderer.RenderEventListener,
) : ListAdapter<NativeTemplateSlot, NativeAdViewHolder>(SlotDiffCallback) {

    /**
     * Returns the index of the first list element equal to the item, so equal slots share one id.
     * For example, in [a, b, a], position 2 gets id 0.
     */
    override fun getItemId(position: Int): Long {
        val item = getItem(position)
        return currentList.mapIndexed { index, listItem ->
            if (listItem == item) index.toLong() else NO_ITEM_ID
        }.firstOrNull { it >= 0 } ?: NO_ITEM_ID
    }

    override fun getItemViewType(position: Int): Int = getItem(position).slotTemplate.viewType

    override fun onBindViewHolder(holder: NativeAdViewHolder, position: Int) {
        val slotRect = slotGrid.getSlotRatio(position)
        // When no measured size is available, the holder keeps its existing layout params. Sizes
        // are truncated to whole pixels.
        val sizeF = slotGrid.measuredSizes?.get(position)
        sizeF?.let {
            holder.itemView.layoutParams.apply {
                width = it.width.toInt()
                height = it.height.toInt()
            }
        }

        holder.runOnAdView { viewHolder, parentView ->
            runCatching {
                val item = getItem(position)
                // A failed not-null check throws inside runCatching, which turns it into the error
                // reported below.
                val nonNullNativeAdView = Preconditions.checkNotNull<GfpNativeAdView>(parentView)
                val nativeTemplateView = Preconditions.checkNotNull<SlotNativeTemplateView<*>>(viewHolder.assetsContainer)

                // A new NativeNormalAd is built on every bind, and its listeners are attached
                // before onPrepare is called.
                val autoPlayConfig = NativeNormalAd.create(item, nativeAdOptions)
                autoPlayConfig.setAdEventListener(callback)
                autoPlayConfig.setAdErrorListener(callback)

                val clickableViews = nativeTemplateView.bindAndGetClickableViews(
                    nonNullNativeAdView,
                    item,
                    nativeAdOptions,
                    slotRect
                )

                autoPlayConfig.onPrepare(
                    nonNullNativeAdView.context,
                    NativeNormalAdRenderingOptions(
                        clickHandler,
                        clickableViews,
                        nonNullNativeAdView,
                        nativeAdOptions
                    )
                )
            }.onFailure {
                // Every failure in the block is reported with the same fixed code and messages,
                // whichever step threw, and the thrown exception is not passed on.
                callback.onAdError(
                    AdError2.create(
                        ErrorCode.NATIVE_RENDERING_ERROR,
                        "GFP_FAILED_TO_BIND_SLOT_VIEW",
                        "Failed to bind SlotViewHolder"
                    )
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NativeAdViewHolder {
        // A viewType with no matching SlotTemplateType fails the not-null check instead of
        // producing a holder.
        return Preconditions.checkNotNull<SlotTemplateType>(SlotTemplateType.findByViewType(viewType)).createView(parent)
    }

    /**
     * Both checks use equality, so a slot whose equal-relevant fields change is diffed as a
     * removal plus an insertion, not as a content change.
     */
    private object SlotDiffCallback : DiffUtil.ItemCallback<NativeTemplateSlot>() {
        override fun areItemsTheSame(
            oldItem: NativeTemplateSlot,
            newItem: NativeTemplateSlot
        ) = oldItem == newItem

        override fun areContentsTheSame(
            oldItem: NativeTemplateSlot,
            newItem: NativeTemplateSlot
        ) = oldItem == newItem
    }

    companion object {
        /**
         * getItemId returns this when no list element equals the item.
         */
        const val NO_ITEM_ID = -1L
    }
}
