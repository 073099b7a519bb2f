/*
 * Lists the products that in-app cash can be exchanged for. The list comes from ApiExchange and is
 * shown in a RecyclerView, and tapping a row opens ExchangeConfirmActivity with a shared-element
 * transition. When the incoming UseCashParcel carries a landingItemID, that product is opened
 * automatically. After the list loads, the screen either smooth-scrolls toward the product's row
 * or clicks it straight away. Each time scrolling settles it tries again, until the row is laid
 * out, clicked, and the ID is cleared so the product opens only once. Cash-update events refresh
 * the header balance, and any non-cancelled result from the confirm screen closes this screen too.
 */
package com.zenrovel.sdk.cashbutton.ui.common.exchange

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
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.exchange.ResExchangeListEntity
import com.zenrovel.sdk.cashbutton.core.entity.network.response.exchange.item.ExchangeItemEntity
import com.zenrovel.sdk.cashbutton.core.entity.parcel.ExchangeProductParcel
import com.zenrovel.sdk.cashbutton.core.entity.parcel.UseCashParcel
import com.zenrovel.sdk.cashbutton.core.extension.extraParcel
import com.zenrovel.sdk.cashbutton.core.extension.inAppPointName
import com.zenrovel.sdk.cashbutton.core.extension.setFillPointIcon
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.core.flow.FlowerAction
import com.zenrovel.sdk.cashbutton.core.flow.FlowerEventListener
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiExchange
import com.zenrovel.sdk.cashbutton.core.widget.ComplexListView
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyExchangeMainActivityBinding
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyListRowExchangeProductBinding
import com.zenrovel.sdk.cashbutton.ui.common.base.AppBaseActivity

/** @suppress */
internal class ExchangeMainActivity : AppBaseActivity<AvtcbLyExchangeMainActivityBinding>() {

    /**
     * Set from the intent extra in onCreate. Its landingItemID is set to null once the landing
     * product has been opened, which stops later automatic opens.
     */
    private var parcel: UseCashParcel? = null

    /**
     * Reacts only to cash updates, by reloading the balance in the header; every other action is
     * ignored.
     */
    override val eventObserver: FlowerEventListener = object : FlowerEventListener {
        override fun onAction(action: FlowerAction, extras: Bundle) {
            when (action) {
                FlowerAction.ACTION_NAME_CASH_UPDATE -> {
                    LogTracer.i { "$NAME -> Flower.ACTION_NAME_CASH_UPDATE" }
                    binding.avtCpEmaHeader.refreshBalance()

                }
                else -> Unit
            }
        }
    }

    /**
     * A cancelled result keeps this list open. Any other result from the confirm screen finishes
     * this activity as well, and other request codes are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_CANCELED) return
        when (requestCode) {
            ExchangeConfirmActivity.REQUEST_CODE -> finish()
        }
    }

    // Opens the landing item's detail once its row is within the visible range.
    private fun landingDetailForScrollPosition() {
        // Does nothing until the first successful load has created an adapter, or once the landing
        // ID has been cleared. Because of that, the scroll-idle listener can call this freely.
        val productListAdapter = this.productListAdapter ?: return
        val itemExchangeID = this.parcel?.landingItemID ?: return
        with(binding) {
            // Posted with a zero delay so the check runs after the list has handled its pending
            // layout work.
            avtCpEmaExchangeItemList.requestListPostDelayed({
                val scrollPosition = productListAdapter.getPositionForProductID(itemExchangeID)
                // A result of -1 means the landing ID is not in the loaded list, so nothing
                // happens.
                if (scrollPosition > -1) {
                    try {
                        // This throws if a different layout manager is set; the catch below only
                        // logs it.
                        val manager = binding.avtCpEmaExchangeItemList.getListLayoutManager() as LinearLayoutManager

                        // The row counts as visible when its position is no more than the first
                        // fully visible position plus the child count. For example, with first = 3
                        // and childCount = 6, positions up to 9 pass. If the row's view is not
                        // actually attached, findViewByPosition returns null and a later idle
                        // event tries again.
                        val isPositionVisible = scrollPosition <= manager.run {
                            (childCount + this.findFirstCompletelyVisibleItemPosition())
                        }

                        if (isPositionVisible) {
                            val productItemEntity = productListAdapter.getProductItemEntity(scrollPosition)

                            // Checks again that the row at this position is still the landing
                            // product before clicking it.
                            if (itemExchangeID == productItemEntity.exchangeItemID) {
                                val itemView = manager.findViewByPosition(scrollPosition)
                                if (itemView != null) {
                                    // Cleared before the click so that later idle events, or a
                                    // return to this screen, do not open the detail again.
                                    this@ExchangeMainActivity.parcel?.landingItemID = null
                                    // Clicking the wrapper runs the listener set in bindView,
                                    // which leads to showProductDetail.
                                    itemView.findViewById<LinearLayout>(R.id.avt_cp_lrbpl_wrap_content)?.callOnClick()
                                }
                            }
                        }
                    } catch (ex: Exception) {
                        LogTracer.e { "$NAME -> landingDetailForScrollPosition -> Landing -> Exception { ${ex.message} }" }
                    }

                }
            }, 0L)
        }
    }

    /**
     * Stays null until the first successful response, and a new adapter replaces it on each
     * success.
     */
    private var productListAdapter: ProductListAdapter? = null
    /**
     * nextWorker runs first on both success and failure; the callers use it to dismiss the loading
     * dialog.
     */
    private fun requestProductList(nextWorker: () -> Unit) {
        ApiExchange.getList(object : IEnvelopeCallback<ResExchangeListEntity> {
            override fun onFailure(failure: EnvelopeFailure) {
                nextWorker.invoke()
                // The error status shows the retry action set up in onCreate, which calls this
                // method again.
                binding.avtCpEmaExchangeItemList.setStatus(ComplexListView.ComplexStatus.ERROR)
            }

            override fun onSuccess(success: ResExchangeListEntity) {
                nextWorker.invoke()
                this@ExchangeMainActivity.productListAdapter = ProductListAdapter(success.exchangeList)
                productListAdapter?.let { listAdapter ->
                    binding.avtCpEmaExchangeItemList.setListAdapter(listAdapter)
                    // Only when a landing ID was passed in. The check is posted so it runs after
                    // the new adapter has been laid out.
                    this@ExchangeMainActivity.parcel?.landingItemID?.let { scrollExchangeID ->
                        binding.avtCpEmaExchangeItemList.requestListPost {
                            try {
                                val scrollPosition = listAdapter.getPositionForProductID(scrollExchangeID)
                                val layoutManager = binding.avtCpEmaExchangeItemList.getListLayoutManager() as? LinearLayoutManager
                                // Despite its name, this flag is true when the target lies beyond
                                // the rows laid out so far. With childCount 5, position 8 triggers
                                // a smooth scroll, and the idle listener finishes the job when the
                                // scroll stops. Position 2 goes straight to
                                // landingDetailForScrollPosition. Position -1 also takes that
                                // branch and stops at its -1 check.
                                val scrollVisible = scrollPosition >= (layoutManager?.childCount ?: 0)
                                when {
                                    scrollVisible -> {
                                        binding.avtCpEmaExchangeItemList.setListSmoothScrollToPosition(scrollPosition)
                                    }
                                    else -> {
                                        landingDetailForScrollPosition()
                                    }
                                }
                            } catch (ex: Exception) {
                                LogTracer.e { "$NAME -> requestProductList -> Landing -> Exception { ${ex.message} }" }
                            }
                        }
                    }
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The key must match the one written by start in the companion object.
        this.parcel = extraParcel("parcel:UseCashParcel")
        this.parcel?.let { parcel ->
            if (parcel.fromUseCashMenu) {
                binding.avtCpEmaHeader.updateTitleText(getString(R.string.zenrovel_string_use).inAppPointName)
            }
        }
        binding.avtCpEmaExchangeItemList.run {
            setListLayoutManager(LinearLayoutManager(this@ExchangeMainActivity))
            setListHasFixedSize(true)
            setListAddOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    when (newState) {
                        // Every time scrolling stops, the app tries again to open the landing
                        // product.
                        RecyclerView.SCROLL_STATE_IDLE -> landingDetailForScrollPosition()
                    }
                }
            })
            // The list shows loading until the response either installs an adapter or sets the
            // error status.
            setStatus(ComplexListView.ComplexStatus.LOADING)
            actionRetry {
                requestProductList {
                    loadingDialog.dismiss()
                }
            }
        }
        binding.avtCpEmaTitle.text = getString(R.string.zenrovel_string_use_cash_exchange_menu_title, AppConstants.Setting.AppInfo.currencyName)
        binding.avtCpEmaHeader.run {
            actionBack {
                finish()
            }
        }
        // First load of the list; the retry action repeats this same call.
        this@ExchangeMainActivity.requestProductList {
            loadingDialog.dismiss()
        }
    }

    /**
     * An inner class so the rows can reach the activity's glider, getString and the activity
     * itself, which the transition needs.
     */
    inner class ProductListAdapter(private val productList: List<ExchangeItemEntity>) : androidx.recyclerview.widget.RecyclerView.Adapter<ProductListAdapter.ItemViewHolder>() {

        override fun getItemCount(): Int = productList.size

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            holder.bindView(productList[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val view = AvtcbLyListRowExchangeProductBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ItemViewHolder(view)
        }

        inner class ItemViewHolder(private val itemBinding: AvtcbLyListRowExchangeProductBinding) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemBinding.root) {

            fun bindView(entity: ExchangeItemEntity) {
                glider.load(entity.imageUrl).into(itemBinding.avtCpLrbplIvIcon)
                itemBinding.avtCpLrbplTvWon.text = entity.title
                itemBinding.avtCpLrbplTvCash.setFillPointIcon(R.color.avt_theme_0091EA, R.color.avt_theme_FFFFFF)
                // Shows useAmount, formatted into the product cash string.
                itemBinding.avtCpLrbplTvCash.text = java.lang.String.format(getString(R.string.zenrovel_string_banking_product_cash), entity.useAmount)
                // Computed on each bind and stored on the entity so that showProductDetail can
                // pass it on. Below 5000 maps to t03, 5000 to 9999 to t02, and 10000 or more to
                // t04. For example, 7000 gives t02.
                entity.bgResId = when {
                    entity.exchangeAmount < 5000 -> R.drawable.avtcb_shp_rt_pick_item_t03
                    entity.exchangeAmount < 10000 -> R.drawable.avtcb_shp_rt_pick_item_t02
                    else -> R.drawable.avtcb_shp_rt_pick_item_t04
                }
                itemBinding.avtCpLrbplIvIcon.setBackgroundResource(entity.bgResId)
                itemBinding.avtCpLrbplWrapContent.setOnClickListener {
                    showProductDetail(entity, itemBinding)
                }
            }
        }

        /**
         * Scans the list in order and returns the index of the first entity with this ID, or -1 if
         * there is none.
         */
        fun getPositionForProductID(exchangeID: String): Int {
            productList.find { entity -> entity.exchangeItemID == exchangeID }?.let { entity ->
                return productList.indexOf(entity)
            }
            return -1
        }

        /**
         * Throws on a position outside the list. Callers only pass positions that came from
         * getPositionForProductID.
         */
        fun getProductItemEntity(scrollPosition: Int): ExchangeItemEntity = productList[scrollPosition]

        fun showProductDetail(entity: ExchangeItemEntity, binding: AvtcbLyListRowExchangeProductBinding) {
            // Below Lollipop the options are null, so the confirm screen opens without a
            // shared-element transition.
            val options: ActivityOptions? = when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP -> {
                    // The icon, title and cash views are paired with the transition names that the
                    // confirm screen uses for its matching views.
                    ActivityOptions.makeSceneTransitionAnimation(
                            this@ExchangeMainActivity,
                            Pair.create(binding.avtCpLrbplIvIcon, getString(R.string.zenrovel_transition_name_exchange_image)),
                            Pair.create(binding.avtCpLrbplTvWon, getString(R.string.zenrovel_transition_name_exchange_won)),
                            Pair.create(binding.avtCpLrbplTvCash, getString(R.string.zenrovel_transition_name_exchange_cash)))
                }
                else -> null
            }
            // Opens the confirm screen with a parcel copied from the entity, including the
            // background chosen in bindView.
            ExchangeConfirmActivity.start(
                    this@ExchangeMainActivity,
                    ExchangeProductParcel(
                            entity.exchangeItemID,
                            entity.title,
                            entity.exchangeAmount,
                            entity.useAmount,
                            entity.imageUrl,
                            entity.bgResId
                    ),
                    options?.toBundle()
            )
        }

    }

    companion object {
        const val CODE = "00000"
        const val NAME: String = "ExchangeMainActivity"
        /**
         * CLEAR_TOP means that if this activity is already in the task, the activities above it
         * are closed instead of a second copy being stacked. The start is requested with no
         * transition type.
         */
        fun start(activity: Activity, parcel: UseCashParcel) {
            val intent = Intent(activity, ExchangeMainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra("parcel:UseCashParcel", parcel)
            activity.start(
                intent,
                ActivityTransitionType.NONE.value,
                false
            )
        }
    }

}
