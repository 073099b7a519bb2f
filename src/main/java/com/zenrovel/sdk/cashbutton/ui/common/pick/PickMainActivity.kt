/*
 * Shows a screen with a list of pick items fetched from the server and a list of winners, and can
 * open one item's detail by itself when the launching parcel names a landing item. onCreate reads
 * the parcel, sets up both lists, then sends the winner request and the item request. When items
 * arrive, a PickSectionAdapter is built and, if landingItemID is set, the list either
 * smooth-scrolls toward that row or runs landingDetailForScrollPosition at once. Every idle scroll
 * runs that landing check again, and the check clicks the row's content wrapper once the row is
 * laid out. Row clicks go through showPickDetail, which starts PickViewActivity with
 * shared-element transitions where the API level allows, and cash-update events refresh the header
 * balance.
 */
package com.zenrovel.sdk.cashbutton.ui.common.pick

import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Pair
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.entity.base.ItemPickType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.itempick.ResPickItems
import com.zenrovel.sdk.cashbutton.core.entity.network.response.itempick.ResPickWinners
import com.zenrovel.sdk.cashbutton.core.entity.network.response.itempick.item.PickItemEntity
import com.zenrovel.sdk.cashbutton.core.entity.parcel.PickParcel
import com.zenrovel.sdk.cashbutton.core.entity.parcel.UseCashParcel
import com.zenrovel.sdk.cashbutton.core.entity.pick.PickGroupEntity
import com.zenrovel.sdk.cashbutton.core.extension.extraParcel
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.core.extension.toFeedTime
import com.zenrovel.sdk.cashbutton.core.extension.toHtml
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
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyListRowPickContentBinding
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyPickMainActivityBinding
import com.zenrovel.sdk.cashbutton.ui.common.base.AppBaseActivity
import com.zenrovel.sdk.cashbutton.ui.common.roulette.WinnerDisplayAdapter

import org.joda.time.DateTime

class PickMainActivity : AppBaseActivity<AvtcbLyPickMainActivityBinding>() {

    companion object {
        const val NAME = "PickMainActivity"
        const val CODE = "00000"

        /**
         * CLEAR_TOP makes an existing instance of this screen in the task come forward, and
         * finishes the activities above it, instead of stacking a second copy. The parcel is
         * stored under the same extra key that onCreate reads back.
         */
        fun start(activity: Activity, parcel: UseCashParcel) {
            with(Intent(activity, PickMainActivity::class.java)) {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                putExtra("parcel:UseCashParcel", parcel)
                activity.start(this, ActivityTransitionType.NONE.value, false)
            }
        }
    }

    /**
     * Only ACTION_NAME_CASH_UPDATE does anything here, by reloading the header balance; every
     * other action falls through to the empty branch.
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


    private var adapter: PickSectionAdapter? = null
    /**
     * Besides carrying launch options, the parcel holds the one-shot landing state: its
     * landingItemID is set to null once the landing detail has been opened.
     */
    var parcel: UseCashParcel? = null
    private lateinit var layoutManager: RecyclerView.LayoutManager
    private var winnerDisplayAdapter: WinnerDisplayAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The parcel can be null if the extra is absent. Every later use goes through safe calls,
        // so the screen still loads, just without the title change and without landing.
        parcel = extraParcel("parcel:UseCashParcel")
        if (parcel?.fromUseCashMenu == true) {
            binding.avtCpPmaHeader.updateTitleText(getString(R.string.zenrovel_string_use).inAppPointName)
        }

        binding.avtCpPmaHeader.actionBack { finish() }

        // Kept in a field because requestWinner hands it to WinnerDisplayAdapter, so it must be
        // assigned before requestWinner runs below.
        layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.avtCpPmaRcvWinnerList.setHasFixedSize(true)
        binding.avtCpPmaRcvWinnerList.layoutManager = layoutManager
        // Consumes every touch event on the winner list
        binding.avtCpPmaRcvWinnerList.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean = true
        })

        binding.avtCpPmaPickItemList.setListLayoutManager(LinearLayoutManager(this))
        binding.avtCpPmaPickItemList.setListHasFixedSize(false)
        // The landing check runs only when scrolling stops, including the stop after the smooth
        // scroll that requestPickItems starts, so the row is checked after it has settled on
        // screen.
        binding.avtCpPmaPickItemList.setListAddOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        landingDetailForScrollPosition()
                    }

                    else -> {}
                }
            }
        })
        // The list stays in LOADING until an adapter is set or onFailure switches it to ERROR. The
        // retry action re-sends only the item request, not the winner request.
        binding.avtCpPmaPickItemList.setStatus(ComplexListView.ComplexStatus.LOADING)
        binding.avtCpPmaPickItemList.actionRetry { requestPickItems() }

        // The two requests are independent and their callbacks may arrive in either order; each
        // one only changes its own list.
        requestWinner()
        requestPickItems()
    }

    /**
     * winnerDisplayAdapter is null when no winners were shown. An exception from its teardown is
     * logged instead of escaping onDestroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            winnerDisplayAdapter?.destroyed()
        } catch (e: Exception) {
            LogTracer.e { "PickMainActivity -> onDestroy -> Exception { ${e.message}" }
        }
    }

    // Opens the landing item's detail once it is within the visible range
    fun landingDetailForScrollPosition() {
        adapter?.let { adapter ->
            parcel?.landingItemID?.let { pickItemID ->
                binding.avtCpPmaPickItemList.requestListPostDelayed({
                    val position = adapter.getPositionForPickID(pickItemID)
                    if (position > -1) {
                        try {
                            val layoutManager = binding.avtCpPmaPickItemList.getListLayoutManager() as LinearLayoutManager
                            val visibleItemCount = layoutManager.childCount

                            // A row counts as reachable if it lies no more than one screenful past
                            // the first fully visible row. Example: the first fully visible row is
                            // 3 and 6 children are attached, so rows up to 9 pass, while row 12
                            // waits for a later idle scroll.
                            if (position <= layoutManager.findFirstCompletelyVisibleItemPosition() + visibleItemCount) {
                                val pickItemEntity = adapter.getPickItemEntity(position)
                                // Skips the click unless the section at that index really holds
                                // the wanted item ID.
                                if (pickItemID == pickItemEntity?.pickItemID) {
                                    // Once the row view is found, the landing ID is cleared before
                                    // the click, so later idle scroll events skip this whole block
                                    // and the detail opens at most once per landing ID. A row not
                                    // yet laid out is scrolled to and checked again when idle.
                                    layoutManager.findViewByPosition(position)
                                        ?.let { view ->
                                            this@PickMainActivity.parcel?.landingItemID = null
                                            view.findViewById<LinearLayout>(R.id.avt_cp_lrpcl_wrap_content)?.callOnClick()
                                        } ?: binding.avtCpPmaPickItemList.setListSmoothScrollToPosition(position)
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

    private fun requestPickItems() {
        loadingDialog.show()
        // Each call builds a new adapter and applies landing again, so a retry after an error
        // replaces the whole list.
        ApiUseCash.getPickItems(itemPickType = ItemPickType.PICK,
            callback = object : IEnvelopeCallback<ResPickItems> {
                override fun onSuccess(result: ResPickItems) {
                    loadingDialog.dismiss()
                    // makePickList turns the flat server list into sections. A section may have no
                    // contentItem, and such a row is left unbound.
                    adapter = PickSectionAdapter(PickGroupEntity.makePickList(result.pickList))
                    adapter?.let { adapter ->
                        binding.avtCpPmaPickItemList.setListAdapter(adapter)
                        parcel?.landingItemID?.let { landingItemID ->
                            binding.avtCpPmaPickItemList.requestListPost {
                                try {
                                    val position = adapter.getPositionForPickID(landingItemID)
                                    // A target index at or past the number of attached children is
                                    // treated as off-screen, so the list scrolls and the idle
                                    // listener finishes the landing. Otherwise the check runs now.
                                    // Example: with 5 rows attached, target 7 scrolls and target 2
                                    // is checked at once. An unknown ID gives -1, which takes the
                                    // direct check, and that check then does nothing.
                                    val canScrollToPosition = position >= ((binding.avtCpPmaPickItemList.getListLayoutManager() as? LinearLayoutManager)?.childCount ?: 0)
                                    if (canScrollToPosition) {
                                        binding.avtCpPmaPickItemList.setListSmoothScrollToPosition(position)
                                    } else {
                                        landingDetailForScrollPosition()
                                    }
                                } catch (e: Exception) {
                                    LogTracer.e { "$NAME -> requestPickItems -> Landing -> Exception { ${e.message} }" }
                                }
                            }
                        }
                    }
                }

                // A failure shows the list's error state, whose touch retries.
                override fun onFailure(envelope: EnvelopeFailure) {
                    loadingDialog.dismiss()
                    binding.avtCpPmaPickItemList.setStatus(ComplexListView.ComplexStatus.ERROR)
                }
            })
    }

    private fun requestWinner() {
        // Asks for the first 50 winners from index 0, with null as the first argument.
        ApiUseCash.getPickWinners(
            null,
            startIndex = 0,
            pageSize = 50,
            callback = object : IEnvelopeCallback<ResPickWinners> {
                override fun onSuccess(result: ResPickWinners) {
                    // The winner list and its empty-state text are always switched as a pair. The
                    // list shows only when winners exist and the adapter is set up; an empty
                    // result, an exception or a failure shows the empty text instead.
                    if (result.winnerList.isNotEmpty()) {
                        try {
                            // Uses the layoutManager field, which onCreate has already attached to
                            // the winner RecyclerView.
                            winnerDisplayAdapter = WinnerDisplayAdapter(this@PickMainActivity, layoutManager)
                            winnerDisplayAdapter?.let { adapter ->
                                binding.avtCpPmaRcvWinnerList.toVisible(true)
                                binding.avtCpPmaTvWinnerListNull.toVisible(false)

                                binding.avtCpPmaRcvWinnerList.adapter = adapter
                                adapter.setWinners(WinnerDisplayAdapter.convertWinnerToRanking(result.winnerList))
                            } ?: run {
                                binding.avtCpPmaRcvWinnerList.toVisible(false)
                                binding.avtCpPmaTvWinnerListNull.toVisible(true)
                            }
                        } catch (e: Exception) {
                            binding.avtCpPmaRcvWinnerList.toVisible(false)
                            binding.avtCpPmaTvWinnerListNull.toVisible(true)
                        }
                    } else {
                        binding.avtCpPmaRcvWinnerList.toVisible(false)
                        binding.avtCpPmaTvWinnerListNull.toVisible(true)
                    }
                }

                override fun onFailure(envelope: EnvelopeFailure) {
                    binding.avtCpPmaRcvWinnerList.toVisible(false)
                    binding.avtCpPmaTvWinnerListNull.toVisible(true)
                }
            })
    }

    inner class PickSectionAdapter(private val sections: ArrayList<PickGroupEntity>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int = sections.size

        /**
         * Indexes sections directly, so an index out of range throws. The caller gets its index
         * from getPositionForPickID and catches exceptions.
         */
        fun getPickItemEntity(scrollPosition: Int): PickItemEntity? {
            return sections[scrollPosition].contentItem
        }

        /**
         * Returns the index of the first section whose item matches, or -1 when none does, which
         * callers treat as nothing to land on.
         */
        fun getPositionForPickID(pickItemID: String): Int {
            sections.forEach { section ->
                if (section.contentItem?.pickItemID == pickItemID) {
                    return sections.indexOf(section)
                }
            }
            return -1
        }

        /**
         * Every row is made by onCreateViewHolder as an ItemViewContentViewHolder, so the cast
         * holds. A section with no contentItem is not bound.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            sections[position].contentItem?.let { item ->
                (holder as ItemViewContentViewHolder).bindContent(item)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val itemBinding = AvtcbLyListRowPickContentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ItemViewContentViewHolder(itemBinding)
        }

        fun showPickDetail(entity: PickItemEntity, itemBinding: AvtcbLyListRowPickContentBinding) {
            // Scene transitions need API 21. Below that, options is null and the detail starts
            // without a transition bundle. The three pairs link the row's shop, name and amount
            // views to transition names that the detail screen has to share.
            val options = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ActivityOptions.makeSceneTransitionAnimation(
                    this@PickMainActivity,
                    Pair.create(itemBinding.avtCpLrpclTvShop, getString(R.string.zenrovel_transition_name_pick_shop)),
                    Pair.create(itemBinding.avtCpLrpclTvName, getString(R.string.zenrovel_transition_name_pick_name)),
                    Pair.create(itemBinding.avtCpLrpclTvAmount, getString(R.string.zenrovel_transition_name_pick_amount)),
                )
            } else {
                null
            }
            // The detail receives a copy of the row's fields in a PickParcel, so it can draw its
            // header before loading anything itself.
            PickViewActivity.start(this@PickMainActivity, PickParcel(
                pickItemID = entity.pickItemID,
                brandName = entity.brandName,
                title = entity.title,
                amount = entity.amount,
                imageUrl = entity.imageUrl,
                absolute = entity.absolute,
            ), options?.toBundle())
        }

        inner class ItemViewContentViewHolder(private val itemBinding: AvtcbLyListRowPickContentBinding) :
            RecyclerView.ViewHolder(itemBinding.root) {
            fun bindContent(entity: PickItemEntity) {
                itemBinding.avtCpLrpclTvShop.text = entity.brandName
                itemBinding.avtCpLrpclTvName.text = entity.title
                // Without a win time, today's date in yyyy.MM.dd format is used. The date is only
                // visible when a nickname exists.
                itemBinding.avtCpLrpclTvWinnerDatetime.text = entity.winDateTime?.toFeedTime() ?: DateTime().toString("yyyy.MM.dd")
                // An empty nickname means no winner yet, so the no-winner text shows and the
                // separator and date are hidden. Visibility is set in both branches because
                // holders are recycled and may carry the other state.
                if (entity.nickname.isEmpty()) {
                    itemBinding.avtCpLrpclTvWinner.text = getString(R.string.zenrovel_string_who_won_null).toHtml
                    itemBinding.avtCpLrpclTvWinnerSeparator.visibility = View.GONE
                    itemBinding.avtCpLrpclTvWinnerDatetime.visibility = View.GONE
                } else {
                    itemBinding.avtCpLrpclTvWinner.text = String.format(getString(R.string.zenrovel_string_who_won), entity.nickname).toHtml
                    itemBinding.avtCpLrpclTvWinnerSeparator.visibility = View.VISIBLE
                    itemBinding.avtCpLrpclTvWinnerDatetime.visibility = View.VISIBLE
                }
                // The entry count is put into a format string and the result is parsed as HTML, so
                // the resource can style the number.
                itemBinding.avtCpLrpclTvEntryCount.text = String.format(getString(R.string.zenrovel_string_pick_entry_count), entity.entryCount).toHtml
                itemBinding.avtCpLrpclTvAmount.text = entity.amount.toLocale
                itemBinding.avtCpLrpclTvAmount.setFillPointIcon(R.color.avt_theme_0091EA, R.color.avt_theme_FFFFFF)
                glider.load(entity.imageUrl).into(itemBinding.avtCpLrpclIvImage)
                itemBinding.avtCpLrpclIvImage.setBackgroundResource(R.drawable.avtcb_shp_rt_pick_item_t01)
                // The listener is set again on every bind, so a recycled holder opens the entity
                // it shows now. landingDetailForScrollPosition fires this same listener through
                // callOnClick on the wrapper.
                itemBinding.avtCpLrpclWrapContent.setOnClickListener {
                    showPickDetail(entity, itemBinding)
                }
            }
        }
    }
}
