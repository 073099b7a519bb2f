/*
 * Shows a screen with the roulette games list, an auto-shown winner list the user cannot scroll,
 * the cash-ticket quantity and two ticket-acquire buttons. onCreate wires both lists and reads the
 * ticket counts from AppDataStore into fields and views. It can then jump to a landing target
 * passed as an intent extra, and finally starts the games and ranking requests. Later ticket
 * events make eventObserver re-read AppDataStore through the same setters, and cash updates
 * refresh the header balance. The companion start() builds the intent with the two extras that
 * onCreate reads back.
 */
package com.zenrovel.sdk.cashbutton.ui.common.roulette

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.roulette.ResRanking
import com.zenrovel.sdk.cashbutton.core.entity.network.response.roulette.ResRouletteGames
import com.zenrovel.sdk.cashbutton.core.entity.network.response.roulette.item.RouletteGameEntity
import com.zenrovel.sdk.cashbutton.core.extension.extraBoolean
import com.zenrovel.sdk.cashbutton.core.extension.extraString
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.core.extension.toLocale
import com.zenrovel.sdk.cashbutton.core.extension.getVerifyHexColor
import com.zenrovel.sdk.cashbutton.core.extension.inAppPointName
import com.zenrovel.sdk.cashbutton.core.extension.getStrokePointIconDrawable
import com.zenrovel.sdk.cashbutton.core.extension.setStrokePointIcon
import com.zenrovel.sdk.cashbutton.core.flow.FlowerAction
import com.zenrovel.sdk.cashbutton.core.flow.FlowerEventListener
import com.zenrovel.sdk.cashbutton.core.itemdecoration.VerticalDividerItemDecoration
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiRoulette
import com.zenrovel.sdk.cashbutton.core.widget.ComplexListView
import com.zenrovel.sdk.cashbutton.core.widget.TicketAcquireButtonView
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyListRowRouletteBinding
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyRouletteListActivityBinding
import com.zenrovel.sdk.cashbutton.ui.common.base.AppBaseActivity

class RouletteListActivity : AppBaseActivity<AvtcbLyRouletteListActivityBinding>() {

    /**
     * The same instance is handed to WinnerDisplayAdapter and set on the winner RecyclerView, so
     * both work with one layout manager.
     */
    private lateinit var layoutManager: RecyclerView.LayoutManager
    private lateinit var winnerDisplayAdapter: WinnerDisplayAdapter

    /**
     * These four fields are written only by onCreate and the setters below, and each setter also
     * pushes its value to a view.
     */
    private var ticketQuantity: Int = 0
    private var ticketReceivableCount: Int = 0
    private var rvTicketReceivableCount: Int = 0
    private var showTicketAcquire: Boolean = false

    /**
     * The three ticket actions share one branch that re-reads all three counts, so any one of them
     * refreshes every ticket view. The extras bundle is not used.
     */
    override val eventObserver: FlowerEventListener = object : FlowerEventListener {
        override fun onAction(action: FlowerAction, extras: Bundle) {
            when (action) {
                FlowerAction.ACTION_NAME_CASH_UPDATE -> {
                    LogTracer.i { "$NAME -> Flower.ACTION_NAME_CASH_UPDATE" }
                    binding.avtCpRlaHeader.refreshBalance()
                }

                FlowerAction.ACTION_NAME_TICKET_QUANTITY,
                FlowerAction.ACTION_NAME_TICKET_CONDITION,
                FlowerAction.ACTION_NAME_RV_TICKET_CONDITION -> {
                    LogTracer.i { "$NAME -> Flower.TICKET_CONDITION : $action" }
                    onTicketUpdate()
                }

                else -> Unit
            }
        }
    }

    /**
     * Reads current values from AppDataStore rather than from the event, so the views always show
     * the stored state.
     */
    private fun onTicketUpdate() {
        setTicketQuantity(AppDataStore.Ticket.quantity)
        setTicketReceivableCount(AppDataStore.TicketCondition.receivableCount)
        setRvTicketReceivableCount(AppDataStore.RvTicketCondition.receivableCount)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra gives false.
        showTicketAcquire = extraBoolean(extraKeyName) ?: false

        // Created before the adapter because WinnerDisplayAdapter takes it in its constructor.
        layoutManager = LinearLayoutManager(this@RouletteListActivity, LinearLayoutManager.VERTICAL, false)
        winnerDisplayAdapter = WinnerDisplayAdapter(this@RouletteListActivity, layoutManager)
        binding.avtCpRlaRcvWinnerList.adapter = winnerDisplayAdapter
        binding.avtCpRlaRcvWinnerList.layoutManager = layoutManager
        binding.avtCpRlaRcvWinnerList.setHasFixedSize(true)
        // consume all touches so the winner list can't be scrolled by hand
        binding.avtCpRlaRcvWinnerList.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean = true
        })

        // The roulette games list gets its own LinearLayoutManager, separate from the winner
        // list's.
        binding.avtCpRlaWrapList.setListLayoutManager(LinearLayoutManager(this@RouletteListActivity))
        binding.avtCpRlaWrapList.setListHasFixedSize(true)
        binding.avtCpRlaWrapList.setListAddItemDecoration(
            VerticalDividerItemDecoration(
                this@RouletteListActivity,
                R.drawable.avtcb_d_v_l_dfe4e9_s24_e24,
                1,
                false
            )
        )

        // The list starts in LOADING. A failed request switches it to ERROR, and retry calls
        // requestRouletteList again, which shows the loading dialog again.
        binding.avtCpRlaWrapList.setStatus(ComplexListView.ComplexStatus.LOADING)
        binding.avtCpRlaWrapList.actionRetry {
            requestRouletteList()
        }
        binding.avtCpRlaHeader.actionClose {
            finish()
        }

        // Initial values come from AppDataStore so the screen is filled before any ticket event
        // arrives.
        setTicketQuantity(ticketQuantity = AppDataStore.Ticket.quantity)
        setTicketReceivableCount(ticketReceivableCount = AppDataStore.TicketCondition.receivableCount)
        setRvTicketReceivableCount(rvTicketCount = AppDataStore.RvTicketCondition.receivableCount)

        binding.avtCpRlaButtonCashTicketAcquire.initialize(
            this@RouletteListActivity,
            TicketAcquireButtonView.TYPE_CASH_TICKET
        )

        binding.avtCpRlaButtonCashTicketRvAcquire.initialize(
            this@RouletteListActivity,
            TicketAcquireButtonView.TYPE_RV_TICKET
        )
        // A missing extra becomes an empty string, which skips landing. For example, "1" runs the
        // rv button's landingActivity, and "ABC" opens RouletteViewActivity for roulette ID "ABC"
        // with an empty title and image.
        val param = extraString(extraKeySubName) ?: ""
        LogTracer.e { "$NAME -> onCreate -> $param" }
        // landing target: cash ticket, rv ticket, or otherwise a roulette ID
        if (param.isNotEmpty()) {
            when (param) {
                LANDING_CASH_TICKET -> {
                    binding.avtCpRlaButtonCashTicketAcquire.landingActivity()
                }

                LANDING_RV_TICKET -> {
                    binding.avtCpRlaButtonCashTicketRvAcquire.landingActivity()
                }

                else -> {
                    RouletteViewActivity.start(
                        activity = this@RouletteListActivity,
                        rouletteID = param,
                        rouletteEntryTitle = "",
                        rouletteEntryImageURL = "",
                        showTicketAcquire = false
                    )
                }
            }
        }
        // Both requests start even when a landing target was opened above. Only the games request
        // uses the loading dialog.
        requestRouletteList()
        requestRouletteWinnerList()
    }

    override fun onDestroy() {
        super.onDestroy()
        // If release() throws, destroyed() is skipped and only the exception message is logged.
        try {
            binding.avtCpFmfLinearBannerView.release()
            winnerDisplayAdapter.destroyed()
        } catch (e: Exception) {
            LogTracer.e { "$NAME -> onDestroy -> Exception { ${e.message}" }
        }
    }

    override fun onPause() {
        super.onPause()
        // The banner view is paused and resumed along with the activity.
        binding.avtCpFmfLinearBannerView.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.avtCpFmfLinearBannerView.onResume()
    }

    private fun requestRouletteList() {
        // Shown on every call, including retries, and dismissed on both failure and success.
        loadingDialog.show()
        ApiRoulette.getGames(callback = object : IEnvelopeCallback<ResRouletteGames> {
            override fun onFailure(failure: EnvelopeFailure) {
                binding.avtCpRlaWrapList.setStatus(ComplexListView.ComplexStatus.ERROR)
                loadingDialog.dismiss()
            }

            override fun onSuccess(success: ResRouletteGames) {
                // Each success builds a new RouletteListAdapter over the returned list, replacing
                // any earlier one.
                binding.avtCpRlaWrapList.setListAdapter(RouletteListAdapter(success.rouletteGameList))
                loadingDialog.dismiss()
            }
        })
    }

    private fun requestRouletteWinnerList() {
        ApiRoulette.getRanking(object : IEnvelopeCallback<ResRanking> {
            override fun onFailure(failure: EnvelopeFailure) {
                // Once the activity is finishing the adapter is left alone. On failure it receives
                // null instead of a list.
                if (!currentActivity.isFinishing) {
                    winnerDisplayAdapter.setWinners(null)
                }
            }

            override fun onSuccess(success: ResRanking) {
                if (!currentActivity.isFinishing) {
                    // Any exception from copying the list or from setWinners is swallowed, and the
                    // winner list keeps what it showed before.
                    try {
                        winnerDisplayAdapter.setWinners(success.rankingList.toMutableList())
                    } catch (e: Exception) {
                        Unit
                    }
                }
            }
        })
    }

    /**
     * Stores the rv ticket count and sets it on the rv acquire button.
     */
    private fun setRvTicketReceivableCount(rvTicketCount: Int) {
        rvTicketReceivableCount = rvTicketCount
        binding.avtCpRlaButtonCashTicketRvAcquire.ticketCount = rvTicketReceivableCount
    }

    private fun setTicketQuantity(ticketQuantity: Int) {
        this.ticketQuantity = ticketQuantity
        // The quantity goes through toLocale before filling the string resource's format
        // placeholder.
        binding.avtCpRlaTvCashTicketQuantity.text = getString(R.string.zenrovel_string_cash_my_ticket_quantity).format(this.ticketQuantity.toLocale)
    }

    /**
     * Stores the cash ticket count and sets it on the cash acquire button.
     */
    private fun setTicketReceivableCount(ticketReceivableCount: Int) {
        this.ticketReceivableCount = ticketReceivableCount
        binding.avtCpRlaButtonCashTicketAcquire.ticketCount = this.ticketReceivableCount
    }

    /**
     * An inner class, so row clicks can start RouletteViewActivity from this activity. The list is
     * fixed at construction, so new data needs a new adapter.
     */
    inner class RouletteListAdapter(private val rouletteGames: List<RouletteGameEntity>) : RecyclerView.Adapter<RouletteListAdapter.ItemViewHolder>() {
        override fun getItemCount(): Int = rouletteGames.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            return ItemViewHolder(AvtcbLyListRowRouletteBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            holder.bindView(entity = rouletteGames[position])
        }

        inner class ItemViewHolder(private val itemBinding: AvtcbLyListRowRouletteBinding) : RecyclerView.ViewHolder(itemBinding.root) {
            @SuppressLint("SetTextI18n")
            fun bindView(entity: RouletteGameEntity) {
                with(itemBinding) {
                    // A non-empty icon URL is loaded with the stroke-point drawable as its error
                    // image. An empty URL sets the same stroke icon directly, so a missing icon
                    // and a failed load look the same.
                    avtCpLrrlIvIcon.run {
                        when {
                            entity.iconUrl.isNotEmpty() -> {
                                glider.load(entity.iconUrl)
                                    .error(getStrokePointIconDrawable(R.color.avt_theme_B8B8B8, R.color.avt_theme_FFFFFF))
                                    .into(this)
                            }

                            else -> setStrokePointIcon(R.color.avt_theme_B8B8B8, R.color.avt_theme_FFFFFF)
                        }
                    }

                    avtCpLrrlTvTitle.run {
                        // The display title is passed through inAppPointName before it is shown.
                        text = (entity.displayTitle).inAppPointName
                        when {
                            // A non-empty textColor goes through getVerifyHexColor before parsing.
                            // An empty one falls back to the fixed default colour.
                            entity.textColor.isNotEmpty() -> setTextColor(Color.parseColor(getVerifyHexColor(entity.textColor)))
                            else -> setTextColor(Color.parseColor("#212121"))
                        }
                    }

                    // Uses only the first participate item. With no items the amount is 0 and the
                    // label has no number. A first item with amount 5 gives "티켓 5".
                    avtCpLrrlTvActionAmount.text = run {
                        val amount = entity.participateItems.firstOrNull()?.amount ?: 0
                        if (amount > 0) "티켓 $amount" else "티켓"
                    }

                    // A row click passes the roulette's title and image on as well, unlike the
                    // landing path in onCreate, which passes empty strings.
                    root.setOnClickListener {
                        RouletteViewActivity.start(
                            activity = this@RouletteListActivity,
                            rouletteID = entity.rouletteID,
                            rouletteEntryTitle = entity.displayTitle,
                            rouletteEntryImageURL = entity.imageUrl,
                            showTicketAcquire = false
                        )
                    }
                }
            }
        }
    }

    companion object {
        const val NAME: String = "RouletteListActivity"
        const val CODE: String = "00000"

        /**
         * extraKeyName carries the boolean showTicketAcquire flag. extraKeySubName carries the
         * landing target string.
         */
        const val extraKeyName: String = "bundle:show-ticket-acquire"
        const val extraKeySubName: String = "bundle:show-acquire-ticket"

        /**
         * Landing codes compared in onCreate. Any other non-empty value is treated as a roulette
         * ID.
         */
        const val LANDING_CASH_TICKET = "0"
        const val LANDING_RV_TICKET = "1"

        /**
         * An empty LandingSubPage means no landing. The close flag is passed unchanged to the
         * activity.start extension.
         */
        fun start(
            activity: Activity,
            showTicketAcquire: Boolean = false,
            LandingSubPage: String = "",
            close: Boolean = false
        ) {
            val intent = Intent(activity, RouletteListActivity::class.java)
            // FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing instance of this screen
            // in the task instead of stacking another copy on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra(extraKeyName, showTicketAcquire)
            intent.putExtra(extraKeySubName, LandingSubPage)
            activity.start(
                intent,
                ActivityTransitionType.NONE.value,
                close
            )
        }
    }
}
