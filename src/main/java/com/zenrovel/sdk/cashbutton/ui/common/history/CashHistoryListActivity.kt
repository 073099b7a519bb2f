/*
 * Shows a two-week cash history as a row of day tabs, a header amount and a paged list of entries
 * loaded through ApiCash. Selecting a tab writes that day's date and page 1 into the one shared
 * requestEntity and then calls requestCashHistory. A page-1 response replaces the adapter's rows
 * and total, and a later page appends to them. The adapter uses totalItemCount and the page size
 * to decide whether the last row shows a 'more' footer. Clicking that footer raises the page in
 * the same requestEntity and requests again, so each request reads whatever date, page and count
 * were last written.
 */
package com.zenrovel.sdk.cashbutton.ui.common.history

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.entity.base.CashHistoryRelationType
import com.zenrovel.sdk.cashbutton.core.entity.base.CashHistoryType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.cash.ReqCashHistory
import com.zenrovel.sdk.cashbutton.core.entity.network.response.cash.ResCashHistory
import com.zenrovel.sdk.cashbutton.core.entity.network.response.cash.item.HistoryCashEntity
import com.zenrovel.sdk.cashbutton.core.entity.network.response.cash.item.HistoryDayEntity
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.core.extension.toLocale
import com.zenrovel.sdk.cashbutton.core.extension.toPX
import com.zenrovel.sdk.cashbutton.core.extension.inAppPointName
import com.zenrovel.sdk.cashbutton.core.extension.inAppPointServerText
import com.zenrovel.sdk.cashbutton.core.extension.setFillPointIcon
import com.zenrovel.sdk.cashbutton.core.extension.toInVisible
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.itemdecoration.VerticalDividerItemDecoration
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiCash
import com.zenrovel.sdk.cashbutton.core.widget.ComplexListView
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyCashHistoryListActivityBinding
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyListRowCashHistoryBinding
import com.zenrovel.sdk.cashbutton.ui.common.base.AppBaseActivity
import com.google.android.material.tabs.TabLayout
import java.util.Calendar
import kotlin.math.abs

class CashHistoryListActivity : AppBaseActivity<AvtcbLyCashHistoryListActivityBinding>() {

    companion object {
        const val CODE = "00000"
        const val NAME = "CashHistoryListActivity"

        /**
         * Opens the screen with no transition. FLAG_ACTIVITY_CLEAR_TOP clears any activities above
         * an instance of this screen that is already in the task.
         */
        fun start(activity: Activity) {
            val intent = Intent(activity, CashHistoryListActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            activity.start(intent = intent, ActivityTransitionType.NONE.value, false)
        }
    }

    /**
     * Created in onCreate. The response callbacks reach it through safe calls.
     */
    private var cashHistoryListAdapter: CashHistoryListAdapter? = null
    /**
     * Request state shared by the tab listener, the retry action and the 'more' footer. In this
     * class, only updateRequestEntity writes to it.
     */
    private val requestEntity = ReqCashHistory()
    /**
     * Computed once when the activity object is created, so the 14 days stay fixed for as long as
     * the activity lives.
     */
    private val historyDay: List<HistoryDayEntity> = makeHistoryDay()
    override val activityTransitionType: ActivityTransitionType = ActivityTransitionType.NONE

    /**
     * Walks back from today one day per step. MONTH gets +1 because Calendar.MONTH counts from
     * zero. Only the first entry gets the today prefix. For example, if today is the 5th and a
     * Wednesday, the first entry is date 5 with label "오늘.수" and the second is date 4 with label
     * "화".
     */
    private fun makeHistoryDay(): List<HistoryDayEntity> {
        val calendar = Calendar.getInstance()
        val historyDay: MutableList<HistoryDayEntity> = mutableListOf()
        for (i in 0 until 14) {
            var day = if (i == 0) "오늘." else ""
            day += parseDay(calendar[Calendar.DAY_OF_WEEK])

            historyDay.add(
                HistoryDayEntity(
                    year = calendar[Calendar.YEAR],
                    month = calendar[Calendar.MONTH] + 1,
                    date = calendar[Calendar.DAY_OF_MONTH],
                    day = day
                )
            )

            // Adding a negative amount rolls the month and year back as well, so day 1 is followed
            // by the last day of the previous month.
            calendar.add(Calendar.DAY_OF_MONTH, -1)
        }
        // Oldest first: the tabs run from 13 days ago to today, and initDayTab selects the last (today).
        return historyDay.reversed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.avtCpChlaIvClose.setOnClickListener {
            finish()
        }
        with(binding) {
            avtCpChlaTvTitle.text = getString(R.string.zenrovel_string_cash_history).inAppPointName
            avtCpChlaTvTodayText.text = getString(R.string.zenrovel_string_cash_history_button_reward)
            avtCpChlaWrapCashHistoryList.also {
                it.setListHasFixedSize(false)
                it.setListLayoutManager(LinearLayoutManager(this@CashHistoryListActivity))
                // The list starts in LOADING before any request is sent. The first request comes
                // from the posted tab selection in initDayTab.
                it.setStatus(ComplexListView.ComplexStatus.LOADING)
                it.setListAddItemDecoration(VerticalDividerItemDecoration(this@CashHistoryListActivity, R.drawable.avtcb_d_v_l_dfe4e9_s24, 1.toPX.toInt(), false))
                // Retry sends requestEntity unchanged. After a page-1 failure it asks again for
                // the same day at page 1.
                it.actionRetry {
                    requestCashHistory()
                }
                cashHistoryListAdapter = CashHistoryListAdapter()
                it.setListAdapter(cashHistoryListAdapter)
            }
        }
        // The tabs are built after the adapter exists, so the first response has an adapter to
        // fill.
        initDayTab()
    }

    @SuppressLint("InflateParams")
    private fun initDayTab() {
        // Adds one tab per entry in oldest-first order, so a tab's position equals its index in
        // historyDay. onTabSelected relies on this.
        historyDay.forEach { entity ->
            val view = LayoutInflater.from(this).inflate(R.layout.avtcb_ly_list_row_date_history, null)
            view.findViewById<TextView>(R.id.avt_cp_lrdh_tv_day).text = entity.day
            view.findViewById<TextView>(R.id.avt_cp_lrdh_tv_date).text = entity.date.toString()
            binding.avtCpChlaTabLayout.addTab(binding.avtCpChlaTabLayout.newTab().setCustomView(view))
        }

        // The listener is attached only after all tabs are added, so adding them sends no request.
        binding.avtCpChlaTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.apply {
                    customView?.findViewById<ImageView>(R.id.avt_cp_lrdh_iv_icon)?.toVisible(true)
                    customView?.findViewById<TextView>(R.id.avt_cp_lrdh_tv_date)?.setTextColor(Color.WHITE)
                    // Each selection resets the page to 1, so the new day's rows replace the old
                    // ones. The count is left as it is.
                    updateRequestEntity(entity = historyDay[position], page = 1)
                    requestCashHistory()
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.apply {
                    customView?.findViewById<ImageView>(R.id.avt_cp_lrdh_iv_icon)?.toVisible(false)
                    customView?.findViewById<TextView>(R.id.avt_cp_lrdh_tv_date)?.setTextColor(Color.parseColor("#212121"))
                }
            }

            // Tapping the day that is already selected does not reload.
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
        // Writes today's date before the posted selection runs. The selection then writes the same
        // date again, together with page 1.
        updateRequestEntity(entity = historyDay.last())
        with(binding.avtCpChlaTabLayout) {
            // post queues the selection behind the current work. When it runs, the listener fires
            // for today's tab and sends the first request.
            post { getTabAt(historyDay.lastIndex)?.select() }
        }
    }

    /**
     * The banner view follows the activity lifecycle: it is paused and resumed with the activity
     * and released on destroy.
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

    /**
     * A null argument leaves its field unchanged. For example, updateRequestEntity(page = 3)
     * changes only the page and keeps the date and count.
     */
    fun updateRequestEntity(entity: HistoryDayEntity? = null, page: Int? = null, count: Int? = null) {
        entity?.apply {
            requestEntity.year = this.year
            requestEntity.month = this.month
            requestEntity.date = this.date
        }
        page?.let { requestEntity.page = it }
        count?.let { requestEntity.count = it }
    }

    private fun requestCashHistory() {
        // Every request shows the loading dialog, and both callbacks dismiss it.
        loadingDialog.show()
        ApiCash.getHistory(requestEntity, object : IEnvelopeCallback<ResCashHistory> {
            override fun onFailure(failure: EnvelopeFailure) {
                // A failed page 1 clears the total and shows the error state. A failed later page
                // leaves the rows already loaded in place and steps the page back, so the next
                // 'more' asks for it again.
                if (requestEntity.page == 1) {
                    binding.avtCpChlaTvTodayAmount.setFillPointIcon(R.color.avt_theme_0091EA, R.color.avt_theme_FFFFFF)
                    binding.avtCpChlaTvTodayAmount.text = "0"
                    binding.avtCpChlaWrapCashHistoryList.setStatus(ComplexListView.ComplexStatus.ERROR)
                } else {
                    // Example: a 'more' click raised the page from 2 to 3, and the failure brings
                    // it back to 2.
                    updateRequestEntity(page = requestEntity.page - 1)
                }
                loadingDialog.dismiss()
            }

            override fun onSuccess(success: ResCashHistory) {
                binding.avtCpChlaTvTodayAmount.setFillPointIcon(R.color.avt_theme_0091EA, R.color.avt_theme_FFFFFF)
                // The header amount is refreshed from the response's button value on every page,
                // whether or not rows are appended.
                binding.avtCpChlaTvTodayAmount.text = success.button.toLocale
                // Only a page-1 response sets totalItemCount. Later pages append rows and keep the
                // total from page 1.
                if (requestEntity.page > 1) {
                    cashHistoryListAdapter?.addItem(success.history)
                } else {
                    cashHistoryListAdapter?.setItem(success.history)
                    cashHistoryListAdapter?.totalItemCount = success.totalCount
                }
                loadingDialog.dismiss()
            }
        })
    }

    /**
     * Maps Calendar.DAY_OF_WEEK (1 is Sunday through 7 is Saturday) to a one-character weekday
     * label. Any other value gives "-".
     */
    private fun parseDay(day: Int): String {
        var result = ""
        when (day) {
            1 -> result = "일"
            2 -> result = "월"
            3 -> result = "화"
            4 -> result = "수"
            5 -> result = "목"
            6 -> result = "금"
            7 -> result = "토"
            else -> result = "-"
        }
        return result
    }

    /**
     * Declared inner so it can read requestEntity.count and call the activity's request methods.
     */
    inner class CashHistoryListAdapter(historyList: MutableList<HistoryCashEntity> = mutableListOf()) : RecyclerView.Adapter<CashHistoryListAdapter.ItemViewHolder>() {

        private var historyList: MutableList<HistoryCashEntity>
        /**
         * Set from the page-1 response and read only by hasMoreFooter.
         */
        var totalItemCount: Int = 0
        /**
         * True when the row count is a whole multiple of the page size and differs from the total.
         * With count 20 and a total of 55, 40 rows gives true and 55 rows gives false (55 % 20 =
         * 15). With 40 rows and a total of 40 it gives false.
         */
        private val hasMoreFooter: Boolean
            get() = if (itemCount % requestEntity.count == 0 && this.totalItemCount != this.itemCount) {
                true
            } else false

        init {
            this.historyList = historyList
        }

        /**
         * Rebinds the previous last row first, because onBindViewHolder computes the footer only
         * for the last position, and then reports the new rows as inserted after it. Example: with
         * 20 rows and 20 new ones, row 19 is changed and rows 20 to 39 are inserted.
         */
        fun addItem(newItemList: List<HistoryCashEntity>) {
            var positionStart = historyList.lastIndex
            this.notifyItemChanged(positionStart)

            this.historyList.addAll(newItemList)
            positionStart++
            this.notifyItemRangeInserted(positionStart, newItemList.size)
        }

        override fun getItemCount(): Int {
            return this.historyList.size
        }

        /**
         * Keeps the given list itself rather than a copy, so later addItem calls append into that
         * same list.
         */
        fun setItem(newItemList: MutableList<HistoryCashEntity>) {
            this.historyList = newItemList
            this.notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            if (isFinishing.not()) {
                // The footer flag is written into the entity on each bind. Only the last position
                // can get true, and every other row is reset to false.
                this.historyList[position].hasMoreFooter = if (position == this.itemCount - 1) {
                    this.hasMoreFooter
                } else {
                    false
                }
                holder.bindItemView(this.historyList[position])
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val binding = AvtcbLyListRowCashHistoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ItemViewHolder(binding)
        }

        inner class ItemViewHolder(private val itemBinding: AvtcbLyListRowCashHistoryBinding) : RecyclerView.ViewHolder(itemBinding.root) {

            /**
             * Handles each history type in its own way. NONE hides the badge. All cancel variants
             * share the red background, and their text depends on the relation type.
             */
            private fun TextView.setViewBadge(cashHistoryType: CashHistoryType, cashHistoryRelationType: CashHistoryRelationType) {
                // A recycled view may still hide the badge of an earlier row with no type.
                this.toInVisible(true)
                when (cashHistoryType) {
                    CashHistoryType.NONE -> this.toInVisible(false)
                    CashHistoryType.ACCUMULATE -> {
                        this.setText(R.string.zenrovel_string_badge_cash_accumulate)
                        this.setBackgroundResource(R.drawable.avtcb_shp_rt_0091ea_r4)
                    }
                    CashHistoryType.USE -> {
                        this.setText(R.string.zenrovel_string_badge_cash_use)
                        this.setBackgroundResource(R.drawable.avtcb_shp_rt_ff9100_r4)
                    }
                    CashHistoryType.CANCEL -> {
                        when (cashHistoryRelationType) {
                            CashHistoryRelationType.ACCUMULATE -> {
                                this.setText(R.string.zenrovel_string_badge_cash_cancel_accumulate)
                            }
                            CashHistoryRelationType.USE -> {
                                this.setText(R.string.zenrovel_string_badge_cash_cancel_use)
                            }
                            CashHistoryRelationType.NONE -> {
                                this.setText(R.string.zenrovel_string_badge_cash_cancel)
                            }
                            else -> {}
                        }
                        this.setBackgroundResource(R.drawable.avtcb_shp_rt_ef5350_r4)
                    }
                    else -> {} // Do nothing
                }
            }

            fun bindItemView(entity: HistoryCashEntity) {
                //  뱃지, 적립/사용/취소 설정
                itemBinding.cashHistoryBadge.setViewBadge(entity.historyType, entity.historyRelationType)
                itemBinding.cashHistoryDescription.text = entity.description.inAppPointServerText
                // 제목 설정
                itemBinding.cashHistorySubject.text = entity.subject
                itemBinding.cashHistoryAmount.setFillPointIcon(R.color.avt_theme_0091EA, R.color.avt_theme_FFFFFF)
                // The sign is dropped, so a cash value of -500 shows as 500.
                itemBinding.cashHistoryAmount.text = abs(entity.cash).toLocale
                // The date label's visibility follows whether createDateTime is present, so a
                // recycled row never keeps an earlier row's date.
                entity.createDateTime?.apply {
                    itemBinding.cashHistoryCreateDatetime.toInVisible(true)
                    itemBinding.cashHistoryCreateDatetime.text = this.toString("yyyy.MM.dd HH:mm:ss")
                } ?: run {
                    itemBinding.cashHistoryCreateDatetime.toInVisible(false)
                }
                //  더보기 사용여부
                itemBinding.cashHistoryEol.toVisible(entity.hasMoreFooter)
                // The listener is set again on each bind and reads requestEntity.page only at
                // click time. For example, after two pages have loaded, a click asks for page 3.
                itemBinding.cashHistoryEolMore.setOnClickListener {
                    updateRequestEntity(page = requestEntity.page + 1)
                    requestCashHistory()
                }
            }
        }
    }
}
