/*
 * Lists the slot templates, pairing each visual key with a container layout, an integer view type,
 * a function that picks the aspect-ratio case from the parent view and the slot, and a flag for
 * dynamic aspect ratios. The companion lookups map a view type or a visual key back to an entry.
 * createView turns an entry into a holder by inflating its layout into an asynchronous view stub,
 * passing the dynamic flag along.
 */
package com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot

import android.view.ViewGroup
import com.naver.gfpsdk.internal.mediation.nda.NativeTemplateSlot
import com.naver.gfpsdk.internal.mediation.nda.AsyncNativeAdViewStub
import com.naver.gfpsdk.internal.mediation.nda.NativeAdViewHolder
import com.naver.gfpsdk.internal.mediation.nda.TemplateSlotInfo
import com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot.navertoday.NavertodaySlotLayout
import com.naver.gfpsdk.mediation.nda.R

/**
 * Visual keys and view types are unique across the entries as listed, so each lookup matches at
 * most one entry.
 */
internal enum class SlotTemplateType(
    override val visualKey: String,
    override val layoutId: Int,
    val viewType: Int,
    val getAspectRatioCase: (parent: ViewGroup, slot: NativeTemplateSlot) -> SlotNativeTemplateView.AspectRatioCase,
    val isDynamicAspectRatioCase: Boolean = false,
) : TemplateSlotInfo {
    SHOPPING_NDA(
        "1",
        R.layout.gfp__ad__shopping_nda_view_container,
        1,
        ShoppingNdaView.Factory::createView
    ),
    SHOPPING_SEARCH(
        "2",
        R.layout.gfp__ad__shopping_search_view_container,
        2,
        ImageSlotTemplateView.Companion::createView
    ),
    SHOPPING_1PLUS3(
        "3",
        R.layout.gfp__ad__shopping_1plus3_view_container,
        3,
        ImageSlotTemplateView.Companion::createView
    ),
    /**
     * This case ignores the slot and derives the aspect-ratio case from the parent view group
     * alone.
     */
    NAVER_TODAY(
        "4",
        R.layout.gfp__ad__naver_today_view_container,
        4,
        { parent, _ -> NavertodaySlotLayout.fromViewGroup(parent) },
        isDynamicAspectRatioCase = true
    ),
    SMART_CHANNEL_FLICKING(
        "5",
        R.layout.gfp__ad__smart_channel_flicking_view_container,
        5,
        ImageSlotTemplateView.Companion::createView,
        isDynamicAspectRatioCase = true
    ),
    SHOPPING_1_PLUS_N(
        "6",
        R.layout.gfp__ad__shopping_1plusn_view_container,
        6,
        Shopping1PlusNView.Factory::createView
    ),
    ;


    /**
     * Each call builds a new view stub that inflates this entry's layout with its dynamic flag.
     */
    fun createView(parent: ViewGroup): NativeAdViewHolder {
        val context = parent.context
        val sdkContext = AsyncNativeAdViewStub(context)
        sdkContext.inflateLayout(layoutId, isDynamicAspectRatioCase)

        return NativeAdViewHolder(sdkContext)
    }

    companion object {

        @JvmStatic
        fun findByViewType(viewType: Int): SlotTemplateType? {
            return values().find { it.viewType == viewType }
        }

        @JvmStatic
        fun findByVisualKey(visualKey: String): SlotTemplateType? {
            return values().find { it.visualKey == visualKey }
        }
    }
}
