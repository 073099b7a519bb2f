/*
 * Exposes the cash button SDK's public settings and actions as one object, and almost every member
 * forwards straight to ZenrovelSDK, with @JvmStatic so Java callers can reach them. A host app
 * calls one of the initializer variants with its Application, then start with an Activity, and
 * then show or showCashButton. start hands over whichever button and channeling callbacks are set
 * on this object at that moment. The callback fields are plain fields held here, while userData
 * and appData write through to ZenrovelSDK. setAllowNotificationBar is the member that decides on
 * its own, combining a permission check, a stored preference and the notification service.
 */
package com.zenrovel.sdk.cashbutton

import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.view.View

import com.zenrovel.sdk.cashbutton.core.common.ZenviTecHelper
import com.zenrovel.sdk.cashbutton.core.common.NotifyHelper
import com.zenrovel.sdk.cashbutton.core.common.cashscreen.CashScreenHelper
import com.zenrovel.sdk.cashbutton.core.entity.base.PointThemeType
import com.zenrovel.sdk.cashbutton.core.entity.base.SDKType
import com.zenrovel.sdk.cashbutton.core.entity.cashmore.ZenrovelAppData
import com.zenrovel.sdk.cashbutton.core.entity.cashmore.ZenrovelUserData
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.service.CashNotifyService
import com.zenvitec.buzzad.benefit.pop.PopConfig
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig

/**
 * Public entry point whose members forward to ZenrovelSDK. Most state lives there, not in this
 * object.
 */
public object CashButtonConfig {

    public const val TAG: String = "CashButtonConfig#Config"

    @JvmStatic
    public fun hide(activity: Activity, callback: () -> Unit = {}) {
        // The callback defaults to an empty lambda so Kotlin callers may omit it. Without
        // @JvmOverloads, Java callers must pass both arguments.
        ZenrovelSDK.hide(activity, callback)
    }

    /**
     * Each read queries ZenrovelSDK again, so it reflects the SDK's current state and is not a
     * snapshot kept here.
     */
    @JvmStatic
    public val cashButtonState: Boolean
        get() = ZenrovelSDK.cashButtonState

    @JvmStatic
    public val sdkType: SDKType
        get() = ZenrovelSDK.sdkType

    /**
     * Unlike userData, this property has no backing field here, so both get and set go directly to
     * ZenrovelSDK.zenvitecUserProfile.
     */
    @JvmStatic
    public var zenvitecUserProfile: ZenrovelUserData?
        get() = ZenrovelSDK.zenvitecUserProfile
        set(value) {
            ZenrovelSDK.zenvitecUserProfile = value
        }

    @JvmStatic
    public val cashButtonUserID: String
        get() = ZenrovelSDK.cashButtonUserID

    @JvmStatic
    public var useCustomCashButton: Boolean
        get() = ZenrovelSDK.useCustomCashButton
        set(value) {
            ZenrovelSDK.useCustomCashButton = value
        }

    @JvmStatic
    public val allowNotificationBar: Boolean
        get() = ZenrovelSDK.allowNotificationBar

    // region :: Cash Button Event
    public var onSocialLoginClickListener: View.OnClickListener? = null

    /**
     * Returns true only when userData is non-null and its isNotEmpty() is true. Any exception from
     * that call is swallowed and becomes false.
     */
    private fun getVerifiedUserData(): Boolean {
        if (userData == null) {
            return false
        }
        return try {
            // userData is read again here through ZenrovelSDK.profileData. If it became null after
            // the check, the !! throws inside the try and the result is false.
            userData!!.isNotEmpty()
        } catch (e: Exception) {
            false
        }
    }

    /**
     * start() reads this field and cashButtonChannelingCallback when it runs, so whatever values
     * are set at that moment are what ZenrovelSDK.start receives.
     */
    public var cashButtonCallback: ICashButtonCallback? = null

    public var cashButtonChannelingCallback: ICashButtonChannelingCallback? = null

    public var cashButtonReleaseCallback: ICashButtonReleaseCallback? = null

    public var cashButtonLandingCallback: ICashButtonLandingCallback? = null

    public var cashButtonStoreLandingComment: String? = null

    // endregion

    // region :: Cash Button Custom
    public var userData: ZenrovelUserData? = null
        get() = ZenrovelSDK.profileData
        set(value) {
            // Reads go through ZenrovelSDK.profileData, not this field. The assignment to the SDK
            // below is what later reads of userData return.
            field = value
            ZenrovelSDK.profileData = value
        }

    public var appData: ZenrovelAppData? = null
        set(value) {
            // Null is ignored, so appData cannot be cleared once set. The previous value stays
            // here and in ZenrovelSDK.
            if (value == null) {
                return
            }
            field = value
            ZenrovelSDK.appData = value
        }

    /**
     * Defaults to the bundled logo drawable. It is a plain field that this object does not pass to
     * ZenrovelSDK.
     */
    public var appBarIconResID: Int = R.drawable.avtcb_vd_cashbutton_logo
    // endregion

    // ------------------------------------------------------------------------
    @JvmStatic
    public fun initInviteInfo(inviteMessage: String) {
        ZenrovelSDK.initInviteInfo(inviteMessage)
    }

    @JvmStatic
    public fun setDebugMode(value: Boolean) {
        // The value is written directly to ZenrovelSDK.debugMode, and this object offers no
        // matching getter.
        ZenrovelSDK.debugMode = value
    }

    /**
     * There are two overloads: this one takes only the Application, and the next also passes appID
     * and appSecret. The deprecated init methods below funnel into one of them.
     */
    @JvmStatic
    public fun initializer(application: Application) {
        ZenrovelSDK.initializer(application)
    }

    @JvmStatic
    public fun initializer(application: Application, appID: String, appSecret: String) {
        ZenrovelSDK.initializer(application, appID, appSecret)
    }

    @Deprecated(
        message = "삭제 예정",
        replaceWith = ReplaceWith("initializer(application)")
    )
    @JvmStatic
    public fun initWithZenvitec(
        application: Application,
        feedConfig: FeedConfig.Builder? = null,
        popConfig: PopConfig.Builder? = null
    ) {
        // The pop and feed builders are stored on ZenrovelSDK before initializer runs, so they are
        // already in place during initialization. Passing null replaces any builder stored
        // earlier.
        ZenrovelSDK.zenvitecPopConfig = popConfig
        ZenrovelSDK.zenvitecFeedConfig = feedConfig
        initializer(application)
    }

    @Deprecated(
        message = "삭제 예정",
        replaceWith = ReplaceWith("initializer(application, appID, appSecret)")
    )
    @JvmStatic
    public fun initWithZenvitec(
        application: Application,
        appID: String, appSecret: String,
        feedConfig: FeedConfig.Builder? = null,
        popConfig: PopConfig.Builder? = null
    ) {
        // This uses the same ordering as the overload above, with the appID and appSecret pair
        // passed on to the three-argument initializer.
        ZenrovelSDK.zenvitecPopConfig = popConfig
        ZenrovelSDK.zenvitecFeedConfig = feedConfig
        initializer(application, appID, appSecret)
    }

    @Deprecated(
        message = "삭제 예정",
        replaceWith = ReplaceWith("initializer(application, appID, appSecret)")
    )
    @JvmStatic
    public fun initWithScreen(
        application: Application,
        appID: String, appSecret: String,
        screenUnitID: String
    ) {
        // The screen helper is set up with screenUnitID before the SDK initializer runs. The other
        // variants store builders first and then call initializer.
        CashScreenHelper.initWithApplication(application, screenUnitID)
        initializer(application, appID, appSecret)
    }

    @JvmStatic
    public fun start(activity: Activity) {
        // Only the button and channeling callbacks are passed. The release and landing callbacks
        // are not part of this call.
        ZenrovelSDK.start(
            activity = activity,
            buttonCallback = cashButtonCallback,
            channelingCallback = cashButtonChannelingCallback
        )
    }

    @Deprecated(
        message = "변경된 이름을 사용하세요.",
        replaceWith = ReplaceWith("showCashButton(activity, callback)")
    )
    /**
     * Shows the floating button; its tap opens the dashboard (ZenrovelSDK.show).
     */
    @JvmStatic
    public fun show(activity: Activity, callback: IButtonCallback) {
        // The lambda adapts the SDK's view callback by passing each view ZenrovelSDK.show delivers
        // to callback.onSuccess.
        ZenrovelSDK.show(activity) { view ->
            callback.onSuccess(view)
        }
    }

    /**
     * This delegates to show().
     */
    @JvmStatic
    public fun showCashButton(activity: Activity, callback: IButtonCallback) {
        show(activity, callback)
    }

    // region :: Cash Button Channeling
    @JvmStatic
    public fun setAllowCashButtonChannelingCloseButton(value: Boolean) {
        // This only sets the channeling close-button flag on ZenrovelSDK. Whatever reads that flag
        // decides when it takes effect.
        ZenrovelSDK.useCashButtonChannelingCloseButton = value
    }
    // endregion

    // region :: Cash Button SnoozePopup
    @JvmStatic
    public fun setCashButtonSnoozeOff() {
        ZenrovelSDK.setCashButtonSnoozeOff()
    }

    @JvmStatic
    public fun setCashButtonSnoozeOn(period: Int) {
        // period is passed unchanged with no range check here, so ZenrovelSDK alone decides how
        // zero or negative values behave.
        ZenrovelSDK.setCashButtonSnoozeOn(period)
    }

    @JvmStatic
    public fun showCashButtonSnoozePopup(activity: Activity, callback: ICashButtonSnoozeCallback) {
        // The activity and snooze callback go unchanged to ZenrovelSDK. This object neither stores
        // nor wraps the callback.
        ZenrovelSDK.showCashButtonSnoozePopup(activity, callback)
    }
    // endregion

    @JvmStatic
    public fun callExchangeEvent(isSuccess: Boolean, customErrorMessage: String = "") {
        // Unlike its neighbours, this forwards to CashButtonExchangeConfig.onCompleted, passing
        // both arguments unchanged.
        CashButtonExchangeConfig.onCompleted(isSuccess, customErrorMessage)
    }

    // region :: cash button option
    public fun setCashButtonOption(
        useOverlayButton: Boolean = true,
        startPositionX: Float = -999f,
        startPositionY: Float = -999f
    ) {
        // This method lacks @JvmStatic, so Java callers reach it through
        // CashButtonConfig.INSTANCE. The three values, defaults included, go unchanged to
        // setButtonOptions.
        ZenrovelSDK.setButtonOptions(
            useOverlayButton = useOverlayButton,
            startPositionX = startPositionX,
            startPositionY = startPositionY
        )
    }

    @JvmStatic
    public fun setGuideMessage(guideMessage: String, backgroundColor: String = "#ffffff", textColor: String = "#000000") {
        // The colors are passed as hex strings, defaulting to a white background and black text.
        // They are not parsed or checked here.
        ZenrovelSDK.setGuideMessage(guideMessage, backgroundColor, textColor)
    }

    @JvmStatic
    public fun setNotificationSetting(
        appIconResourceID: Int = R.drawable.avtcb_vd_notify_app_name,
        appGrayScaleIconResourceID: Int = R.drawable.cash_button_notify_small_icon,
        importance: Int = NotificationManager.IMPORTANCE_DEFAULT
    ) {
        // Both icons are applied first, then the importance is stored. The log reads the value
        // back from ZenrovelSDK.
        ZenrovelSDK.setNotificationBarResourceIcon(appIconResourceID, appGrayScaleIconResourceID)
        ZenrovelSDK.notificationImportance = importance
        LogTracer.i { "CashButtonConfig -> ZenrovelSDK.notificationImportance -> ${ZenrovelSDK.notificationImportance}" }
    }

    @JvmStatic
    public fun setNotificationBarResourceIcon(
        appIconResourceID: Int = R.drawable.avtcb_vd_notify_app_name,
        appGrayScaleIconResourceID: Int = R.drawable.cash_button_notify_small_icon
    ) {
        // This does the same as the first step of setNotificationSetting, but leaves
        // notificationImportance untouched.
        ZenrovelSDK.setNotificationBarResourceIcon(appIconResourceID, appGrayScaleIconResourceID)
    }

    @JvmStatic
    public fun setPointTheme(type: PointThemeType) {
        ZenrovelSDK.setPointTheme(type)
    }

    @JvmStatic
    public fun setPointMark(markIconResId: Int, name: String) {
        // The stroke and fill slots get the bundled coin drawables, so only the mark icon and name
        // come from the caller.
        setCustomPointTheme(
            R.drawable.avtcb_coin_stroke_unit,
            R.drawable.avtcb_coin_fill_unit,
            markIconResId,
            name
        )
    }

    @JvmStatic
    public fun setCustomPointTheme(
        strokeIconResId: Int,
        fillIconResId: Int,
        markIconResId: Int,
        name: String
    ) {
        // All four values go unchanged to ZenrovelSDK.setCustomPointTheme. No resource ID is
        // validated here.
        ZenrovelSDK.setCustomPointTheme(strokeIconResId, fillIconResId, markIconResId, name)
    }

    @JvmStatic
    public fun setPopIconResource(iconResId: Int, rewardReadyIconResId: Int) {
        ZenrovelSDK.setPopIconResource(iconResId, rewardReadyIconResId)
    }

    @JvmStatic
    public fun setAllowNotificationBar(activity: Activity, value: Boolean) {
        // Turning the bar on needs the post-notification permission. With it, the preference
        // becomes true and CashNotifyService starts; without it, the preference is stored as false
        // and no service starts. For example, value = true with the permission denied leaves
        // allowNotificationBar false. Turning it off stores false and calls
        // CashNotifyService.stop.
        if (value) {
            val isAllow = NotifyHelper.checkAllowPostNotifyPermission(activity)
            if (isAllow) {
                PrefRepository.Account.allowNotificationBar = true
                CashNotifyService.start(activity)
            } else {
                PrefRepository.Account.allowNotificationBar = false
            }
        } else {
            PrefRepository.Account.allowNotificationBar = false
            CashNotifyService.stop(activity)
        }
    }

    @Deprecated(
        message = "ZenrovelSDK.checkZenvitecInitialize()를 사용.",
        replaceWith = ReplaceWith("checkZenvitecInitialize(callback)")
    )
    @JvmStatic
    public fun checkBenefitInitialize(callback: IUnitCallback) {
        // If ZenviTec is already initialized, the callback runs immediately on the calling thread.
        // Otherwise it is handed to ZenviTecHelper.init with the application context.
        if (ZenviTecHelper.isInitialized()) {
            LogTracer.i { "CashButtonConfig -> checkZenvitecInitialize -> initialized -> IUnitCallback.callback()" }
            callback.onCallback()
        } else {
            LogTracer.i { "CashButtonConfig -> checkZenvitecInitialize -> need init -> BuzzAdBenefit.init" }
            ZenviTecHelper.init(ZenrovelSDK.appContext) {
                callback.onCallback()
            }
        }
    }

    @JvmStatic
    public fun checkZenvitecInitialize(callback: () -> Unit = {}) {
        // If ZenviTec is already initialized, the callback runs immediately on the calling thread.
        // Otherwise it is passed to ZenviTecHelper.init with the application context.
        if (ZenviTecHelper.isInitialized()) {
            LogTracer.i { "CashButtonConfig -> checkZenvitecInitialize -> initialized -> callback.invoke()" }
            callback.invoke()
        } else {
            LogTracer.i { "CashButtonConfig -> checkZenvitecInitialize -> need init -> BuzzAdBenefit.init" }
            // The same lambda is passed through directly, whereas checkBenefitInitialize wraps its
            // IUnitCallback in a new lambda.
            ZenviTecHelper.init(ZenrovelSDK.appContext, callback)
        }
    }

    @JvmStatic
    public fun actionSuggestion(activity: Activity) {
        // The activity is forwarded to ZenrovelSDK.actionSuggestion, and no state on this object
        // is read or changed.
        ZenrovelSDK.actionSuggestion(activity)
    }
}
