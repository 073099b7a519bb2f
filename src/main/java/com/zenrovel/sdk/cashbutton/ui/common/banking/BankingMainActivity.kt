/*
 * Shows a list of banking products fetched from ApiBanking and opens BankingConfirmActivity for a
 * tapped product, with a shared-element transition. onCreate reads the UseCashParcel, sets up the
 * list and requests products. On success it installs a ProductListAdapter, then either shows a
 * maintenance popup or, if the parcel carries a landingItemID, scrolls to the matching product and
 * clicks its row. Clicking after a scroll is done by the scroll-idle listener, which calls
 * landingDetailForScrollPosition. The header balance is refreshed on cash-update events, and a
 * non-cancelled confirm result closes this screen.
 */
package com.zenrovel.sdk.cashbutton.ui.common.banking

import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.banking.ResProductEntity
import com.zenrovel.sdk.cashbutton.core.entity.network.response.banking.item.ProductItemEntity
import com.zenrovel.sdk.cashbutton.core.entity.parcel.BankingProductParcel
import com.zenrovel.sdk.cashbutton.core.entity.parcel.UseCashParcel
import com.zenrovel.sdk.cashbutton.core.extension.extraParcel
import com.zenrovel.sdk.cashbutton.core.extension.inAppPointName
import com.zenrovel.sdk.cashbutton.core.extension.setFillPointIcon
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.flow.FlowerAction
import com.zenrovel.sdk.cashbutton.core.flow.FlowerEventListener
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiBanking
import com.zenrovel.sdk.cashbutton.core.widget.ComplexListView
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyBankingMainActivityBinding
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyListRowBankingProductBinding
import com.zenrovel.sdk.cashbutton.ui.common.base.AppBaseActivity

class BankingMainActivity : AppBaseActivity<AvtcbLyBankingMainActivityBinding>() {
    /**
     * Only ACTION_NAME_CASH_UPDATE is handled, by reloading the header balance. Every other action
     * is ignored.
     */
    override val eventObserver: FlowerEventListener = object : FlowerEventListener {
        override fun onAction(action: FlowerAction, extras: Bundle) {
            when (action) {
                FlowerAction.ACTION_NAME_CASH_UPDATE -> {
                    LogTracer.i { "$NAME -> Flower.ACTION_NAME_CASH_UPDATE" }
                    binding.avtCpBmaHeader.refreshBalance()
                }
                else -> Unit
            }
        }
    }

    /**
     * Read from the intent in onCreate and null if the extra is missing. Its landingItemID is
     * cleared once the landing row has been clicked, so the auto-open does not repeat on later
     * scrolls.
     */
    private var parcel: UseCashParcel? = null
    /**
     * Null until the first successful response. Each success, including one from a retry, replaces
     * it with a new adapter.
     */
    private var productListAdapter: ProductListAdapter? = null

    companion object {
        internal const val CODE = "00000"
        const val NAME = "BankingMainActivity"
        /**
         * FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance in the task and clears the
         * activities above it. The extra key must match the one read in onCreate.
         */
        fun start(activity: Activity, parcel: UseCashParcel) {
            Intent(activity, BankingMainActivity::class.java).run {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                putExtra("parcel:UseCashParcel", parcel)
                activity.start(this, ActivityTransitionType.NONE.value, false)
            }
        }
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results are ignored. Any other result from the confirm screen closes this list
        // as well, and other request codes do nothing.
        if (resultCode == Activity.RESULT_CANCELED) return
        when (requestCode) {
            BankingConfirmActivity.REQUEST_CODE -> {
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        parcel = this.extraParcel("parcel:UseCashParcel")
        parcel?.let {
            // The title is replaced only when the screen is opened from the use-cash menu.
            // Otherwise the header keeps its default text.
            if (it.fromUseCashMenu) {
                binding.avtCpBmaHeader.updateTitleText(
                    getString(R.string.zenrovel_string_use).inAppPointName
                )
            }
        }

        // banking list set
        binding.avtCpBmaBankingItemList.listLayoutManager = LinearLayoutManager(this)
        binding.avtCpBmaBankingItemList.listHasFixedSize = true
        // After a scroll settles, including the smooth scroll started for a landing product, this
        // retries clicking the landing row now that it may be on screen.
        binding.avtCpBmaBankingItemList.listAddOnScrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    landingDetailForScrollPosition()
                }
            }
        }
        // The list stays in LOADING until requestProductList sets the adapter or ERROR.
        binding.avtCpBmaBankingItemList.status = ComplexListView.ComplexStatus.LOADING
        // Retry re-sends the same request. Its callback dismisses the loading dialog before the
        // list is updated.
        binding.avtCpBmaBankingItemList.actionRetry {
            requestProductList() {
                loadingDialog.dismiss()
            }
        }
        // The maintenance popup stays hidden until a response reports the service unavailable.
        binding.avtCpBmaLyInspectPopupContainer.toVisible(false)

        binding.avtCpBmaHeader.actionBack {
            finish()
        }

        requestProductList() {
            loadingDialog.dismiss()
        }
    }

    /**
     * Does nothing unless the adapter, the parcel and its landingItemID all exist. The work is
     * posted with zero delay so it runs after the pending layout pass.
     */
    private fun landingDetailForScrollPosition() {
        productListAdapter?.let { adapter ->
            parcel?.let {
                it.landingItemID?.let { landingItemID ->
                    val actionLanding = {
                        val scrollPosition = adapter.getPositionForProductID(landingItemID.toInt())
                        if (scrollPosition > -1) {
                            try {
                                // If the layout manager is not a LinearLayoutManager, the cast
                                // throws and the failure is only logged.
                                with(binding.avtCpBmaBankingItemList.listLayoutManager as LinearLayoutManager) {
                                    val visibleItemCount = childCount
                                    // Treats childCount rows from the first fully visible one as
                                    // reachable. For example, first fully visible 3 and 6 children
                                    // give 9, so position 8 qualifies and position 12 waits for
                                    // another idle scroll.
                                    val lastScrollPosition =
                                        visibleItemCount + findFirstCompletelyVisibleItemPosition()
                                    if (scrollPosition <= lastScrollPosition) {
                                        val addresseeDTO = adapter.getProductItemEntity(scrollPosition)
                                        // Rechecks that the row at that position is the landing
                                        // product, because the list matches on the cash value.
                                        if (landingItemID.toInt() == addresseeDTO.cash) {
                                            val viewHolder = findViewByPosition(scrollPosition)
                                            // The ID is cleared only when the row view is
                                            // attached, so a row not yet laid out is retried on
                                            // the next idle scroll. The click goes to the listener
                                            // set in bindView.
                                            if (viewHolder != null) it.landingItemID = null
                                            viewHolder?.findViewById<LinearLayout>(R.id.avt_cp_lrbpl_wrap_content)
                                                ?.callOnClick()
                                        }
                                    }
                                }
                            } catch (error: Exception) {
                                LogTracer.e { "$NAME -> landingDetailForScrollPosition -> Landing -> Exception { ${error.message} }" }
                            }
                        }
                    }
                    binding.avtCpBmaBankingItemList.requestListPostDelayed(actionLanding, 0L)
                }
            }
        }
    }

    /**
     * nextWorker runs first in both outcomes, so the loading dialog is dismissed before the list
     * changes.
     */
    private fun requestProductList(nextWorker: () -> Unit) {
        ApiBanking.getProduct(object :
            IEnvelopeCallback<ResProductEntity> {
            override fun onFailure(failure: EnvelopeFailure) {
                nextWorker()
                // A failed request leaves the previous adapter, if any, untouched and only
                // switches the list to ERROR.
                binding.avtCpBmaBankingItemList.status = ComplexListView.ComplexStatus.ERROR
            }

            override fun onSuccess(success: ResProductEntity) {
                nextWorker()
                productListAdapter = ProductListAdapter(success.productList)
                binding.avtCpBmaBankingItemList.listAdapter = productListAdapter
                val inspect = success.inspect
                // When inspect.available is false, the maintenance message is shown and landing is
                // skipped. Closing the popup finishes the activity.
                if (!inspect.available) {
                    binding.avtCpBmaIvInspectText.text = inspect.maintenanceMsg
                    binding.avtCpBmaLyInspectPopupContainer.toVisible(true)
                    binding.avtCpBmaTvInspectClose.setOnClickListener {
                        finish()
                    }
                } else {
                    productListAdapter?.let { adapter ->
                        parcel?.let {
                            it.landingItemID?.let { landingItemID ->
                                val actionLanding = {
                                    try {
                                        val scrollPosition =
                                            adapter.getPositionForProductID(landingItemID.toInt())
                                        // childCount is used as the number of rows laid out from
                                        // the top of the new list. If the layout manager is not
                                        // linear this is 0, so any found position scrolls.
                                        val lastScrollPosition =
                                            binding.avtCpBmaBankingItemList.listLayoutManager.let { lm ->
                                                if (lm is LinearLayoutManager) lm.childCount else 0
                                            }
                                        (scrollPosition >= lastScrollPosition).let { moveMode ->
                                            if (moveMode) {
                                                binding.avtCpBmaBankingItemList.listSmoothScrollToPosition =
                                                    scrollPosition
                                            } else {
                                                landingDetailForScrollPosition()
                                            }
                                        }
                                    } catch (error: Exception) {
                                        LogTracer.e { "$NAME -> requestProductList -> Landing -> Exception { ${error.message} }" }
                                    }
                                }
                                // Posted so childCount reflects the layout produced after the
                                // adapter was set.
                                binding.avtCpBmaBankingItemList.requestListPost(actionLanding)
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Holds a fixed product list, so adapter positions are list indexes.
     */
    inner class ProductListAdapter(
        private val productList: List<ProductItemEntity>
    ) : RecyclerView.Adapter<ProductListAdapter.ItemViewHolder>() {
        inner class ItemViewHolder(
            private val itemBinding: AvtcbLyListRowBankingProductBinding
        ) : RecyclerView.ViewHolder(itemBinding.root) {

            /**
             * Loads the icon through glider, fills the name and cash texts, picks a background and
             * wires the row click to showProductDetail.
             */
            fun bindView(entity: ProductItemEntity) {
                glider.load(entity.iconUrl).into(itemBinding.avtCpLrbplIvIcon)
                itemBinding.avtCpLrbplTvWon.text = entity.name
                itemBinding.avtCpLrbplTvCash.run {
                    setFillPointIcon(
                        R.color.avt_theme_0091EA,
                        R.color.avt_theme_FFFFFF
                    )
                }
                itemBinding.avtCpLrbplTvCash.text =
                    String.format(getString(R.string.zenrovel_string_banking_product_cash), entity.cash)
                // Stores the background on the entity so showProductDetail can pass it on. For
                // example, won 4999 gives t03, 5000 gives t02 and 10000 gives t04.
                entity.bgResId = if (entity.won < 5000) {
                    R.drawable.avtcb_shp_rt_pick_item_t03
                } else if (entity.won < 10000) {
                    R.drawable.avtcb_shp_rt_pick_item_t02
                } else {
                    R.drawable.avtcb_shp_rt_pick_item_t04
                }
                itemBinding.avtCpLrbplIvIcon.setBackgroundResource(entity.bgResId)
                itemBinding.avtCpLrbplWrapContent.setOnClickListener {
                    showProductDetail(entity, itemBinding)
                }
            }
        }

        /**
         * Matches on the cash value and returns the index of the first matching product. It
         * returns -1 when none match or the list is empty.
         */
        fun getPositionForProductID(cash: Int): Int {
            with(productList) {
                this.forEach {
                    if (it.cash == cash) return indexOf(it)
                }
                return -1
            }
        }

        /**
         * Does no bounds check, so callers pass only positions obtained from
         * getPositionForProductID.
         */
        fun getProductItemEntity(scrollPosition: Int): ProductItemEntity = productList[scrollPosition]

        /**
         * The binding parameter is the tapped row's binding, not the activity's. Its views become
         * the shared elements.
         */
        fun showProductDetail(
            entity: ProductItemEntity,
            binding: AvtcbLyListRowBankingProductBinding
        ) {
            // On API 21 and above, the icon, name and cash views are paired with the transition
            // names from resources, which the confirm screen must use too. Below that, the bundle
            // is null and the default start animation applies.
            val option = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ActivityOptions.makeSceneTransitionAnimation(
                    this@BankingMainActivity,
                    android.util.Pair.create(
                        binding.avtCpLrbplIvIcon,
                        getString(R.string.zenrovel_transition_name_banking_image)
                    ),
                    android.util.Pair.create(
                        binding.avtCpLrbplTvWon,
                        getString(R.string.zenrovel_transition_name_banking_won)
                    ),
                    android.util.Pair.create(
                        binding.avtCpLrbplTvCash,
                        getString(R.string.zenrovel_transition_name_banking_cash)
                    )
                )
            } else {
                null
            }
            // bgResId is whatever bindView last assigned to this entity.
            val parcel = BankingProductParcel(
                name = entity.name,
                won = entity.won,
                cash = entity.cash,
                iconUrl = entity.iconUrl,
                bgResId = entity.bgResId
            )
            // A non-cancelled result arriving under BankingConfirmActivity.REQUEST_CODE finishes
            // this screen in onActivityResult.
            BankingConfirmActivity.start(this@BankingMainActivity, parcel, option?.toBundle())
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            // attachToParent is false because RecyclerView attaches the row itself.
            val binding = AvtcbLyListRowBankingProductBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return ItemViewHolder(binding)
        }

        override fun getItemCount(): Int = productList.size

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            val entity = productList[position]
            holder.bindView(entity)
        }
    }
}
