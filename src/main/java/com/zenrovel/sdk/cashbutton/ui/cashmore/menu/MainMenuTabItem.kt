/*
 * Builds one main-menu tab from a server menu entry. The entry's itemType string is mapped to a
 * TabType, whose title and icon fill the bound text and image views. A tap hands the type's value
 * to MainMenuHelper.landingTab. TabType is the one table tying each string value to its label and
 * icon, and unknown strings fall back to NONE.
 */
package com.zenrovel.sdk.cashbutton.ui.cashmore.menu

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.entity.network.response.app.ResMain
import com.zenrovel.sdk.cashbutton.core.extension.inAppPointName
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.widget.base.BaseFrameLayout
import com.zenrovel.sdk.cashbutton.databinding.AvtCmMainMenuItemTabBinding
import com.zenrovel.sdk.cashbutton.ui.cashmore.MainMenuHelper

@SuppressLint("ViewConstructor")
internal class MainMenuTabItem constructor(
    context: Context,
    attrs: AttributeSet? = null,
    tabItemEntity: ResMain.MainMenuItemEntity,
) : BaseFrameLayout<AvtCmMainMenuItemTabBinding>(context, attrs) {
    val tabItemEntity: ResMain.MainMenuItemEntity = tabItemEntity
    /**
     * Fixed at construction, and the view does not re-read tabItemEntity afterwards, so a changed
     * entry needs a new view.
     */
    val itemType: TabType

    init {
        this.itemType = TabType.from(tabItemEntity.itemType)
        LogTracer.i { "MainMenuTabItem -> init " + this.itemType.value + " // " + this.itemType.title }
        this.binding.avtCmMiTvMenuItemName.setText(this.itemType.title)
        this.binding.avtCmMiIvMenuItemIcon.setImageResource(this.itemType.iconResID)
        // Navigation happens only when the context is an Activity; any other context just logs the
        // tap.
        this.setOnClickListener {
            LogTracer.i { "MainMenuTabItem -> " + this.itemType.value + " -> setOnClickListener " + (context is Activity) }
            if (context is Activity) {
                MainMenuHelper.landingTab(context, this@MainMenuTabItem.itemType.value)
            }
        }
    }

    public override fun onFinishInflate() {
        super.onFinishInflate()
        LogTracer.i { "MainMenuTabItem -> onFinishInflate" }
    }

    /**
     * title and iconResID default to an empty label and the offerwall icon, which is what NONE
     * shows.
     */
    internal enum class TabType(
        val value: String,
        val title: String = "",
        @DrawableRes val iconResID: Int = R.drawable.avt_cm_ir_menu_external_offerwall,
    ) {
        NONE("none"),
        FEED("feed", "피드적립", R.drawable.avt_cm_ir_menu_feed),
        NEWS("news", "뉴스적립", R.drawable.avt_cm_ir_menu_news),
        INVITE("invite", "친구초대", R.drawable.avt_cm_ir_menu_invite),
        CASH_USE(
            "cashUse",
            ("캐시사용").inAppPointName,
            R.drawable.avt_cm_ir_menu_use
        ),
        /**
         * The currency name is concatenated when the enum class is initialized, so the label keeps
         * the value read at that moment.
         */
        EXCHANGE("exchange", AppConstants.Setting.AppInfo.currencyName + " 전환", R.drawable.avt_cm_dashboard_exchange),
        ROULETTE("roulette", "룰렛", R.drawable.avt_cm_ir_menu_roulette),
        OFFER_WALL("offerwall", "충전소", R.drawable.avt_cm_ir_menu_external_offerwall),
        ACCUMULATE(
            "cashAccumulate",
            ("캐시적립").inAppPointName,
            R.drawable.avt_cm_ir_menu_accumulate
        ),
        INVENTORY("inventory", "보관함", R.drawable.avt_cm_ir_menu_inventory)
        ;

        /**
         * Case-insensitive, unlike from: equals("FEED") is true for FEED.
         */
        fun equals(other: String): Boolean {
            return this.value.equals(other, ignoreCase = true)
        }

        companion object {
            /**
             * Exact, case-sensitive linear scan over entries, so "Feed" or "" yields NONE. NONE
             * itself is also returned for "none".
             */
            fun from(value: String): TabType {
                for (tabType in entries) {
                    if (tabType.value == value) {
                        return tabType
                    }
                }
                return NONE
            }
        }
    }

    companion object {
        private const val NAME = "MainMenuTabItem"
    }
}
