package com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot

import android.view.ViewGroup
import com.naver.gfpsdk.internal.mediation.nda.NativeTemplateSlot
import com.naver.gfpsdk.internal.mediation.nda.SdkContext
import com.naver.gfpsdk.internal.mediation.nda.SlotContainer
import com.naver.gfpsdk.internal.mediation.nda.TemplateSlotInfo
import com.naver.gfpsdk.internal.mediation.nda.nativead.template.nativesimple.smartchannel.SmartChannelFlickingView
import com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot.navertoday.NaverTodayView
import com.naver.gfpsdk.mediation.nda.R

/**
 * Lookups by visualKey and viewType return the first matching entry, so each key must stay unique
 * across entries.
 */
enum class SlotTemplateType(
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
        ShoppingNdaView.FACTORY::getAspectRatioCase
    ),
    SHOPPING_SEARCH(
        "2",
        R.layout.gfp__ad__shopping_search_view_container,
        2,
        ShoppingSearchView.FACTORY::getAspectRatioCase
    ),
    SHOPPING_1PLUS3(
        "3",
        R.layout.gfp__ad__shopping_1plus3_view_container,
        3,
        Shopping1Plus3View.FACTORY::getAspectRatioCase
    ),
    /**
     * Only this entry and SMART_CHANNEL_FLICKING pass true for isDynamicAspectRatioCase; the rest
     * use the false default.
     */
    NAVER_TODAY(
        "4",
        R.layout.gfp__ad__naver_today_view_container,
        4,
        NaverTodayView.FACTORY::getAspectRatioCase,
        isDynamicAspectRatioCase = true
    ),
    SMART_CHANNEL_FLICKING(
        "5",
        R.layout.gfp__ad__smart_channel_flicking_view_container,
        5,
        SmartChannelFlickingView.FACTORY::getAspectRatioCase,
        isDynamicAspectRatioCase = true
    ),
    SHOPPING_1_PLUS_N(
        "6",
        R.layout.gfp__ad__shopping_1plusn_view_container,
        6,
        Shopping1PlusNView.FACTORY::getAspectRatioCase
    ),
    ;


    /**
     * Each call builds a new SdkContext set up with this entry's layout and dynamic flag.
     */
    fun createView(parent: ViewGroup): SlotContainer {
        val context = parent.context
        val sdkContext = SdkContext(context)
        sdkContext.setup(layoutId, isDynamicAspectRatioCase)

        return SlotContainer(sdkContext)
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
