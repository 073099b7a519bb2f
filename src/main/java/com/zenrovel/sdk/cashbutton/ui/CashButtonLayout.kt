/*
 * Attaches an overlay to an Activity's content view that holds a floating cash button and a
 * bottom-sheet dashboard, and keeps both in step with SDK state. The companion init checks SDK
 * status and Google Play services, waits for AppDataStore start synchronization, and then hands a
 * new layout to the callback on the UI thread. The constructor wires the views, registers a
 * landing broadcast receiver, a flow-event listener and activity event callbacks, and then starts
 * data synchronization. The cash sync result decides whether the button is initialized. After
 * that, flow events and notification landings drive balance refreshes, dialogs and the sheet, and
 * open/closed checks read the BottomSheetBehavior state rather than a separate flag.
 */
package com.zenrovel.sdk.cashbutton.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible

import com.zenrovel.sdk.cashbutton.ZenrovelSDK
import com.zenrovel.sdk.cashbutton.CashButtonExchangeConfig
import com.zenrovel.sdk.cashbutton.ICashButtonBackPressedListener
import com.zenrovel.sdk.cashbutton.ICashButtonCallback
import com.zenrovel.sdk.cashbutton.ICashButtonViewStateListener
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.advertise.ADNetworkInitializer
import com.zenrovel.sdk.cashbutton.core.common.AgeVerifyHelper
import com.zenrovel.sdk.cashbutton.core.common.AttendanceMissionHelper
import com.zenrovel.sdk.cashbutton.core.common.ZenviTecHelper
import com.zenrovel.sdk.cashbutton.core.common.LandingHelper
import com.zenrovel.sdk.cashbutton.core.common.MessageDialogHelper
import com.zenrovel.sdk.cashbutton.core.common.NotifyHelper
import com.zenrovel.sdk.cashbutton.core.common.TutorialHelper
import com.zenrovel.sdk.cashbutton.core.entity.base.AppLandingType
import com.zenrovel.sdk.cashbutton.core.entity.base.CashUpBoxType
import com.zenrovel.sdk.cashbutton.core.entity.base.UserProviderType
import com.zenrovel.sdk.cashbutton.core.entity.base.WindowStyleType
import com.zenrovel.sdk.cashbutton.core.entity.parcel.BroadcastDataParcel
import com.zenrovel.sdk.cashbutton.core.entity.parcel.MainParcel
import com.zenrovel.sdk.cashbutton.core.entity.parcel.WindowStyleParcel
import com.zenrovel.sdk.cashbutton.core.extension.compoundDrawablesWithIntrinsicBounds
import com.zenrovel.sdk.cashbutton.core.extension.extraParcel
import com.zenrovel.sdk.cashbutton.core.extension.inAppPointName
import com.zenrovel.sdk.cashbutton.core.extension.setFillPointIcon
import com.zenrovel.sdk.cashbutton.core.extension.setOnClickWithDebounce
import com.zenrovel.sdk.cashbutton.core.extension.setStrokePointIcon
import com.zenrovel.sdk.cashbutton.core.extension.showSnackBar
import com.zenrovel.sdk.cashbutton.core.extension.showToast
import com.zenrovel.sdk.cashbutton.core.extension.toLocale
import com.zenrovel.sdk.cashbutton.core.flow.FlowEventDispatcher
import com.zenrovel.sdk.cashbutton.core.flow.FlowerAction
import com.zenrovel.sdk.cashbutton.core.flow.FlowerBroadcast
import com.zenrovel.sdk.cashbutton.core.flow.FlowerEventListener
import com.zenrovel.sdk.cashbutton.core.flow.FlowerEventObserver
import com.zenrovel.sdk.cashbutton.core.flow.parcel.FlowPostAppPausedParcel
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.platform.EventLogger
import com.zenrovel.sdk.cashbutton.core.platform.ExceptionTraceHandler
import com.zenrovel.sdk.cashbutton.core.platform.PlatformDeviceManager
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.service.CashNotifyService
import com.zenrovel.sdk.cashbutton.core.widget.CashButtonInspectionBottomView
import com.zenrovel.sdk.cashbutton.core.widget.CashButtonView
import com.zenrovel.sdk.cashbutton.core.widget.base.BaseFrameLayout
import com.zenrovel.sdk.cashbutton.core.widget.dialog.CashBoxGuidePopupDialog
import com.zenrovel.sdk.cashbutton.core.widget.dialog.CashPopPermissionDialog
import com.zenrovel.sdk.cashbutton.core.widget.dialog.LoadingDialog
import com.zenrovel.sdk.cashbutton.core.widget.dialog.NotificationSettingPopupDialog
import com.zenrovel.sdk.cashbutton.core.widget.dialog.PopPopBoxGuidePopupDialog
import com.zenrovel.sdk.cashbutton.core.widget.tooltip.DashBoardBubbleTips
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyCashbuttonRootBinding
import com.zenrovel.sdk.cashbutton.ui.cashbutton.CashButtonMainActivity
import com.zenrovel.sdk.cashbutton.ui.common.account.register.AccountRegisterActivity
import com.zenrovel.sdk.cashbutton.ui.common.account.verify.VerifyPhoneNumberActivity
import com.zenrovel.sdk.cashbutton.ui.common.history.CashHistoryListActivity
import com.zenrovel.sdk.cashbutton.ui.common.main.AvtDashBoardMainActivity
import com.zenrovel.sdk.cashbutton.ui.common.profile.ProfileActivity
import com.zenrovel.sdk.cashbutton.ui.common.roulette.RouletteListActivity
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailabilityLight
import com.google.android.material.bottomsheet.BottomSheetBehavior

import org.joda.time.DateTime

/**
 * withInVisibleStart defers button setup: initializeCashButton returns early, and actionCashButton
 * initializes the overlay before running the tap task. cashButtonCallback receives the EXPANDED
 * and HIDDEN dashboard changes from the sheet callback. The class has only this programmatic
 * constructor and no XML-inflation one, so the ViewConstructor lint is suppressed.
 */
@SuppressLint("ViewConstructor")
class CashButtonLayout(
    internal val activity: Activity,
    private val withInVisibleStart: Boolean = false,
    private val cashButtonCallback: ICashButtonCallback? = null,
) : BaseFrameLayout<AvtcbLyCashbuttonRootBinding>(activity) {

    /**
     * A two-valued view of the dashboard. Through the state getter, any sheet state other than
     * expanded (collapsed, dragging, settling, half-expanded) reads as HIDDEN.
     */
    enum class State { EXPANDED, HIDDEN }

    companion object {
        const val NAME: String = "CashButtonLayout"

        /**
         * Host entry point. Each call overwrites the global start position and overlay settings,
         * so the -999f defaults are stored when no position is given. If cashButtonStatus is
         * false, the callback gets null at once. If Google Play services does not report SUCCESS,
         * the callback is not invoked at all, and only the result code is logged.
         */
        @JvmStatic
        @JvmOverloads
        fun init(
            activity: Activity,
            callback: ICashButtonCallback,
            useOverlayButton: Boolean = true,
            withInVisibleStart: Boolean = false,
            startPositionX: Float = -999f,
            startPositionY: Float = -999f
        ) {
            LogTracer.i {
                """
                #CashButtonLayout > companion > init 
                [useOverlayButton: $useOverlayButton, startPositionX: $startPositionX, startPositionY: $startPositionY]
                """.trimIndent()
            }
            // Initializes the SDK from the activity's application when the Application has not
            // done so, logs an error and carries on rather than aborting.
            if (!ZenrovelSDK.isInitialized) {
                ZenrovelSDK.initializer(activity.application)
                Log.e(
                    "ZenrovelSDK",
                    "need 'CashButtonConfig.isInitialized' \n" +
                            "****************************AvatyeSDK****************************************\n" +
                            "* CashButtonConfig is not initialized in your Application!!!!!!!!!!!!!!!!!!!        *\n" +
                            "* Please reference to https://sdk-docs.example/cash.button/android/android-sdk     *\n" +
                            "****************************AvatyeSDK****************************************"
                )
            }

            AppConstants.Setting.CashButton.startPositionX = startPositionX
            AppConstants.Setting.CashButton.startPositionY = startPositionY
            AppConstants.Setting.CashButton.useOverlayButton = useOverlayButton

            // The layout is built only after start synchronization completes. Constructing views
            // must happen on the UI thread, so the result is moved there with runOnUiThread
            // wherever the sync callback runs.
            if (ZenrovelSDK.cashButtonStatus) {
                val appResult = GoogleApiAvailabilityLight.getInstance()
                    .isGooglePlayServicesAvailable(activity)
                if (appResult == ConnectionResult.SUCCESS) {
                    AppDataStore.appStartSynchronization {
                        activity.runOnUiThread {
                            // The same callback also receives dashboard state changes from the
                            // layout made here.
                            callback.onSuccess(CashButtonLayout(activity, withInVisibleStart, callback))
                        }
                    }
                }
                LogTracer.i {
                    """
                    #CashButtonLayout > companion > init 
                    [appResult: $appResult]
                    """.trimIndent()
                }
            } else {
                // With the cash button disabled, nothing is attached to the activity and the host
                // receives null instead of a layout.
                callback.onSuccess(null)
                LogTracer.i { """ #CashButtonLayout > init [CashButtonStatus: false] """ }
            }
        }
    }

    /**
     * A main-looper handler that ignores messages. It is used only to post the deferred overlay
     * hide in the sheet's HIDDEN branch.
     */
    private val leakHandler: LeakHandler = LeakHandler()

    /**
     * Built in init from the dashboard container. Its state is what the dashboard open and closed
     * checks below read.
     */
    internal val bottomSheetBehavior: BottomSheetBehavior<RelativeLayout>

    /**
     * Records the sheet state at the moment the cash button was tapped. It is EXPANDED when the
     * tap collected cash and HIDDEN when the tap opened the sheet.
     */
    internal var clickState: State = State.HIDDEN
    /**
     * The getter maps STATE_EXPANDED to EXPANDED and every other behavior state to HIDDEN. The
     * setter only requests the behavior state, and the sheet callback, not this setter, runs the
     * side effects of each state.
     */
    private var state: State
        get() = if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) State.EXPANDED else State.HIDDEN
        private set(value) {
            when (value) {
                State.HIDDEN -> bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
                State.EXPANDED -> bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }

    /**
     * Assigned in init. Its intervalIsOver flag is one of the two gates that actionCashAcquire
     * checks before collecting cash.
     */
    internal val coinFlyAnimator: CoinFlyAnimator

    /**
     * Dismissed by the destroy handler of the activity event callbacks when set.
     */
    internal var notificationSettingPopupDialog: NotificationSettingPopupDialog? = null
    /**
     * Replaced with a new dialog each time the pop-pop box needs overlay permission or a CashPop
     * permission landing arrives. On resume, its onResume callback refreshes pop-pop box
     * availability.
     */
    internal var cashPopPermissionDialog: CashPopPermissionDialog? = null
    private var popPopBoxGuidePopupDialog: PopPopBoxGuidePopupDialog? = null
    private var cashBoxGuidePopupDialog: CashBoxGuidePopupDialog? = null
    private val loadingDialog = LoadingDialog(activity)

    /**
     * Set only through setCustomCashButton while useCustomCashButton is on. Both are cleared by
     * the destroy handler.
     */
    private var customCashButtonView: View? = null
    private var coinBalanceListener: ((String) -> Unit)? = null

    /**
     * Set from POST_APP_PAUSED flow events. It is cleared by the resume handler once that handler
     * has resynced the notification-bar preference.
     */
    internal var isAppPause = false
    /**
     * Prevents double registration and double unregistration. It flips only when the underlying
     * register or unregister call succeeds.
     */
    private var isRegisteredLandingReceiver = false
    /**
     * A guard for show and hide requests made with withInVisibleStart. It is set when a request
     * starts and cleared in postCashButtonViewState, so a second request made while one is pending
     * returns without ever calling its listener.
     */
    private var isCashButtonViewStateChanging = false

    /**
     * Handles landing broadcasts by reading a BroadcastDataParcel under the "parcel:broadcast"
     * key. Other actions, missing extras or a missing parcel are ignored.
     */
    private val eventReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            // A null intent gives a null action, which never equals the landing action constant,
            // so such a broadcast is dropped.
            if (intent?.action.equals(FlowerBroadcast.ACTION_NAME_LANDING)) {
                intent?.extras?.let { bundle ->
                    val parcel = bundle.getParcelable<BroadcastDataParcel>("parcel:broadcast")
                    parcel?.also {
                        landing(it.landingType, it.landingDetail)
                    }
                }
            }
        }
    }

    /**
     * Registered as a forever observer in init. It routes each flow action to its handler, and any
     * action not listed falls into the empty else branch.
     */
    private val eventListener: FlowerEventListener = object : FlowerEventListener {
        override fun onAction(action: FlowerAction, extras: Bundle) {
            when (action) {
                FlowerAction.ACTION_NAME_CASH_UPDATE -> {
                    LogTracer.i { """ #CashButtonLayout > onAction > ACTION_NAME_CASH_UPDATE """.trimIndent() }
                    // The balance comes from the AppDataStore cache, not from the event extras.
                    updateBalance(AppDataStore.Cash.balance)
                }
                FlowerAction.ACTION_NAME_COIN_UPDATE -> {
                    LogTracer.i { """ #CashButtonLayout > onAction > ACTION_NAME_COIN_UPDATE """.trimIndent() }

                    // Refreshes both the base and the overlay button views and the attendance box.
                    // Bubble tips then appear only if the sheet is expanded, and the custom button
                    // label is pushed.
                    binding.avtCpBaseCashButtonView.requestRefresh()
                    overlayButton?.refresh()
                    binding.avtCpBaseAttendanceBoxButton.updateAttendanceBoxAvailable()

                    showDashBoardBubbleTips()
                    sendCustomButtonEvent()
                }

                FlowerAction.ACTION_NAME_PROFILE_UPDATE -> {
                    LogTracer.i { """ #CashButtonLayout > onAction > ACTION_NAME_PROFILE_UPDATE """.trimIndent() }
                    updateProfile()
                }

                FlowerAction.ACTION_NAME_MENU_ON_MARK -> {
                    LogTracer.i { """ #CashButtonLayout > onAction > ACTION_NAME_MENU_ON_MARK """.trimIndent() }
                    updateMenuOnNewMark()
                }
                FlowerAction.ACTION_NAME_SIGN_UP -> {
                    LogTracer.i { """ #CashButtonLayout > onAction > ACTION_NAME_SIGN_UP """.trimIndent() }
                    onSignUp()
                }
                FlowerAction.ACTION_NAME_WITHDRAW -> {
                    LogTracer.i { """ #CashButtonLayout > onAction > ACTION_NAME_WITHDRAW """.trimIndent() }
                    onUserWithdraw()
                }
                FlowerAction.ACTION_NAME_CASH_BUTTON_DISMISS -> {
                    LogTracer.i { """ #CashButtonLayout > onAction > ACTION_NAME_CASH_BUTTON_DISMISS """.trimIndent() }
                    updateCashButtonDismiss()
                }
                FlowerAction.ACTION_NAME_CONFIG_UPDATE -> {
                    LogTracer.i { """ #CashButtonLayout > onAction > ACTION_NAME_CONFIG_UPDATE """.trimIndent() }
                    updateConfig()
                }
                FlowerAction.ACTION_NAME_NEED_PHONE_VERIFICATION -> {
                    LogTracer.i { """ #CashButtonLayout > onAction > ACTION_NAME_NEED_PHONE_VERIFICATION """.trimIndent() }
                    needPhoneVerification()
                }

                // All three ticket-related actions share the same ticket button refresh.
                FlowerAction.ACTION_NAME_TICKET_QUANTITY,
                FlowerAction.ACTION_NAME_TICKET_CONDITION,
                FlowerAction.ACTION_NAME_RV_TICKET_CONDITION -> {
                    LogTracer.i { """ #CashButtonLayout > onAction > $action """.trimIndent() }
                    onTicketUpdate()
                }
                FlowerAction.ACTION_NAME_FORBIDDEN -> {
                    LogTracer.i { """ #CashButtonLayout > onAction > ACTION_NAME_FORBIDDEN """.trimIndent() }
                    forbidden()
                }
                FlowerAction.ACTION_NAME_UNAUTHORIZED -> {
                    LogTracer.i { """ #CashButtonLayout > onAction >  ACTION_NAME_UNAUTHORIZED  """.trimIndent() }
                    unAuthenticated()
                }
                FlowerAction.ACTION_NAME_INSPECTION -> {
                    LogTracer.i { """ #CashButtonLayout > onAction > ACTION_NAME_INSPECTION """.trimIndent() }
                    inspection()
                }
                FlowerAction.ACTION_NAME_NOTIFY_TIPS -> {
                    LogTracer.i { """ #CashButtonLayout > onAction > ACTION_NAME_NOTIFY_TIPS """.trimIndent() }
                    notifyTips()
                }
                FlowerAction.ACTION_NAME_CASH_BOX_SHOW_TIPS -> {
                    LogTracer.i { """ #CashButtonLayout > onAction > ACTION_NAME_CASH_BOX_SHOW_TIPS """.trimIndent() }
                    showCashBoxTips()
                }
                FlowerAction.ACTION_NAME_POP_POP_BOX_SHOW_TIPS -> {
                    LogTracer.i { """ #CashButtonLayout > onAction > ACTION_NAME_POP_POP_BOX_SHOW_TIPS """.trimIndent() }
                    showPopPopBoxTips()
                }
                FlowerAction.ACTION_NAME_ATTENDANCE_BOX_SHOW_TIPS -> {
                    LogTracer.i { """ #CashButtonLayout > onAction > ACTION_NAME_ATTENDANCE_BOX_SHOW_TIPS """.trimIndent() }
                    showAttendanceBoxTips()
                }

                FlowerAction.ACTION_NAME_CASH_BOX_AVAILABLE -> {
                    LogTracer.i { """ #CashButtonLayout > onAction > ACTION_NAME_CASH_BOX_AVAILABLE """.trimIndent() }
                    onCashBoxUpdate()
                }
                FlowerAction.ACTION_NAME_POP_POP_BOX_AVAILABLE -> {
                    LogTracer.i { """ #CashButtonLayout > onAction > ACTION_NAME_POP_POP_BOX_AVAILABLE """.trimIndent() }
                    onPopPopBoxUpdate()
                }
                FlowerAction.ACTION_NAME_ATTENDANCE_BOX_AVAILABLE -> {
                    LogTracer.i { """ #CashButtonLayout > onAction > ACTION_NAME_ATTENDANCE_BOX_AVAILABLE """.trimIndent() }
                    onAttendanceBoxUpdate()
                }

                // A missing parcel counts as not paused. The flag is consumed by the next resume
                // handler run.
                FlowerAction.ACTION_NAME_POST_APP_PAUSED -> {
                    LogTracer.i { """ #CashButtonLayout > onAction > ACTION_NAME_POST_APP_PAUSED """.trimIndent() }
                    isAppPause =
                        extras.extraParcel<FlowPostAppPausedParcel>(
                            "parcel:flow-post-app-paused-parcel"
                        )?.isAppPaused ?: false
                }

                else -> {
                }
            }
        }
    }

    /**
     * Null when the host supplies its own button through useCustomCashButton. Every use in this
     * class is null-safe, so those calls become no-ops in that mode.
     */
    private var overlayButton: OverlayCashButtonLayout? = null

    init {
        // Installed each time a layout is constructed, and it replaces the process-wide default
        // handler.
        Thread.setDefaultUncaughtExceptionHandler(ExceptionTraceHandler())
        ExceptionTraceHandler.requestExceptionTrace()
        // Re-enables event dispatch, which forbidden, unAuthenticated and updateConfig stop.
        FlowEventDispatcher.allowDispatcher()

        // Construction fails with an exception when the activity's content view lookup returns
        // null.
        val container: ViewGroup = activity.findViewById(android.R.id.content)
            ?: throw Exception("not support ui")

        // Reusing an existing container keeps one layout per content view: a previous instance is
        // removed, with its landing receiver unregistered, before this one is added.
        val cashLayout =
            container.findViewById<FrameLayout>(R.id.zenrovel_cashbutton_sdk_container)
        if (cashLayout != null) {
            for (i in 0 until cashLayout.childCount) {
                (cashLayout.getChildAt(i) as? CashButtonLayout)?.unregisterLandingReceiver()
            }
            cashLayout.removeAllViews()
            cashLayout.addView(this)
        } else {
            // For the first layout on this content view, a full-size FrameLayout is created with
            // the known id so that later constructions find and reuse it.
            val rootLayout = FrameLayout(activity)
            rootLayout.id = R.id.zenrovel_cashbutton_sdk_container
            rootLayout.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
            )
            rootLayout.addView(this)
            container.addView(rootLayout)
        }

        // The fly-coin label and icon are prepared once here. CoinFlyAnimator then works with
        // these two views and the base cash button's coin view.
        binding.avtCpBaseTvFlyCoin.text = context.getString(R.string.zenrovel_string_plus_1_cash)
            .inAppPointName
        binding.avtCpBaseIvFlyCoin.setFillPointIcon(
            R.color.avt_theme_F8F8F8,
            R.color.avt_theme_0091EA,
            1.2f
        )

        coinFlyAnimator = CoinFlyAnimator(
            activity = activity,
            text = binding.avtCpBaseTvFlyCoin,
            drawable = binding.avtCpBaseIvFlyCoin,
            view = binding.avtCpBaseCashButtonView.cashButtonCoin
        )

        registerLandingReceiver()

        LogTracer.i {
            "CashButtonLayout -> FlowerEventObserver create name : ${activity.javaClass.name}"
        }

        // The sheet starts hidden, so the dashboard stays closed until a cash button tap or
        // setDockState opens it.
        bottomSheetBehavior = BottomSheetBehavior.from(binding.avtCpBaseLyBaseContainer)
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        bottomSheetBehavior.addBottomSheetCallback(BehaviorBottomSheet())

        binding.avtCpBaseLyBalance.setOnClickListener {
            CashHistoryListActivity.start(activity)
        }
        // Hides through the state setter, so the HIDDEN branch of BehaviorBottomSheet does the
        // cleanup.
        binding.avtCpBaseAcsIvDockDownArrow.setOnClickListener {
            this.state = State.HIDDEN
        }

        // Goes through actionCashButton so that the withInVisibleStart path is honoured for this
        // button too.
        binding.avtCpBaseCashButtonView.setOnClickListener {
            this.actionCashButton()
        }
        binding.avtCpBaseIvCoinUnit.setStrokePointIcon(
            R.color.avt_theme_212121,
            R.color.avt_theme_00000000
        )

        binding.avtCpBaseDashboardContentsView.init(activity)

        // Dismissing the inspection view shows the overlay again. Synchronization passes
        // needButtonAction through to initializeCashButton once cash has synced.
        binding.avtCpBaseInspectionView.setEventCallback(
            object : CashButtonInspectionBottomView.CashButtonInspectionViewCallback {
                override fun onDismiss() {
                    super.onDismiss()
                    overlayButton?.show()
                }

                override fun onSynchronization(needButtonAction: Boolean) {
                    super.onSynchronization(needButtonAction)
                    LogTracer.i {
                        """#CashButtonLayout > onSynchronization [$needButtonAction] """.trimIndent()
                    }
                    synchronization(needButtonAction)
                }
            })

        // The overlay button is created only when the host does not supply its own button, and
        // both taps lead to the same actionCashButton path.
        if (!ZenrovelSDK.useCustomCashButton) {
            if (overlayButton == null) {
                overlayButton = OverlayCashButtonLayout(activity)
                binding.avtLyFloatingButton.addView(overlayButton)
            }
            overlayButton?.setOnClickListener {
                this@CashButtonLayout.actionCashButton()
            }
        }

        // A full data refresh. Once cash arrives, it may initialize the button without an
        // automatic tap.
        synchronization(false)
        bindViewClickEvent()
        initializeNotificationBar()
        registerActivityEventCallbacks()
        // Landing flags are requested again on every run of the resume handler as well.
        FlowerBroadcast.requestServiceCheckLandingFlags()
        // Tied to the activity; every flow event is routed through eventListener.
        FlowerEventObserver.addForeverObserver(activity, eventListener)
        ZenviTecHelper.init(activity.application)

        if (ZenrovelSDK.appDeveloper) {
            activity.showToast("'CashButtonSDK' initialize completed.", 1)
        }
    }

    /**
     * A withdrawal triggers a full resync, so the balance and button state are reloaded from the
     * data store.
     */
    private fun onUserWithdraw() {
        LogTracer.e {
            """
            #CashButtonLayout > onUserWithdraw
            DashBoardContentsView -> updateBalance
            """.trimIndent()
        }
        synchronization(false)
    }

    /**
     * Starts every AppDataStore refresh. Only the box syncs refresh their buttons in callbacks,
     * and the cash sync callback runs initializeCashButton with the given needButtonAction only
     * outside CashButtonMainActivity and while cashButtonStatus is on. bindNickname is called
     * right after the syncs are started, without waiting on any callback, so it shows the account
     * already stored.
     */
    private fun synchronization(needButtonAction: Boolean = false) {
        AppDataStore.TicketCondition.synchronization()
        AppDataStore.RvTicketCondition.synchronization()
        AppDataStore.Ticket.synchronization()

        AppDataStore.CashBox.synchronization({
            binding.avtCpBaseCashBoxButton.updateCashBoxAvailable()
        })
        AppDataStore.PopPopBox.synchronization({
            binding.avtCpBasePoppopBoxButton.updatePopPopBoxAvailable()
        })
        AppDataStore.AttendanceBox.synchronization({
            binding.avtCpBaseAttendanceBoxButton.updateAttendanceBoxAvailable()
        })
        AppDataStore.Coin.synchronization()
        AppDataStore.Cash.synchronization { _: Int, _: Boolean ->
            if (!isCashButtonMainActivity() && ZenrovelSDK.cashButtonStatus) {
                initializeCashButton(needButtonAction)
            }
        }
        bindNickname()
    }

    /**
     * Does nothing once the activity is finishing. KAKAO, DIRECT and RECOVERY accounts show their
     * nickname, and the arrow appears only if useModifyProfile is on. If isShowNickName is off,
     * the method returns early, leaving the text and skipping the developer suffix. GUEST accounts
     * show a sign-up prompt with an arrow. Any exception is logged and swallowed.
     */
    private fun bindNickname() {
        if (!activity.isFinishing) {
            try {
                val account = PrefRepository.Account
                when (account.providerType) {
                    UserProviderType.KAKAO, UserProviderType.DIRECT, UserProviderType.RECOVERY -> {
                        if (!AppConstants.Setting.AppInfo.isShowNickName) {
                            return
                        }
                        binding.avtCpBaseTvNickname.text = account.nickname
                        binding.avtCpBaseTvNickname.compoundDrawablesWithIntrinsicBounds(
                            0,
                            0,
                            if (ZenrovelSDK.useModifyProfile) R.drawable.avtcb_vd_arrow_right_empress_3x6 else -1,
                            0,
                        )
                    }
                    UserProviderType.GUEST -> {
                        binding.avtCpBaseTvNickname.text =
                            context.getString(R.string.zenrovel_string_account_start)
                        binding.avtCpBaseTvNickname.compoundDrawablesWithIntrinsicBounds(
                            0, 0, R.drawable.avtcb_vd_arrow_right_empress_3x6, 0
                        )
                    }
                    else -> Unit
                }
                // Appends rather than sets, so in developer mode the user group follows the text,
                // as in "name:groupA". The two branches above set the text fresh first, so the
                // suffix appears once per call there.
                binding.avtCpBaseTvNickname.append(
                    if (ZenrovelSDK.appDeveloper) ":${account.userGroupName}" else ""
                )
            } catch (ex: Exception) {
                LogTracer.e {
                    """
                    #CashButtonLayout > [Exception]
                    [message : $${ex.message}]
                    [cause : $${ex.cause?.cause}]
                    [stackTrace : $${ex.stackTrace}]   
                    """.trimIndent()
                }
            }
        }
    }

    private fun bindViewClickEvent() {
        // Debounced so that a fast double tap does not start the profile or registration screen
        // twice.
        binding.avtCpBaseTvNickname.setOnClickWithDebounce {
            actionNickname()
        }
        binding.avtCpBaseViewBackgroundActionLayer.setOnClickWithDebounce {
            state = State.HIDDEN
        }

        binding.avtCpBaseTicketButton.action {
            startRouletteListActivity()
        }

        // Dismisses the cash box tip first. With notification permission and the user's bar
        // setting on, the service is started again. Without permission, the guide dialog is told
        // to show its notification message. Closing the guide refreshes cash box availability.
        binding.avtCpBaseCashBoxButton.action {
            binding.avtCpBaseDashboardBubbletips.dismiss(DashBoardBubbleTips.TipStatus.CASH_BOX)

            val allowNotificationBar = PrefRepository.Account.allowNotificationBar
            var showNotiSettingPopup = false
            if (NotifyHelper.checkAllowPostNotifyPermission(activity)) {
                if (allowNotificationBar) {
                    registerCashNotifyService()
                }
            } else {
                showNotiSettingPopup = true
            }

            cashBoxGuidePopupDialog = CashBoxGuidePopupDialog(activity) {
                binding.avtCpBaseCashBoxButton.updateCashBoxAvailable()
            }
            cashBoxGuidePopupDialog?.showNotiMessage = showNotiSettingPopup
            cashBoxGuidePopupDialog?.show()
        }

        // If the user wants CashPop notifications but overlay permission is missing, the
        // permission dialog replaces the guide. The pop box tip is dismissed only on the guide
        // path.
        binding.avtCpBasePoppopBoxButton.action {
            if (PrefRepository.Account.allowCashPopNotificationBar &&
                !ZenviTecHelper.hasOverlayPermissionForCashPop(activity)
            ) {
                cashPopPermissionDialog = CashPopPermissionDialog(activity)
                cashPopPermissionDialog?.show()
            } else {
                binding.avtCpBaseDashboardBubbletips.dismiss(DashBoardBubbleTips.TipStatus.POP_BOX)

                popPopBoxGuidePopupDialog = PopPopBoxGuidePopupDialog(activity)
                popPopBoxGuidePopupDialog?.show()
            }
        }

        // Opens the dashboard main activity on its offerwall with an empty tag and forced loading.
        binding.avtCpBaseAttendanceBoxButton.action {
            binding.avtCpBaseDashboardBubbletips.dismiss(DashBoardBubbleTips.TipStatus.ATTENDANCE)

            AvtDashBoardMainActivity.start(
                activity = activity,
                parcel = MainParcel.createWithOfferwall(tag = "", forceLoad = true)
            )
        }
    }

    private fun revisionBalance() {
        post {}
    }

    /**
     * Compares simple class names, so any activity class named CashButtonMainActivity matches
     * regardless of package. The synchronization callback uses this check to skip button
     * initialization there.
     */
    private fun isCashButtonMainActivity(): Boolean {
        return activity.javaClass.simpleName == CashButtonMainActivity::class.java.simpleName
    }

    /**
     * Hides the ads, the tips and the sheet, then stops event dispatch and the notification
     * service. Unlike unAuthenticated, it keeps account data, leaves the overlay button alone and
     * keeps the layout visible.
     */
    private fun forbidden() {
        LogTracer.e {
            """
            #CashButtonLayout > forbidden
            """.trimIndent()
        }
        binding.avtCpBasePopupAdsView.hide()
        closeBubbleTips()
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        FlowEventDispatcher.stop()
        activity.stopService(Intent(activity, CashNotifyService::class.java))
    }

    /**
     * Stops dispatch, clears stored accounts, stops the service and hides every part, ending with
     * the whole layout GONE. Nothing in this class sets visibility back, and dispatch is
     * re-enabled only when a new layout is constructed.
     */
    private fun unAuthenticated() {
        LogTracer.e {
            """
            #CashButtonLayout > unAuthenticated
            """.trimIndent()
        }
        FlowEventDispatcher.stop()
        PrefRepository.getInstance().clearAccounts()
        activity.stopService(Intent(activity, CashNotifyService::class.java))
        LogTracer.e { """ #CashButtonLayout > unAuthenticated > stopService """ }
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        LogTracer.e { """ #CashButtonLayout > unAuthenticated > bottomSheet hidden """ }
        overlayButton?.hide()
        LogTracer.e { """ #CashButtonLayout > unAuthenticated > overlayButton hide """ }
        binding.avtCpBasePopupAdsView.hide()
        LogTracer.e { """ #CashButtonLayout > unAuthenticated > popupAdsView hide """ }
        closeBubbleTips()
        LogTracer.e { """ #CashButtonLayout > unAuthenticated > closeBubbleTips """ }
        visibility = View.GONE
    }

    /**
     * Dismisses both the floating tips and the dashboard's own tips. It runs on every sheet slide
     * and state change.
     */
    private fun closeBubbleTips() {
        binding.avtCpBaseDashboardBubbletips.dismiss()
        binding.avtCpBaseDashboardContentsView.closeTips()
    }

    /**
     * Resyncs only once inspection has ended. While ZenrovelSDK.inspecting is true, nothing is
     * refreshed.
     */
    private fun inspection() {
        LogTracer.e {
            """
            #CashButtonLayout > inspection
            """.trimIndent()
        }
        if (ZenrovelSDK.inspecting.not()) {
            synchronization(false)
        }
    }

    /**
     * Shows the server-driven tip on the overlay button. With a custom button there is no overlay,
     * so this does nothing.
     */
    private fun notifyTips() {
        LogTracer.e {
            """
            #CashButtonLayout > notifyTips
            """.trimIndent()
        }
        overlayButton?.showServerBubbleTips()
    }

    /**
     * Tips show only if the sheet is already expanded, through showDashBoardBubbleTips.
     */
    private fun showCashBoxTips() {
        LogTracer.e {
            """
            #CashButtonLayout > showCashBoxTips
            """.trimIndent()
        }
        showDashBoardBubbleTips()
    }

    /**
     * Refreshes the attendance button before showing tips, so the tips match the new availability.
     */
    private fun onAttendanceBoxUpdate() {
        LogTracer.e {
            """
            #CashButtonLayout > onAttendanceBoxUpdate
            """.trimIndent()
        }
        binding.avtCpBaseAttendanceBoxButton.updateAttendanceBoxAvailable()
        showDashBoardBubbleTips()
    }

    private fun showAttendanceBoxTips() {
        LogTracer.e {
            """
            #CashButtonLayout > showAttendanceBoxTips
            """.trimIndent()
        }
        showDashBoardBubbleTips()
    }

    /**
     * Same order as the attendance update: the cash box button is refreshed, then the tips are
     * shown if the dashboard is open.
     */
    private fun onCashBoxUpdate() {
        LogTracer.e {
            """
            #CashButtonLayout > onCashBoxUpdate
            """.trimIndent()
        }
        binding.avtCpBaseCashBoxButton.updateCashBoxAvailable()
        showDashBoardBubbleTips()
    }

    private fun showPopPopBoxTips() {
        LogTracer.e {
            """
            #CashButtonLayout > showPopPopBoxTips
            """.trimIndent()
        }
        showDashBoardBubbleTips()
    }

    /**
     * Same order for the pop-pop box: the button is refreshed, then the tips are shown if the
     * dashboard is open.
     */
    private fun onPopPopBoxUpdate() {
        LogTracer.e {
            """
            #CashButtonLayout > onPopPopBoxUpdate
            """.trimIndent()
        }
        binding.avtCpBasePoppopBoxButton.updatePopPopBoxAvailable()
        showDashBoardBubbleTips()
    }

    /**
     * A completed sign-up triggers a full resync so the new account's data replaces the guest
     * state.
     */
    private fun onSignUp() {
        LogTracer.e {
            """
            #CashButtonLayout > onSignUp
            """.trimIndent()
        }
        synchronization(false)
    }

    private fun needPhoneVerification() {
        LogTracer.e {
            """
            #CashButtonLayout > needPhoneVerification
            """.trimIndent()
        }
        // Posted to the main looper so the dialog is built on the UI thread whatever thread
        // delivered the event. Confirming the dialog opens phone verification.
        Handler(Looper.getMainLooper()).post {
            MessageDialogHelper.determine(
                activity,
                R.string.zenrovel_string_message_need_phone_verification,
                {
                    VerifyPhoneNumberActivity.start(activity = activity)
                }
            ).show()
        }
    }

    private fun onTicketUpdate() {
        binding.avtCpBaseTicketButton.update()
    }

    /**
     * Hides the overlay, the tips and the sheet, but leaves event dispatch and the notification
     * service running.
     */
    private fun updateCashButtonDismiss() {
        LogTracer.e {
            """
            #CashButtonLayout > updateCashButtonDismiss
            """.trimIndent()
        }
        overlayButton?.hide()
        closeBubbleTips()
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    /**
     * The same teardown as forbidden, except that it hides the overlay button and does not close
     * the bubble tips.
     */
    private fun updateConfig() {
        binding.avtCpBasePopupAdsView.hide()
        overlayButton?.hide()
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        FlowEventDispatcher.stop()
        activity.stopService(Intent(activity, CashNotifyService::class.java))
    }

    /**
     * Rebinds the nickname and reloads the dashboard list so that profile changes show in both
     * places.
     */
    private fun updateProfile() {
        LogTracer.e {
            """
            #CashButtonLayout > updateProfile
            """.trimIndent()
        }
        bindNickname()
        binding.avtCpBaseDashboardContentsView.loadLinearView()
    }

    private fun updateMenuOnNewMark() {
        LogTracer.e {
            """
            #CashButtonLayout > updateMenuOnNewMark
            """.trimIndent()
        }
        binding.avtCpBaseDashboardContentsView.bindTabOnMark()
    }

    /**
     * Skipped once the activity is finishing. The dashboard gets the raw number, while the header
     * shows it formatted through toLocale.
     */
    internal fun updateBalance(cash: Int) {
        if (!activity.isFinishing) {
            binding.avtCpBaseDashboardContentsView.updateBalance(cash)
            binding.avtCpBaseTvBalance.text = cash.toLocale
        }
    }

    /**
     * Ignored unless useCustomCashButton is on. In that case it stores the view and listener and
     * pushes the current label immediately.
     */
    fun setCustomCashButton(targetView: View, listener: (String) -> Unit) {
        if (ZenrovelSDK.useCustomCashButton) {
            customCashButtonView = targetView
            coinBalanceListener = listener
            sendCustomButtonEvent()
        }
    }

    fun setExchangeListener(listener: (String) -> Unit) {
        CashButtonExchangeConfig.init { listener(it) }
    }

    /**
     * The label is chosen by priority. Inspection shows the fixed inspection label, a user who is
     * not logged in sees "-", and otherwise the formatted coin balance is shown. For example,
     * inspecting while logged out still shows the inspection label. It does nothing until a
     * listener is set.
     */
    internal fun sendCustomButtonEvent() {
        val labelText =
            when {
                ZenrovelSDK.inspecting -> "점검중"
                ZenrovelSDK.isLoginVerify.not() -> "-"
                else -> AppDataStore.Coin.balance.toLocale
            }
        coinBalanceListener?.invoke(labelText)
    }

    /**
     * The next type is computed on the calling thread, and visibility is applied on the main
     * looper. CASH_BOX shows only the cash box button, POPPOP_BOX shows only the pop-pop button,
     * and any other value hides both.
     */
    private fun setCashUpButton() {
        val nextType = AppDataStore.CashUpButton.getNextType()
        Handler(Looper.getMainLooper()).post {
            binding.avtCpBaseCashBoxButton.isVisible =
                nextType == CashUpBoxType.CASH_BOX
            binding.avtCpBasePoppopBoxButton.isVisible =
                nextType == CashUpBoxType.POPPOP_BOX
        }
        LogTracer.i {
            """
            #CashButtonLayout > setCashUpButton [$nextType]
            """.trimIndent()
        }
    }

    /**
     * Runs after the inspection view's error check. Both button views are refreshed first. Then a
     * non-guest account with an unverified phone is sent to verification, an expanded sheet
     * collects cash, and a hidden sheet opens the dashboard. Dragging, settling and the other
     * sheet states ignore the tap.
     */
    internal fun actionCashButtonTask() {
        AttendanceMissionHelper.dismissGuidePopup(this)
        binding.avtCpBaseDashboardBubbletips.dismiss(DashBoardBubbleTips.TipStatus.CASH)

        binding.avtCpBaseInspectionView.hasErrorCaseCheck { hasErrorCase ->
            LogTracer.i {
                """
                @ActionCashButton > hasErrorCase [$hasErrorCase] 
                """.trimIndent()
            }
            binding.avtCpBaseCashButtonView.updateButtonState()
            overlayButton?.let {
                it.findViewById<CashButtonView?>(R.id.avt_cp_base_overlay_cashButtonView)
                    ?.updateButtonState()
            }

            if (hasErrorCase.not()) {
                // The dashboard does not open on this path, so the overlay is shown again while
                // verification starts.
                if (PrefRepository.Account.providerType != UserProviderType.GUEST && PrefRepository.Account.phoneNumberVerified.not()) {
                    VerifyPhoneNumberActivity.start(activity = activity)
                    overlayButton?.show()
                } else {
                    when (bottomSheetBehavior.state) {
                        BottomSheetBehavior.STATE_EXPANDED -> {
                            clickState = State.EXPANDED
                            // The callback receives an Int. A positive value recomputes the
                            // cash-up buttons, and 0 leaves them as they were.
                            actionCashAcquire {
                                binding.avtCpBaseCashButtonView.updateButtonState()
                                overlayButton?.let {
                                    it.findViewById<CashButtonView?>(R.id.avt_cp_base_overlay_cashButtonView)
                                        ?.updateButtonState()
                                }
                                if (it > 0) {
                                    setCashUpButton()
                                }
                            }
                        }

                        BottomSheetBehavior.STATE_HIDDEN -> {
                            // The cash-up buttons are decided before expanding. The overlay hides
                            // while the dashboard is open, and the sheet's HIDDEN branch does not
                            // show it again.
                            setCashUpButton()
                            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                            overlayButton?.hide()
                            // remember the first day the dashboard was opened
                            val dashBoard = PrefRepository.DashBoard
                            if (dashBoard.firstShowDay.isEmpty()) {
                                dashBoard.firstShowDay = DateTime().toString()
                            }
                            clickState = State.HIDDEN
                        }

                        else -> Unit
                    }
                }
            }
        }
    }

    /**
     * With withInVisibleStart, the overlay is initialized first without an automatic action, and
     * the tap task runs in its callback. Otherwise the task runs directly.
     */
    internal fun actionCashButton() {
        LogTracer.i {
            """
            CashButtonLayout -> actionCashButton { 
                useCustomCashButton: ${ZenrovelSDK.useCustomCashButton}, 
                withInVisibleStart: $withInVisibleStart 
            }   
            """.trimIndent()
        }

        if (withInVisibleStart) {
            overlayButton?.initialize(
                needButtonAction = false,
                callback = {
                    actionCashButtonTask()
                }
            )
        } else {
            actionCashButtonTask()
        }
    }

    /**
     * Registered users open their profile as a popup, and guests open account registration. Any
     * other provider type does nothing.
     */
    private fun actionNickname() {
        when (PrefRepository.Account.providerType) {
            UserProviderType.KAKAO, UserProviderType.DIRECT, UserProviderType.RECOVERY -> {
                ProfileActivity.start(
                    activity = activity,
                    parcel = WindowStyleParcel(style = WindowStyleType.POPUP)
                )
            }
            UserProviderType.GUEST -> {
                AccountRegisterActivity.start(activity, false)
            }
            else -> Unit
        }
    }

    /**
     * When usePrivateDns is set, it shows the popup ads view and reloads the dashboard list
     * instead, and the callback never runs. Otherwise it needs the button's allowAction and the
     * animator's elapsed interval, then age verification. The result goes through CoinFlyCallback,
     * which receives this layout and the callback. If either gate fails, nothing happens and the
     * callback is not called.
     */
    internal fun actionCashAcquire(callback: (Int) -> Unit) {
        LogTracer.i { """@ActionCashAcquire""".trimIndent() }
        if (AppConstants.Setting.Advertise.usePrivateDns) {
            binding.avtCpBasePopupAdsView.show()
            binding.avtCpBaseDashboardContentsView.loadLinearView()
            return
        }
        if (binding.avtCpBaseCashButtonView.allowAction && coinFlyAnimator.intervalIsOver) {
            AgeVerifyHelper.ageVerify(activity, AgeVerifyHelper.Position.CASH_BUTTON) {
                binding.avtCpBaseCashButtonView.cashAction(this.activity) { result ->
                    LogTracer.i { """@ActionCashAcquire > result : ${result} """.trimIndent() }
                    CoinFlyCallback(this, callback)(result)
                }
            }
        }
    }

    /**
     * All side effects of opening and closing the dashboard live here, so setter calls, direct
     * behavior changes and user gestures all get the same handling.
     */
    private inner class BehaviorBottomSheet : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            LogTracer.i { """ #CashButtonLayout > onStateChanged [$newState] """.trimIndent() }
            // Tips close on every state change, including dragging and settling. The overlay and
            // the bottom-sheet popup both receive the raw new state.
            closeBubbleTips()

            overlayButton?.onStateChanged(newState)
            binding.avtCpBaseBottomSheetPopup.onStateChanged(newState)

            when (newState) {
                BottomSheetBehavior.STATE_EXPANDED -> {
                    // On open, the dashboard items load and the opened hook runs. The tutorial
                    // check recomputes the cash-up buttons when this is the first tutorial, and
                    // the host is notified last.
                    BottomSheetStateCallback(this@CashButtonLayout)(false)
                    binding.avtCpBaseDashboardContentsView.loadItems()
                    binding.avtCpBaseDashboardContentsView.opened()
                    TutorialHelper.check(activity) { isFirstTutorial ->
                        if (isFirstTutorial) {
                            setCashUpButton()
                        }
                    }
                    cashButtonCallback?.onDashBoardStateChange(State.EXPANDED)
                }

                BottomSheetBehavior.STATE_COLLAPSED -> Unit
                BottomSheetBehavior.STATE_DRAGGING -> Unit
                BottomSheetBehavior.STATE_SETTLING -> Unit
                BottomSheetBehavior.STATE_HIDDEN -> {
                    // On close, the background tap layer goes away, the banner is released, the
                    // dashboard's hide hook runs and the host is notified.
                    binding.avtCpBaseViewBackgroundActionLayer.isGone = true
                    binding.avtCpBaseMediationBanner.release()
                    binding.avtCpBaseDashboardContentsView.hid()
                    cashButtonCallback?.onDashBoardStateChange(State.HIDDEN)

                    if (!ZenrovelSDK.isLoginVerify) {
                        // For users who are not logged in, the overlay is hidden through a posted
                        // message, so the hide runs after this callback returns. Any error from it
                        // is swallowed by runCatching.
                        leakHandler.post {
                            runCatching {
                                overlayButton?.hide()
                            }
                        }
                    }
                }

                BottomSheetBehavior.STATE_HALF_EXPANDED -> Unit
            }
        }

        /**
         * slideOffset runs from -1 when hidden toward 0 and above as the sheet rises, so the
         * background alpha is 1 + slideOffset. For example, an offset of -0.25 gives an alpha of
         * 0.75, and -1 gives 0. A NaN offset resets the alpha to 1 and both offsets to 0, while a
         * normal offset updates only the banner.
         */
        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            closeBubbleTips()
            if (slideOffset.isNaN()) {
                binding.avtCpBaseViewBackgroundLayer.alpha = 1f
                binding.avtCpBaseMediationBanner.updateOffset(0f)
                binding.avtCpBaseBottomSheetPopup.updateOffset(0f)
            } else {
                binding.avtCpBaseViewBackgroundLayer.alpha = 1 + slideOffset
                binding.avtCpBaseMediationBanner.updateOffset(slideOffset)
            }
        }
    }

    /**
     * Stores this layout's handlers globally on ZenrovelSDK, replacing any earlier layout's
     * handlers. The first handler refreshes state, the second pauses child views, and the third
     * tears down and clears the global reference.
     */
    private fun registerActivityEventCallbacks() {
        ZenrovelSDK.activityEventCallbacks = ActivityEventCallbacks(this.activity,
                popupAdsView = binding.avtCpBasePopupAdsView,
                binding.avtCpBaseMediationBanner,
                {
                    try {
                        // Landing flags are requested again, and a visible popup ads view is
                        // hidden after 500 ms.
                        FlowerBroadcast.requestServiceCheckLandingFlags()
                        if (binding.avtCpBasePopupAdsView.isVisible) {
                            binding.avtCpBasePopupAdsView.postDelayed(
                                { binding.avtCpBasePopupAdsView.hide() },
                                500
                            )
                        }
                        // A banner ad is requested only while the dashboard is open.
                        if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                            binding.avtCpBaseMediationBanner.requestAD()
                        }

                        cashPopPermissionDialog?.onResume {
                            binding.avtCpBasePoppopBoxButton.updatePopPopBoxAvailable()
                        }

                        binding.avtCpBaseDashboardContentsView.onResume()
                        binding.avtCpBaseBottomSheetPopup.onResume()
                        overlayButton?.onResume()

                        popPopBoxGuidePopupDialog?.onResume()
                        cashBoxGuidePopupDialog?.onResume()


                        LogTracer.i {
                            """
                            #CashButtonLayout > onStart
                            """.trimIndent()
                        }

                        // After a pause, and unless isHaruWeatherApp is set, a notification bar
                        // the user has not enabled follows the current permission. Granted
                        // permission enables the bar and starts the service, while denied
                        // permission keeps the bar off and stops the service. A bar that is
                        // already enabled is not rechecked here. Clearing isAppPause makes this
                        // run once per pause.
                        if (ZenrovelSDK.isHaruWeatherApp.not() && isAppPause && !activity.isFinishing) {
                            val account = PrefRepository.Account
                            if (!account.allowNotificationBar) {
                                if (NotifyHelper.checkAllowPostNotifyPermission(activity)) {
                                    account.allowNotificationBar = true
                                    CashNotifyService.start(activity)
                                } else {
                                    account.allowNotificationBar = false
                                    CashNotifyService.stop(activity)
                                }
                            }
                            isAppPause = false
                        }

                        // The custom button label is pushed again on every run of this handler.
                        sendCustomButtonEvent()
                    } catch (ex: Exception) {
                        LogTracer.e {
                            """
                            #CashButtonLayout > [Exception]
                            [message : $${ex.message}]
                            [cause : $${ex.cause?.cause}]
                            [stackTrace : $${ex.stackTrace}]   
                            """.trimIndent()
                        }
                    }
                },
                {
                    overlayButton?.onPause()
                    binding.avtCpBaseDashboardContentsView.onPause()
                },
                {
                    // Dismisses the dialogs, releases the banner, unregisters the landing receiver
                    // and uninitializes the ad networks. It then drops the global callbacks and
                    // the custom button references.
                    try {
                        cashBoxGuidePopupDialog?.dismiss()
                        popPopBoxGuidePopupDialog?.dismiss()

                        notificationSettingPopupDialog?.dismiss()
                        binding.avtCpBaseDashboardContentsView.onDestroy()
                        binding.avtCpBaseMediationBanner.release()
                        unregisterLandingReceiver()
                        ADNetworkInitializer.unInitialize(activity)

                        ZenrovelSDK.activityEventCallbacks = null
                        coinBalanceListener = null
                        customCashButtonView = null
                    } catch (ex: Exception) {
                        LogTracer.e {
                            """
                            #CashButtonLayout > [Exception]
                            [message : $${ex.message}]
                            [cause : $${ex.cause?.cause}]
                            [stackTrace : $${ex.stackTrace}]   
                            """.trimIndent()
                        }
                    }
                }
            )
    }

    /**
     * Clamps only from below. For example, 0.2 becomes 0.4, 0.7 stays 0.7, and a value above 1
     * passes through. The value is stored globally and applied to the overlay if there is one.
     */
    fun setButtonAlpha(buttonAlpha: Float) {
        val alpha = if (buttonAlpha < 0.4f) 0.4f else buttonAlpha
        AppConstants.Setting.CashButton.alpha = alpha
        overlayButton?.setButtonAlpha(alpha)
    }

    /**
     * Without withInVisibleStart, it shows the overlay and then reports. With it, a button the
     * user closed is reported at once without showing it, and a request made while one is pending
     * returns without calling the listener. Otherwise the request is marked pending, and the
     * overlay is shown if already initialized, or initialized first, after any pending attendance
     * guide popup. With no overlay, it reports at once.
     */
    fun setCashButtonShow(callback: ICashButtonViewStateListener) {
        LogTracer.i {
            """
            CashButtonLayout -> setCashButtonShow {
                withInVisibleStart: $withInVisibleStart,
                isCashButtonViewStateChanging: $isCashButtonViewStateChanging,
                overlayButton.isInitialized: ${overlayButton?.isInitialized}
            }
            """.trimIndent()
        }

        overlayButton?.let {
            if (withInVisibleStart) {
                if (it.isCloseCashButton) {
                    LogTracer.i("io2tree") { "AAA_TEST - 1" }
                    postCashButtonViewState(callback)
                } else if (isCashButtonViewStateChanging) {
                    LogTracer.i("io2tree") { "AAA_TEST - 2" }
                    return
                } else {
                    isCashButtonViewStateChanging = true
                    LogTracer.i("io2tree") { "AAA_TEST - 3" }
                    if (it.isInitialized) {
                        LogTracer.i("io2tree") { "AAA_TEST - 4" }
                        it.show {
                            LogTracer.i("io2tree") { "AAA_TEST - 5" }
                            postCashButtonViewState(callback)
                        }
                    } else {
                        LogTracer.i("io2tree") { "AAA_TEST - 6" }
                        if (AttendanceMissionHelper.hasGuidePopup) {
                            LogTracer.i("io2tree") { "AAA_TEST - 7" }
                            // The guide popup's result is ignored here, and the overlay is always
                            // initialized without an automatic action.
                            AttendanceMissionHelper.showGuidePopup(
                                this,
                                activity = activity,
                                customCashButtonView,
                                { _ ->
                                    LogTracer.i("io2tree") { "AAA_TEST - 8" }
                                    it.initialize(
                                        needButtonAction = false,
                                        callback = {
                                            LogTracer.i("io2tree") { "AAA_TEST - 9" }
                                            postCashButtonViewState(callback)
                                        }
                                    )
                                }
                            )
                        } else {
                            LogTracer.i("io2tree") { "AAA_TEST - 10" }
                            it.initialize(
                                needButtonAction = false,
                                callback = {
                                    LogTracer.i("io2tree") { "AAA_TEST - 11" }
                                    postCashButtonViewState(callback)
                                }
                            )
                        }
                    }
                }
            } else {
                LogTracer.i("io2tree") { "AAA_TEST - 12" }
                it.show {
                    LogTracer.i("io2tree") { "AAA_TEST - 13" }
                    postCashButtonViewState(callback)
                }
            }
        } ?: run {
            LogTracer.i("io2tree") { "AAA_TEST - 14" }
            postCashButtonViewState(callback)
        }
    }

    /**
     * The pending-request guard applies only with withInVisibleStart. If the overlay is showing,
     * tips, ads and the sheet are hidden before the overlay hides and the state is reported.
     * Otherwise the state is reported at once.
     */
    fun setCashButtonHide(callback: ICashButtonViewStateListener) {
        LogTracer.i { """ #CashButtonLayout > setCashButtonHide """ }

        if (withInVisibleStart) {
            if (isCashButtonViewStateChanging) {
                LogTracer.i("io2tree") { "BBB_TEST - 1" }
                return
            }
            isCashButtonViewStateChanging = true
        }

        overlayButton?.let {
            if (it.isShow()) {
                closeBubbleTips()

                binding.avtCpBasePopupAdsView.hide()

                bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN

                it.hide {
                    postCashButtonViewState(callback)
                }
            } else {
                postCashButtonViewState(callback)
            }
        } ?: run {
            postCashButtonViewState(callback)
        }
    }

    /**
     * The single exit point for show and hide. The guard is cleared before the listener runs, so
     * the listener may start another request. It reports the overlay's visibility, which is false
     * when there is no overlay.
     */
    internal fun postCashButtonViewState(callback: ICashButtonViewStateListener) {
        isCashButtonViewStateChanging = false
        callback.onViewStateChanged(isShowOverlayButton())
    }

    /**
     * Returns true only when the sheet is already hidden. Otherwise it starts hiding and returns
     * false, so a first call closes the dashboard and a later call reports true.
     */
    fun dismissed(): Boolean {
        if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_HIDDEN) {
            return true
        } else {
            dismissDashBoard()
        }
        return false
    }

    fun getDockState(): Boolean {
        return (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED)
    }

    /**
     * Sets the sheet directly, bypassing the checks in actionCashButtonTask, such as the error
     * check, phone verification and the cash-up button update. The sheet callback still runs its
     * open or close effects.
     */
    fun setDockState(isExpanded: Boolean) {
        if (isExpanded) {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        } else {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        }
    }

    private fun isShowOverlayButton(): Boolean {
        return overlayButton?.isShow() ?: false
    }

    fun isDashBoardShow(): Boolean {
        return bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Gives the same answer as the view-state reports and adds a log. With a custom button there
     * is no overlay, so it is always false.
     */
    fun getCashButtonVisibility(): Boolean {
        val visibility = overlayButton?.isShow() ?: false
        LogTracer.i {
            """
            CashButtonLayout -> getCashButtonVisibility {
                withInVisibleStart: $withInVisibleStart,
                visibility: $visibility 
            }   
            """.trimIndent()
        }

        return visibility
    }

    fun dismissDashBoard() {
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    /**
     * Works only in custom-button mode, where it is posted to this view's queue and then runs
     * actionCashButton. With the built-in overlay, this call does nothing.
     */
    fun showDashBoard() {
        LogTracer.i { """ #CashButtonLayout > showDashBoard """ }
        if (ZenrovelSDK.useCustomCashButton) {
            post {
                actionCashButton()
            }
        }
    }

    /**
     * Shows tips only on an expanded dashboard, so the many callers can call it without checking
     * the sheet themselves.
     */
    internal fun showDashBoardBubbleTips() {
        if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            binding.avtCpBaseDashboardBubbletips.show()
            binding.avtCpBaseDashboardContentsView.showTips()
        }
    }

    /**
     * Chains the notification guide, then the attendance action, then overlay initialization. The
     * host callback is reached only through overlayButton.initialize.
     */
    internal fun showPriorityPopups(callback: () -> Unit) {
        NotifyHelper.showGuidePopup(activity) {
            AttendanceMissionHelper.action(activity) {
                this@CashButtonLayout.overlayButton?.initialize(
                    needButtonAction = false,
                    callback = {
                        callback()
                    }
                )
            }
        }
    }

    /**
     * Priority order: visible tips are dismissed without calling the callback. A dismissed guide
     * popup or a visible popup ads view reports false, and the ads view is not hidden here. An
     * expanded sheet is hidden and reports false. Otherwise it reports true so the host handles
     * back. For example, with the sheet open and tips showing, the first press closes the tips and
     * the second closes the sheet.
     */
    fun onBackPressed(callback: ICashButtonBackPressedListener) {
        if (binding.avtCpBaseDashboardBubbletips.isVisible) {
            binding.avtCpBaseDashboardBubbletips.dismiss()
        } else if (AttendanceMissionHelper.dismissGuidePopup(this@CashButtonLayout)) {
            callback.onBackPressed(false)
        } else if (binding.avtCpBasePopupAdsView.isVisible) {
            callback.onBackPressed(false)
        } else {
            if (state == State.EXPANDED) {
                state = State.HIDDEN
                callback.onBackPressed(false)
            } else {
                callback.onBackPressed(true)
            }
        }
    }

    /**
     * Returns at once with withInVisibleStart, because that mode initializes the button on demand
     * instead. A pending attendance guide popup is shown first, and its result replaces
     * needButtonAction in the repeated call. In custom mode, it acts only if a view is set and an
     * action is wanted. For the overlay, after initialization and only while the sheet is still
     * hidden, it either taps automatically or shows the button with tips.
     */
    private fun initializeCashButton(needButtonAction: Boolean = false) {
        if (withInVisibleStart) {
            return
        }

        if (AttendanceMissionHelper.hasGuidePopup) {
            AttendanceMissionHelper.showGuidePopup(
                this,
                activity = activity,
                customCashButtonView,
                {
                    initializeCashButton(needButtonAction = it)
                }
            )
        } else {
            if (ZenrovelSDK.useCustomCashButton) {
                customCashButtonView?.let {
                    if (needButtonAction) {
                        actionCashButton()
                    }
                }
            } else {
                overlayButton?.initialize(
                    needButtonAction = needButtonAction,
                    callback = {
                        if (state == State.HIDDEN) {
                            if (needButtonAction) {
                                actionCashButton()
                            } else {
                                overlayButton?.showWithBubbleTips()
                            }
                        }
                    }
                )
            }
        }
    }

    private fun initializeNotificationBar() {
        LogTracer.i { """ #CashButtonLayout > initializeNotificationBar """ }
        // Notification channels exist only from Android O, and notifications posted on a channel
        // need that channel created first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager =
                activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(
                NotifyHelper.makeNotificationChannel(
                    activity
                )
            )
        }
        // An initialized bar defers to registerCashNotifyService and the stored preference. On
        // first setup with the feature on, granted permission enables the bar, starts the service
        // and marks setup done. Denied permission disables it and leaves setup unmarked, so the
        // next layout tries again. With the feature off, the bar is disabled and setup is marked
        // done.
        val notificationBar = PrefRepository.NotificationBar
        if (notificationBar.initialize) {
            registerCashNotifyService()
        } else {
            if (AppConstants.Setting.NotificationBar.use) {
                if (NotifyHelper.checkAllowPostNotifyPermission(this@CashButtonLayout.activity)) {
                    PrefRepository.Account.allowNotificationBar = true
                    CashNotifyService.start(activity)
                    notificationBar.initialize = true
                } else {
                    PrefRepository.Account.allowNotificationBar = false
                    CashNotifyService.stop(activity)
                }
            } else {
                PrefRepository.Account.allowNotificationBar = false
                CashNotifyService.stop(activity)
                notificationBar.initialize = true
            }
            if (PrefRepository.Account.allowNotificationBar) {
                EventLogger.sendEvent(NotifyHelper.javaClass)
            }
        }
    }

    /**
     * Acts only while cashButtonStatus is on and the user has allowed the bar, so a bar the user
     * turned off is never restarted here. Lost permission turns the preference off and stops the
     * service. The event is sent whether or not permission was granted.
     */
    private fun registerCashNotifyService() {
        LogTracer.i { """ #CashButtonLayout > registerCashNotifyService """ }

        if (ZenrovelSDK.cashButtonStatus) {
            val account = PrefRepository.Account
            if (account.allowNotificationBar) {
                if (NotifyHelper.checkAllowPostNotifyPermission(context)) {
                    LogTracer.i { """ #CashButtonLayout > onStart [allowNotificationBar: true]""".trimIndent() }
                    account.allowNotificationBar = true
                    CashNotifyService.start(context)
                } else {
                    LogTracer.i { """ #CashButtonLayout > onStart [allowNotificationBar: false]""".trimIndent() }
                    account.allowNotificationBar = false
                    CashNotifyService.stop(activity)
                }
                EventLogger.sendEvent(NotifyHelper.javaClass)
            }
        }
    }

    private fun registerLandingReceiver() {
        if (isRegisteredLandingReceiver.not()) {
            runCatching {
                // RECEIVER_NOT_EXPORTED keeps the receiver from getting broadcasts sent by other
                // apps. A failure is logged and leaves the flag false, so a later call tries
                // again.
                ContextCompat.registerReceiver(
                    context,
                    eventReceiver,
                    IntentFilter(FlowerBroadcast.ACTION_NAME_LANDING),
                    ContextCompat.RECEIVER_NOT_EXPORTED
                )
            }.onSuccess {
                isRegisteredLandingReceiver = true
            }.onFailure {
                LogTracer.e(throwable = it) { """#CashButtonLayout > [REGISTER ${it.message} ]""".trimIndent() }
            }
        }
    }

    /**
     * Runs from the destroy handler and when a newer layout replaces this one in the shared
     * container. The flag resets only on success.
     */
    private fun unregisterLandingReceiver() {
        if (isRegisteredLandingReceiver) {
            runCatching {
                context.unregisterReceiver(eventReceiver)
            }.onSuccess {
                isRegisteredLandingReceiver = false
            }.onFailure {
                LogTracer.e(throwable = it) { """#CashButtonLayout > [UNREGISTER ${it.message} ]""".trimIndent() }
            }
        }
    }

    /**
     * Notification landings are handled here, and every other landing type goes to LandingHelper.
     * Each notification case opens the dashboard only when the sheet is hidden, because calling
     * actionCashButton on an expanded sheet would collect cash instead. Any detail string not
     * listed does nothing.
     */
    private fun landing(landingType: AppLandingType, landingDetail: String) {
        LogTracer.e {
            """
            #CashButtonLayout > landing
            """.trimIndent()
        }

        if (landingType == AppLandingType.FROM_NOTIFICATION) {
            when (landingDetail) {
                "Zenrovel.Notify.Action.CashPop.Permission" -> {
                    if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_HIDDEN) {
                        this.actionCashButton()
                    }
                    // The permission dialog is created after the dashboard open is requested, so
                    // it shows over the opening dashboard.
                    cashPopPermissionDialog = CashPopPermissionDialog(activity)
                    cashPopPermissionDialog?.show()
                }

                "Zenrovel.Notify.Action.CashBox.Not_Available" -> {
                    if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_HIDDEN) {
                        this.actionCashButton()
                    }
                    // The dashboard still opens, and the snackbar is added only when no cash box
                    // is available.
                    if (!AppDataStore.CashBox.isAvailable) {
                        activity.showSnackBar(R.string.zenrovel_string_cash_box_toast_is_not_available_info_message)
                    }
                }

                "Zenrovel.Notify.Action.Button.Aquire" -> {
                    if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_HIDDEN) {
                        this.actionCashButton()
                    }
                }

                "Zenrovel.Notify.Action.Ticket" -> {
                    // The roulette list starts before the dashboard open is requested.
                    startRouletteListActivity()
                    if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_HIDDEN) {
                        this.actionCashButton()
                    }
                }
            }
        } else {
            LandingHelper.executeLanding(
                activity, landingType,
                landingDetail
            )
        }
    }

    /**
     * Dismisses the ticket tip before leaving, so it is not left over when the user returns.
     */
    private fun startRouletteListActivity() {
        binding.avtCpBaseDashboardBubbletips.dismiss(DashBoardBubbleTips.TipStatus.TICKET)
        RouletteListActivity.start(
            activity = activity
        )
    }

    /**
     * Requests the device advertising ID with false and an empty callback, so this class never
     * uses the result.
     */
    internal fun deviceInfoAgreementToast() {
        PlatformDeviceManager.requestDeviceADID(
            activity,
            false,
            { }
        )
    }

    /**
     * A nested class rather than an inner one, so it holds no reference to the layout. It runs on
     * the main looper and ignores messages, serving only for posted runnables.
     */
    private class LeakHandler : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) = Unit
    }
}
