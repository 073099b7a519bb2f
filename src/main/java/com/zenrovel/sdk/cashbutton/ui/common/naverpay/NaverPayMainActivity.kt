/*
 * Lists exchange products fetched through ApiNaverPay and opens NaverPayConfirmActivity for the
 * product the user taps. onCreate reads the UseCashParcel, prepares the list and calls
 * requestProductList, which builds a fresh adapter on success or shows an error state with a retry
 * action. When the parcel carries a landingItemID, the list scrolls toward that product, and each
 * time scrolling settles landingDetailForScrollPosition clicks its row once it is on screen. That
 * ID is then cleared so the row opens only once. Results from launched screens arrive in
 * onActivityResultCallBack, and cash update events refresh the header balance.
 */
package com.zenrovel.sdk.cashbutton.ui.common.naverpay

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.result.ActivityResult
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.naverpay.ResNaverPayExchangeEntity
import com.zenrovel.sdk.cashbutton.core.entity.network.response.exchange.item.ExchangeItemEntity
import com.zenrovel.sdk.cashbutton.core.entity.parcel.NaverPayProductParcel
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
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiNaverPay
import com.zenrovel.sdk.cashbutton.core.widget.ComplexListView
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyListRowNaverPayProductBinding
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyNaverPayMainActivityBinding
import com.zenrovel.sdk.cashbutton.ui.common.base.AppBaseActivity

class NaverPayMainActivity : AppBaseActivity<AvtcbLyNaverPayMainActivityBinding>() {
    /**
     * Launch input read in onCreate; its landingItemID is set to null after the automatic open,
     * which stops later idle scrolls from opening the row again.
     */
    private var parcel: UseCashParcel? = null
    /**
     * Stays null until the first successful fetch and is replaced by every later success, so a
     * retry rebuilds the list from scratch.
     */
    private var naverPayProductListAdapter: NaverPayProductListAdapter? = null

    companion object {
        val NAME: String = NaverPayMainActivity::class.java.simpleName
        /**
         * Both codes are compared with ActivityResult.resultCode rather than a request code, so a
         * launched screen must pass one of them to setResult for this screen to react.
         */
        const val REQUEST_CODE_EXECUTE_CONFIRM = 30002
        const val REQUEST_CODE_FINISH = 30001
        const val EXTRA_EXCHANGE_ITEM_ID = "exchangeItemID"
        const val CODE = "00000"

        /**
         * FLAG_ACTIVITY_CLEAR_TOP brings an existing instance in the task to the front and closes
         * any activities above it; the extra key must match the one read in onCreate.
         */
        fun start(activity: Activity, parcel: UseCashParcel) {
            val intent = Intent(activity, NaverPayMainActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                putExtra("parcel:UseCashParcel", parcel)
            }
            activity.start(intent, ActivityTransitionType.NONE.value, false)
        }
    }

    /************************************************************************************************
     * Overridable Callback Listener
     */

    override val eventObserver = object : FlowerEventListener {
        // Only cash updates are handled, by refreshing the header balance; every other action is
        // ignored.
        override fun onAction(action: FlowerAction, extras: Bundle) {
            when (action) {
                FlowerAction.ACTION_NAME_CASH_UPDATE -> {
                    LogTracer.i { "$NAME -> Flower.ACTION_NAME_CASH_UPDATE" }
                    binding.avtCpNpmaHeader.refreshBalance()
                }

                else -> {}
            }
        }
    }

    override val onActivityResultCallBack: (ActivityResult) -> Unit = {
        LogTracer.i { "$NAME -> registerForActivityResult -> resultCode: ${it.resultCode}" }

        if (it.resultCode == REQUEST_CODE_EXECUTE_CONFIRM) {
            // A missing result Intent, missing extras or missing key all become an empty string,
            // which the blank check below treats as nothing to open.
            val exchangeItemID = it.data?.extras?.getString(EXTRA_EXCHANGE_ITEM_ID) ?: ""

            LogTracer.i { "$NAME -> registerForActivityResult -> exchangeItemID : $exchangeItemID" }

            if (exchangeItemID.isNotBlank()) {
                NaverPayConfirmActivity.start(
                    activity = this@NaverPayMainActivity,
                    parcel = NaverPayProductParcel(exchangeItemID)
                )
            }
        }
        if (it.resultCode == REQUEST_CODE_FINISH) {
            // Checked separately from the confirm code; the two values differ, so at most one
            // branch runs for a given result.
            finish()
        }
    }

    /************************************************************************************************
     * Help
     */

    private fun landingDetailForScrollPosition() {
        // Nothing to do before the list has loaded or when no landing target was passed in.
        val naverPayProductListAdapter = naverPayProductListAdapter ?: return
        val landingItemID = parcel?.landingItemID ?: return
        // Posting with a zero delay runs the check after the pending layout pass, so the layout
        // manager reports the current child views.
        binding.avtCpNpmaProductItemList.requestListPostDelayed({
            val scrollPosition = naverPayProductListAdapter.getPositionForProductID(landingItemID)
            // The adapter returns -1 when no product has the landing ID.
            if (scrollPosition > -1) {
                try {
                    val layoutManager = (binding.avtCpNpmaProductItemList.listLayoutManager as LinearLayoutManager)
                    val childCount = layoutManager.childCount
                    // Treats a position as reachable when it lies within childCount of the first
                    // completely visible item, e.g. first visible 3 with 6 children accepts
                    // positions up to 9.
                    if (scrollPosition <= (layoutManager.findFirstCompletelyVisibleItemPosition() + childCount)) {
                        // Confirms that the row at that position really holds the landing product
                        // before opening it.
                        val isDetailAvailable = naverPayProductListAdapter.getProductItemEntity(scrollPosition).run {
                            landingItemID == exchangeItemID
                        }
                        if (isDetailAvailable) {
                            // Cleared before the click so the next idle scroll callback returns
                            // early at the top of this method.
                            parcel?.landingItemID = null
                            layoutManager.findViewByPosition(scrollPosition)
                                ?.findViewById<LinearLayout>(R.id.avtCpLrbplWrapContent)?.callOnClick()
                        }
                    }
                } catch (e: Exception) {
                    // A failed cast or an out-of-range index is logged and ignored, leaving the
                    // list as it is.
                    LogTracer.e { "$NAME -> landingDetailForScrollPosition -> Landing -> Exception { ${e.message} }" }
                }
            }
        }, 0L)
    }

    /**
     * nextWorker runs first on both success and failure; the callers pass a function that
     * dismisses the loading dialog.
     */
    private fun requestProductList(nextWorker: () -> Unit) {
        ApiNaverPay.getExchangeList(object : IEnvelopeCallback<ResNaverPayExchangeEntity> {
            override fun onSuccess(success: ResNaverPayExchangeEntity) {
                nextWorker()
                // Setting the adapter replaces whatever list was shown before, including the
                // loading or error state from an earlier attempt.
                naverPayProductListAdapter = NaverPayProductListAdapter(success.exchangeList)
                binding.avtCpNpmaProductItemList.setListAdapter(naverPayProductListAdapter)
                naverPayProductListAdapter?.let { naverPayProductListAdapter ->
                    parcel?.landingItemID?.let { landingItemID ->
                        binding.avtCpNpmaProductItemList.requestListPost {
                            try {
                                val scrollPosition = naverPayProductListAdapter.getPositionForProductID(landingItemID)
                                val layoutManager = (binding.avtCpNpmaProductItemList.listLayoutManager as? LinearLayoutManager)
                                // Compares the target index with the number of attached rows: with
                                // 5 rows attached, a target of 8 smooth-scrolls and leaves the
                                // opening to the idle listener, while a target of 2 opens
                                // directly. A missing ID (-1) goes to the direct path, which
                                // returns early.
                                when (scrollPosition >= (layoutManager?.childCount ?: 0)) {
                                    true -> binding.avtCpNpmaProductItemList.setListSmoothScrollToPosition(scrollPosition)
                                    else -> landingDetailForScrollPosition()
                                }
                            } catch (e: Exception) {
                                LogTracer.e { "$NAME -> requestProductList -> Landing -> Exception { ${e.message} }" }
                            }
                        }
                    }
                }
            }

            override fun onFailure(failure: EnvelopeFailure) {
                nextWorker()
                // The error state exposes the retry action registered in onCreate, which calls
                // this method again.
                binding.avtCpNpmaProductItemList.setStatus(ComplexListView.ComplexStatus.ERROR)
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Uses the same extra key as start; when the extra is absent the parcel stays null and
        // landing is skipped.
        parcel = extraParcel("parcel:UseCashParcel")
        parcel?.let { parcel ->
            if (parcel.fromUseCashMenu) {
                // Only screens opened from the use-cash menu get this title; otherwise the header
                // keeps its default text.
                binding.avtCpNpmaHeader.updateTitleText(
                    (getString(R.string.zenrovel_string_use)).inAppPointName
                )
            }
        }

        // landingDetailForScrollPosition casts the list's layout manager to LinearLayoutManager,
        // so it depends on this choice.
        binding.avtCpNpmaProductItemList.setListLayoutManager(LinearLayoutManager(this))
        binding.avtCpNpmaProductItemList.setListHasFixedSize(true)
        binding.avtCpNpmaProductItemList.setListAddOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Idle is reached after the smooth scroll started in requestProductList and after
                // user scrolls; the landing check runs each time until landingItemID is cleared.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    landingDetailForScrollPosition()
                }
            }
        })
        // ===========================================================================================
        binding.avtCpNpmaProductItemList.setStatus(ComplexListView.ComplexStatus.LOADING)
        // Retry makes a new request and, on success, a new adapter.
        binding.avtCpNpmaProductItemList.actionRetry {
            requestProductList { loadingDialog.dismiss() }
        }
        binding.avtCpNpmaHeader.actionBack { finish() }
        // ===========================================================================================
        requestProductList { loadingDialog.dismiss() }
    }

    /************************************************************************************************
     * NaverPayProductListAdapter
     */
    inner class NaverPayProductListAdapter(
        private val productList: List<ExchangeItemEntity>
    ) : RecyclerView.Adapter<NaverPayProductListAdapter.ItemViewHolder>() {
        override fun getItemCount(): Int = productList.size

        /**
         * Throws for an index outside the list; the only caller here runs it inside a try block.
         */
        fun getProductItemEntity(scrollPosition: Int): ExchangeItemEntity {
            return productList[scrollPosition]
        }

        /**
         * Returns the index of the first product whose exchangeItemID matches, or -1 when none
         * matches or the list is empty.
         */
        fun getPositionForProductID(exchangeItemId: String): Int {
            productList.forEach {
                if (it.exchangeItemID == exchangeItemId) {
                    return productList.indexOf(it)
                }
            }
            return -1
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            val entity = productList[position]
            holder.bindView(entity)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val itemBinding = AvtcbLyListRowNaverPayProductBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ItemViewHolder(itemBinding)
        }

        /**
         * Pairs the row's icon, title and amount views with transition names so the confirm screen
         * can animate them as shared elements.
         */
        fun showProductDetail(entity: ExchangeItemEntity, binding: AvtcbLyListRowNaverPayProductBinding) {
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                this@NaverPayMainActivity,
                Pair.create(binding.avtCpLrbplIvIcon, this@NaverPayMainActivity.getString(R.string.zenrovel_transition_name_naver_pay_image)),
                Pair.create(binding.avtCpLrbplTvNaverPayPoint, this@NaverPayMainActivity.getString(R.string.zenrovel_transition_name_naver_pay_point)),
                Pair.create(binding.avtCpLrbplTvCash, this@NaverPayMainActivity.getString(R.string.zenrovel_transition_name_naver_pay_cash))
            )
            NaverPayConfirmActivity.start(
                activity = this@NaverPayMainActivity,
                parcel = NaverPayProductParcel(entity.exchangeItemID),
                options = options
            )
        }

        inner class ItemViewHolder(private val itemBinding: AvtcbLyListRowNaverPayProductBinding) : RecyclerView.ViewHolder(itemBinding.root) {
            fun bindView(entity: ExchangeItemEntity) {
                glider.load(entity.imageUrl).into(itemBinding.avtCpLrbplIvIcon)
                itemBinding.avtCpLrbplTvNaverPayPoint.text = entity.title
                itemBinding.avtCpLrbplTvCash.setFillPointIcon(
                    R.color.avt_theme_0091EA,
                    R.color.avt_theme_FFFFFF
                )
                // The amount is inserted into a localized format string; the fill-point icon
                // colors are set on the same view just above.
                itemBinding.avtCpLrbplTvCash.text = String.format(getString(R.string.zenrovel_string_banking_product_cash), entity.useAmount)
                // The landing logic triggers this same listener with callOnClick, so automatic and
                // manual opens take the same path.
                itemBinding.avtCpLrbplWrapContent.setOnClickListener {
                    showProductDetail(entity, itemBinding)
                }
            }
        }
    }
}
