/*
 * Routes a menu, tab or dashboard item type string to the screen it opens. landingTab logs the
 * request and then compares the type against string values from DashboardItemType,
 * MainMenuItem.MenuType and MainMenuTabItem.TabType, trying branches from top to bottom so that
 * the first match wins. Most branches either open AvtDashBoardMainActivity on a tab or start a
 * feature activity with a non-fullscreen UseCashParcel that carries itemID. A type that matches no
 * branch does nothing beyond the log line.
 */
package com.zenrovel.sdk.cashbutton.ui.cashmore

import android.app.Activity

import com.zenrovel.sdk.cashbutton.core.common.ZenviTecHelper
import com.zenrovel.sdk.cashbutton.core.common.LandingHelper
import com.zenrovel.sdk.cashbutton.core.entity.base.AppLandingType
import com.zenrovel.sdk.cashbutton.core.entity.base.BottomTabMenuType
import com.zenrovel.sdk.cashbutton.core.entity.base.DashboardItemType
import com.zenrovel.sdk.cashbutton.core.entity.parcel.MainParcel
import com.zenrovel.sdk.cashbutton.core.entity.parcel.UseCashParcel
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.ui.cashmore.menu.MainMenuItem
import com.zenrovel.sdk.cashbutton.ui.cashmore.menu.MainMenuTabItem
import com.zenrovel.sdk.cashbutton.ui.common.banking.BankingMainActivity
import com.zenrovel.sdk.cashbutton.ui.common.exchange.ExchangeMainActivity
import com.zenrovel.sdk.cashbutton.ui.common.invite.InviteFriendMainActivity
import com.zenrovel.sdk.cashbutton.ui.common.main.AvtDashBoardMainActivity
import com.zenrovel.sdk.cashbutton.ui.common.naverpay.NaverPayMainActivity
import com.zenrovel.sdk.cashbutton.ui.common.pick.PickMainActivity
import com.zenrovel.sdk.cashbutton.ui.common.purchase.PurchaseMainActivity
import com.zenrovel.sdk.cashbutton.ui.common.roulette.RouletteListActivity

internal object MainMenuHelper {
    /**
     * itemID defaults to empty and is passed unchanged into the parcel or extra of whichever
     * screen opens. The offerwall branch also uses it to remove a stored entry.
     */
    fun landingTab(
        activity: Activity,
        type: String,
        itemID: String = ""
    ) {
        LogTracer.i { "MainMenuHelper -> landingTab-> $type -> itemID : $itemID" }
        when (type) {

            // Offerwall
            DashboardItemType.DEFAULT_OFFERWALL.typeName,
            DashboardItemType.OFFERWALL.typeName,
            MainMenuItem.MenuType.Offerwalls.value,
            MainMenuTabItem.TabType.ACCUMULATE.value,
            MainMenuTabItem.TabType.OFFER_WALL.value
            -> {
                // The stored offerwall entry for itemID is removed from preferences before the
                // dashboard opens on the offerwall.
                PrefRepository.DashBoard.removeOfferWalls(itemID)
                AvtDashBoardMainActivity.start(activity, MainParcel.createWithOfferwall(itemID))
            }
            // News
            DashboardItemType.NEWS.typeName,
            DashboardItemType.FEED.typeName,
            MainMenuTabItem.TabType.FEED.value,
            MainMenuItem.MenuType.News.value,
            MainMenuTabItem.TabType.NEWS.value
            -> {
                // Only the NEWS tab value starts at the NEWS tab. Every other type in this branch
                // starts at FEED, so DashboardItemType.NEWS.typeName gives FEED unless the check
                // below changes it.
                var target = if (type == MainMenuTabItem.TabType.NEWS.value) BottomTabMenuType.NEWS else BottomTabMenuType.FEED
                // Feed를 사용하지 않는 경우 NEWS 탭으로 이동
                if (ZenviTecHelper.isUse.not()) {
                    target = BottomTabMenuType.NEWS
                }
                // target stays FEED only when isUse is true and type is not the NEWS tab value.
                AvtDashBoardMainActivity.start(activity, MainParcel(target, itemID))
            }
            // Inventory
            MainMenuTabItem.TabType.INVENTORY.value -> {
                AvtDashBoardMainActivity.start(activity, MainParcel.createWithTab(BottomTabMenuType.INVENTORY))
            }
            // CashUse opens the dashboard on its USE tab, while the CASH_USE tab value in the next
            // branch opens the pick screen directly.
            MainMenuItem.MenuType.CashUse.value -> {
                AvtDashBoardMainActivity.start(activity, MainParcel.createWithTab(BottomTabMenuType.USE))
            }

            DashboardItemType.PICK.typeName,
            MainMenuTabItem.TabType.CASH_USE.value -> {
                PickMainActivity.start(activity, UseCashParcel(fullscreen = false, itemID = itemID))
            }
            // Invite
            DashboardItemType.DEFAULT_FRIEND_INVITE.typeName,
            MainMenuItem.MenuType.Invite.value,
            MainMenuTabItem.TabType.INVITE.value
            -> {
                InviteFriendMainActivity.start(activity)
            }
            // Exchange
            DashboardItemType.EXCHANGE.typeName,
            MainMenuItem.MenuType.CashExchange.value,
            MainMenuTabItem.TabType.EXCHANGE.value
            -> {
                ExchangeMainActivity.start(activity, UseCashParcel(fullscreen = false, itemID = itemID))
            }
            // Roulette
            MainMenuItem.MenuType.Ticket.value,
            MainMenuItem.MenuType.Roulette.value,
            MainMenuTabItem.TabType.ROULETTE.value
            -> {
                // itemID is handed to the roulette list as the sub page to land on.
                RouletteListActivity.start(activity, LandingSubPage = itemID)
            }
            // Inventory
            DashboardItemType.DEFAULT_INVENTORY.typeName,
            MainMenuTabItem.TabType.INVENTORY.value
            -> {
                // Unlike the other branches, this one passes the raw type string, not itemID, to
                // LandingHelper together with the INVENTORY landing type.
                LandingHelper.executeLanding(activity, AppLandingType.INVENTORY, type)
            }
            // Banking
            DashboardItemType.BANKING.typeName -> {
                BankingMainActivity.start(activity, UseCashParcel(fullscreen = false, itemID = itemID))
            }
            // NaverPay
            DashboardItemType.NAVERPAY.typeName -> {
                NaverPayMainActivity.start(activity, UseCashParcel(fullscreen = false, itemID = itemID))
            }
            // Purchase
            DashboardItemType.PURCHASE.typeName -> {
                PurchaseMainActivity.start(activity, UseCashParcel(fullscreen = false, itemID = itemID))
            }
            // MENU
            DashboardItemType.MENU_MORE.typeName -> {
                AvtDashBoardMainActivity.start(activity, MainParcel.createWithTab(BottomTabMenuType.MORE))
            }
        }
    }
}
