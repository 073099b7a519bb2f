/*
 * Keeps the SDK's account, reward, box, popup and advertising state in process memory, mirrored
 * into PrefRepository, and refreshes it from the remote Api objects. Each nested object owns one
 * slice: its synchronization method makes one request, and the onResponse lambda writes the
 * in-memory field, persists it and, for most slices, raises a Flower event before the caller's
 * callback runs. Fields start from the persisted values when each object is first touched, so
 * readers see the last known state before any request completes. The synchronizationFromDispatcher
 * methods gate requests with hour or day stamps kept in preferences. In this code those stamps are
 * rewritten only inside a response handler, so a request that yields no response is tried again on
 * the next dispatch.
 */
package com.zenrovel.sdk.cashbutton.core

import android.app.Activity
import com.zenrovel.sdk.cashbutton.ZenrovelSDK
import com.zenrovel.sdk.cashbutton.core.common.ZenviTecHelper
import com.zenrovel.sdk.cashbutton.core.entity.base.CashUpBoxType
import com.zenrovel.sdk.cashbutton.core.entity.base.PopupNoticeType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.account.ResUserMe
import com.zenrovel.sdk.cashbutton.core.entity.network.response.app.ResMain
import com.zenrovel.sdk.cashbutton.core.entity.network.response.support.item.PopupItemEntity
import com.zenrovel.sdk.cashbutton.core.entity.settings.ADNetworkSetting
import com.zenrovel.sdk.cashbutton.core.entity.settings.ADPlacementSetting
import com.zenrovel.sdk.cashbutton.core.extension.map
import com.zenrovel.sdk.cashbutton.core.extension.toBooleanValue
import com.zenrovel.sdk.cashbutton.core.extension.toJSONArrayValue
import com.zenrovel.sdk.cashbutton.core.extension.toJSONObjectValue
import com.zenrovel.sdk.cashbutton.core.extension.toStringValue
import com.zenrovel.sdk.cashbutton.core.flow.Flower
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.platform.EventLogger
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiAccount
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiAdvertising
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiApp
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiAttendanceBox
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiCash
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiCashBox
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiInventory
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiPopPopBox
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiSupport
import com.bumptech.glide.Glide
import org.joda.time.DateTime
import org.json.JSONObject
import java.util.LinkedList
import java.util.Queue

/**
 * Singleton holding one nested object per slice of state; each slice is initialised lazily on
 * first access, which is when it reads its starting values from PrefRepository.
 */
internal object AppDataStore {
    /**
     * Loads the app settings and then runs the callback; the default no-op callback lets callers
     * fire and forget.
     */
    fun bootSynchronization(
        callback: () -> Unit = {},
    ) {
        AppSettings.synchronization {
            callback()
        }
    }

    fun appCloseSynchronization() {
    }

    /** The SDK's launch, logged as an event once the cash-button SDK has started. */
    fun createEventLogSDKLaunch() {
        EventLogger.sendEvent("cb_sdk_launch")
    }

    /**
     * Runs the callback straight away when settings look loaded, otherwise loads them first;
     * AppSettings.checkAppInfo applies the same rule without the log line.
     */
    fun checkSDKType(
        callback: () -> Unit = {},
    ) {
        // A non-empty sdkType is taken as the sign that settings were already applied in this
        // process, since the settings response is what fills it.
        if (AppConstants.Setting.AppInfo.sdkType.isNotEmpty()) {
            callback()
        } else {
            appStartSynchronization { callback() }
        }
    }

    /**
     * Same settings load as bootSynchronization but with a log line and a required callback.
     */
    fun appStartSynchronization(
        callback: () -> Unit,
    ) {
        LogTracer.i { "AppDataStore:appStartSynchronization" }
        AppSettings.synchronization {
            callback()
        }
    }

    /**
     * Turns the settings response into the advertising network and placement values held in
     * AppConstants.
     */
    object AppSettings {
        private const val NAME = "AppDataStore#AppSettings"

        fun synchronization(callback: () -> Unit) {
            // The callback runs only from inside onResponse, after both ad sections are applied. A
            // missing section is replaced by an empty JSONObject, so each setter keeps the current
            // AppConstants value for it instead of failing.
            ApiApp.getSettings(
                onResponse = { _, success ->
                    setADNetwork(network = success.optJSONObject("adNetwork") ?: JSONObject())
                    setADPlacement(placement = success.optJSONObject("adPlacement") ?: JSONObject())
                    // every other section (SDK type, boxes, notification bar ...), then the callback
                    AppSettingsSynchronization(callback).onSuccess(success)
                },
            )
        }

        /**
         * Skips the request when sdkType is already filled, so repeated calls after the first
         * successful load cost nothing.
         */
        fun checkAppInfo(callback: () -> Unit) {
            if (AppConstants.Setting.AppInfo.sdkType.isNotEmpty()) {
                callback()
            } else {
                synchronization(callback)
            }
        }

        /**
         * Builds each network section only when its object is present. An absent object yields
         * null, and the merge below falls back to the value already in AppConstants. For example,
         * a response that carries only the manPlus object replaces that section and leaves the
         * other two unchanged.
         */
        internal fun setADNetwork(network: JSONObject) {
            val networkIGAWorks: ADNetworkSetting.IGAWorks? = network.toJSONObjectValue("igaworks")?.run {
                ADNetworkSetting.IGAWorks(
                    appKey = toStringValue("appKey"),
                    hashKey = toStringValue("hashKey"),
                )
            }
            val networkManPlus: ADNetworkSetting.ManPlus? = network.toJSONObjectValue("manPlus")?.run {
                ADNetworkSetting.ManPlus(
                    publisherCode = toStringValue("publisherCode"),
                    mediaCode = toStringValue("mediaCode"),
                )
            }
            // Building the Zenvitec setting also persists its unit IDs and its use as a side effect,
            // so the stored values follow the latest response that contained this object.
            val networkZenvitec: ADNetworkSetting.Zenvitec? = network.toJSONObjectValue("zenvitec")?.run {
                // All four unit IDs are read up front so the same values feed both the setting
                // object and the preference writes in apply.
                val popUnitID = toStringValue("popUnitID")
                val feedUnitID = toStringValue("feedUnitID")
                val nativeUnitID = toStringValue("nativeUnitID")
                val screenUnitID = toStringValue("screenUnitID")
                // When "use" is absent, Zenvitec counts as enabled.
                val useZenvitec = toBooleanValue("use", true)
                return@run ADNetworkSetting.Zenvitec(
                    nativeUnitID = nativeUnitID,
                    feedUnitID = feedUnitID,
                    popUnitID = popUnitID,
                    screenUnitID = screenUnitID,
                    useZenvitec = useZenvitec,
                ).apply {
                    // screenUnitID goes to the CashScreen preferences, while the pop and feed IDs
                    // and the use flag go to the BuzzBenefit preferences; nativeUnitID is kept
                    // only in the setting object.
                    PrefRepository.CashScreen.unitID = screenUnitID
                    with(PrefRepository.BuzzBenefit) {
                        this.popUnitID = popUnitID
                        this.feedUnitID = feedUnitID
                        this.use = useZenvitec
                    }
                }
            }
            // Per-section fallback: each field is either the freshly parsed section or the one
            // currently held, so a partial response never clears a section.
            ADNetworkSetting(
                igaworks = networkIGAWorks ?: AppConstants.Setting.Advertise.network.igaWorks,
                manPlus = networkManPlus ?: AppConstants.Setting.Advertise.network.manPlus,
                zenvitec = networkZenvitec ?: AppConstants.Setting.Advertise.network.zenvitec,
            ).also {
                // Publishing the merged object is the only way these values reach AppConstants;
                // the parsed parts are otherwise discarded.
                AppConstants.Setting.Advertise.updateSettings(it)
            }
        }

        /**
         * Same parse-then-merge pattern as setADNetwork across eight placement sections, each kept
         * from AppConstants when its object is missing.
         */
        internal fun setADPlacement(placement: JSONObject) {
            val placementHouseBanner: ADPlacementSetting.HouseBanner? = placement.toJSONObjectValue("houseBanner")?.run {
                ADPlacementSetting.HouseBanner(
                    linear50 = toStringValue("linear50"),
                    linear100 = toStringValue("linear100"),
                    cpReward = toStringValue("cpc"),
                )
            }
            val placementInApp: ADPlacementSetting.InApp? = placement.toJSONObjectValue("inApp")?.run {
                // The response keys without a size suffix fill the 50-sized fields, and the keys
                // ending in 100 fill the 100-sized fields.
                val linearSSP50 = toStringValue("linearSSP")
                val linearNative50 = toStringValue("linearNative")
                val cpcReward = toStringValue("cpcReward")
                val linearSSP100 = toStringValue("linearSSP100")
                val linearNative100 = toStringValue("linearNative100")
                val endingSSP = toStringValue("endingSSP")
                val endingNative = toStringValue("endingNative")
                ADPlacementSetting.InApp(
                    linearSSP100 = linearSSP100,
                    linearNative100 = linearNative100,
                    linearSSP50 = linearSSP50,
                    linearNative50 = linearNative50,
                    cpcReward = cpcReward,
                    endingSSP = endingSSP,
                    endingNative = endingNative,
                )
            }
            val placementCashButton: ADPlacementSetting.CashButton? = placement.toJSONObjectValue("cashButton")?.run {
                ADPlacementSetting.CashButton(
                    popupSSP = toStringValue("popupSSP"),
                    popupNative = toStringValue("popupNative"),
                )
            }
            val placementCashTicket: ADPlacementSetting.CashTicket? = placement.toJSONObjectValue("cashTicket")?.run {
                // Keys starting with interstitialOpen fill the popupOpenUnit fields and
                // interstitialClose fill the popupCloseUnit fields; the cash box, pop-pop box and
                // attendance box sections read the same nine keys.
                ADPlacementSetting.CashTicket(
                    popupUnitSSP = toStringValue("popupSSP"),
                    popupUnitNative = toStringValue("popupNative"),
                    linearUnitSSP = toStringValue("linearSSP100"),
                    popupOpenUnitVideo = toStringValue("interstitialOpenVideo"),
                    popupOpenUnitSSP = toStringValue("interstitialOpenSSP"),
                    popupOpenUnitNative = toStringValue("interstitialOpenNative"),
                    popupOpenUnitBackFill = toStringValue("interstitialOpenBackfill"),
                    popupCloseUnitSSP = toStringValue("interstitialCloseSSP"),
                    popupCloseUnitNative = toStringValue("interstitialCloseNative"),
                )
            }
            val placementCashBox: ADPlacementSetting.CashBox? = placement.toJSONObjectValue("cashBox")?.run {
                ADPlacementSetting.CashBox(
                    popupUnitSSP = toStringValue("popupSSP"),
                    popupUnitNative = toStringValue("popupNative"),
                    linearUnitSSP = toStringValue("linearSSP100"),
                    popupOpenUnitVideo = toStringValue("interstitialOpenVideo"),
                    popupOpenUnitSSP = toStringValue("interstitialOpenSSP"),
                    popupOpenUnitNative = toStringValue("interstitialOpenNative"),
                    popupOpenUnitBackFill = toStringValue("interstitialOpenBackfill"),
                    popupCloseUnitSSP = toStringValue("interstitialCloseSSP"),
                    popupCloseUnitNative = toStringValue("interstitialCloseNative"),
                )
            }
            // This section reads seven of those keys, without popupSSP and popupNative.
            val placementRvTicket: ADPlacementSetting.RvTicket? = placement.toJSONObjectValue("rvTicket")?.run {
                ADPlacementSetting.RvTicket(
                    linearUnitSSP = toStringValue("linearSSP100"),
                    popupOpenUnitVideo = toStringValue("interstitialOpenVideo"),
                    popupOpenUnitSSP = toStringValue("interstitialOpenSSP"),
                    popupOpenUnitNative = toStringValue("interstitialOpenNative"),
                    popupOpenUnitBackFill = toStringValue("interstitialOpenBackfill"),
                    popupCloseUnitSSP = toStringValue("interstitialCloseSSP"),
                    popupCloseUnitNative = toStringValue("interstitialCloseNative"),
                )
            }

            val placementPoppopBox: ADPlacementSetting.PopPopBox? = placement.toJSONObjectValue("poppopBox")?.run {
                ADPlacementSetting.PopPopBox(
                    popupUnitSSP = toStringValue("popupSSP"),
                    popupUnitNative = toStringValue("popupNative"),
                    linearUnitSSP = toStringValue("linearSSP100"),
                    popupOpenUnitVideo = toStringValue("interstitialOpenVideo"),
                    popupOpenUnitSSP = toStringValue("interstitialOpenSSP"),
                    popupOpenUnitNative = toStringValue("interstitialOpenNative"),
                    popupOpenUnitBackFill = toStringValue("interstitialOpenBackfill"),
                    popupCloseUnitSSP = toStringValue("interstitialCloseSSP"),
                    popupCloseUnitNative = toStringValue("interstitialCloseNative"),
                )
            }

            val placementAttendanceBox: ADPlacementSetting.AttendanceBox? =
                placement.toJSONObjectValue("attendanceBox")?.run {
                    ADPlacementSetting.AttendanceBox(
                        popupUnitSSP = toStringValue("popupSSP"),
                        popupUnitNative = toStringValue("popupNative"),
                        linearUnitSSP = toStringValue("linearSSP100"),
                        popupOpenUnitVideo = toStringValue("interstitialOpenVideo"),
                        popupOpenUnitSSP = toStringValue("interstitialOpenSSP"),
                        popupOpenUnitNative = toStringValue("interstitialOpenNative"),
                        popupOpenUnitBackFill = toStringValue("interstitialOpenBackfill"),
                        popupCloseUnitSSP = toStringValue("interstitialCloseSSP"),
                        popupCloseUnitNative = toStringValue("interstitialCloseNative"),
                    )
                }

            (
                ADPlacementSetting(
                    houseBanner = placementHouseBanner ?: AppConstants.Setting.Advertise.placement.houseBanner,
                    inApp = placementInApp ?: AppConstants.Setting.Advertise.placement.inApp,
                    cashButton = placementCashButton ?: AppConstants.Setting.Advertise.placement.cashButton,
                    cashTicket = placementCashTicket ?: AppConstants.Setting.Advertise.placement.cashTicket,
                    rvTicket = placementRvTicket ?: AppConstants.Setting.Advertise.placement.rvTicket,
                    cashBox = placementCashBox ?: AppConstants.Setting.Advertise.placement.cashBox,
                    poppopBox = placementPoppopBox ?: AppConstants.Setting.Advertise.placement.poppopBox,
                    attendanceBox = placementAttendanceBox ?: AppConstants.Setting.Advertise.placement.attendanceBox,
                ).also {
                    // The named placement argument selects the placement form of updateSettings
                    // rather than the network form used in setADNetwork.
                    AppConstants.Setting.Advertise.updateSettings(placement = it)
                }
            )
        }
    }

    /**
     * Holds the notice popups still eligible for display, refilled from the server and filtered
     * against the shown-popup history in preferences.
     */
    object AppPopups {
        private const val NAME = "AppDataStore#AppPopups"
        /**
         * The reference cannot be reassigned from outside, but the queue itself is mutable, so
         * consumers can poll items off it between synchronizations.
         */
        var popupQueues: Queue<PopupItemEntity> = LinkedList()
            private set

        /**
         * The callback runs after the queue is rebuilt, so it can start reading popupQueues at
         * once.
         */
        fun synchronization(callback: () -> Unit) {
            ApiSupport.getPopups(
                onResponse = { _, success ->
                    fillPopupNoticeItems(success.items)
                    callback()
                },
            )
        }

        private fun fillPopupNoticeItems(items: List<PopupItemEntity>) {
            // Clearing first means the queue reflects only the latest response; items left over
            // from an earlier fetch are dropped.
            if (popupQueues.isNotEmpty()) {
                popupQueues.clear()
            }

            // Server order is preserved, and the queue hands items out first in, first out.
            for (item in items) {
                if (verify(item.popupID, item.displayType)) {
                    // Images are preloaded only for popups that passed the history check, using
                    // the application context so the load is not bound to any activity.
                    Glide.with(ZenrovelSDK.appContext).load(item.imageUrl).preload()
                    popupQueues.add(item)
                }
            }
        }

        /**
         * Returns false when the popup's ID is already in the history set that matches its display
         * type, and true otherwise; the early returns leave the whole function, not just the when
         * branch.
         */
        private fun verify(
            popupID: String,
            displayType: PopupNoticeType,
        ): Boolean =
            when (displayType) {
                PopupNoticeType.ONETIME -> {
                    if (PrefRepository.PopupNotice.oneTimes.contains(popupID)) {
                        return false
                    }
                    true
                }

                PopupNoticeType.TODAY -> {
                    // The history key is the current date in yyyyMMdd, a colon, then the popup ID.
                    // An entry written today stops matching once the date part changes, so a TODAY
                    // popup hidden today becomes eligible again the next day.
                    if (PrefRepository.PopupNotice.oneDays.contains(DateTime().toString("yyyyMMdd") + ":" + popupID)) {
                        return false
                    }
                    true
                }

                PopupNoticeType.NEVER -> {
                    if (PrefRepository.PopupNotice.allDays.contains(popupID)) {
                        return false
                    }
                    true
                }
            }
    }

    /**
     * Tracks how many cash tickets can still be received, refreshed from the inventory API and
     * throttled per clock hour.
     */
    object TicketCondition {
        private const val NAME = "AppDataStore#TicketCondition"
        /**
         * Starts from the persisted count, so the limit check in synchronization works before any
         * request has run.
         */
        var receivableCount = PrefRepository.Ticket.receivableCount
            private set

        /**
         * Requests at most once per clock hour. The stamp is written only after a response, so a
         * failed or pending request leaves the old stamp and the next dispatch retries.
         */
        fun synchronizationFromDispatcher() {
            // The hour stamp is the yyyyMMddHH text read as a Long; two calls inside the same
            // clock hour produce the same number.
            val today = DateTime().toString("yyyyMMddHH").toLong()
            val conditionTime = PrefRepository.Ticket.conditionTime
            // Inequality rather than a less-than test means any different stamp, including one
            // from a clock set backwards, triggers a request.
            if (today != conditionTime) {
                synchronization()
            }
            LogTracer.i {
                "${NAME}:synchronizationFromDispatcher > today:$today | conditionTime:$conditionTime"
            }
        }

        fun synchronization(callback: (receivableCount: Int) -> Unit = {}) {
            // Example: with limitCount 3 and a stored count of 3, the callback gets 3 and no
            // request is made. Because the stamp is not updated in this case, every later dispatch
            // calls synchronization again and takes this same short path.
            if (receivableCount >= AppConstants.Setting.App.cashTicket.limitCount) {
                LogTracer.i { "${NAME}:synchronization > Pass ... (Full Count)" }
                callback(receivableCount)
            } else {
                request {
                    callback(it)
                }
            }
        }

        /**
         * Always requests, ignoring the limit, for callers that need the server's count even when
         * the cached value is already at the limit.
         */
        fun synchronizationUpdate(callback: (receivableCount: Int) -> Unit = {}) {
            request(callback)
        }

        /**
         * The stored count is updated before the callback, so code reacting to the callback or to
         * the Flower event reads the new value; the stamp is rewritten even when the count is
         * unchanged.
         */
        private fun request(callback: (receivableCount: Int) -> Unit = {}) {
            // RvTicketCondition and Ticket query the same inventory code, and the type code picks
            // which kind of ticket is counted.
            ApiInventory.getTicket(
                inventoryCode = "e1af96f44db641a2b718bfb1d558eba4",
                typeCode = 1, // cash ticket type
                onResponse = { _, success ->
                    setReceivableCount(success.receivableQuantity)
                    setTimeChecker()
                    callback(success.receivableQuantity)
                },
            )
        }

        /**
         * Writes and notifies only on change, so a refresh that returns the same count raises no
         * ticketConditionUpdate event.
         */
        private fun setReceivableCount(value: Int) {
            if (receivableCount != value) {
                receivableCount = value
                PrefRepository.Ticket.receivableCount = value
                Flower.ticketConditionUpdate()
            }
        }

        private fun setTimeChecker() {
            PrefRepository.Ticket.conditionTime = DateTime().toString("yyyyMMddHH").toLong()
        }
    }

    /**
     * Same throttled count as TicketCondition, but for type code 2, the rvTicket limit and the
     * RvTicket preferences.
     */
    object RvTicketCondition {
        private const val NAME = "AppDataStore#RvTicketCondition"

        var receivableCount = PrefRepository.RvTicket.receivableCount
            private set

        fun synchronizationFromDispatcher() {
            val today = DateTime().toString("yyyyMMddHH").toLong()
            LogTracer.i {
                "${NAME}:synchronizationFromDispatcher > today:$today | conditionTime:${PrefRepository.RvTicket.conditionTime}"
            }
            // The log here runs before the stamp comparison; otherwise the flow matches
            // TicketCondition.
            if (today != PrefRepository.RvTicket.conditionTime) {
                synchronization()
            }
        }

        fun synchronization(callback: (receivableCount: Int) -> Unit = {}) {
            if (receivableCount >= AppConstants.Setting.App.rvTicket.limitCount) {
                LogTracer.i { "${NAME}:synchronization > Pass ... (Full Count)" }
                callback(receivableCount)
            } else {
                request {
                    callback(it)
                }
            }
        }

        fun synchronizationUpdate(callback: (receivableCount: Int) -> Unit = {}) {
            request(callback)
        }

        /**
         * As in TicketCondition.request, the count is stored before the callback and the hour
         * stamp is refreshed on every response.
         */
        private fun request(callback: (receivableCount: Int) -> Unit = {}) {
            ApiInventory.getTicket(
                inventoryCode = "e1af96f44db641a2b718bfb1d558eba4",
                typeCode = 2, // rewarded video ticket type
                onResponse = { _, success ->
                    setReceivableCount(success.receivableQuantity)
                    setTimeChecker()
                    callback(success.receivableQuantity)
                },
            )
        }

        private fun setReceivableCount(value: Int) {
            if (receivableCount != value) {
                receivableCount = value
                PrefRepository.RvTicket.receivableCount = value
                Flower.rvTicketConditionUpdate()
            }
        }

        private fun setTimeChecker() {
            PrefRepository.RvTicket.conditionTime = DateTime().toString("yyyyMMddHH").toLong()
        }
    }

    /**
     * Holds the number of tickets the user owns, cached in memory and preferences.
     */
    object Ticket {
        private const val NAME = "AppDataStore#Ticket"
        var quantity = PrefRepository.Ticket.quantity
            private set

        /**
         * Unlike the condition objects, this writes and emits ticketQuantityUpdate on every call,
         * even when the value is unchanged.
         */
        private fun setQuantity(value: Int) {
            quantity = value
            PrefRepository.Ticket.quantity = value
            Flower.ticketQuantityUpdate()
        }

        fun synchronization(callback: () -> Unit = {}) {
            // When tickets are disabled this returns without calling the callback, so callers must
            // not depend on it to continue.
            if (!PrefRepository.Ticket.use) {
                LogTracer.i { "${NAME}:synchronization > Pass ... (Not Use Ticket)" }
                return
            }

            // Requests a single inventory code; the response can still list several items, hence
            // the filter below.
            ApiInventory.getTicketCount(
                inventoryCodes = arrayOf("e1af96f44db641a2b718bfb1d558eba4"),
                onResponse = { _, success ->
                    val filterItems =
                        success.items.filter {
                            // Matching ignores case. No matching item sets the quantity to 0, and
                            // with several matches the first one wins.
                            it.code.equals("e1af96f44db641a2b718bfb1d558eba4", true)
                        }
                    setQuantity(if (filterItems.isEmpty()) 0 else filterItems.first().quantity)
                    callback()
                },
            )
        }
    }

    /**
     * Mirrors the user's cash balance; every update goes through setBalance.
     */
    object Cash {
        private const val NAME = "AppDataStore#Cash"
        private var _balance: Int = PrefRepository.Account.cash
        val balance get() = _balance

        /**
         * The preference is written only when the value changes, but cashUpdate is emitted on
         * every call, so listeners also hear about refreshes that change nothing.
         */
        private fun setBalance(value: Int) {
            if (_balance != value) {
                _balance = value
                PrefRepository.Account.cash = _balance
            }
            Flower.cashUpdate()
        }

        /**
         * Adds to the cached balance without a request; a negative value lowers it, for example
         * 100 plus -30 stores 70.
         */
        fun plus(value: Int) {
            setBalance(balance + value)
        }

        /**
         * Replaces the balance with a value the caller already has, without contacting the server.
         */
        fun updateValue(value: Int) {
            setBalance(value)
        }

        /**
         * The callback receives the balance just stored, and in this path its success flag is
         * always true.
         */
        fun synchronization(callback: (balance: Int, success: Boolean) -> Unit = { _, _ -> }) {
            ApiCash.getBalance(
                onResponse = { _, success ->
                    setBalance(success.balance)
                    callback(balance, true)
                },
            )
        }
    }

    /**
     * Mirrors the button coin balance; requests stop once the balance reaches the configured
     * maximum.
     */
    object Coin {
        private const val NAME = "AppDataStore#Coin"
        private var _balance: Int = PrefRepository.Account.coin
        /**
         * Cleared to 0 by requestSaveCoin after a save response; other code accumulates into it.
         */
        var accumulatedCash: Int = 0
        val balance get() = _balance

        /**
         * Unlike Cash, the coinUpdate event is emitted only when the value actually changes.
         */
        private fun setBalance(value: Int) {
            if (_balance != value) {
                _balance = value
                PrefRepository.Account.coin = _balance
                Flower.coinUpdate()
            }
        }

        fun synchronization(callback: (currentCash: Int) -> Unit = {}) {
            // Example: with maximumCash 50 and a balance of 50, this returns without a request and
            // without calling the callback.
            if (balance >= AppConstants.Setting.App.buttonRefresh.maximumCash) {
                LogTracer.i { "${NAME}:synchronization > Pass ... (Max Cash)" }
                return
            }
            // The stored balance comes from the response's balance, while the callback gets its
            // currentCash, a separate field.
            ApiCash.getButton(
                onResponse = { _, success ->
                    setBalance(success.balance)
                    callback(success.currentCash)
                },
            )
        }

        /**
         * Saves the coins on the server, resets accumulatedCash and hands availableCoin to the
         * callback; the cached balance is not changed here.
         */
        fun requestSaveCoin(activity: Activity, callback: (availableCoin: Int) -> Unit) {
            ApiCash.postButton(
                onResponse = { _, success ->
                    Coin.accumulatedCash = 0
                    callback(success.availableCoin)
                },
            )
        }
    }

    /**
     * Caches the cash box flags from the server and refreshes them at most once per calendar day.
     */
    object CashBox {
        private const val NAME = "AppDataStore#CashBox"
        private var _isAvailable: Boolean = PrefRepository.CashBox.isAvailable
        private var _isFirst: Boolean = PrefRepository.CashBox.isFirst
        private var _showInterstitial: Boolean = PrefRepository.CashBox.showInterstitial

        val showInterstitial get() = _showInterstitial
        val isAvailable get() = _isAvailable
        val isFirst get() = _isFirst

        fun synchronization(callback: () -> Unit = {}) {
            ApiCashBox.getCashBoxUser(
                onResponse = { _, success ->
                    success.also {
                        // showInterstitial is set before availability, so listeners triggered
                        // inside setAvailable read the new interstitial flag; isFirst is set
                        // after, so they still see its old value.
                        setShowInterstitial(it.showInterstitial)
                        setAvailable(it.isAvailable)
                        setFirst(it.isFirst)
                        setTimeChecker()
                    }
                    callback()
                },
            )
        }

        /**
         * The day stamp uses yyyyMMdd, so the first dispatch of each new day triggers a request.
         * The tips call that follows runs on every dispatch, before any response arrives.
         */
        fun synchronizationFromDispatcher() {
            val today = DateTime().toString("yyyyMMdd").toLong()
            if (today != PrefRepository.CashBox.cashBoxSyncTime) {
                synchronization()
            }
            // The tag passed here differs from the one used in setAvailable, so the tips handler
            // can tell a dispatch from an availability change.
            Flower.showCashBoxTips(NAME)

            LogTracer.i {
                "${NAME}:synchronizationFromDispatcher > today:$today | conditionTime:${PrefRepository.CashBox.cashBoxSyncTime}"
            }
        }

        /**
         * On change this persists the flag, asks for the tips with its own tag and emits
         * cashBoxAvailableUpdate; an unchanged value does none of these.
         */
        private fun setAvailable(value: Boolean) {
            if (_isAvailable != value) {
                _isAvailable = value
                PrefRepository.CashBox.isAvailable = _isAvailable
                Flower.showCashBoxTips("$NAME:isAvailable")
                Flower.cashBoxAvailableUpdate()
            }
        }

        private fun setFirst(value: Boolean) {
            if (_isFirst != value) {
                _isFirst = value
                PrefRepository.CashBox.isFirst = _isFirst
            }
        }

        private fun setShowInterstitial(value: Boolean) {
            if (_showInterstitial != value) {
                _showInterstitial = value
                PrefRepository.CashBox.showInterstitial = _showInterstitial
            }
        }

        private fun setTimeChecker() {
            PrefRepository.CashBox.cashBoxSyncTime = DateTime().toString("yyyyMMdd").toLong()
        }
    }

    /**
     * Same daily-cached flags and call order as CashBox, backed by the PopPopBox API, preferences
     * and Flower events.
     */
    object PopPopBox {
        private const val NAME = "AppDataStore#PopPopBox"
        private var _isAvailable: Boolean = PrefRepository.PopPopBox.isAvailable
        private var _isFirst: Boolean = PrefRepository.PopPopBox.isFirst
        private var _showInterstitial: Boolean = PrefRepository.PopPopBox.showInterstitial

        val showInterstitial get() = _showInterstitial
        val isAvailable get() = _isAvailable
        val isFirst get() = _isFirst

        fun synchronization(callback: () -> Unit = {}) {
            ApiPopPopBox.getPopPopBoxUser(
                onResponse = { _, success ->
                    success.also {
                        setShowInterstitial(it.showInterstitial)
                        setAvailable(it.isAvailable)
                        setFirst(it.isFirst)
                        setTimeChecker()
                    }
                    callback()
                },
            )
        }

        fun synchronizationFromDispatcher() {
            val today = DateTime().toString("yyyyMMdd").toLong()
            if (today != PrefRepository.PopPopBox.poppopBoxSyncTime) {
                synchronization()
            }
            Flower.showPopPopBoxTips(NAME)

            LogTracer.i {
                "${NAME}:synchronizationFromDispatcher > today:$today | conditionTime:${PrefRepository.PopPopBox.poppopBoxSyncTime}"
            }
        }

        private fun setAvailable(value: Boolean) {
            if (_isAvailable != value) {
                _isAvailable = value
                PrefRepository.PopPopBox.isAvailable = _isAvailable
                Flower.showPopPopBoxTips("$NAME:isAvailable")
                Flower.poppopBoxAvailableUpdate()
            }
        }

        private fun setFirst(value: Boolean) {
            if (_isFirst != value) {
                _isFirst = value
                PrefRepository.PopPopBox.isFirst = _isFirst
            }
        }

        private fun setShowInterstitial(value: Boolean) {
            if (_showInterstitial != value) {
                _showInterstitial = value
                PrefRepository.PopPopBox.showInterstitial = _showInterstitial
            }
        }

        private fun setTimeChecker() {
            PrefRepository.PopPopBox.poppopBoxSyncTime = DateTime().toString("yyyyMMdd").toLong()
        }
    }

    /**
     * Like CashBox but without an isFirst flag, backed by the attendance box API and preferences.
     */
    object AttendanceBox {
        private const val NAME = "AppDataStore#AttendanceBox"
        private var _isAvailable: Boolean = PrefRepository.AttendanceBox.isAvailable
        private var _showInterstitial: Boolean = PrefRepository.AttendanceBox.showInterstitial

        val showInterstitial get() = _showInterstitial
        val isAvailable get() = _isAvailable

        fun synchronization(callback: () -> Unit = {}) {
            ApiAttendanceBox.getAttendanceBoxUser(
                onResponse = { _, success ->
                    success.also {
                        setShowInterstitial(it.showInterstitial)
                        setAvailable(it.isAvailable)
                        setTimeChecker()
                    }
                    callback()
                },
            )
        }

        /**
         * The callback passed here only writes an error-level log once the daily request
         * completes; the flags themselves are updated by synchronization.
         */
        fun synchronizationFromDispatcher() {
            val today = DateTime().toString("yyyyMMdd").toLong()
            if (today != PrefRepository.AttendanceBox.attendanceBoxSyncTime) {
                synchronization(
                    callback = {
                        LogTracer.e { "$NAME today != conditionTime" }
                    },
                )
            }
            Flower.showAttendanceBoxTips(NAME)

            LogTracer.i {
                "${NAME}:synchronizationFromDispatcher > today:$today | conditionTime:${PrefRepository.AttendanceBox.attendanceBoxSyncTime}"
            }
        }

        private fun setAvailable(value: Boolean) {
            if (_isAvailable != value) {
                _isAvailable = value
                PrefRepository.AttendanceBox.isAvailable = _isAvailable
                Flower.showAttendanceBoxTips("$NAME:isAvailable")
                Flower.attendanceBoxAvailableUpdate()
            }
        }

        private fun setShowInterstitial(value: Boolean) {
            if (_showInterstitial != value) {
                _showInterstitial = value
                PrefRepository.AttendanceBox.showInterstitial = _showInterstitial
            }
        }

        private fun setTimeChecker() {
            PrefRepository.AttendanceBox.attendanceBoxSyncTime = DateTime().toString("yyyyMMdd").toLong()
        }
    }

    /**
     * Chooses which reward box the cash-up button offers next, alternating between the cash box
     * and the pop-pop box when both can be used.
     */
    object CashUpButton {
        /**
         * Holds the last returned type and is also the input of the next decision; starting at
         * POPPOP_BOX makes the first call prefer the cash box when it is enabled and available.
         */
        var type: CashUpBoxType = CashUpBoxType.POPPOP_BOX

        fun getNextType(): CashUpBoxType {
            val useCashBox = AppConstants.Setting.CashBox.useCashBox
            val useRewardLocker = ZenviTecHelper.usePopPopBox
            val isAvailableCashBox = CashBox.isAvailable
            val isAvailablePopPopBox = PopPopBox.isAvailable

            // Alternation path. Example: both boxes enabled and available with type POPPOP_BOX
            // gives CASH_BOX; the next call then fails the first test and returns POPPOP_BOX, and
            // so on in turn.
            val isNext = if (useCashBox && isAvailableCashBox && type != CashUpBoxType.CASH_BOX) {
                type = CashUpBoxType.CASH_BOX
                true
            } else {
                if (useRewardLocker && isAvailablePopPopBox) {
                    if (type != CashUpBoxType.POPPOP_BOX) {
                        type = CashUpBoxType.POPPOP_BOX
                        true
                    } else {
                        false
                    }
                } else {
                    false
                }
            }
            if (isNext) {
                return type
            }

            // Fallback when no switch happened. Example: both enabled, only the cash box
            // available, type CASH_BOX: the first test fails because the cash box is available,
            // the second holds, so CASH_BOX is kept. With both enabled and neither available, the
            // first test gives POPPOP_BOX; NONE results when neither box is enabled.
            type = if (useRewardLocker && (useCashBox.not() || isAvailableCashBox.not())) {
                CashUpBoxType.POPPOP_BOX
            } else if (useCashBox && (useRewardLocker.not() || isAvailablePopPopBox.not())) {
                CashUpBoxType.CASH_BOX
            } else if (useRewardLocker && isAvailableCashBox.not() && isAvailablePopPopBox.not()) {
                CashUpBoxType.POPPOP_BOX
            } else {
                CashUpBoxType.NONE
            }
            return type
        }
    }

    /**
     * Loads the signed-in user's profile and copies it into the account preferences.
     */
    object Account {

        /**
         * Reports true only after the preferences are written; on failure the envelope's failure
         * is passed on and the stored profile is left as it was.
         */
        fun getProfile(callback: (Boolean, EnvelopeFailure?) -> Unit) {
            ApiAccount.getMe(
                onResponse = { envelope, success ->
                    val failure = envelope.failure
                    if (failure == null) {
                        updateProfilePrefRepository(success) {
                            callback(true, null)
                        }
                    } else {
                        callback(false, failure)
                    }
                },
            )
        }

        /**
         * Copies each profile field into PrefRepository.Account, then raises profileUpdate and
         * runs the callback.
         */
        private fun updateProfilePrefRepository(me: ResUserMe, callback: () -> Unit = {}) {
            LogTracer.i { "updateProfilePrefRepository : $me" }
            with(PrefRepository.Account) {
                userID = me.userID
                providerType = me.providerType
                providerUserID = me.providerUserID

                email = me.email
                emailVerified = me.emailVerified

                phoneNumber = me.phone
                phoneNumberVerified = me.phoneVerified

                nickname = me.appUser.nickname
                gender = me.appUser.gender
                birthYear = me.appUser.birthDate
                inviteCode = me.appUser.inviteCode

                termsType = me.terms.type
                termsContent = me.terms.content

                // Must run before userGroupName is overwritten: it compares the stored group with
                // the new one, so a change from A to B sets true, and the same name sets false.
                userLevelUp = userGroupName != me.userGroupName

                userGroupName = me.userGroupName

                ageVerified = me.ageVerified
                // Cleared after every successful profile write.
                updateZenvitecProfile = false
            }
            // The tag is the class's simple name, Account.
            Flower.profileUpdate(Account::class.java.simpleName)
            callback()
        }

    }

    /**
     * Holds the cash-more main menu, split into tab and menu groups, plus flags derived from the
     * menu group.
     */
    object CashMore {
        private const val NAME = "AppDataStore#CashMore"

        /**
         * Each sync assigns new lists instead of changing the existing ones, so anyone holding an
         * old list keeps that snapshot.
         */
        internal var tabItems: ArrayList<ResMain.MainMenuItemEntity> = arrayListOf()
        internal var menuItems: ArrayList<ResMain.MainMenuItemEntity> = arrayListOf()

        var useRoulette: Boolean = false
        var useAccumulate: Boolean = false
        var useCashUse: Boolean = false

        private fun isSynchronization(): Boolean {
            return (tabItems.size == 0 || menuItems.size == 0)
        }

        fun synchronization(
            activity: Activity,
            onSuccess: () -> Unit = {},
            onFailure: (EnvelopeFailure) -> Unit = {}
        ) {
            // State changes only when the envelope has no failure; on failure the previous lists
            // and flags remain and onFailure receives the failure.
            ApiApp.getCashMoreMain(onResponse = { envelope, success ->
                val failure = envelope.failure
                if (failure == null) {
                    // The group name is matched ignoring case, and items belonging to any other
                    // group are dropped.
                    val filterTabItems =
                        ArrayList(success.items.filter { it.groupName.equals("tab", true) })
                    tabItems = filterTabItems
                    filterTabItems.forEach {
                        LogTracer.i { "tabItem:${it.type}:${it.title}:${it.code}" }
                    }
                    val filterMenuItems =
                        ArrayList(success.items.filter { it.groupName.equals("menu", true) })
                    menuItems = filterMenuItems
                    // Flags look only at the menu group and ignore case, so an item of type
                    // roulette in the menu group sets useRoulette, while the same item in the tab
                    // group does not.
                    useRoulette = filterMenuItems.any { it.type.equals("Roulette", true) }
                    useAccumulate = filterMenuItems.any { it.type.equals("Accumulate", true) }
                    useCashUse = filterMenuItems.any { it.type.equals("Use", true) }
                    filterMenuItems.forEach {
                        LogTracer.i { "menuItem:${it.type}:${it.title}:${it.code}" }
                    }
                    onSuccess()
                } else {
                    LogTracer.i { "$NAME:getCashMoreMain > $failure" }
                    onFailure(failure)
                }
            })
        }
    }

    /**
     * Fetches the offerwall tabs only when the stored data is empty or its stamp has been reached.
     */
    object OfferwallTab {
        private const val NAME = "AppDataStore#OfferwallTab"
        private fun isSynchronization(): Boolean {
            val entity = PrefRepository.OfferWall
            val savedData = entity.tabList
            val today = DateTime().toString("yyyyMMddHH").toLong()
            val conditionTime = entity.conditionTime
            LogTracer.i {
                "${NAME}: isSynchronization > today:$today | conditionTime:$conditionTime | savedData.isEmpty:${savedData.isEmpty()}"
            }
            // conditionTime acts as an expiry hour: a request is made once the current yyyyMMddHH
            // stamp is equal to or past it, or whenever no tab list is saved.
            return (today >= conditionTime || savedData.isEmpty())
        }

        fun synchronization(callback: () -> Unit = {}) {
            if (isSynchronization().not()) {
                callback()
            } else {
                // The response is not read here; the callback simply runs once it arrives.
                ApiAdvertising.getOfferwallTabs(onResponse = { _, _ ->
                    callback()
                })
            }
        }
    }

    /**
     * Holds the dashboard guide message text and colours, and keeps the offerwall data cached in
     * preferences.
     */
    object DashBoard {
        var guideMessage = ""
        var guideMessageBgColor = ""
        var guideMessageTextColor = ""
        /**
         * The guide is considered in use whenever its text is non-empty.
         */
        val useGuideMessage get() = guideMessage.isNotEmpty()

        /**
         * Reports true when usable offerwall data is cached or fetched, and false only when a
         * fetch fails.
         */
        fun synchronization(callback: (Boolean) -> Unit = {}) {
            // Offerwall Items
            if (PrefRepository.DashBoard.offerWallsDataExpire) {
                // Expired data is cleared first so the check below sees it as missing and fetches
                // again.
                PrefRepository.DashBoard.resetOfferwalls()
            }
            // A request is made only when the stored text is exactly {}; any other stored value
            // counts as a valid cache and the callback gets true without a request.
            if (PrefRepository.DashBoard.offerWalls == "{}") {
                ApiApp.getDashboardOfferWall(onResponse = { envelope, success ->
                    if (envelope.failure == null) {
                        LogTracer.i { "AppDataStore#DashBoard::getDashboardOfferWall:$success" }
                        PrefRepository.DashBoard.updateOfferWalls(success)
                        callback(true)
                    } else {
                        callback(false)
                    }
                })
            } else {
                callback(true)
            }
        }
    }

    /**
     * Applies the reward banner settings from a JSON response to AppConstants.Setting.CPC.
     */
    object RewardBanner {
        private const val NAME = "AppDataStore#RewardCpc"

        /**
         * The caller supplies the already parsed response; nothing is requested here.
         */
        fun updateRewardBannerSetting(success: JSONObject) {
            LogTracer.i { "${NAME}::updateRewardBannerSetting:${success}" }
            // Each entry of the order array is turned into a string, keeping its position; a
            // missing array yields an empty list.
            val reorderIDs = success.toJSONArrayValue("order")?.map {
                it.toStringValue()
            } ?: emptyList()
            with(AppConstants.Setting.CPC) {
                // The flag is set before updateSetting runs, so that call works with the new
                // value.
                quantumbitOutBrowser = success.toBooleanValue("isQuantumbitOutBrowser")
                updateSetting(reorderIDs)
            }
        }

    }
}
