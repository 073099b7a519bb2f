/*
 * Runs a prize screen where the user spends in-app points either to pick a prize by lottery or,
 * when the parcel's absolute flag is set, to buy it outright. onCreate reads the launch parcel,
 * fills the static views and calls requestPickItem, whose success stores the price and binds the
 * READY state. The pick or retry button goes through account verification, then executePick posts
 * the pick, stores the new balance and binds ING. In lottery mode executePickResult spins a
 * horizontal list until onScrollCallback binds WIN or BOOM from the stored isWin. In purchase mode
 * ING moves itself to WIN after 800 ms.
 */
package com.zenrovel.sdk.cashbutton.ui.common.pick

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.LinearSmoothScroller
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.common.MessageDialogHelper
import com.zenrovel.sdk.cashbutton.core.common.VerifyAccountLinkHelper
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.entity.base.BottomTabMenuType
import com.zenrovel.sdk.cashbutton.core.entity.base.VerifyAccountActionType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.itempick.ResPick
import com.zenrovel.sdk.cashbutton.core.entity.network.response.itempick.ResPickItem
import com.zenrovel.sdk.cashbutton.core.entity.parcel.MainParcel
import com.zenrovel.sdk.cashbutton.core.entity.parcel.PickParcel
import com.zenrovel.sdk.cashbutton.core.flow.FlowerAction
import com.zenrovel.sdk.cashbutton.core.flow.FlowerEventListener
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiUseCash
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyListRowPickSpinningBinding
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyPickViewActivityBinding
import com.zenrovel.sdk.cashbutton.ui.common.base.AppBaseActivity
import com.zenrovel.sdk.cashbutton.ui.common.main.AvtDashBoardMainActivity
import com.zenrovel.sdk.cashbutton.core.extension.extraParcel
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.core.extension.toLocale
import com.zenrovel.sdk.cashbutton.core.extension.inAppPointName
import com.zenrovel.sdk.cashbutton.core.extension.setFillPointIcon
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.network.showDialog

internal class PickViewActivity : AppBaseActivity<AvtcbLyPickViewActivityBinding>(), View.OnClickListener {

    /**
     * Screen states bound by viewBindPickStatus: READY waits for a pick, ING shows the pick as
     * running, BOOM is a loss, and WIN is a prize or a completed purchase.
     */
    enum class PickStatus { READY, ING, BOOM, WIN }

    companion object {
        const val CODE = "00000"
        const val NAME = "PickViewActivity"
        /**
         * Opens this screen with the parcel stored under the same key that onCreate reads back;
         * FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing instance of this screen
         * in the task.
         */
        fun start(activity: Activity, parcel: PickParcel, options: Bundle?) {
            val intent = Intent(activity, PickViewActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra("parcel:pick-item", parcel)
            activity.start(intent, ActivityTransitionType.NONE.value, false, options)
        }
    }

    /**
     * True selects purchase mode: different labels and backgrounds, no spinner, and ING moves
     * straight to WIN.
     */
    private var absolute: Boolean = false
    /**
     * Item ID sent to both API calls; an empty ID from the parcel makes onCreate show an error and
     * finish before anything else is set up.
     */
    private lateinit var pickItemID: String
    /**
     * Price from the server, not from the parcel; it stays 0 until getPickItem succeeds and then
     * gates the pick and retry buttons against the cash balance.
     */
    private var pickAmount: Int = 0

    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var linearSmoothScroller: LinearSmoothScroller
    /**
     * Outcome of the last successful postPick, read later by the scroll listener to choose WIN or
     * BOOM.
     */
    private var isWin = false
    /**
     * Milliseconds to scroll one inch; the scroller divides it by the screen density, so at 420
     * dpi each pixel takes about 0.36 ms and a 1000-pixel run about 357 ms.
     */
    private var millisPerInch = 150F
    /**
     * Number of spinner rows, positions 0 to 49, which also fixes the two scroll targets 48 and
     * 49.
     */
    private val spinnerItemCount = 50
    /**
     * Current state; the header back action checks it so that leaving through the header is
     * ignored while ING.
     */
    private var pickStatusSelected = PickStatus.READY

    override val activityTransitionType: ActivityTransitionType = ActivityTransitionType.NONE

    /**
     * Refreshes the header balance when a cash update action arrives; all other actions are
     * ignored.
     */
    override val eventObserver: FlowerEventListener = object : FlowerEventListener {
        override fun onAction(action: FlowerAction, extras: Bundle) {
            when (action) {
                FlowerAction.ACTION_NAME_CASH_UPDATE -> {
                    LogTracer.i { "$NAME -> Flower.ACTION_NAME_CASH_UPDATE" }
                    binding.avtCpPvaHeader.refreshBalance()
                }
                else -> { }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each value falls back to a default when the parcel is missing, so only the empty item ID
        // is treated as an error.
        absolute = this.extraParcel<PickParcel>("parcel:pick-item")?.absolute ?: false
        pickItemID = this.extraParcel<PickParcel>("parcel:pick-item")?.pickItemID ?: ""
        val title = this.extraParcel<PickParcel>("parcel:pick-item")?.title ?: ""
        val brandName = this.extraParcel<PickParcel>("parcel:pick-item")?.brandName ?: ""
        val amount = this.extraParcel<PickParcel>("parcel:pick-item")?.amount ?: 0
        val imageUrl = this.extraParcel<PickParcel>("parcel:pick-item")?.imageUrl ?: ""
        if (pickItemID.isEmpty()) {
            MessageDialogHelper.confirm(
                this@PickViewActivity, R.string.zenrovel_string_message_error_common
            ) { finish() }.show(); return
        }
        // The header back button does nothing while the state is ING, so the running pick or
        // purchase can't be left through the header.
        this@PickViewActivity.binding.avtCpPvaHeader.actionBack {
            if (pickStatusSelected != PickStatus.ING) {
                onBackPressed()
            }
        }
        // Horizontal, non-reversed layout; the manager is kept in a field so executePickResult can
        // start the smooth scroll on it.
        this@PickViewActivity.layoutManager = LinearLayoutManager(
            this@PickViewActivity,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        // slows the smooth scroll down so the spinner runs visibly
        this@PickViewActivity.linearSmoothScroller = object : LinearSmoothScroller(this@PickViewActivity) {
            // LinearSmoothScroller's default is 25 ms per inch, so 150 makes the spin six times
            // slower.
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                return millisPerInch / displayMetrics.densityDpi
            }
        }

        binding.avtCpPvaTvTitle.text = title
        binding.avtCpPvaIvUnit.setFillPointIcon(R.color.avt_theme_0091EA, R.color.avt_theme_FFFFFF)
        binding.avtCpPvaTvAmount.text = amount.toLocale
        binding.avtCpPvaTvBrandName.text = brandName
        // Purchase mode swaps the header title, item image, backgrounds and the retry and win
        // texts; lottery mode keeps the layout defaults.
        if (absolute) {
            binding.avtCpPvaHeader.updateTitleResource(R.string.zenrovel_string_purchase)
            glider.load(imageUrl).into(binding.avtCpPvaIvReady)
            binding.avtCpPvaLyItem.setBackgroundResource(R.drawable.avtcb_shp_rt_ffedd5_r20)
            binding.avtCpPvaIvReady.setBackgroundResource(R.drawable.avtcb_shp_rt_ffedd5_r20)
            binding.avtCpPvaButtonRetry.setText(R.string.zenrovel_string_button_purchase_retry)
            binding.avtCpPvaTvWinDescription.setText(R.string.zenrovel_string_please_check_your_inventory_for_the_purchase)
        }
        // The spinner list uses the shared manager, an adapter of alternating prize and boom rows,
        // and the scroll listener that ends each spin.
        with(binding.avtCpPvaRcvLottery) {
            this.setHasFixedSize(true)
            this.layoutManager = this@PickViewActivity.layoutManager
            adapter = PickLotteryAdapter(imageUrl)
            this@PickViewActivity.binding.avtCpPvaRcvLottery.addOnScrollListener(onScrollCallback)
            // blocks user touches on the spinner
            addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
                // Returning true takes every touch away from the rows and from the list's own drag
                // handling, while the code-driven smooth scroll still runs.
                override fun onInterceptTouchEvent(view: RecyclerView, e: MotionEvent): Boolean = true
            })
        }
        // Pick and retry both run the same request, so a retry is simply another paid pick.
        binding.avtCpPvaButtonPick.setOnClickListener { requestPick() }
        binding.avtCpPvaButtonRetry.setOnClickListener { requestPick() }
        binding.avtCpPvaButtonInventory.setOnClickListener(this)
        // Loads the item price and brand; the pick button only appears once this succeeds and
        // binds READY.
        requestPickItem()
    }

    /**
     * Finishes through supportFinishAfterTransition so any shared-element exit transition runs.
     */
    override fun onBackPressed() {
        supportFinishAfterTransition()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Opens the main dashboard with the inventory tab selected.
            R.id.avt_cp_pva_button_inventory -> AvtDashBoardMainActivity.start(
                this,
                MainParcel(BottomTabMenuType.INVENTORY),
                true
            )
        }
    }

    /**
     * The banner view follows the activity lifecycle: it is paused, resumed and released together
     * with this screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        binding.avtCpFmfLinearBannerView.release()
    }

    override fun onPause() {
        super.onPause()
        binding.avtCpFmfLinearBannerView.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.avtCpFmfLinearBannerView.onResume()
    }

    //region [R][E][Q][U][E][S][T] - method
    private fun requestPick() {
        // The verification action matches the mode: PURCHASE in purchase mode and PICK otherwise.
        val accountVerifyType = if (absolute) { VerifyAccountActionType.PURCHASE } else { VerifyAccountActionType.PICK }
        VerifyAccountLinkHelper.verifyAccount(
            this@PickViewActivity,
            accountVerifyType
        ) {
            // This block runs after account verification; the loading dialog stays up through the
            // 1000 ms delay and until postPick answers.
            loadingDialog.show()
            executePick(1000L)
        }
    }

    private fun requestPickItem() {
        loadingDialog.show()
        ApiUseCash.getPickItem(
            pickItemID,
            object : IEnvelopeCallback<ResPickItem> {
                override fun onFailure(failure: EnvelopeFailure) {
                    this@PickViewActivity.loadingDialog.dismiss()
                    // Any failure to load the item closes the screen once the dialog is dismissed,
                    // since no price is known to pick with.
                    showDialog(failure, this@PickViewActivity) { this@PickViewActivity.finish() }
                }

                override fun onSuccess(success: ResPickItem) {
                    this@PickViewActivity.loadingDialog.dismiss()
                    // The server amount replaces the parcel amount shown earlier and becomes the
                    // price checked against the balance.
                    this@PickViewActivity.pickAmount = success.amount
                    this@PickViewActivity.binding.avtCpPvaTvAmount.setText(success.amount.toLocale)
                    this@PickViewActivity.binding.avtCpPvaTvBrandName.setText(success.brandName)
                    this@PickViewActivity.viewBindPickStatus(PickStatus.READY)
                }
            }
        )
    }

    /**
     * Posts the pick after the given delay by queuing it on the header view; the delay defaults to
     * 0, but requestPick passes 1000 ms.
     */
    private fun executePick(delay: Long = 0L) {
        binding.avtCpPvaHeader.postDelayed({
            ApiUseCash.postPick(
                pickItemID, object : IEnvelopeCallback<ResPick> {
                    override fun onFailure(failure: EnvelopeFailure) {
                        this@PickViewActivity.loadingDialog.dismiss()
                        // A failed pick returns to READY once the dialog closes, so the user can
                        // try again.
                        showDialog(failure, this@PickViewActivity) {
                            this@PickViewActivity.viewBindPickStatus(
                                PickStatus.READY
                            )
                        }
                    }

                    override fun onSuccess(success: ResPick) {
                        this@PickViewActivity.loadingDialog.dismiss()
                        // Stores the new balance returned by the server, then refreshes the header
                        // so it shows that balance.
                        AppDataStore.Cash.updateValue(success.balance)
                        this@PickViewActivity.binding.avtCpPvaHeader.refreshBalance()
                        this@PickViewActivity.isWin = success.isWin
                        // hasCommentPopup only moves from false to true: a win sets it, a loss
                        // leaves it as it was, and once it is true it is never cleared here.
                        with(AppConstants.Setting.App) {
                            if (!this.hasCommentPopup) {
                                this.hasCommentPopup = this@PickViewActivity.isWin
                            }
                        }
                        // ING disables the pick button; lottery mode then spins, while purchase
                        // mode skips the spinner because ING schedules WIN itself.
                        this@PickViewActivity.viewBindPickStatus(PickStatus.ING)
                        if (!this@PickViewActivity.absolute) {
                            this@PickViewActivity.executePickResult()
                        }
                    }
                }
            )
        }, delay)
    }

    private fun executePickResult() {
        // Jumping back to position 0 makes every spin start from the same place, and posting waits
        // for that layout so the smooth scroll runs over the full list.
        binding.avtCpPvaRcvLottery.scrollToPosition(0)
        binding.avtCpPvaRcvLottery.post {
            // even positions show the prize, odd positions the boom
            linearSmoothScroller.targetPosition = if (isWin) {
                // Target 48 is even, so the spin stops on a prize row; 49 is odd and stops on a
                // boom row.
                spinnerItemCount - 2
            } else {
                spinnerItemCount - 1
            }
            layoutManager.startSmoothScroll(linearSmoothScroller)
        }
    }
    //endregion

    //region [P][R][I][V][A][T][E] - method
    private fun viewBindPickStatus(pickStatus: PickStatus) {
        // All eight result views are hidden first, so each state below only turns on what it
        // needs.
        binding.avtCpPvaIvReady.visibility = View.GONE
        binding.avtCpPvaIvConfetti.visibility = View.GONE
        binding.avtCpPvaLyReady.visibility = View.GONE
        binding.avtCpPvaLyBoom.visibility = View.GONE
        binding.avtCpPvaLyWin.visibility = View.GONE
        binding.avtCpPvaButtonPick.visibility = View.GONE
        binding.avtCpPvaButtonInventory.visibility = View.GONE
        binding.avtCpPvaButtonRetry.visibility = View.GONE

        pickStatusSelected = pickStatus
        when (pickStatusSelected) {
            PickStatus.READY -> {
                if (absolute) {
                    // The formatted label inserts pickAmount, for example 100, into the button
                    // text before the point name is applied.
                    binding.avtCpPvaButtonPick.setText(
                        String.format(
                            getString(R.string.zenrovel_string_button_purchase_confirm),
                            pickAmount
                        ).inAppPointName
                    )
                    binding.avtCpPvaTvReadyDescription.setText(R.string.zenrovel_string_touch_the_button_to_purchase_a_prize)
                } else {
                    binding.avtCpPvaButtonPick.setText(
                        String.format(
                            getString(R.string.zenrovel_string_button_pick_confirm),
                            pickAmount
                        ).inAppPointName
                    )
                    binding.avtCpPvaTvReadyDescription.setText(R.string.zenrovel_string_touch_the_button_to_pick_a_prize)
                }
                binding.avtCpPvaIvReady.visibility = View.VISIBLE
                binding.avtCpPvaLyReady.visibility = View.VISIBLE
                // Pick stays enabled only if the balance covers the price: a balance of 90 against
                // a price of 100 disables it, and 100 against 100 allows it.
                binding.avtCpPvaButtonPick.isEnabled =
                    AppDataStore.Cash.balance >= pickAmount
                binding.avtCpPvaButtonPick.visibility = View.VISIBLE
            }
            PickStatus.ING -> {
                if (absolute) {
                    binding.avtCpPvaButtonPick.setText(R.string.zenrovel_string_button_purchase_ing)
                    binding.avtCpPvaTvReadyDescription.setText(R.string.zenrovel_string_purchase_ing)
                    // Purchase mode has no spinner, so WIN follows on its own 800 ms later.
                    binding.avtCpPvaButtonPick.postDelayed({
                        viewBindPickStatus(PickStatus.WIN)
                    }, 800L)
                } else {
                    binding.avtCpPvaButtonPick.setText(R.string.zenrovel_string_button_pick_ing)
                    binding.avtCpPvaTvReadyDescription.setText(R.string.zenrovel_string_doo_goo_doo_goo_doo_goo)
                }
                binding.avtCpPvaLyReady.visibility = View.VISIBLE
                // Disabled so a second pick can't be sent while the current one is shown as
                // running.
                binding.avtCpPvaButtonPick.isEnabled = false
                binding.avtCpPvaButtonPick.visibility = View.VISIBLE
            }
            PickStatus.WIN -> {
                if (absolute) {
                    binding.avtCpPvaTvWinResultText.setText(R.string.zenrovel_string_i_purchase)
                    // Confetti appears only for a lottery win, not for a purchase.
                    binding.avtCpPvaIvConfetti.toVisible(false)
                } else {
                    binding.avtCpPvaTvWinResultText.setText(R.string.zenrovel_string_i_won)
                    binding.avtCpPvaIvConfetti.toVisible(true)
                }
                binding.avtCpPvaLyWin.visibility = View.VISIBLE
                binding.avtCpPvaButtonInventory.visibility = View.VISIBLE
                // Retry follows the same balance rule as the pick button.
                binding.avtCpPvaButtonRetry.isEnabled =
                    AppDataStore.Cash.balance >= pickAmount
                binding.avtCpPvaButtonRetry.visibility = View.VISIBLE
            }
            // BOOM reuses the pick button as the retry instead of showing the separate retry
            // button.
            PickStatus.BOOM -> {
                binding.avtCpPvaLyBoom.visibility = View.VISIBLE
                binding.avtCpPvaButtonPick.setText(R.string.zenrovel_string_button_pick_retry)
                binding.avtCpPvaButtonPick.isEnabled =
                    AppDataStore.Cash.balance >= pickAmount
                binding.avtCpPvaButtonPick.visibility = View.VISIBLE
            }
        }
    }
    //endregion

    //region [C][L][A][S][S] - field
    // shows the result once the spinner has scrolled to its end
    private val onScrollCallback = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // The state change is only the trigger; the position check below decides whether the
            // spin has reached its end.
            val manager = (recyclerView.layoutManager as LinearLayoutManager)
            val childCount = manager.childCount
            val itemCount = manager.itemCount
            val firstpos = manager.findFirstCompletelyVisibleItemPosition()
            // The first fully visible position plus the number of laid-out children estimates the
            // last row. For example, first 46 with 3 children gives 49, which meets itemCount - 1
            // = 49, while the start at first 0 gives only 3.
            val lastpos = firstpos + childCount
            if (lastpos >= itemCount - 1) {
                // The outcome is already known from postPick; the list only delays showing it.
                if (this@PickViewActivity.isWin) {
                    this@PickViewActivity.viewBindPickStatus(PickStatus.WIN)
                } else {
                    if (!this@PickViewActivity.isWin) {
                        this@PickViewActivity.viewBindPickStatus(PickStatus.BOOM)
                    }
                }
            }
        }
    }

    //Adapter
    inner class PickLotteryAdapter(private val imageUrl: String) :
        RecyclerView.Adapter<PickLotteryAdapter.ItemViewHolder>() {
        override fun getItemCount(): Int = spinnerItemCount
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            return ItemViewHolder(
                AvtcbLyListRowPickSpinningBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            // (position + 1) % 2 == 1 holds for even positions: position 0 gives 1 and shows the
            // prize image, and position 1 gives 0 and shows the boom.
            holder.bindView(((position + 1) % 2) == 1)
        }

        inner class ItemViewHolder(private val binding: AvtcbLyListRowPickSpinningBinding) :
            RecyclerView.ViewHolder(binding.root) {
            fun bindView(isPickItem: Boolean) {
                if (isPickItem) {
                    // Every prize row loads the same image URL given to the adapter.
                    glider.load(imageUrl).into(binding.ivSpinning)
                } else {
                    binding.ivSpinning.setImageResource(R.drawable.avtcb_vd_pick_boom)
                }
            }
        }
    }
    //endregion
}
