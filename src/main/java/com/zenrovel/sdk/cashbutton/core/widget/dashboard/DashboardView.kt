/*
 * Builds a row of dashboard item views, either from a server item list or from fixed fallback
 * lists, and keeps an offer-wall slot filled with a randomly chosen cached offer. loadDashboard is
 * the entry point. The first call clears the container and runs requestDashboard, which shows a
 * progress bar, fetches or builds the items, fades the bar out, and only then adds the views.
 * Later calls just re-notify and rebind. isInitialized is shared by loadDashboard,
 * addDashboardItems and onDestroy and decides whether onLoaded fires. onResume re-picks the
 * offer-wall entry, and onDestroy tears the children down so the next loadDashboard rebuilds them.
 */
package com.zenrovel.sdk.cashbutton.core.widget.dashboard

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.widget.LinearLayout
import androidx.core.view.forEach
import com.zenrovel.sdk.cashbutton.ZenrovelSDK
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.entity.base.DashboardItemType
import com.zenrovel.sdk.cashbutton.core.entity.miscellaneous.AnimationEventCallback
import com.zenrovel.sdk.cashbutton.core.entity.network.response.app.ResDashboard
import com.zenrovel.sdk.cashbutton.core.entity.network.response.app.item.DashboardItemEntity
import com.zenrovel.sdk.cashbutton.core.extension.AnimationExtension.fadeOut
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiApp
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyComponentDashboardBinding

internal class DashboardView : LinearLayout {

    companion object {
        const val NAME = "Dashboard#View"
    }

    /**
     * Receives selection and onLoaded events; while null, those events are dropped.
     */
    var callbackDashboard: IDashboardCallback? = null
    /**
     * Last server item list, read by refreshViewBind; it stays null when the four defaults were
     * shown instead.
     */
    private var dashboardItems: List<DashboardItemEntity>? = null
    /**
     * Offer-wall slot from the server path, updated by showOfferWallItem.
     */
    private var offerWallItemView: DashboardItemView? = null
    /**
     * Offer-wall slot from the non-cash path, updated alongside offerWallItemView with the same
     * entry.
     */
    private var moreOfferWallItemView: CashMoreDashboardItemView? = null
    /**
     * loadDashboard sets this right after starting the request, so by the time the posted block in
     * addDashboardItems runs it is normally true and onLoaded fires; onDestroy clears it.
     */
    private var isInitialized: Boolean = false
    /**
     * One instance is shared by every child, so a tap reads callbackDashboard at event time and a
     * callback assigned after the views were built still receives it.
     */
    private val callbackItemSelected = object : IDashboardItemCallback {
        override fun onSelected(itemType: DashboardItemType, itemCode: String) {
            callbackDashboard?.onSelected(itemType, itemCode)
        }
    }

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    /**
     * Inflated and attached to this layout during construction, so every method can use binding
     * once the object exists.
     */
    private val binding: AvtcbLyComponentDashboardBinding = AvtcbLyComponentDashboardBinding.inflate(LayoutInflater.from(context), this, true)
    private fun addDashboardItems(dashboardItems: List<DashboardItemEntity>? = null) {
        if (dashboardItems.isNullOrEmpty()) {
            // Indexes 0 to 3 map one-to-one onto the four defaults, so the else branch is not
            // reached by this loop.
            for (index in 0 until 4) {
                val itemType = when (index) {
                    0 -> DashboardItemType.DEFAULT_CASH
                    1 -> DashboardItemType.DEFAULT_NEWS_PICK
                    2 -> DashboardItemType.DEFAULT_OFFERWALL
                    3 -> DashboardItemType.DEFAULT_INVENTORY
                    else -> DashboardItemType.DEFAULT_OFFERWALL
                }
                binding.dashboardContent.addView(getDashItemView(itemType))
            }
        } else {
            this.dashboardItems = dashboardItems
            // Flags that keep only the first entry of each pair. For example, a list of BANKING,
            // FEED, NAVERPAY adds views for BANKING and FEED only.
            var loadPickPurchaseItem = false
            var loadBankingNaverPayItem = false
            dashboardItems.forEach { item ->
                var itemView: DashboardItemView? = null
                when (item.itemType) {
                    DashboardItemType.PICK,
                    DashboardItemType.PURCHASE,
                        -> {
                        // The flag for this pair is set only at the bottom of the loop, after the
                        // view is added, so the first matching entry always gets its view.
                        if (!loadPickPurchaseItem) {
                            itemView = getDashItemView(item)
                        }
                    }

                    DashboardItemType.BANKING,
                    DashboardItemType.NAVERPAY,
                        -> {
                        if (!loadBankingNaverPayItem) {
                            itemView = getDashItemView(item)
                            loadBankingNaverPayItem = true
                        }
                    }

                    // The server entry's own amount, id and image are not used; a placeholder
                    // amount of 100 shows until showOfferWallItem swaps in cached data.
                    DashboardItemType.OFFERWALL -> {
                        itemView = getDashItemView(
                            itemType = DashboardItemType.DEFAULT_OFFERWALL,
                            itemAmount = 100,
                        )
                        // 오퍼월 데이터 로드
                        offerWallItemView = itemView
                        requestDashboardOfferWall() // 서버 데이터 비동기, 임시 데이터 동기 표기
                    }

                    else -> {
                        itemView = getDashItemView(item)
                    }
                }
                // itemView is null only when a pair member was skipped.
                itemView?.let {
                    binding.dashboardContent.addView(itemView)
                }
                // only with invites enabled is a single pick/purchase item shown
                if (AppConstants.Setting.App.invite.useInvite &&
                    (item.itemType == DashboardItemType.PICK || item.itemType == DashboardItemType.PURCHASE) &&
                    !loadPickPurchaseItem
                ) {
                    loadPickPurchaseItem = true
                }
            }

            // The invite item is appended after all server items, so it is always the last view in
            // the row.
            if (AppConstants.Setting.App.invite.useInvite) {
                binding.dashboardContent.addView(
                    getDashItemView(
                        itemType = DashboardItemType.DEFAULT_FRIEND_INVITE,
                        itemAmount = 500,
                    ),
                )
            }
        }

        // Posted so that the balance refresh and onLoaded run after the new children are attached.
        post {
            updateBalance()
            if (isInitialized) {
                callbackDashboard?.onLoaded()
            }
        }
    }

    /**
     * Non-cash path: every entry becomes a CashMoreDashboardItemView with no pair collapsing, and
     * an OFFERWALL entry is remembered and starts the offer-wall sync.
     */
    private fun addNewDashboardItems(dashboardItems: List<DashboardItemEntity>?) {
        if (dashboardItems == null) {
            LogTracer.e { "$NAME -> dashboardItems is null!" }
        } else {
            dashboardItems.forEach { item ->
                val itemView = getMoreDashItemView(item.itemType, item.cash, item.id, item.imageUrl)
                if (item.itemType == DashboardItemType.OFFERWALL) {
                    moreOfferWallItemView = itemView
                    requestDashboardOfferWall()
                }
                binding.dashboardContent.addView(itemView)
            }
        }
    }

    private fun getDashItemView(item: DashboardItemEntity): DashboardItemView {
        return getDashItemView(item.itemType, item.cash, item.id, item.imageUrl)
    }

    /**
     * Defaults of -1 and empty strings are passed through to setUI. Width 0 with weight 1 splits
     * the row evenly, so four items each take a quarter.
     */
    private fun getDashItemView(
        itemType: DashboardItemType,
        itemAmount: Int = -1,
        itemCode: String = "",
        itemImageUrl: String = "",
    ): DashboardItemView = DashboardItemView(context).apply {
        setUI(itemType, itemAmount, itemCode, itemImageUrl)
        callbackItemSelected = this@DashboardView.callbackItemSelected
        layoutParams = LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
    }

    private fun getMoreDashItemView(
        itemType: DashboardItemType,
        itemAmount: Int = -1,
        itemCode: String = "",
        itemImageUrl: String = "",
    ): CashMoreDashboardItemView = CashMoreDashboardItemView(context).apply {
        setUI(itemType, itemAmount, itemCode, itemImageUrl)
        callbackItemSelected = this@DashboardView.callbackItemSelected
        layoutParams = LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
    }

    /**
     * The callback runs only if the bar is visible, once its fade-out ends. requestDashboard makes
     * the bar visible first, so its item-adding callbacks are reached.
     */
    private fun progressDismiss(callback: () -> Unit) {
        if (binding.dashboardProgressbar.visibility == View.VISIBLE) {
            binding.dashboardProgressbar.fadeOut(
                callback = object : AnimationEventCallback() {
                    override fun onAnimationEnd(animation: Animation?) {
                        binding.dashboardProgressbar.visibility = View.GONE
                        callback()
                    }
                },
            )
        }
    }

    /**
     * Runs only with invites on. Each view of one pair member is reloaded with the last stored
     * entry of the other member, so the single shown slot switches to the other type's data on a
     * later loadDashboard.
     */
    private fun refreshViewBind() {
        if (!AppConstants.Setting.App.invite.useInvite) {
            return
        }
        binding.dashboardContent.forEach {
            if (it is DashboardItemView) {
                when (it.itemType) {
                    DashboardItemType.PICK -> {
                        dashboardItems?.lastOrNull { item ->
                            item.itemType == DashboardItemType.PURCHASE
                        }?.let { item ->
                            it.setUI(item)
                        }
                    }

                    DashboardItemType.PURCHASE -> {
                        dashboardItems?.lastOrNull { item ->
                            item.itemType == DashboardItemType.PICK
                        }?.let { item ->
                            it.setUI(item)
                        }
                    }

                    DashboardItemType.BANKING -> {
                        dashboardItems?.lastOrNull { item ->
                            item.itemType == DashboardItemType.NAVERPAY
                        }?.let { item ->
                            it.setUI(item)
                        }
                    }

                    DashboardItemType.NAVERPAY -> {
                        dashboardItems?.lastOrNull { item ->
                            item.itemType == DashboardItemType.BANKING
                        }?.let { item ->
                            it.setUI(item)
                        }
                    }

                    else -> {}
                }
            }
        }
        // Also re-picks the offer-wall entry on every rebind.
        showOfferWallItem()
    }

    private fun requestDashboard() {
        binding.dashboardProgressbar.toVisible(true)
        // When cash use is allowed, the items come from the server; otherwise the fixed four-item
        // list below is shown in that order.
        if (ZenrovelSDK.allowCashUse) {
            ApiApp.getDashboard(
                object : IEnvelopeCallback<ResDashboard> {
                    // On failure, the four default items are shown instead of an error state.
                    override fun onFailure(failure: EnvelopeFailure) {
                        progressDismiss {
                            // 값 없이 추가
                            addDashboardItems(null)
                        }
                    }

                    override fun onSuccess(success: ResDashboard) {
                        progressDismiss {
                            addDashboardItems(success.dashboardItems)
                        }
                    }
                },
            )
        } else {
            val newDashboardItems = arrayListOf<DashboardItemEntity>()
            newDashboardItems.add(DashboardItemEntity(_type = DashboardItemType.OFFERWALL))
            newDashboardItems.add(DashboardItemEntity(_type = DashboardItemType.FEED))
            newDashboardItems.add(DashboardItemEntity(_type = DashboardItemType.EXCHANGE))
            newDashboardItems.add(DashboardItemEntity(_type = DashboardItemType.MENU_MORE))
            progressDismiss {
                addNewDashboardItems(newDashboardItems)
            }
        }
    }

    /**
     * The isRefresh value that synchronization passes to its lambda decides, in showOfferWallItem,
     * whether an empty cache triggers another sync.
     */
    private fun requestDashboardOfferWall() {
        AppDataStore.DashBoard.synchronization { isRefresh ->
            showOfferWallItem(isRefresh)
        }
    }

    /**
     * An empty parsed cache resets the stored offers; then it either re-requests the sync or shows
     * the 100-amount placeholder, depending on isRefresh.
     */
    private fun showOfferWallItem(isRefresh: Boolean = true) {
        // Creates a view when none exists so the setUI calls below have a target; this view is not
        // added to the container.
        if (offerWallItemView == null) {
            offerWallItemView = getDashItemView(
                itemType = DashboardItemType.DEFAULT_OFFERWALL,
                itemAmount = 100,
            )
        }
        val offerWall = ResDashboardOfferWall().apply { parser(PrefRepository.DashBoard.offerWalls) }
        if (offerWall.dashboardOfferWallItems.size == 0) {
            PrefRepository.DashBoard.resetOfferwalls()
            if (isRefresh) {
                requestDashboardOfferWall()
            } else {
                offerWallItemView?.setUI(
                    itemType = DashboardItemType.DEFAULT_OFFERWALL,
                    itemAmount = 100,
                )
            }
        } else {
            // Math.random is in [0,1), so the truncated product is a uniform index from 0 to
            // size-1. For example, size 3 and random 0.72 give 2.16, which becomes index 2.
            val index = (offerWall.dashboardOfferWallItems.size * Math.random()).toInt()
            val item = offerWall.dashboardOfferWallItems[index]
            LogTracer.i { "$NAME -> showOfferWallItem -> size = ${offerWall.dashboardOfferWallItems.size} $index ${item.title} checkAdvertiseID" }
            offerWallItemView?.setUI(
                itemType = DashboardItemType.OFFERWALL,
                itemAmount = item.amount,
                itemCode = item.itemID,
                itemImageUrl = item.imageUrl,
            )
            // Both slots get the same entry, and a null slot is skipped.
            moreOfferWallItemView?.setUI(
                itemType = DashboardItemType.OFFERWALL,
                itemAmount = item.amount,
                itemCode = item.itemID,
                itemImageUrl = item.imageUrl,
            )
        }
    }

    /**
     * A repeat call, including one made before the first response arrives, skips the request and
     * fires onLoaded straight away.
     */
    fun loadDashboard() {
        if (isInitialized) {
            callbackDashboard?.onLoaded()
            refreshViewBind()
        } else {
            if (!isInitialized) {
                binding.dashboardContent.removeAllViews()
                requestDashboard()
                isInitialized = true
            }
        }
    }

    /**
     * Children are destroyed at once, but their removal is posted to run later; clearing the flag
     * makes the next loadDashboard rebuild everything.
     */
    fun onDestroy() {
        binding.dashboardContent.forEach {
            (it as? DashboardItemView)?.destroy()
        }
        post {
            binding.dashboardContent.removeAllViews()
        }
        isInitialized = false
    }

    /**
     * Each resume draws a new random cached offer, so the shown offer can change between resumes.
     */
    fun onResume() {
        showOfferWallItem()
    }

    /**
     * Children that are not DashboardItemView are skipped; addDashboardItems also calls this after
     * adding views.
     */
    fun updateBalance() {
        binding.dashboardContent.forEach {
            (it as? DashboardItemView)?.updateBalance()
        }
    }
}
