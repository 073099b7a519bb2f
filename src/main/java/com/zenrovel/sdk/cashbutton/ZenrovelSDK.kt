/*
 * Serves as the single entry point of the cash-button SDK and holds its process-wide state:
 * credentials, login type, profile data, snooze and inspection flags, and notification icons. The
 * public initializer stores the credentials and then calls the internal initializer. That one
 * records the application context, registers LifecycleCallbacks, and reads manifest meta-data
 * through resolveMetaInfo; on success it may schedule FlowInitialization. start and show both run
 * preLoad, which is AppDataStore.checkSDKType followed by Flower.preLoad, before launching the
 * flow or attaching the floating button. The snooze expiry stored in PrefRepository.Snooze drives
 * cashButtonStatus, and that status together with foregroundCount decides when FlowEventDispatcher
 * starts or stops. Anything that reads appContext needs an initializer to have run first.
 */
package com.zenrovel.sdk.cashbutton

import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast

import androidx.annotation.DrawableRes
import androidx.lifecycle.Lifecycle

import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.common.ZenviTecHelper
import com.zenrovel.sdk.cashbutton.core.common.ExternalAccountHelper
import com.zenrovel.sdk.cashbutton.core.common.NotifyHelper
import com.zenrovel.sdk.cashbutton.core.common.cashscreen.CashScreenHelper
import com.zenrovel.sdk.cashbutton.core.entity.PartnerAppInfo
import com.zenrovel.sdk.cashbutton.core.entity.base.AppMarketType
import com.zenrovel.sdk.cashbutton.core.entity.base.AppSettingKey
import com.zenrovel.sdk.cashbutton.core.entity.base.PointThemeType
import com.zenrovel.sdk.cashbutton.core.entity.base.SDKType
import com.zenrovel.sdk.cashbutton.core.entity.cashmore.ZenrovelAppData
import com.zenrovel.sdk.cashbutton.core.entity.cashmore.ZenrovelUserData
import com.zenrovel.sdk.cashbutton.core.entity.miscellaneous.ActivityLifeEventCallbacks
import com.zenrovel.sdk.cashbutton.core.entity.network.response.app.ResSettings
import com.zenrovel.sdk.cashbutton.core.entity.settings.InspectionSetting
import com.zenrovel.sdk.cashbutton.core.extension.metaValue
import com.zenrovel.sdk.cashbutton.core.extension.partnerAppPackageName
import com.zenrovel.sdk.cashbutton.core.extension.partnerAppVersionCode
import com.zenrovel.sdk.cashbutton.core.extension.partnerAppVersionName
import com.zenrovel.sdk.cashbutton.core.extension.showSnackBar
import com.zenrovel.sdk.cashbutton.core.extension.toLongValue
import com.zenrovel.sdk.cashbutton.core.extension.verifyMetaValue
import com.zenrovel.sdk.cashbutton.core.flow.FlowEventDispatcher
import com.zenrovel.sdk.cashbutton.core.flow.FlowLogin
import com.zenrovel.sdk.cashbutton.core.flow.Flower
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiApp
import com.zenrovel.sdk.cashbutton.core.service.CashNotifyService
import com.zenrovel.sdk.cashbutton.core.widget.FloatingButtonLayout
import com.zenrovel.sdk.cashbutton.core.widget.dialog.SnoozeSettingPopupDialog
import com.zenrovel.sdk.cashbutton.ui.common.channeltalk.ChannelTalkWebViewActivity
import com.zenvitec.buzzad.benefit.pop.PopConfig
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig
import com.facebook.ads.AdSettings

import org.joda.time.DateTime

@Suppress("unused")
object ZenrovelSDK {
    const val NAME = "ZenrovelSDK"
    const val sdkName = "캐시버튼"
    const val versionName = "1.7.7.147"
    const val versionCode = 147

    /**
     * getLoginType reports NONE for the button SDK type, whatever value is stored here.
     */
    enum class LoginType {
        NONE, LOGIN_TYPE1, LOGIN_TYPE2, LOGIN_TYPE3
    }

    /**
     * Set only by the internal initializer. Reading it earlier throws, which is why isInitialized
     * probes the property reference instead of reading the value.
     */
    lateinit var appContext: Context
        private set
    internal lateinit var partnerAppInfo: PartnerAppInfo
        private set

    /**
     * Overwritten only when the "zenrovel_api" key exists, so an absent key keeps any earlier
     * value.
     */
    internal var appApiName: String? = null // meta data
        private set
    /**
     * True only when "zenrovel_mode_developer" equals "true", ignoring case. It switches the
     * snooze period from days to minutes and adds a toast.
     */
    internal var appDeveloper = false // meta data
        private set

    /**
     * Starts true, but resolveMetaInfo replaces it with false unless "zenrovel_log" is "true".
     * getAppLogging also returns true whenever debugMode is on.
     */
    private var appLogging: Boolean = true
    @JvmField
    internal var appID: String = ""
    @JvmField
    internal var appSecret: String = ""
    /**
     * The public initializer sets this on every call. While it is null, resolveMetaInfo requires a
     * "zenrovel_market" manifest entry.
     */
    internal var appMarketType: AppMarketType? = null

    /**
     * Written by the profileData and appData setters and by setLoginType. Read only through
     * getLoginType.
     */
    private var loginType = LoginType.NONE


    /**
     * Assigning null sets loginType to LOGIN_TYPE3 and stores an empty partner user ID.
     */
    internal var profileData: ZenrovelUserData? = null
        set(value) {
            loginType = value?.loginType ?: LoginType.LOGIN_TYPE3
            val partnerUserID = value?.userID ?: ""
            PrefRepository.Account.run {
                // Account state is cleared only when both the old and new IDs are non-empty and
                // differ. For example, stored "u1" and new "u2" clear it; stored "" and new "u2"
                // do not.
                if (partnerUserID.isNotEmpty() && this.partnerUserID.isNotEmpty() && partnerUserID != this.partnerUserID) {
                    LogTracer.i { "ZenrovelSDK -> setProfileData" }
                    _clear()
                }
                // Stored even when empty. After a null profile, the next non-empty ID therefore
                // never triggers a clear.
                this.partnerUserID = partnerUserID
            }
            field = value
        }
    /**
     * When non-null, it receives every activity event that LifecycleCallbacks sees.
     */
    internal var activityEventCallbacks: ActivityLifeEventCallbacks? = null
    internal var zenvitecPopConfig: PopConfig.Builder? = null
    internal var zenvitecFeedConfig: FeedConfig.Builder? = null
    @JvmField
    var useCustomCashButton: Boolean = false
    internal var useCashButtonWaveDrawable: Boolean = false
    internal var useCashButtonChannelingCloseButton: Boolean = false
    /**
     * True only while no profile has been handed in.
     */
    internal val useModifyProfile: Boolean
        get() = profileData == null

    private var isSetCoinType: Boolean = false

    /**
     * Replacing the app data also drops the login verification, so the new data has to be verified
     * again.
     */
    internal var appData: ZenrovelAppData = ZenrovelAppData()
        set(value) {
            loginType = value.loginType
            isLoginVerify = false
            field = value
        }
    internal var loginStatus: FlowLogin.FlowLoginStatusType = FlowLogin.FlowLoginStatusType.LOGIN
    /**
     * Returns NONE for the button SDK, which also keeps resolveMetaInfo's error log active for it.
     */
    internal fun getLoginType(): LoginType {
        if (isCashButton) {
            return LoginType.NONE
        }
        return loginType
    }

    internal var isLoginVerify: Boolean = false
        set(value) {
            field = value
            LogTracer.i { "ZenrovelSDK -> isLoginVerify -> $value }" }
        }
    /**
     * Reset to false by _clear when the partner user changes.
     */
    internal var isPreLoaded: Boolean = false
    var isHaruWeatherApp: Boolean = false

    // debugging
    var debugMode: Boolean = false
    @JvmField
    internal var inspecting: Boolean = false
    internal var inspectionSetting: InspectionSetting? = null
        private set

    /**
     * Counts activities that have started but not yet stopped. The setter runs before the field is
     * written, and it acts only while cashButtonStatus is true. Any positive value calls
     * FlowEventDispatcher.start, so going from 1 to 2 calls it again; reaching zero or below calls
     * stop.
     */
    internal var foregroundCount: Int = 0
        set(value) {
            if (cashButtonStatus) {
                if (value > 0) {
                    FlowEventDispatcher.start()
                } else {
                    FlowEventDispatcher.stop()
                }
            }
            field = value
        }

    /**
     * The field is assigned first, so the new value is already in place when
     * ZenviTecHelper.setUserProfile runs.
     */
    internal var zenvitecUserProfile: ZenrovelUserData? = null
        set(value) {
            field = value
            ZenviTecHelper.setUserProfile()
        }
    /**
     * The button SDK takes this flag from the app settings constants; the other type takes it from
     * the stored cash-more data.
     */
    internal val allowCashUse: Boolean
        get() = if (isCashButton) AppConstants.Setting.AppInfo.useCashButtonCashUse else AppDataStore.CashMore.useCashUse
    /**
     * True only when initialized and no snooze expiry is stored. Any non-zero expiry counts as
     * snoozed here, whether or not it has passed; setCashButtonSnoozeOff is what writes 0 back.
     */
    internal val cashButtonStatus: Boolean
        get() {
            LogTracer.i { "ZenrovelSDK -> cashButtonStatus() -> $isInitialized" }
            return isInitialized && PrefRepository.Snooze.snoozeExpireDate == 0L
        }

    /**
     * The preference value wins; the field is used only when the stored ID is empty.
     */
    internal fun getAppID() = PrefRepository.App.appID.ifEmpty { appID }

    /**
     * Follows the same order as getAppID: preferences first, then the field.
     */
    internal fun getAppSecret() = PrefRepository.App.appSecret.ifEmpty { appSecret }

    /**
     * debugMode forces logging on, whatever appLogging holds.
     */
    internal fun getAppLogging(): Boolean {
        return when {
            ZenrovelSDK.debugMode -> true
            else -> appLogging
        }
    }

    internal fun setAppLogging(isUse: Boolean) {
        appLogging = isUse
    }

    /**
     * Read live from preferences, so it reflects changes made by the snooze calls.
     */
    @JvmStatic
    val allowNotificationBar: Boolean
        get() = PrefRepository.Account.allowNotificationBar

    internal fun setLoginType(type: LoginType) {
        loginType = type
    }

    internal val cashButtonUserID: String
        get() = AppConstants.Account.userID

    /**
     * Parsed from preferences on every access rather than cached.
     */
    internal val sdkType: SDKType
        get() = SDKType.from(PrefRepository.AppInfo.sdkType)

    /**
     * Picks the code path in getLoginType, allowCashUse, start, show and the initializer.
     */
    internal val isCashButton: Boolean
        get() = this.sdkType == SDKType.BUTTON

    /**
     * Probes whether the lateinit property is set, without reading it. Any exception from the
     * probe counts as not initialized.
     */
    internal val isInitialized: Boolean
        get() = try {
            ::appContext.isInitialized
        } catch (_: Exception) {
            false
        }

    /**
     * Runs when the partner user ID changes. It drops the preload and verification flags, then
     * wipes the stored account data.
     */
    private fun _clear() {
        isPreLoaded = false

        isLoginVerify = false

        PrefRepository.getInstance().clearAccounts()
    }

    /**
     * Snapshots the host app's package name, version name and version code once, at
     * initialization.
     */
    private fun _makePartnerAppInfo(context: Context): PartnerAppInfo {
        return PartnerAppInfo(
            context.partnerAppPackageName(),
            context.partnerAppVersionName(),
            context.partnerAppVersionCode(),
        )
    }

    /**
     * Only child 0 of the SDK container is inspected. It returns null when the container is
     * missing, empty, or holds another view type there.
     */
    internal fun findFloatingButtonView(activity: Activity): FloatingButtonLayout? {
        val buttonContainer = activity.findViewById<FrameLayout>(R.id.zenrovel_cashbutton_sdk_container)
        val floatingButton = buttonContainer?.getChildAt(0)
        if (floatingButton != null) {
            if (floatingButton is FloatingButtonLayout) {
                return floatingButton
            }
        }
        return null
    }

    /**
     * Acts only when the shake-it alarm flag is set. Clearing the flag means the notification bar
     * is turned off once per flag.
     */
    private fun _resetNotificationForShakeItAlarm() {
        if (PrefRepository.Config.isCheckShakeItAlarm) {
            PrefRepository.Account.allowNotificationBar = false
            PrefRepository.Config.isCheckShakeItAlarm = false
        }
    }

    // region global

    @JvmStatic
    fun setGuideMessage(guideMessage: String, backgroundColor: String = "#ffffff", textColor: String = "#000000") {
        LogTracer.i { "ZenrovelSDK -> setGuideMessage -> guideMessage: $guideMessage // backgroundColor: $backgroundColor // textColor: $textColor}" }
        AppDataStore.DashBoard.guideMessage = guideMessage
        AppDataStore.DashBoard.guideMessageBgColor = backgroundColor
        AppDataStore.DashBoard.guideMessageTextColor = textColor
    }

    /**
     * Unlike setPointTheme(type), this leaves the pop icons unchanged.
     */
    fun setCustomPointTheme(
        @DrawableRes strokeIconResId: Int,
        @DrawableRes fillIconResId: Int,
        @DrawableRes markIconResId: Int,
        name: String,
    ) {
        setPointTheme(strokeIconResId, fillIconResId, markIconResId, name)
    }

    /**
     * Keeps the default stroke and fill coin icons and replaces only the mark and the name.
     */
    fun setPointMark(
        @DrawableRes markIconResId: Int,
        name: String,
    ) {
        setPointTheme(
            strokeIconResId = R.drawable.avtcb_coin_stroke_unit,
            fillIconResId = R.drawable.avtcb_coin_fill_unit,
            markIconResId = markIconResId,
            name = name,
        )
    }

    /**
     * POINT and MILEAGE set the coin icons and name together with the pop icons, using the same
     * icon for the normal and reward-ready states. Any other type changes nothing.
     */
    fun setPointTheme(type: PointThemeType) {
        when (type) {
            PointThemeType.POINT -> {
                setPointTheme(
                    strokeIconResId = R.drawable.avtcb_coin_stroke_unit,
                    fillIconResId = R.drawable.avtcb_coin_fill_unit,
                    markIconResId = R.drawable.avtcb_coin_mark_p_unit,
                    name = "포인트",
                )
                setPopIconResource(R.drawable.avtcb_pop_bt_icon_p, R.drawable.avtcb_pop_bt_icon_p)
            }

            PointThemeType.MILEAGE -> {
                setPointTheme(
                    strokeIconResId = R.drawable.avtcb_coin_stroke_unit,
                    fillIconResId = R.drawable.avtcb_coin_fill_unit,
                    markIconResId = R.drawable.avtcb_coin_mark_m_unit,
                    name = "마일리지",
                )
                setPopIconResource(R.drawable.avtcb_pop_bt_icon_m, R.drawable.avtcb_pop_bt_icon_m)
            }

            else -> Unit
        }
    }

    /**
     * Both values are written straight to preferences, with no fallback for zero.
     */
    fun setPopIconResource(
        @DrawableRes iconResId: Int,
        @DrawableRes rewardReadyIconResId: Int,
    ) {
        PrefRepository.PointTheme.popIconResId = iconResId
        PrefRepository.PointTheme.popRewardReadyIconResId = rewardReadyIconResId
    }

    /**
     * Goes through the property setters, so an ID of zero or below falls back to the matching
     * default drawable.
     */
    @JvmStatic
    fun setNotificationBarResourceIcon(
        @DrawableRes appIconResourceID: Int = R.drawable.avtcb_vd_notify_app_name,
        @DrawableRes appGrayScaleIconResourceID: Int = R.drawable.cash_button_notify_small_icon,
    ) {
        LogTracer.i { "ZenrovelSDK -> setNotificationBarResourceIcon ${appIconResourceID}, $appGrayScaleIconResourceID" }
        ZenrovelSDK.appIconResID = appIconResourceID
        ZenrovelSDK.appGrayScaleIconResID = appGrayScaleIconResourceID
    }

    @JvmStatic
    fun setCashButtonSnoozeOn(period: Int) {
        if (ZenrovelSDK.isInitialized.not()) {
            return
        }
        LogTracer.i { "ZenrovelSDK -> setCashButtonSnoozeOn: $period }" }

        // In developer mode the period is interpreted per the note below. Otherwise it is
        // passed as days.
        val snoozeExpireTime = if (ZenrovelSDK.appDeveloper) {
            //일 단위 --> 분 단위
            Toast.makeText(ZenrovelSDK.appContext, "캐시버튼이 ${period}분간 노출되지 않습니다.", Toast.LENGTH_SHORT).show()
            DateTime().plusMinutes(period).millis
        } else {
            DateTime().plusDays(period).millis
        }

        // The cash pop, the notification bar and its service are stopped before the expiry is
        // written. Once written, cashButtonStatus is false, so foreground changes no longer start
        // the dispatcher.
        ZenviTecHelper.stopCashPop(ZenrovelSDK.appContext)

        PrefRepository.Account.allowNotificationBar = false
        CashNotifyService.stop(ZenrovelSDK.appContext)

        PrefRepository.Snooze.snoozeExpireDate = snoozeExpireTime
        // Flower.configActiveUpdate runs last, after the expiry has been stored.
        Flower.configActiveUpdate()
    }

    @JvmStatic
    fun setCashButtonSnoozeOff() {
        LogTracer.i { "ZenrovelSDK -> setCashButtonSnoozeOff -> 초기화 처리 }" }
        if (AppConstants.Setting.NotificationBar.use) {
            LogTracer.i { "ZenrovelSDK -> setCashButtonSnoozeOff -> 노티바 }" }
            if (NotifyHelper.checkAllowPostNotifyPermission(appContext)) {
                LogTracer.i { "ZenrovelSDK -> setCashButtonSnoozeOff -> 노티바 갱신 }" }
                PrefRepository.Account.allowNotificationBar = true
                CashNotifyService.start(appContext)
            } else {
                LogTracer.i { "ZenrovelSDK -> setCashButtonSnoozeOff -> 노티바 동의X }" }
                PrefRepository.Account.allowNotificationBar = false
            }
        }
        PrefRepository.Snooze.snoozeExpireDate = 0L
        Toast.makeText(ZenrovelSDK.appContext, "앱을 재시작 하시면 캐시버튼이 노출됩니다.", Toast.LENGTH_SHORT).show()
    }

    /**
     * The setting is stored even when the flag is unchanged; Flower is notified only when the flag
     * flips.
     */
    internal fun updateInspectingStatus(
        isInspecting: Boolean,
        currentInspection: InspectionSetting?,
    ) {
        setInspecting(isInspecting)
        ZenrovelSDK.inspectionSetting = currentInspection
    }

    @JvmStatic
    val cashButtonState: Boolean
        get() {
            return cashButtonStatus
        }

    internal fun getInspecting(): Boolean {
        return inspecting
    }

    /**
     * Guarding on a real change avoids calling Flower.inspection again when the same state is
     * reported twice.
     */
    private fun setInspecting(inspect: Boolean) {
        if (inspecting != inspect) {
            inspecting = inspect
            Flower.inspection()
        }
    }

    /**
     * Values of zero or below restore the bundled default icon.
     */
    var appIconResID: Int = R.drawable.avtcb_vd_notify_app_name
        set(value) {
            field = if (value <= 0) R.drawable.avtcb_vd_notify_app_name else value
        }
    /**
     * Values of zero or below restore the bundled default small icon.
     */
    var appGrayScaleIconResID: Int = R.drawable.cash_button_notify_small_icon
        set(value) {
            field = if (value <= 0) R.drawable.cash_button_notify_small_icon else value
        }
    /**
     * Stored as given, without a range check.
     */
    var notificationImportance: Int = NotificationManager.IMPORTANCE_DEFAULT
        set(value) {
            field = value
            LogTracer.i { "ZenrovelSDK -> notificationImportance -> $value }" }
        }

    /**
     * All four values go into the PointTheme preferences together, so the theme is always replaced
     * as a whole.
     */
    private fun setPointTheme(
        @DrawableRes strokeIconResId: Int,
        @DrawableRes fillIconResId: Int,
        @DrawableRes markIconResId: Int,
        name: String,
    ) {
        PrefRepository.PointTheme.run {
            this.strokeIconResId = strokeIconResId
            this.fillIconResId = fillIconResId
            this.markIconResId = markIconResId
            this.name = name
        }
    }

    /**
     * The developer and logging flags become false when their keys are absent. Outside of
     * exceptions thrown by the result callback itself, result is called synchronously once: true
     * when every required entry is present, false otherwise.
     */
    private fun resolveMetaInfo(context: Context, result: (Boolean) -> Unit) {
        var isDeveloperMode = false
        var isLoggingDebug = false

        // Only a non-null meta value replaces appApiName.
        context.metaValue("zenrovel_api")?.also { appApiNameValue ->
            appApiName = appApiNameValue
        }
        context.metaValue("zenrovel_mode_developer")?.also {
            isDeveloperMode = it.equals("true", true)
        }
        appDeveloper = isDeveloperMode

        context.metaValue("zenrovel_log")?.also {
            isLoggingDebug = it.equals("true", true)
        }
        appLogging = isLoggingDebug

        try {
            // Manifest entries are verified (the ID and secret read from them) only when no value
            // was already supplied through initializer or preferences. Any exception from a check
            // makes the result false.
            if (getAppID().isEmpty()) {
                context.verifyMetaValue("zenrovel_appid", ResolveMetaInfoAppIdSetter)
            }
            if (getAppSecret().isEmpty()) {
                context.verifyMetaValue("zenrovel_appsecret", ResolveMetaInfoAppSecretSetter)
            }
            // The public initializer sets appMarketType before reaching here, so this check
            // applies only while it is still null.
            if (appMarketType == null) {
                context.verifyMetaValue("zenrovel_market") {
                    "****************************AvatyeSDK*************************************" +
                            "\n* In 'AndroidManifest.xml'" +
                            "\n* Don't contain v1'zenrovel_market'!!!!!!!!!!!!!!!!!!!" +
                            "*****************************AvatyeSDK*************************************"
                }
            }
            result(true)
        } catch (e: Exception) {
            // The error banner is skipped for LOGIN_TYPE1. The button SDK always reports NONE, so
            // it always logs.
            if (getLoginType() != LoginType.LOGIN_TYPE1) {
                Log.e(NAME, "****************************AvatyeSDK*************************************")
                Log.e(NAME, "* ${e.message}!!!!!!!!!!!!!!!!!!!")
                Log.e(NAME, "****************************AvatyeSDK*************************************")
            }
            result(false)
        }
    }

    @JvmStatic
    fun showCashButtonSnoozePopup(
        activity: Activity,
        callback: ICashButtonSnoozeCallback,
    ) {
        if (PrefRepository.Snooze.period == 0L) {
            ApiApp.getSettings(
                AppSettingKey.SNOOZE,
                object : IEnvelopeCallback<ResSettings> {
                    override fun onSuccess(success: ResSettings) {
                        PrefRepository.Snooze.period = success.snooze?.toLongValue("period") ?: 0L
                        showSnoozePopup(activity, callback = callback)
                    }

                    override fun onFailure(failure: EnvelopeFailure) = Unit
                }
            )
        } else {
            showSnoozePopup(activity, callback = callback)
        }
    }

    @JvmStatic
    fun showSnoozePopup(activity: Activity, forceShow: Boolean = false, callback: ICashButtonSnoozeCallback) {
        if (PrefRepository.Snooze.period == 0L && forceShow.not()) {
            activity.showSnackBar(R.string.zenrovel_string_message_error_common)
            return
        }
        SnoozeSettingPopupDialog(activity, callback).apply {
            setCancelable(true)
        }.show()
    }

    /**
     * When no position is given, both start coordinates are stored as -999f.
     */
    internal fun setButtonOptions(
        useOverlayButton: Boolean = true,
        startPositionX: Float = -999f,
        startPositionY: Float = -999f,
    ) {
        AppConstants.Setting.FloatingButton.run {
            this.startPositionX = startPositionX
            this.startPositionY = startPositionY
            this.useOverlayButton = useOverlayButton
        }
    }

    @JvmStatic
    fun actionSuggestion(activity: Activity) {
        LogTracer.i { "ZenrovelSDK -> actionSuggestion }" }
        ChannelTalkWebViewActivity.start(activity)
    }

    // endregion

    // region flow
    internal var startLastExecutionTime = 0L
    /**
     * The debounce window for start, in the milliseconds of SystemClock.elapsedRealtime.
     */
    private const val startLastExecutionDebounceTime: Long = 500

    /**
     * The SDK type is checked before Flower.preLoad runs, and the callback's boolean is passed on
     * unchanged.
     */
    internal fun preLoad(
        activity: Activity,
        callback: (Boolean) -> Unit = {},
    ) {
        LogTracer.i { "ZenrovelSDK -> preLoad }" }
        AppDataStore.checkSDKType {
            Flower.preLoad(activity, callback)
        }
    }

    internal fun start(
        activity: Activity,
        buttonCallback: ICashButtonCallback? = null,
        channelingCallback: ICashButtonChannelingCallback? = null,
    ) {
        // For example, accepted calls at 1000 ms and then 1300 ms: the second is dropped, while a
        // call at 1600 ms would run.
        if ((SystemClock.elapsedRealtime() - startLastExecutionTime) < startLastExecutionDebounceTime) {
            LogTracer.i { "ZenrovelSDK -> start -> Invalid Start." }
            return
        }
        startLastExecutionTime = SystemClock.elapsedRealtime()
        LogTracer.i { "ZenrovelSDK -> start }" }
        // On success, the button SDK logs a launch event, then the cache and the flow start. On
        // failure, the button callback gets an INITIALIZE failure and the cash-screen data is
        // cleared.
        preLoad(activity) {
            if (it) {
                if (ZenrovelSDK.isCashButton) {
                    AppDataStore.createEventLogSDKLaunch()
                }
                CacheData.start()
                Flower.start(activity, buttonCallback, channelingCallback)
            } else {
                LogTracer.i { "ZenrovelSDK -> start -> callback.onFailure }" }
                buttonCallback?.onFailure(statusCode = StatusCode.INITIALIZE, rspCode = RspCode.RSP_UNKNOWN)
                CashScreenHelper.clearData()
            }
        }
    }

    @JvmStatic
    internal fun show(
        activity: Activity,
        callback: IButtonCallback? = null,
    ) {
        findFloatingButtonView(activity)?.let {
            LogTracer.i { "ZenrovelSDK -> show -> FloatingButtonView has already initialized // isCloseCashButton: ${it.isCloseCashButton}" }
            if (it.isCloseCashButton) {
                it.show(resetCloseCashButton = true)
            }
            return
        }
        preLoad(activity) { isSuccess ->
            if (isSuccess) {
                val floatingButton = FloatingButtonLayout(activity)
                // A tap of the cash-button SDK's button opens the dashboard: StartAction opens it
                // in custom-button mode, which only the tap turns on.
                floatingButton.setOnClickListener {
                    if (isCashButton) useCustomCashButton = true
                    start(activity)
                }
                // the floating button is hosted in a dedicated container on top of the activity content
                val contentView = activity.findViewById<ViewGroup>(android.R.id.content)
                    ?: throw Exception("not support ui")
                // removeAllViews keeps the floating button as child 0, which is the only slot
                // findFloatingButtonView inspects.
                contentView.findViewById<FrameLayout>(R.id.zenrovel_cashbutton_sdk_container)?.apply {
                    removeAllViews()
                    addView(floatingButton)
                } ?: run {
                    // The new full-size container is added last, so it draws above the existing
                    // content.
                    val buttonContainer = FrameLayout(activity).apply {
                        id = R.id.zenrovel_cashbutton_sdk_container
                        layoutParams = FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT
                        )
                        addView(floatingButton)
                    }
                    contentView.addView(buttonContainer)
                }
                callback?.onSuccess(floatingButton)
            } else {
                // A null button is how failure is reported, since onSuccess is called in both
                // branches.
                callback?.onSuccess(null)
            }
        }
    }

    @JvmStatic
    internal fun hide(
        activity: Activity,
        callback: () -> Unit = {},
    ) {
        findFloatingButtonView(activity)?.let {
            it.hide(true, callback)
        } ?: LogTracer.i { "ZenrovelSDK -> hide -> FloatingButtonView is not found }" }
    }

    @JvmStatic
    fun initInviteInfo(inviteMessage: String) {
        PrefRepository.Invite.customMessage = inviteMessage
    }

    @JvmStatic
    fun initializer(
        application: Application,
        appID: String,
        appSecret: String,
        appMarket: String = "googleplay", // default market - google play
    ) {
        // Empty arguments fall back to the values already stored in preferences, then to the manifest's.
        PrefRepository.makeInstance(application)
        this.appID = appID.ifEmpty { PrefRepository.App.appID }
        this.appSecret = appSecret.ifEmpty { PrefRepository.App.appSecret }
        this.appMarketType = AppMarketType.from(appMarket)

        // On a repeat call, only the app data is updated. This avoids registering a second
        // LifecycleCallbacks, which would count each activity start twice in foregroundCount.
        if (ZenrovelSDK.isInitialized && PrefRepository.App.isInitialized()) {
            PrefRepository.App.updateAppData(appID, appSecret)
        } else {
            initializer(application)
        }
    }

    internal fun initializer(application: Application) {
        // appContext is set first, which makes isInitialized true for everything that follows.
        this.appContext = application
        this.partnerAppInfo = this._makePartnerAppInfo(application)

        application.registerActivityLifecycleCallbacks(LifecycleCallbacks())

        AdSettings.addTestDevice("TEST_DEVICE_ID_1")
        AdSettings.addTestDevice("TEST_DEVICE_ID_2")

        // Runs before resolveMetaInfo, so the shake-it reset happens whether or not the manifest
        // checks pass.
        _resetNotificationForShakeItAlarm()

        resolveMetaInfo(application) { isSuccessful ->
            if (isSuccessful && BuildConfig.DEBUG.not() && ZenrovelSDK.isCashButton) {
                FutureMillis(20) {
                    FlowInitialization.start()
                }
            }
        }
    }
    // endregion

    // login
    internal fun requestLoginFlow(activity: Activity, callback: (FlowLogin.FlowLoginStatusType) -> Unit) {
        LogTracer.i { "ZenrovelSDK -> requestLoginFlow }" }

        // The external account check answers true/false; true runs the login flow (FlowLogin).
        ExternalAccountHelper.checkExternalAccount(activity, RequestLoginFlowResultAction(callback, activity))
    }
    // login

    class LifecycleCallbacks : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(appActivity: Activity, savedInstanceState: Bundle?) {
            activityEventCallbacks?.onActivityCreated(appActivity, savedInstanceState)
            Flower.sendLifecycle(appActivity, Lifecycle.Event.ON_CREATE)
            LogTracer.i { "ZenrovelSDK -> onActivityCreated -> ${appActivity.localClassName} }" }
        }

        override fun onActivityDestroyed(appActivity: Activity) {
            activityEventCallbacks?.onActivityDestroyed(appActivity)
            Flower.sendLifecycle(appActivity, Lifecycle.Event.ON_DESTROY)
            LogTracer.i { "ZenrovelSDK -> onActivityDestroyed -> ${appActivity.localClassName} }" }
        }

        override fun onActivityPaused(appActivity: Activity) {
            activityEventCallbacks?.onActivityPaused(appActivity)
            Flower.sendLifecycle(appActivity, Lifecycle.Event.ON_PAUSE)
            LogTracer.i { "ZenrovelSDK -> onActivityPaused -> ${appActivity.localClassName} }" }
        }

        override fun onActivityResumed(appActivity: Activity) {
            activityEventCallbacks?.onActivityResumed(appActivity)
            Flower.sendLifecycle(appActivity, Lifecycle.Event.ON_RESUME)
            LogTracer.i { "ZenrovelSDK -> onActivityResumed -> ${appActivity.localClassName} }" }
        }

        override fun onActivitySaveInstanceState(appActivity: Activity, outState: Bundle) {
            activityEventCallbacks?.onActivitySaveInstanceState(appActivity, outState)
            LogTracer.i { "ZenrovelSDK -> onActivitySaveInstanceState -> ${appActivity.localClassName} }" }
        }

        override fun onActivityStarted(appActivity: Activity) {
            // The count is incremented before the check, so the first started activity sees 1, and
            // the setter may start the dispatcher. Reaching 1 marks the app entering the
            // foreground, which launches the cash screen.
            foregroundCount += 1
            LogTracer.i { "ZenrovelSDK -> onActivityStarted -> ${appActivity.localClassName} }" }

            if (foregroundCount == 1) {
                // 전면으로 진입
                LogTracer.i { "ZenrovelSDK -> onActivityStarted -> 전면으로 진입" }
                CashScreenHelper.launch(appActivity)
            }

            activityEventCallbacks?.onActivityStarted(appActivity)
        }

        override fun onActivityStopped(appActivity: Activity) {
            // Has no lower bound. When the last started activity stops, the count reaches 0, and
            // the setter stops the dispatcher while cashButtonStatus holds.
            foregroundCount -= 1
            activityEventCallbacks?.onActivityStopped(appActivity)

            LogTracer.i { "ZenrovelSDK -> onActivityStopped -> ${appActivity.localClassName} }" }
        }
    }
}
