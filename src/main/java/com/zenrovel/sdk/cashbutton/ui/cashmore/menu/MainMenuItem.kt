/*
 * Builds one section of a main menu screen from a server menu entity. The entity's type string is
 * mapped to a MenuType, which supplies the section title, background color and row layout.
 * List-style types fill a container with MainMenuListItem rows, while Winner, Invite, RewardCpc
 * and BuzzADNative attach one custom view. The section starts hidden and is revealed by show,
 * which runs the initializer callback and scales the view in after a delay that grows with
 * position. The host forwards resume, pause, destroy and scroll offsets, and the section passes
 * the offsets on to its rows.
 */
package com.zenrovel.sdk.cashbutton.ui.cashmore.menu

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.common.ZenviTecHelper
import com.zenrovel.sdk.cashbutton.core.entity.network.response.app.ResMain
import com.zenrovel.sdk.cashbutton.core.extension.AnimationExtension.animationHeight
import com.zenrovel.sdk.cashbutton.core.extension.AnimationExtension.scaleIn
import com.zenrovel.sdk.cashbutton.core.extension.inAppPointName
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.widget.WinnerRollingView
import com.zenrovel.sdk.cashbutton.core.widget.adboard.NativeBannerView
import com.zenrovel.sdk.cashbutton.core.widget.base.BaseFrameLayout
import com.zenrovel.sdk.cashbutton.core.widget.dashboard.ResDashboardOfferWall
import com.zenrovel.sdk.cashbutton.databinding.AvtCmMainMenuItemBaseBinding
import com.zenrovel.sdk.cashbutton.ui.cashmore.MainMenuHelper
import com.zenrovel.sdk.cashbutton.ui.cashmore.menu.item.MainMenuCpcItem
import com.zenrovel.sdk.cashbutton.ui.cashmore.menu.item.MainMenuListItem
import com.zenrovel.sdk.support.ui.widget.scrollview.ScrollOffsetListener

/**
 * position sets the reveal delay in show. initializerCallback runs only from show, so a list
 * section that ends up with no rows never calls it.
 */
internal class MainMenuItem(
    context: Context,
    var position: Int,
    var itemEntity: ResMain.MainMenuItemEntity,
    initializerCallback: ((MainMenuItem) -> Unit) = {}
) : BaseFrameLayout<AvtCmMainMenuItemBaseBinding>(context), ScrollOffsetListener {

    // HORIZONTAL 0 and VERTICAL 1 agree with Android LinearLayout's orientation constants.
    internal enum class ListType(val value: Int) {
        VERTICAL(1),
        HORIZONTAL(0),
        NONE(-99);
    }

    // value is matched against the entity's itemType string. An empty title hides the section
    // header, and an empty backgroundColor skips the container background. itemResID is the row
    // layout that list types inflate per row.
    internal enum class MenuType(
        val value: String,
        val title: String = "",
        val backgroundColor: String = "#FFFFFF",
        val itemResID: Int = 0
    ) {

        NONE(value = "none"),

        Winner(
            value = "winner",
            backgroundColor = "#DBE8F5"
        ),
        Offerwalls(
            value = "offerwall",
            title = ("캐시 빠르게 모으기").inAppPointName,
            itemResID = R.layout.avt_cm_main_menu_item_offerwall_list_row
        ),

        CashUse(
            value = "cashUse",
            title = ("모은 캐시를 다양하게 이용").inAppPointName,
            backgroundColor = "#D2F5EB",
            itemResID = R.layout.avt_cm_main_menu_item_use_list_row
        ),

        CashExchange(
            value = "exchange",
            title = "전환하기",
            itemResID = R.layout.avt_cm_main_menu_item_exchange_list_row
        ),

        Ticket(
            value = "ticket",
            title = "티켓얻기",
            itemResID = R.layout.avt_cm_main_menu_item_ticket_list_row
        ),

        Roulette(
            value = "roulette",
            title = ("룰렛 돌리고 캐시 받기").inAppPointName,
            itemResID = R.layout.avt_cm_main_menu_item_roulette_list_row
        ),

        News(
            value = "news",
            title = ("뉴스보고 캐시적립").inAppPointName,
            itemResID = R.layout.avt_cm_main_menu_item_news_list_row
        ),

        BuzzADNative(
            value = "benefit"
        ),

        /**
         * The empty color makes init skip setBackgroundColor, so the container keeps whatever
         * background its layout gives it.
         */
        RewardCpc(
            value = "cpc",
            backgroundColor = ""
        ),

        Invite(
            value = "invite",
            backgroundColor = "#FFFAD1",
            itemResID = R.layout.avt_cm_main_menu_item_invite
        );

        /**
         * This overload compares case-insensitively, unlike from, which needs an exact match. For
         * example, equals("Winner") is true for Winner, but from("Winner") returns NONE.
         */
        fun equals(other: String): Boolean {
            return this.value.equals(other, ignoreCase = true)
        }

        companion object {
            /**
             * An unknown or differently cased string falls back to NONE, which init's when
             * ignores, so that section stays GONE for good.
             */
            fun from(value: String): MenuType {
                return MenuType.values().firstOrNull { it.value == value } ?: NONE
            }
        }
    }

    // These views are kept so the lifecycle methods can reach them. They stay null for types that
    // never create them.
    var winnerRollingView: WinnerRollingView? = null
    var nativeBannerView: NativeBannerView? = null
    var rewardCpcBannerView: MainMenuCpcItem? = null

    // This is computed once from the constructor entity, so assigning a new itemEntity later does
    // not change the type.
    val itemType: MenuType = MenuType.from(itemEntity.itemType)

    // Only CashExchange gets a prefix: the currency name plus a space. A currency "P" gives "P "
    // followed by the title.
    private val currencyName: String
        get() = if (this.itemType == MenuType.CashExchange) {
            "${AppConstants.Setting.AppInfo.currencyName} "
        } else {
            ""
        }

    init {
        this.binding.avtCmWucTvSection.text = "$currencyName${this.itemType.title}"
        // Visibility follows the title alone, so a section with an empty title hides its header
        // even if a currency prefix exists.
        this.binding.avtCmWucTvSection.visibility = if (this.itemType.title.isNotEmpty()) {
            VISIBLE
        } else {
            GONE
        }

        LogTracer.i { "MainMenuItem -> init $position ${this.itemType.value} ${this.itemType.backgroundColor}," }
        // Color.parseColor throws on a malformed string. Every non-empty color in MenuType uses
        // the "#RRGGBB" form.
        if (this.itemType.backgroundColor.isNotEmpty()) {
            this.binding.avtCmWucLyItemContainer.setBackgroundColor(Color.parseColor(this.itemType.backgroundColor))
        }

        // With a non-Activity context no click listener is set, so tapping the section does
        // nothing.
        if (context is Activity) {
            this.setOnClickListener {
                MainMenuHelper.landingTab(context, this.itemType.value)
            }
        }

        // Starting GONE lets show's visibility check pass on the first call, and keeps sections
        // that have no content hidden.
        this.visibility = GONE
        when (this.itemType) {
            MenuType.Ticket,
            MenuType.News,
            MenuType.Offerwalls,
            MenuType.Roulette,
            MenuType.CashExchange,
            MenuType.CashUse -> {
                // A false result, meaning no rows, leaves the section GONE and skips the
                // initializer callback.
                this.setListView(viewType = itemEntity.viewType.value) {
                    if (it) {
                        show {
                            initializerCallback.invoke(this)
                        }
                    }
                }
            }

            MenuType.Winner,
            MenuType.Invite,
            MenuType.RewardCpc,
            MenuType.BuzzADNative -> {
                // setView always runs its callback, so these four types are always shown.
                // BuzzADNative sets itself GONE again inside setBuzzAD, before show is reached.
                this.setView {
                    LogTracer.i { "MainMenuItem -> setView" }
                    show {
                        LogTracer.i { "MainMenuItem -> setView -> show" }
                        initializerCallback.invoke(this)
                    }
                }
            }

            else -> {}
        }
    }

    // position is the row index and is passed as rollId. The row layout comes from the section's
    // MenuType.
    private fun getItemView(position: Int, mainMenuListItemEntity: ResMain.MainMenuListItemEntity): View {
        return MainMenuListItem(context = context, rollId = position, entity = mainMenuListItemEntity, resId = itemType.itemResID)
    }

    private fun setBuzzAD() {
        LogTracer.i { "MainMenuItem -> ${itemType.title} -> setBuzzAD()" }
        // The target height is read before collapsing, so that onAdLoaded can expand the container
        // back to it.
        val height = context.resources.getDimension(R.dimen.avtcb_dimen_native_ad_height).toInt()
        this.visibility = GONE
        // collapse the container at once until the ad is loaded
        this.binding.avtCmWucLyItemContainer.animationHeight(0, duration = 0L)

        this.nativeBannerView = NativeBannerView(context)
        this.nativeBannerView?.loadType = NativeBannerView.LoadType.MAIN
        this.nativeBannerView?.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        this.nativeBannerView?.setEventListener(object : ZenviTecHelper.IBuzzNativeAdEvent {
            override fun onAdLoaded() {
                LogTracer.i { "MainMenuItem -> ${itemType.title} -> BuzzAD -> onAdLoaded()" }
                binding.avtCmWucLyItemContainer.animationHeight(height)
            }

            override fun onLoadError() {
                LogTracer.i { "MainMenuItem -> ${itemType.title} -> BuzzAD -> onLoadError()" }
                // On error the collapse is posted to the banner view's queue, and once the height
                // reaches 0 the whole section is hidden.
                this@MainMenuItem.nativeBannerView?.post {
                    this@MainMenuItem.binding.avtCmWucLyItemContainer.animationHeight(0) {
                        this@MainMenuItem.visibility = View.GONE
                    }
                }
            }

            override fun onRewarded() {}
        })
        this.binding.avtCmWucLyItemContainer.addView(nativeBannerView)
    }

    private fun setInvite() {
        // Inflating with a null parent drops the root's layout params, so the params are set
        // explicitly on the next line.
        val inviteRowView = LayoutInflater.from(context).inflate(itemType.itemResID, null)
        inviteRowView.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, context.resources.getDimension(R.dimen.avt_cm_dimen_main_invite_height).toInt()
        )
        this.binding.avtCmWucLyItemContainer.addView(inviteRowView)
    }

    private fun setListView(viewType: Int = 1, callback: (Boolean) -> Unit = {}) {
        // Only Offerwalls may fall back when the server list is empty. It then builds rows from
        // the cached dashboard offer walls in PrefRepository.
        var listEntity = itemEntity.listEntity
        if (listEntity.size == 0) {
            if (itemType != MenuType.Offerwalls) {
                callback(false)
                return
            }
            // The fallback list is local, and itemEntity.listEntity stays empty. Each later call,
            // as from onResume, therefore rebuilds the rows from whatever is cached at that
            // moment.
            listEntity = ArrayList()
            val prefDashboardOfferWall = ResDashboardOfferWall().also {
                it.parser(PrefRepository.DashBoard.offerWalls)
            }

            LogTracer.i { "MainMenuItem -> setListView -> ${itemType.value} ${prefDashboardOfferWall.dashboardOfferWallItems.size}" }
            prefDashboardOfferWall.dashboardOfferWallItems.forEachIndexed { index, item ->
                if (index < 3) {
                    listEntity.add(
                        ResMain.MainMenuListItemEntity(
                            itemID = item.itemID,
                            itemName = item.title,
                            actionName = item.actionName,
                            itemMaxValue = item.amount,
                            imageURL = item.imageUrl,
                            itemType = itemType.value,
                            actionBGColor = item.actionBGColor
                        )
                    )
                }
            }
            LogTracer.i { "MainMenuItem -> setListView -> ${itemType.value} ${prefDashboardOfferWall.dashboardOfferWallItems.size}" }
            if (listEntity.size == 0) {
                callback(false)
                return
            }
        }
        LogTracer.i { "MainMenuItem -> setListView -> ${itemType.value} ${listEntity.size}" }

        this.binding.avtCmWucLyListItemContainer.setOrientation(viewType)
        // Clearing the container first keeps repeated calls from onResume from stacking duplicate
        // rows.
        this.binding.avtCmWucLyListItemContainer.removeAllViews()
        listEntity.forEachIndexed { index, item ->
            val itemView = getItemView(position = index, item)
            this.binding.avtCmWucLyListItemContainer.addView(itemView)
        }

        // This is reached only when at least one row was added.
        callback(true)
    }

    private fun setRewardCpc() {
        // A zero radius gives the CPC banner square card corners.
        this.binding.avtCmWucLyCardView.radius = 0f
        this.rewardCpcBannerView = MainMenuCpcItem(context = context)
        this.binding.avtCmWucLyItemContainer.addView(this.rewardCpcBannerView)
    }

    private fun setView(onSetCallback: () -> Unit = {}) {
        when (itemType) {
            MenuType.Winner -> setWinner()
            MenuType.Invite -> setInvite()
            MenuType.RewardCpc -> setRewardCpc()
            MenuType.BuzzADNative -> setBuzzAD()
            else -> {}
        }
        onSetCallback.invoke()
    }

    private fun setWinner() {
        // The winner section uses the item container only, so the list container is hidden.
        this.binding.avtCmWucLyListItemContainer.visibility = View.GONE
        this.winnerRollingView = WinnerRollingView(context = context)?.also {
            it.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, context.resources.getDimension(R.dimen.avt_cm_dimen_main_winner_height).toInt()
            )
            // request starts loading the rolling content as soon as the view is built.
            it.request()
        }
        this.binding.avtCmWucLyItemContainer.addView(this.winnerRollingView)
    }

    fun show(onShowCallback: () -> Unit = {}) {
        LogTracer.i { "MainMenuItem ${itemType.value} ${position} -> show ? ${this.visibility == View.VISIBLE}" }
        // Once the section is visible, later calls return at once, without rerunning the callback
        // or the animation.
        if (this.visibility == View.VISIBLE) return
        onShowCallback.invoke()

        // The delay is position × 100 ms, so position 3 starts at 300 ms and the sections appear
        // in order. Each one scales Y from 0.8 to 1 and fades alpha from 0 to 1 over 100 ms.
        postDelayed({
            this.scaleIn(fromX = 1f, toX = 1f, fromY = 0.8f, toY = 1f, fromAlpha = 0f, toAlpha = 1f, duration = 100L) {}
        }, (position * 100).toLong())
    }

    // Only the winner view is torn down here. The banner and CPC views are handled in onPause.
    fun onDestroy() {
        this.winnerRollingView?.destroy()
    }

    fun onPause() {
        // The native ad is released on pause, and onResume requests a fresh one.
        this.nativeBannerView?.release()
        this.rewardCpcBannerView?.onPause()
    }

    fun onResume() {
        this.nativeBannerView?.requestAD()
        this.rewardCpcBannerView?.onResume()
        // The Offerwalls rows are rebuilt from current data on every resume. The default empty
        // callback means this never calls show, so a section that was empty at init stays GONE
        // even if rows now exist.
        if (this.itemType == MenuType.Offerwalls) {
            this.setListView(viewType = itemEntity.viewType.value)
        }
    }

    override fun onScrollOffset(offset: Float) {
        val listItemContainer = this.binding.avtCmWucLyListItemContainer
        // Only MainMenuListItem children receive the offset, together with this section's type.
        // Other child views are skipped.
        for (index in 0 until listItemContainer.childCount) {
            val listItem = listItemContainer.getChildAt(index)
            LogTracer.i { "MainMenuItem -> onScrollOffset $itemType isMenuListItem : ${listItem is MainMenuListItem}" }
            if (listItem is MainMenuListItem) {
                listItem.onScrollOffset(this.itemType, offset)
            }
        }
    }
}
