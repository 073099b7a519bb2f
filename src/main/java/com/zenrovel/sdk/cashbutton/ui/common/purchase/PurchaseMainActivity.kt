/*
 * Fetches the purchasable pick items from the server, lists them, and opens a detail screen for
 * the row the user taps. onCreate reads the parcel, sets up the list and calls requestPickItems,
 * whose success callback builds a PurchaseSectionAdapter. When the parcel carries a landingItemID,
 * the list scrolls toward that item, and landingDetailForScrollPosition, run after the scroll goes
 * idle, clicks the row to open its detail. landingItemID is cleared once it is handled, so later
 * idle scrolls do nothing. Cash update events refresh the header balance.
 */
package com.zenrovel.sdk.cashbutton.ui.common.purchase

import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Pair
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.entity.base.ItemPickType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.itempick.ResPickItems
import com.zenrovel.sdk.cashbutton.core.entity.network.response.itempick.item.PickItemEntity
import com.zenrovel.sdk.cashbutton.core.entity.parcel.PickParcel
import com.zenrovel.sdk.cashbutton.core.entity.parcel.UseCashParcel
import com.zenrovel.sdk.cashbutton.core.entity.pick.PickGroupEntity
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.core.extension.extraParcel
import com.zenrovel.sdk.cashbutton.core.extension.toLocale
import com.zenrovel.sdk.cashbutton.core.extension.inAppPointName
import com.zenrovel.sdk.cashbutton.core.extension.setFillPointIcon
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.flow.FlowerAction
import com.zenrovel.sdk.cashbutton.core.flow.FlowerEventListener
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiUseCash
import com.zenrovel.sdk.cashbutton.core.widget.ComplexListView
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyListRowPurchaseContentBinding
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyPurchaseMainActivityBinding
import com.zenrovel.sdk.cashbutton.ui.common.base.AppBaseActivity
import com.zenrovel.sdk.cashbutton.ui.common.pick.PickViewActivity

class PurchaseMainActivity : AppBaseActivity<AvtcbLyPurchaseMainActivityBinding>() {

    companion object {
        const val CODE = "00000"
        const val NAME = "PurchaseMainActivity"

        /**
         * FLAG_ACTIVITY_CLEAR_TOP finishes any activities stacked above an existing instance of
         * this screen. The extra key must match the one read in onCreate, or the parcel arrives as
         * null.
         */
        fun start(activity: Activity, parcel: UseCashParcel) {
            val intent = Intent(activity, PurchaseMainActivity::class.java).apply {
                this.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                this.putExtra("parcel:UseCashParcel", parcel)
            }
            activity.start(intent, ActivityTransitionType.NONE.value, false)
        }
    }

    /**
     * Shared with landingDetailForScrollPosition, which sets its landingItemID to null once the
     * landing row has been clicked.
     */
    internal var parcel: UseCashParcel? = null

    /**
     * Stays null until the first successful fetch, and is replaced by a new adapter on each later
     * success, for example after a retry.
     */
    private var adapter: PurchaseSectionAdapter? = null

    /**
     * Only ACTION_NAME_CASH_UPDATE is handled; every other action is ignored.
     */
    override val eventObserver: FlowerEventListener = object : FlowerEventListener {
        override fun onAction(action: FlowerAction, extras: Bundle) {
            when (action) {
                FlowerAction.ACTION_NAME_CASH_UPDATE -> {
                    LogTracer.i { "$NAME -> Flower.ACTION_NAME_CASH_UPDATE" }
                    binding.avtCpPmaHeader.refreshBalance()
                }
                else -> {}
            }
        }
    }

    // opens the landing item once it has been scrolled into view
    internal fun landingDetailForScrollPosition() {
        // Does nothing unless the adapter exists and a landingItemID is still pending. Posting
        // with a zero delay runs the check after the list's current layout pass.
        this.adapter?.let { adapter ->
            this.parcel?.landingItemID?.let { landingItemID ->
                binding.avtCpPmaPurchaseItemList.requestListPostDelayed({
                    // -1 means that no section holds the landing item, so nothing happens.
                    val scrollPosition = adapter.getPositionForPurchaseID(landingItemID)
                    if (scrollPosition > -1) {
                        try {
                            // If the layout manager is not a LinearLayoutManager, this cast
                            // throws, and the catch below only logs it.
                            val scrollLayoutManager = binding.avtCpPmaPurchaseItemList.getListLayoutManager() as LinearLayoutManager
                            // Estimates the last reachable position. With the first fully visible
                            // row at 4 and 6 attached children, this gives 10, so a target of 9 is
                            // opened and a target of 12 waits for a later idle scroll. If no row
                            // is fully visible, the first term is -1.
                            val visibleScrollPosition: Int = scrollLayoutManager.childCount + scrollLayoutManager.findFirstCompletelyVisibleItemPosition()
                            if (scrollPosition <= visibleScrollPosition) {
                                adapter.getPurchaseItemEntity(scrollPosition = scrollPosition)?.let { purchaseItemEntity ->
                                    if (landingItemID == purchaseItemEntity.pickItemID) {
                                        // Cleared before the click, so the idle events that follow
                                        // do not open the detail screen again.
                                        this.parcel?.landingItemID = null
                                        // Clicking the row's wrap view runs the listener set in
                                        // bindContent, which calls showPickDetail. If the view is
                                        // not laid out, findViewByPosition returns null and no
                                        // click happens.
                                        scrollLayoutManager.findViewByPosition(scrollPosition)?.findViewById<LinearLayout>(R.id.avt_cp_lrpcl_wrap_content)?.let {
                                            it.callOnClick()
                                        }
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            LogTracer.e { "$NAME -> landingDetailForScrollPosition -> Landing -> Exception { ${e.message} }" }
                        }
                    }
                }, 0L)
            }
        }
    }

    /**
     * The loading dialog shown here is dismissed in both callbacks.
     */
    private fun requestPickItems() {
        loadingDialog.show()
        ApiUseCash.getPickItems(itemPickType = ItemPickType.PURCHASE, callback = object : IEnvelopeCallback<ResPickItems> {
            override fun onSuccess(success: ResPickItems) {
                loadingDialog.dismiss()
                // A new adapter is built from the sections derived from success.pickList. Each
                // section may hold a content item and a category name.
                adapter = PurchaseSectionAdapter(PickGroupEntity.makePurchaseList(dataList = success.pickList))
                adapter?.let { itemAdapter ->
                    binding.avtCpPmaPurchaseItemList.setListAdapter(itemAdapter)
                    parcel?.landingItemID?.let { landingItemID ->
                        // scroll towards the landing item, or open it right away when it is already on screen
                        binding.avtCpPmaPurchaseItemList.requestListPost({
                            try {
                                val scrollPosition = itemAdapter.getPositionForPurchaseID(landingItemID)
                                val linearLayoutManager = binding.avtCpPmaPurchaseItemList.getListLayoutManager() as? LinearLayoutManager
                                // Compares the target with the number of attached rows. With 8
                                // rows attached, a target of 12 smooth-scrolls, and the resulting
                                // idle state triggers the landing check, while a target of 3 is
                                // checked at once. If the safe cast yields null, the bound is 0,
                                // so the list always scrolls.
                                if (scrollPosition >= linearLayoutManager?.childCount ?: 0) {
                                    binding.avtCpPmaPurchaseItemList.setListSmoothScrollToPosition(scrollPosition)
                                } else {
                                    // This call still checks visibility and the item ID again
                                    // before clicking.
                                    landingDetailForScrollPosition()
                                }
                            } catch (e: Exception) {
                                LogTracer.e { "$NAME -> requestPickItems -> Landing -> Exception { ${e.message} }" }
                            }
                        })
                    }
                }
            }

            // A failure shows the list's error state, whose touch retries (wired in onCreate).
            override fun onFailure(failure: EnvelopeFailure) {
                loadingDialog.dismiss()
                binding.avtCpPmaPurchaseItemList.setStatus(ComplexListView.ComplexStatus.ERROR)
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Uses the same key as start; a missing extra leaves parcel null, which turns off landing
        // and the title change.
        this.parcel = this.extraParcel<UseCashParcel>("parcel:UseCashParcel")
        // The title is replaced only when the screen was opened from the use-cash menu; otherwise
        // the layout's own title stays.
        if (this.parcel?.fromUseCashMenu == true) {
            binding.avtCpPmaHeader.updateTitleText((getString(R.string.zenrovel_string_use)).inAppPointName)
        }

        binding.avtCpPmaHeader.actionBack {
            finish()
        }

        binding.avtCpPmaPurchaseItemList.apply {
            this.setListLayoutManager(LinearLayoutManager(this@PurchaseMainActivity))
            this.setListHasFixedSize(false)
            // Each idle scroll state re-runs the landing check, which is a no-op once
            // landingItemID is null.
            this.setListAddOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        this@PurchaseMainActivity.landingDetailForScrollPosition()
                    }
                }
            })
            // Shows the loading state until the first request ends. onFailure switches it to
            // ERROR, and touching retry calls requestPickItems again.
            this.setStatus(ComplexListView.ComplexStatus.LOADING)
            this.actionRetry { requestPickItems() }
        }

        requestPickItems()
    }

    /**
     * Inner class, so it can reach the activity's binding, glider and string resources. One row
     * per section, with a single view type.
     */
    inner class PurchaseSectionAdapter(private val sections: ArrayList<PickGroupEntity>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int = this.sections.size
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return ItemViewContentViewHolder(binding = AvtcbLyListRowPurchaseContentBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }

        /**
         * Linear scan that returns the index of the first section whose content item has a
         * matching ID, or -1 when none matches or every content item is null.
         */
        fun getPositionForPurchaseID(pickItemID: String): Int {
            this.sections.forEach { section ->
                section.contentItem?.let {
                    if (it.pickItemID == pickItemID) {
                        return this.sections.indexOf(section)
                    }
                }
            }
            return -1
        }

        /**
         * Expects an in-range index, such as one returned by getPositionForPurchaseID; any other
         * value throws.
         */
        fun getPurchaseItemEntity(scrollPosition: Int): PickItemEntity? {
            return this.sections[scrollPosition].contentItem
        }

        /**
         * Sections without a content item are not bound.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val section = this.sections[position]
            section.contentItem?.let { pickItemEntity ->
                (holder as ItemViewContentViewHolder).bindContent(pickItemEntity, section.categoryName)
            }
        }

        /**
         * On Lollipop and later, the shop, name and amount views are paired with transition names
         * from string resources for a shared-element animation. On older versions, options stays
         * null and a null bundle is passed.
         */
        fun showPickDetail(entity: PickItemEntity, binding: AvtcbLyListRowPurchaseContentBinding) {
            var options: ActivityOptions? = null
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                options = ActivityOptions.makeSceneTransitionAnimation(
                    this@PurchaseMainActivity,
                    Pair.create(binding.avtCpLrpclTvShop, getString(R.string.zenrovel_transition_name_pick_shop)),
                    Pair.create(binding.avtCpLrpclTvName, getString(R.string.zenrovel_transition_name_pick_name)),
                    Pair.create(binding.avtCpLrpclTvAmount, getString(R.string.zenrovel_transition_name_pick_amount))
                )
            }
            // The detail screen gets a copy of the entity's display fields rather than the entity
            // itself.
            PickViewActivity.start(
                activity = this@PurchaseMainActivity,
                parcel = PickParcel(
                    pickItemID = entity.pickItemID,
                    brandName = entity.brandName,
                    title = entity.title,
                    amount = entity.amount,
                    imageUrl = entity.imageUrl,
                    absolute = entity.absolute
                ),
                options = options?.toBundle()
            )
        }

        inner class ItemViewContentViewHolder(private val binding: AvtcbLyListRowPurchaseContentBinding) : RecyclerView.ViewHolder(binding.root) {

            fun bindContent(entity: PickItemEntity, category: String?) {
                // The category header is shown only when the section has a category name, and
                // hidden otherwise, so a recycled row does not keep a stale header.
                when (category != null) {
                    true -> {
                        binding.avtCpLrpclWrapCategory.toVisible(true)
                        binding.avtCpLrpclTvCategoryName.text = category
                    }
                    else -> {
                        binding.avtCpLrpclWrapCategory.toVisible(false)
                    }
                }
                binding.avtCpLrpclTvShop.text = entity.brandName
                binding.avtCpLrpclTvName.text = entity.title
                // Fills the amount's point icon using the two theme colour resources.
                binding.avtCpLrpclTvAmount.setFillPointIcon(
                    R.color.avt_theme_0091EA,
                    R.color.avt_theme_FFFFFF
                )
                binding.avtCpLrpclTvAmount.text = (entity.amount).toLocale
                // The image is loaded through the glider provided by the base activity.
                glider.load(entity.imageUrl).into(binding.avtCpLrpclIvImage)
                binding.avtCpLrpclIvImage.setBackgroundResource(R.drawable.avtcb_shp_rt_pick_item_t02)
                // The listener is replaced on every bind, so a recycled row always opens the
                // entity it currently shows.
                binding.avtCpLrpclWrapContent.setOnClickListener {
                    showPickDetail(entity, binding)
                }
            }

        }

    }

}
