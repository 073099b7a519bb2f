package com.zenrovel.sdk.cashbutton.core.widget.dashboard

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.entity.base.DashboardItemType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.app.item.DashboardItemEntity
import com.zenrovel.sdk.cashbutton.core.extension.inAppPointName
import com.zenrovel.sdk.cashbutton.core.extension.toLocale
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyComponentDashboardItemBinding

/**
 * One item of the dashboard row: its icon, its name and the cash it offers (the balance for the
 * cash item). A tap reports the item's type and code to callbackItemSelected.
 */
open class DashboardItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    protected val binding = AvtcbLyComponentDashboardItemBinding.inflate(LayoutInflater.from(context), this, true)

    var itemType: DashboardItemType = DashboardItemType.DEFAULT_CASH
        private set
    var itemCode: String = ""
        private set
    var callbackItemSelected: IDashboardItemCallback? = null

    init {
        orientation = VERTICAL
        setOnClickListener { callbackItemSelected?.onSelected(itemType, itemCode) }
    }

    fun setUI(entity: DashboardItemEntity) {
        setUI(entity.itemType, entity.cash, entity.id, entity.imageUrl)
    }

    open fun setUI(itemType: DashboardItemType, itemAmount: Int = -1, itemCode: String = "", itemImageUrl: String = "") {
        this.itemType = itemType
        this.itemCode = itemCode
        binding.avtCpDivTvTitle.text = context.getString(titleOf(itemType)).inAppPointName
        if (itemImageUrl.isNotEmpty()) {
            Glide.with(this).load(itemImageUrl).into(binding.avtCpDivIvIcon)
        } else {
            binding.avtCpDivIvIcon.setImageResource(R.drawable.avtcb_shp_dashboard_item_icon)
        }
        if (itemType == DashboardItemType.DEFAULT_CASH) {
            updateBalance()
        } else {
            binding.avtCpDivTvAmount.text = if (itemAmount >= 0) itemAmount.toLocale else ""
        }
    }

    fun updateBalance() {
        if (itemType == DashboardItemType.DEFAULT_CASH) {
            binding.avtCpDivTvAmount.text = AppDataStore.Cash.balance.toLocale
        }
    }

    fun destroy() {
        callbackItemSelected = null
        setOnClickListener(null)
    }

    private fun titleOf(itemType: DashboardItemType): Int = when (itemType) {
        DashboardItemType.DEFAULT_CASH -> R.string.zenrovel_string_dashboard_item_cash
        DashboardItemType.DEFAULT_OFFERWALL, DashboardItemType.OFFERWALL -> R.string.zenrovel_string_dashboard_item_offerwall
        DashboardItemType.DEFAULT_NEWS_PICK, DashboardItemType.NEWS, DashboardItemType.FEED -> R.string.zenrovel_string_dashboard_item_news
        DashboardItemType.DEFAULT_INVENTORY -> R.string.zenrovel_string_dashboard_item_inventory
        DashboardItemType.DEFAULT_FRIEND_INVITE -> R.string.zenrovel_string_dashboard_item_invite
        DashboardItemType.PICK -> R.string.zenrovel_string_dashboard_item_pick
        DashboardItemType.PURCHASE -> R.string.zenrovel_string_dashboard_item_purchase
        DashboardItemType.EXCHANGE -> R.string.zenrovel_string_dashboard_item_exchange
        DashboardItemType.BANKING -> R.string.zenrovel_string_dashboard_item_banking
        DashboardItemType.NAVERPAY -> R.string.zenrovel_string_dashboard_item_naverpay
        DashboardItemType.MENU_MORE -> R.string.zenrovel_string_dashboard_item_more
    }
}
