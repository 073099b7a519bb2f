package com.zenrovel.sdk.cashbutton.core.repository.local

import android.content.Context
import android.content.SharedPreferences
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.ZenrovelSDK

import com.zenrovel.sdk.cashbutton.core.entity.banking.BankingRecentlyEntity
import com.zenrovel.sdk.cashbutton.core.entity.base.UserGenderType
import com.zenrovel.sdk.cashbutton.core.entity.base.UserProviderType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.advertising.item.OfferWallTabEntity
import com.zenrovel.sdk.cashbutton.core.extension.until
import com.zenrovel.sdk.cashbutton.core.widget.dashboard.ResDashboardOfferWall

import org.joda.time.DateTime
import org.json.JSONArray
import org.json.JSONObject

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * The SDK's stored state, one SharedPreferences file, grouped by what it holds. makeInstance()
 * binds it to the application; each group reads and writes through getInstance().
 */
internal class PrefRepository private constructor(context: Context) {
    val prefs: SharedPreferences = context.applicationContext.getSharedPreferences(NAME, Context.MODE_PRIVATE)
    val appContext: Context = context.applicationContext

    /** Signs out: every account value goes, the app's own (ID, secret) stay. */
    fun clearAccounts() {
        Account.clear()
    }

    companion object {
        private const val NAME = "zenrovel_cashbutton_preferences"

        @Volatile
        private var instance: PrefRepository? = null

        fun makeInstance(context: Context): PrefRepository =
            instance ?: synchronized(this) { instance ?: PrefRepository(context).also { instance = it } }

        /** Made on first use from the SDK's context once ZenrovelSDK.initializer ran. */
        fun getInstance(): PrefRepository =
            instance ?: if (ZenrovelSDK.isInitialized) makeInstance(ZenrovelSDK.appContext)
            else throw IllegalStateException("PrefRepository is not made yet: call makeInstance(context)")
    }

    /** A group of values whose keys start with its prefix. */
    abstract class Group(private val prefix: String) {
        private val prefs get() = getInstance().prefs
        protected fun string(default: String = "") = delegate(default, { k, d -> getString(k, d) ?: d }, { k, v -> putString(k, v) })
        protected fun boolean(default: Boolean = false) = delegate(default, { k, d -> getBoolean(k, d) }, { k, v -> putBoolean(k, v) })
        protected fun int(default: Int = 0) = delegate(default, { k, d -> getInt(k, d) }, { k, v -> putInt(k, v) })
        protected fun long(default: Long = 0L) = delegate(default, { k, d -> getLong(k, d) }, { k, v -> putLong(k, v) })
        protected fun float(default: Float = 0f) = delegate(default, { k, d -> getFloat(k, d) }, { k, v -> putFloat(k, v) })
        protected fun stringSet() = delegate(emptySet<String>(), { k, d -> getStringSet(k, d)?.toSet() ?: d }, { k, v -> putStringSet(k, v) })

        /** A value under a key of the caller's (e.g. per screen). */
        protected fun getFloat(key: String, default: Float): Float = prefs.getFloat("$prefix:$key", default)
        protected fun putFloat(key: String, value: Float) = prefs.edit().putFloat("$prefix:$key", value).apply()

        private fun <T> delegate(
            default: T,
            read: SharedPreferences.(String, T) -> T,
            write: SharedPreferences.Editor.(String, T) -> SharedPreferences.Editor,
        ) = object : ReadWriteProperty<Any?, T> {
            override fun getValue(thisRef: Any?, property: KProperty<*>): T = prefs.read("$prefix:${property.name}", default)
            override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
                prefs.edit().write("$prefix:${property.name}", value).apply()
            }
        }

        /** Removes every value of this group. */
        open fun clear() {
            val editor = prefs.edit()
            prefs.all.keys.filter { it.startsWith("$prefix:") }.forEach { editor.remove(it) }
            editor.apply()
        }
    }

    object App : Group("app") {
        var appID by string()
        var appSecret by string()

        fun isInitialized(): Boolean = appID.isNotEmpty() && appSecret.isNotEmpty()

        /** Empty values keep what is stored. */
        fun updateAppData(appID: String, appSecret: String) {
            if (appID.isNotEmpty()) this.appID = appID
            if (appSecret.isNotEmpty()) this.appSecret = appSecret
        }
    }

    object Account : Group("account") {
        var accessToken by string()
        var userID by string()
        var partnerUserID by string()
        var partnerZenvitecUserID by string()
        var adid by string()
        private var providerTypeValue by string(UserProviderType.GUEST.getValue())
        var providerType: UserProviderType
            get() = UserProviderType.from(providerTypeValue)
            set(value) {
                providerTypeValue = value.getValue()
            }
        var providerUserID by string()
        var email by string()
        var emailVerified by boolean()
        var phoneNumber by string()
        var phoneNumberVerified by boolean()
        var nickname by string()
        private var genderValue by string(UserGenderType.NONE.getValue())
        var gender: UserGenderType
            get() = UserGenderType.from(genderValue)
            set(value) {
                genderValue = value.getValue()
            }
        var birthYear by string()
        var inviteCode by string()
        var termsType by string()
        var termsContent by string()
        var userGroupName by string()
        var userLevelUp by boolean()
        var ageVerified by boolean()
        var updateZenvitecProfile by boolean()
        var cash by int()
        var coin by int()
        var allowNotificationBar by boolean()
        var allowCashPopNotificationBar by boolean()
        var allowLocalUserInfo by boolean()
        var allowLocalUserInfoChanneling by boolean()
        var allowUserInfoConsent by boolean()
        var hasShowGoogleAdidToast by boolean()
        var isConditionToSeeTheDashBoardBanner by boolean()
    }

    object AppInfo : Group("appInfo") {
        var sdkType by string()
        var name by string()
    }

    object Snooze : Group("snooze") {
        /** The snooze period the settings give (days); 0 until they are fetched. */
        var period by long()

        /** When a snooze ends (millis); 0 when the button isn't snoozed. */
        var snoozeExpireDate by long()

        /** A snooze without end (the expiry set to the largest time). */
        fun isInfinityMode(): Boolean = snoozeExpireDate == Long.MAX_VALUE
    }

    object Ticket : Group("ticket") {
        var use by boolean()
        var quantity by int()
        var receivableCount by int()
        var conditionTime by long()
    }

    object RvTicket : Group("rvTicket") {
        var receivableCount by int()
        var conditionTime by long()
    }

    object Config : Group("config") {
        /** The shake-it alarm fix is still to be applied once (it turns the notification bar off). */
        var isCheckShakeItAlarm by boolean(true)
        var useCashButton by boolean(true)
    }

    /** The point's look and name; until the host sets a theme, the SDK's own coin and the name "캐시". */
    object PointTheme : Group("pointTheme") {
        var strokeIconResId by int(R.drawable.avtcb_coin_stroke_unit)
        var fillIconResId by int(R.drawable.avtcb_coin_fill_unit)
        var markIconResId by int(R.drawable.avtcb_coin_mark_p_unit)
        var name by string("캐시")
        var popIconResId by int(R.drawable.avtcb_pop_bt_icon_p)
        var popRewardReadyIconResId by int(R.drawable.avtcb_pop_bt_icon_p)
    }

    object Invite : Group("invite") {
        var customMessage by string()
    }

    object CashScreen : Group("cashScreen") {
        var unitID by string()
        private var screenOn by boolean()

        fun isOn(): Boolean = screenOn

        fun setOn(value: Boolean) {
            screenOn = value
        }
    }

    object BuzzBenefit : Group("buzzBenefit") {
        var popUnitID by string()
        var feedUnitID by string()
        var use by boolean()
    }

    object CashBox : Group("cashBox") {
        var isAvailable by boolean()
        var isFirst by boolean()
        var showInterstitial by boolean()
        var cashBoxSyncTime by long()
    }

    object PopPopBox : Group("popPopBox") {
        var isAvailable by boolean()
        var isFirst by boolean()
        var showInterstitial by boolean()
        var poppopBoxSyncTime by long()
        var usePopPopBox by boolean()
        var cashPopFeedTotalReward by int()
    }

    object AttendanceBox : Group("attendanceBox") {
        var isAvailable by boolean()
        var showInterstitial by boolean()
        var attendanceBoxSyncTime by long()
    }

    object CashButtonAdvertise : Group("cashButtonAdvertise") {
        var cpcAdsAceEnterRewardAllow by boolean()
        var popupAdsViewCount by int()
    }

    object OfferWall : Group("offerWall") {
        /** The tabs' answer as the server gave it ({"tabs":[...]}). */
        var tabJson by string()
        /** When the tabs are fetched again (yyyyMMddHH). */
        var conditionTime by long()
        var outList by string()
        /** The offerwall may send the user to the host's own (external) offerwall. */
        var useExternal by boolean()
        private var hiddenItemsJson by string("[]")

        /** The offerwall ads the user hid from the list (their advertise IDs). */
        var hiddenItems: Array<String>
            get() = runCatching { JSONArray(hiddenItemsJson).let { a -> Array(a.length()) { a.optString(it) } } }.getOrDefault(arrayOf())
            set(value) {
                hiddenItemsJson = JSONArray(value.toList()).toString()
            }

        val tabList: List<OfferWallTabEntity>
            get() = ArrayList<OfferWallTabEntity>().also { list ->
                runCatching { JSONObject(tabJson).optJSONArray("tabs")?.until(OfferWallTabListParser(list)) }
            }
    }

    object NewsPick : Group("newsPick") {
        private var rewardedJson by string("[]")

        /** The news articles already paid for, newest first. */
        @get:JvmName("rewardedNews")
        @set:JvmName("updateRewardedNews")
        var rewarded: MutableList<String>
            get() = runCatching { JSONArray(rewardedJson).let { a -> MutableList(a.length()) { a.optString(it) } } }.getOrDefault(mutableListOf())
            set(value) {
                rewardedJson = JSONArray(value).toString()
            }

        fun getRewarded(): List<String> = rewarded
    }

    object BankTransfer : Group("bankTransfer") {
        private var recentlyJson by string("[]")

        /** The last two accounts transferred to, newest first. */
        val recentlies: ArrayList<BankingRecentlyEntity>
            get() = ArrayList<BankingRecentlyEntity>().also { list ->
                runCatching {
                    val items = JSONArray(recentlyJson)
                    val parser = BankTransferRecentlyAccountsParser(list)
                    for (i in 0 until items.length()) parser(i, items.getJSONObject(i))
                }
            }

        fun addRecentlyAccount(entity: BankingRecentlyEntity) {
            val kept = recentlies.filter { it.bankAccountNumber != entity.bankAccountNumber || it.bankCode != entity.bankCode }
            recentlyJson = JSONArray((listOf(entity) + kept).take(2).map { it.toJson() }).toString()
        }
    }

    object CashMore : Group("cashMore") {
        var isShowedGuidePopup by boolean()
    }

    object Log : Group("log") {
        var allowNotificationBarLogTime by long()
        var feedVisitLogTime by long()
        var offerWallVisitLogTime by long()
        var popFeedVisitLogTime by long()
    }

    object EmulatorDetect : Group("emulatorDetect") {
        var isDetectCompleted by boolean()
        var detectDeviceInfo by string()
        var deviceAppSettingResponseVersion by string()
        var deviceApiResponseRawValue by string()
    }

    object Platform : Group("platform") {
        var crashLog by string()
        var innerCrashLog by string()
        var syncTimeNotifyService by long()
    }

    object Tutorial : Group("tutorial") {
        var isFirst by boolean(true)
    }

    object IsNew : Group("isNew") {
        var cashBalance by boolean()
        var offerwall by boolean()
        var newsPick by boolean()
        var pick by boolean()
        var inventory by boolean()
        var more by boolean()
    }

    object NotificationBar : Group("notificationBar") {
        var initialize by boolean()
        var showFirstGuidePopup by boolean()
        var showDateTime by long()
        var showBatteryIgnorePupupDateTime by long()
        var useCash by boolean()
        var useCashNotify by boolean()
        var useHaruNotification by boolean()

        /** The battery-optimization popup may show again (its next date has come). */
        fun isExpireBatteryOptimizationShowDateTime(): Boolean = System.currentTimeMillis() > showBatteryIgnorePupupDateTime
    }

    object RandomReward : Group("randomReward") {
        /** When the next random reward may show (millis). */
        var displayInterval by long()
        var snoozeDate by long()

        fun isExpireDisplayInterval(): Boolean = System.currentTimeMillis() > displayInterval

        fun isSnoozed(): Boolean = System.currentTimeMillis() < snoozeDate
    }

    /** The notice popups the user closed: for good, for the day ("yyyyMMdd:popupID") or never again. */
    object PopupNotice : Group("popupNotice") {
        var oneTimes by stringSet()
            private set
        var oneDays by stringSet()
            private set
        var allDays by stringSet()
            private set

        fun addOneTime(popupID: String) {
            oneTimes = oneTimes + popupID
        }

        fun addOneDays(popupID: String) {
            oneDays = oneDays + (DateTime().toString("yyyyMMdd") + ":" + popupID)
        }

        fun addAllDays(popupID: String) {
            allDays = allDays + popupID
        }
    }

    object PopupAttendanceMission : Group("popupAttendanceMission") {
        /** When the attendance popup last showed (DateTime text). */
        var showDay by string()
        var showGuideDateTime by long()
        var isCompleted by boolean()
        /** When the user last took part in the attendance mission (date-time text). */
        var participatedDay by string()

        val isShowToday: Boolean get() = showDay.startsWith(DateTime().toString("yyyy-MM-dd"))
    }

    object Tips : Group("tips") {
        var showCashButtonTips by boolean(true)
        var showCashButtonFirstGuideTips by boolean(true)
        var showCashButtonOverlayTips by boolean(true)
        var showCashTicketFirstGuideTips by boolean(true)
        var showCashButtonTipsRetryExpireDateTime by long()
        var showCashBoxTips by boolean()
        var showCashBoxTipsDateTime by int()
        var showPopPopBoxTips by boolean()
        var showPopPopBoxTipDateTime by int()
        var showAttendanceBoxTips by boolean()
        var showAttendanceBoxDailyGuideTips by boolean()
        var showAttendanceBoxTipsDateTime by int()
        var showFeedTips by boolean(true)
        var showNewsPickTips by boolean(true)
        var showNotifyTips by boolean()
        var messageNotifyTips by string()
        var showOfferwallTotalRewardDateTime by int()
        var showDashBoardEmptyCoinTipsCount by int()

        /** A cash button tip was shown before: later ones close on their own. */
        val hasShowCashButtonTipsRetryExpireDateTime: Boolean get() = showCashButtonTipsRetryExpireDateTime != 0L

        /** Three coin acquisitions since the last empty-coin tip make it due again. */
        val hasShowEmptyCoinTips: Boolean get() = showDashBoardEmptyCoinTipsCount >= 3

        /** The offerwall reward tip shows once a day. */
        val hasOfferWallTotalRewardTips: Boolean get() = showOfferwallTotalRewardDateTime != DateTime.now().dayOfYear().get()
    }

    /**
     * The dashboard's offerwall campaigns, kept for the day they were fetched ("{}": none kept), and
     * the campaigns the user took part in, which stay off the list.
     */
    object DashBoard : Group("dashBoard") {
        var firstShowDay by string()
        var offerWalls by string("{}")
        private var offerWallDay by string()
        private var participateOfferWalls by string("[]")

        val offerWallsDataExpire: Boolean get() = offerWallDay != DateTime().toString("yyyyMMdd")

        fun setOfferWallShowDay(day: String) {
            offerWallDay = day
        }

        fun updateOfferWalls(success: ResDashboardOfferWall) {
            offerWalls = success.toString()
            setOfferWallShowDay(DateTime().toString("yyyyMMdd"))
        }

        fun resetOfferwalls() {
            offerWalls = "{}"
        }

        fun getParticipateOfferWalls(): JSONArray = runCatching { JSONArray(participateOfferWalls) }.getOrDefault(JSONArray())

        /** Takes the campaign off the list and remembers that the user took part in it. */
        fun removeOfferWalls(itemID: String) {
            val json = runCatching { JSONObject(offerWalls) }.getOrNull() ?: return
            val items = json.optJSONArray(ResDashboardOfferWall.KEY_OFFER_WALL) ?: JSONArray()
            val kept = JSONArray()
            for (i in 0 until items.length()) {
                val item = items.optJSONObject(i) ?: continue
                if (item.optString("itemID") != itemID) kept.put(item)
            }
            offerWalls = json.put(ResDashboardOfferWall.KEY_OFFER_WALL, kept).toString()
            val joined = getParticipateOfferWalls()
            if ((0 until joined.length()).none { joined.optString(it) == itemID }) {
                participateOfferWalls = joined.put(itemID).toString()
            }
        }
    }

    /** Where the user left the floating button, per screen (-999: never moved there). */
    object FloatingButton : Group("floatingButton") {
        fun getPositionX(key: String): Float = getFloat("$key:x", -999f)
        fun getPositionY(key: String): Float = getFloat("$key:y", -999f)
        fun setPositionX(key: String, value: Float) = putFloat("$key:x", value)
        fun setPositionY(key: String, value: Float) = putFloat("$key:y", value)
        fun hasPositionValue(key: String): Boolean = getPositionX(key) != -999f && getPositionY(key) != -999f
    }

    /** Where the user left the overlay cash button. */
    object CashButton : Group("cashButton") {
        var positionX by float(-999f)
        var positionY by float(-999f)
        val hasPositionValue: Boolean get() = positionX != -999f && positionY != -999f
    }
}
