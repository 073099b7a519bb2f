/*
 * Wires the host SDK's settings into the BuzzAdBenefit ad library and controls the floating "cash
 * pop" overlay. init reads preferences, builds a BuzzAdBenefitConfig from setFeedConfig and
 * setPopConfig, then initializes the library and applies consent, user profile and theme.
 * setPopConfig starts or stops the pop. startCashPop can call init again to get a config, guarded
 * by isInitFromStartCashPop. Most checks read shared state from PrefRepository and ZenrovelSDK, so
 * PrefRepository must be set up, as init does first, before the other members are used.
 */
package com.zenrovel.sdk.cashbutton.core.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log
import com.zenrovel.sdk.cashbutton.ZenrovelSDK
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.entity.base.UserGenderType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.ResVoid
import com.zenrovel.sdk.cashbutton.core.extension.inAppPointName
import com.zenrovel.sdk.cashbutton.core.extension.toLocale
import com.zenrovel.sdk.cashbutton.core.flow.FlowerBroadcast
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiAccount
import com.zenrovel.sdk.cashbutton.core.service.CashPopControlService
import com.zenrovel.sdk.cashbutton.ui.common.feed.CustomArticleAdapter
import com.zenrovel.sdk.cashbutton.ui.common.feed.CustomFeedHeaderViewAdapter
import com.zenrovel.sdk.cashbutton.ui.common.feed.adapter.FeedCpsCustomAdsAdapter
import com.zenrovel.sdk.cashbutton.ui.common.feed.adapter.FeedCustomAdsAdapter
import com.zenrovel.sdk.cashbutton.ui.common.poppopbox.cashpop.CashPopAdMessageView
import com.zenrovel.sdk.cashbutton.ui.common.poppopbox.cashpop.CashPopBottomUtilityLayoutHandler
import com.zenrovel.sdk.cashbutton.ui.common.poppopbox.cashpop.CashPopFeedHeaderViewAdapter
import com.zenrovel.sdk.cashbutton.ui.common.poppopbox.cashpop.CashPopToolBarHolder
import com.zenvitec.buzzad.benefit.BuzzAdBenefit
import com.zenvitec.buzzad.benefit.BuzzAdBenefitConfig
import com.zenvitec.buzzad.benefit.core.models.UserProfile
import com.zenvitec.buzzad.benefit.pop.BuzzAdPop
import com.zenvitec.buzzad.benefit.pop.BuzzAdPopTheme
import com.zenvitec.buzzad.benefit.pop.PopConfig
import com.zenvitec.buzzad.benefit.pop.PopNotificationConfig
import com.zenvitec.buzzad.benefit.pop.popicon.SidePosition
import com.zenvitec.buzzad.benefit.presentation.BuzzAdTheme
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig

object ZenviTecHelper {
    /**
     * Request code used when checkOverlayPermissionCashPop opens the overlay settings screen, so
     * the calling activity can match the result in onActivityResult.
     */
    const val REQUEST_CODE_SHOW_POP: Int = 3900
    private const val NAME: String = "ZenviTecHelper"
    /**
     * True only while startCashPop is inside its own init call; the finally block there resets it
     * even if init throws.
     */
    private var isInitFromStartCashPop: Boolean = false

    /**
     * Callback set for a native ad's load, reward and load-error events; nothing in this object
     * calls it.
     */
    interface IBuzzNativeAdEvent {
        fun onAdLoaded()
        fun onRewarded()
        fun onLoadError()
    }

    /**
     * Before API 23 (M) overlay permission is granted at install, so the check is treated as
     * passed.
     */
    private fun checkDrawOverlayPermission(context: Context): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Settings.canDrawOverlays(context)
        } else {
            true
        }
    }

    /**
     * Reports the result through the callback before any dialog is shown: (true, false) when
     * permission is present or the OS is below M, (false, true) when a settings request is
     * offered. Because hasOverlayPermissionForCashPop is false whenever useCashPop is false, the
     * dialog also appears on M+ when cash pop is turned off. The outcome of the settings screen
     * comes back only through the activity's onActivityResult.
     */
    internal fun checkOverlayPermissionCashPop(
        activity: Activity,
        callback: (permissionGranted: Boolean, showPermissionRequest: Boolean) -> Unit
    ) {
        if (hasOverlayPermissionForCashPop(activity)) {
            callback(true, false)
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                callback(false, true)
                // The same literal is passed as both format arguments of the message. Cancelling
                // the dialog does nothing more, because the callback has already fired.
                MessageDialogHelper.determine(
                    activity = activity,
                    message = activity.getString(R.string.zenrovel_string_cashpop_draw_permission_message_in_popup)
                        .inAppPointName.format("캐시버튼", "캐시버튼"),
                    positiveNameID = R.string.zenrovel_string_button_permission_setting,
                    negativeNameID = R.string.zenrovel_string_button_cancel,
                    onPositive = {
                        val uri = Uri.parse("package:${ZenrovelSDK.partnerAppInfo.appPackageName}")
                        val permissionIntent =
                            Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, uri)
                        activity.startActivityForResult(
                            permissionIntent, REQUEST_CODE_SHOW_POP
                        )
                    },
                    onNegative = {}
                ).show()
            } else {
                callback(true, false)
            }
        }
    }

    /**
     * All three must hold: a pop unit ID is stored, the control service is not already running,
     * and overlay permission is present. A running service therefore blocks a second start.
     */
    private fun canStartPopService(context: Context): Boolean {
        return (PrefRepository.BuzzBenefit.popUnitID.isNotEmpty() && !CashPopControlService.isInitialized && checkDrawOverlayPermission(
            context
        ))
    }

    private val hasExternalFeedConfig: Boolean
        get() = (ZenrovelSDK.zenvitecFeedConfig != null)

    private val hasExternalPopConfig: Boolean
        get() = (ZenrovelSDK.zenvitecPopConfig != null)

    /**
     * Returns an unbuilt Builder so getPopConfig can override the header adapter and add a toolbar
     * before building. The default unit ID is read from preferences each time the function is
     * called.
     */
    fun getFeedConfig(unitID: String = PrefRepository.BuzzBenefit.feedUnitID): FeedConfig.Builder {
        return FeedConfig.Builder(unitID)
            .feedHeaderViewAdapterClass(CustomFeedHeaderViewAdapter::class.java)
            .optInAndShowPopButtonHandlerClass(null)
            .adsAdapterClass(FeedCustomAdsAdapter::class.java)
            .cpsAdsAdapterClass(FeedCpsCustomAdsAdapter::class.java)
            .articlesAdapterClass(CustomArticleAdapter::class.java)
            .profileBannerEnabled(false)
            .imageTypeEnabled(true)
    }

    /**
     * grantConsent does nothing until BuzzAdBenefit is initialized, so during a first init this
     * call has no effect. The grantConsent call in init after BuzzAdBenefit.init covers that case.
     */
    private fun getPopConfig(context: Context): PopConfig.Builder {
        grantConsent()
        val feedConfig = getFeedConfig(PrefRepository.BuzzBenefit.popUnitID)
            .feedToolbarHolderClass(CashPopToolBarHolder::class.java)
            .feedHeaderViewAdapterClass(CashPopFeedHeaderViewAdapter::class.java)                // 피드 상단 헤더뷰
        // Preview interval is 2 × 60 × 60 × 1000 = 7,200,000 ms, which is two hours.
        return PopConfig.Builder(feedConfig.build())
            .initialSidePosition(SidePosition(SidePosition.Side.RIGHT, 0.6f))
            .previewIntervalInMillis(2 * 60 * 60 * 1000L)
            .popAdMessageViewClass(CashPopAdMessageView::class.java)
            .controlService(CashPopControlService::class.java)
            .popNotificationConfig(
                PopNotificationConfig.Builder(context)
                    .notificationId(NotifyHelper.getServiceNotifyID())
                    .build()
            )
            .popUtilityLayoutHandlerClass(CashPopBottomUtilityLayoutHandler::class.java)
    }

    /**
     * Any exception from the library's instance lookup is treated as "no config" rather than
     * passed to the caller.
     */
    val hasConfig: Boolean
        get() {
            return try {
                return BuzzAdBenefit.isInitialized() && BuzzAdBenefit.getInstance().config.feedConfig != null
            } catch (e: Exception) {
                false
            }
        }

    /**
     * Fixed ratio of four. For example, a reward of 25 gives 100.
     */
    internal fun getRewardExchangeCash(reward: Int): Int {
        return (reward * 4)
    }

    internal fun getRewardExchangeCashToString(reward: Int): String {
        return getRewardExchangeCash(reward).toLocale
    }

    /**
     * An external pop config always disables the built-in pop box, whatever the stored preference
     * says.
     */
    val usePopPopBox: Boolean
        get() = (isUse && PrefRepository.PopPopBox.usePopPopBox && !hasExternalPopConfig)

    /**
     * Returns null instead of throwing when the library has no pop instance, so every caller's ?.
     * call does nothing in that case.
     */
    private fun getBuzzAdPop(): BuzzAdPop? {
        return try {
            BuzzAdPop.getInstance()
        } catch (e: Exception) {
            LogTracer.e { "$NAME -> getBuzzAdPop -> error ${e.message}" }
            null
        }
    }

    /**
     * Sends the ID to the server only when it is non-empty, does not contain the SDK appID, and
     * differs from the last ID sent. IDs built by makeUserId in the "appID:userID" form are
     * therefore never posted.
     */
    private fun postUserZenvitec(zenvitecUserID: String = "") {
        val prefZenvitecUserID = PrefRepository.Account.partnerZenvitecUserID
        LogTracer.i {
            "$NAME -> postUserZenvitec -> " +
                    "{ zenvitecUserID : $zenvitecUserID, " +
                    " prefZenvitecUserID : $prefZenvitecUserID }"
        }
        if (zenvitecUserID.isEmpty()) {
            return
        }
        if (zenvitecUserID.contains(ZenrovelSDK.appID)) {
            return
        }
        if (zenvitecUserID != prefZenvitecUserID) {
            ApiAccount.postUserZenvitec(userZenvitecID = zenvitecUserID, callback = object :
                IEnvelopeCallback<ResVoid> {
                override fun onSuccess(success: ResVoid) {
                    // The stored ID changes only after a successful post, so a failed post is
                    // tried again on the next setUserProfile call.
                    PrefRepository.Account.partnerZenvitecUserID = zenvitecUserID
                }

                override fun onFailure(failure: EnvelopeFailure) {
                    LogTracer.i {
                        "$NAME -> postUserZenvitec -> onFailure -> { " +
                                "serverCode: ${failure.serverCode}, " +
                                "serverMessage: ${failure.serverMessage} }"
                    }
                }
            })
        }
    }

    private fun setFeedConfig(buzzAdBenefitConfig: BuzzAdBenefitConfig.Builder) {
        // An external feed config takes priority. Otherwise a config is built only when a feed
        // unit ID is stored. With neither, no feed unit is added to the builder.
        val feedConfig = when {
            hasExternalFeedConfig -> ZenrovelSDK.zenvitecFeedConfig!!.build()
            PrefRepository.BuzzBenefit.feedUnitID != "" -> getFeedConfig().build()
            else -> null
        }
        // Logs when no config was chosen or the builder returned null. Init still goes on, because
        // the pop config may be enough.
        if (feedConfig == null || buzzAdBenefitConfig.setDefaultFeedConfig(feedConfig) == null) {
            LogTracer.e { "$NAME -> init -> feedConfig is null" }
        }
    }

    private fun setPopConfig(context: Context, buzzAdBenefitConfig: BuzzAdBenefitConfig.Builder) {
        val popConfig: PopConfig? = when {
            // Also writes false to the stored pop-box preference, so the built-in pop stays off
            // after the external config is removed until something sets the preference again.
            hasExternalPopConfig -> {
                PrefRepository.PopPopBox.usePopPopBox = false
                ZenrovelSDK.zenvitecPopConfig!!.build()
            }

            useCashPop() -> getPopConfig(context).build()

            else -> null
        }
        if (popConfig == null || buzzAdBenefitConfig.setPopConfig(popConfig) == null) {
            LogTracer.e { "$NAME -> init -> feedConfig is null" }
        }
        // On a first init BuzzAdBenefit is not yet initialized here, so startCashPop returns at
        // its isInitialized check. With an external pop config, stopCashPop returns at once.
        if (useCashPop()) {
            if (PrefRepository.Account.allowCashPopNotificationBar) {
                startCashPop(context)
            }
        } else {
            stopCashPop(context)
        }
    }

    /**
     * Same as the two-argument init with a callback that does nothing.
     */
    fun init(context: Context) {
        init(context) {}
    }

    fun isInitialized(): Boolean {
        return BuzzAdBenefit.isInitialized()
    }

    fun isPopEnable(context: Context): Boolean {
        return getBuzzAdPop()?.isPopEnabled() ?: false
    }

    val isUse: Boolean
        get() = PrefRepository.BuzzBenefit.use

    /**
     * Builds "appID:userID" only when the host supplied no profile and no external configs. For
     * example, appID "abc" and userID "42" give "abc:42". Otherwise it uses the host profile's
     * userID, or "" when there is none, and setUserProfile skips an empty ID.
     */
    fun makeUserId(): String {
        return when {
            ZenrovelSDK.zenvitecUserProfile == null && !hasExternalPopConfig && !hasExternalFeedConfig ->
                "${ZenrovelSDK.appID}:${AppConstants.Account.userID}"

            else -> ZenrovelSDK.zenvitecUserProfile?.userID ?: ""
        }
    }

    /**
     * Returns false when cash pop is disabled, even if overlay permission is granted. The
     * library's own permission check runs only after both local checks pass.
     */
    fun hasOverlayPermissionForCashPop(context: Context): Boolean {
        if (useCashPop() && checkDrawOverlayPermission(context)) {
            return BuzzAdPop.hasPermission(context)
        }
        return false
    }

    /**
     * Icons come from the point-theme preferences. The theme is not applied when no pop instance
     * exists.
     */
    internal fun setCashPopTheme() {
        val popTheme = BuzzAdPopTheme.getDefault()
            .iconResId(PrefRepository.PointTheme.popIconResId)
            .rewardReadyIconResId(PrefRepository.PointTheme.popRewardReadyIconResId)
            .popFeedCloseIconResId(R.drawable.avtcb_vd_close_white)
            .colorPrimary(R.color.avtcb_clr_azure)
        getBuzzAdPop()?.setTheme(
            popTheme
        )
    }

    fun setUserProfile() {
        val innerUserId = makeUserId()
        // Defaults come from stored account data. They are replaced by the host profile's values
        // when ZenrovelSDK.zenvitecUserProfile is set.
        var userGender = PrefRepository.Account.gender
        var userBirthYear = PrefRepository.Account.birthYear

        LogTracer.i {
            """
            $NAME -> setUserProfile { 
                isInitialized: ${isInitialized()},
                innerUserId: $innerUserId,
                gender: $userGender,
                birthYear: $userBirthYear
            }
            """.trimIndent()
        }
        // Does nothing before BuzzAdBenefit is initialized, which is why init calls this only
        // after BuzzAdBenefit.init succeeds.
        if (BuzzAdBenefit.isInitialized() && innerUserId.isNotEmpty()) {
            ZenrovelSDK.zenvitecUserProfile?.let {
                userGender = it.gender
                userBirthYear = it.birthYear
                postUserZenvitec(zenvitecUserID = innerUserId)
            }
            LogTracer.i {
                "$NAME -> setUserProfile { userId: $innerUserId, gender: $userGender, birthYear: $userBirthYear }"
            }
            val previousUserProfile = BuzzAdBenefit.getUserProfile()
            // Starts from the library's current profile, so fields not set below keep their
            // earlier values.
            val appointedUserProfile = UserProfile.Builder(previousUserProfile)
            appointedUserProfile.userId(innerUserId)
            // A non-empty birth year must be numeric, because toInt throws otherwise.
            if (userBirthYear.isNotEmpty()) {
                appointedUserProfile.birthYear(userBirthYear.toInt())
            }
            // Any gender other than NONE or MALE is sent as FEMALE.
            if (userGender != UserGenderType.NONE) {
                appointedUserProfile.gender(if (userGender == UserGenderType.MALE) UserProfile.Gender.MALE else UserProfile.Gender.FEMALE)
            }
            BuzzAdBenefit.setUserProfile(appointedUserProfile.build())
        }
    }


    internal fun showInquiryPage(context: Context) {
        if (BuzzAdBenefit.isInitialized()) {
            val buzzAdBenefit = BuzzAdBenefit.getInstance()
            buzzAdBenefit.showInquiryPage(
                context,
                AppConstants.Setting.Advertise.network.zenvitec.feedUnitID
            )
        }
    }

    /**
     * Each early return only logs a message. Any exception, including one from a nested init, is
     * caught and logged at the end, so callers never see a failure.
     */
    internal fun startCashPop(context: Context) {
        try {
            if (!PrefRepository.Account.ageVerified) {
                LogTracer.i { "$NAME -> startCashPop !PrefRepository.Account.ageVerified" }
                return
            }

            if (!isInitialized()) {
                LogTracer.i { "$NAME -> startCashPop !isInitialized" }
                return
            }

            if (hasExternalPopConfig) {
                LogTracer.i { "$NAME -> startCashPop hasExternalPopConfig" }
                return
            }
            LogTracer.i {
                """
                $NAME -> startCashPop {
                    canStartPopService: ${canStartPopService(context)},
                    getBuzzAdPop(): ${getBuzzAdPop()},
                    hasConfig: $hasConfig,
                }
                """.trimIndent()
            }
            // When no feed config exists yet, init is run first so that the activate call below
            // has a configured library.
            if (canStartPopService(context)) {
                if (!hasConfig) {
                    // init runs setPopConfig again, which calls back into startCashPop. That inner
                    // call returns here; this call activates the pop once init is done.
                    if (isInitFromStartCashPop) return
                    isInitFromStartCashPop = true
                    try {
                        init(context)
                    } finally {
                        isInitFromStartCashPop = false
                    }
                }
                // Activation is asynchronous. The notification flag is set to true only in
                // onActivated, so a failed activation leaves the stored flag unchanged.
                getBuzzAdPop()?.activate(object : BuzzAdPop.PopActivateListener {
                    override fun onActivated() {
                        LogTracer.i { "$NAME -> startCashPop -> onActivated { show }" }
                        getBuzzAdPop()?.show()
                        PrefRepository.Account.allowCashPopNotificationBar = true
                        NotifyHelper.updateServiceNotification(context)
                        // Broadcasts the balance update after showing the pop and refreshing the
                        // service notification.
                        FlowerBroadcast.updatedReceivableBalance()
                    }

                    override fun onActivationFailed(error: Throwable) {
                        LogTracer.e {
                            "$NAME -> startCashPop -> onActivationFailed { error: ${error.message} }"
                        }
                    }
                })
            } else {
                LogTracer.e {
                    """ 
                    $NAME -> startCashPop -> Pop is already running!  or  Cannot running pop! { 
                        popUnitID: ${PrefRepository.BuzzBenefit.popUnitID},
                        CashPopControlService.isInitialized: ${CashPopControlService.isInitialized},
                        checkDrawOverlayPermission: ${checkDrawOverlayPermission(context)}         
                   }
                """.trimIndent()
                }
            }
        } catch (e: Exception) {
            LogTracer.e {
                "$NAME -> startCashPop -> error: ${e.message}"
            }
        }
    }

    /**
     * Uses the running activity's own package and request code 11111, unlike the dialog path,
     * which uses the partner app package and REQUEST_CODE_SHOW_POP. Below M no intent is created
     * and nothing happens.
     */
    fun startOverlaySetting(activity: Activity) {
        val packageName = activity.packageName
        val uri: Uri = Uri.fromParts("package", packageName, null)
        var intent: Intent? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            intent =
                Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, uri)
        }
        intent?.let {
            activity.startActivityForResult(it, 11111)
        }
    }

    /**
     * Does nothing before initialization or when an external pop config is in use, so a
     * host-managed pop is never deactivated here.
     */
    internal fun stopCashPop(context: Context) {
        LogTracer.i {
            """
                $NAME -> stopCashPop {
                    isInitialized: ${isInitialized()},
                    hasExternalPopConfig: $hasExternalPopConfig                   
                }
            """.trimIndent()
        }

        if (!isInitialized()) {
            return
        }

        if (hasExternalPopConfig) {
            return
        }

        try {
            getBuzzAdPop()?.deactivate(context)
            // Clearing this flag stops init and setPopConfig from restarting the pop later.
            PrefRepository.Account.allowCashPopNotificationBar = false
            NotifyHelper.updateServiceNotification(context)
            FlowerBroadcast.updatedReceivableBalance()
        } catch (e: Exception) {
            // Exceptions from deactivating or updating the notification are logged with this fixed
            // text whatever their cause.
            LogTracer.e { " $NAME -> <Exception> RemoteServiceException@ForegroundServiceDidNotStartInTimeException: Context.startForegroundService() did not then call Service.startForeground" }
        }
    }

    /**
     * True only when the feature is on, the pop box is enabled, no external pop config exists, and
     * a pop unit ID is stored.
     */
    fun useCashPop(): Boolean {
        LogTracer.i {
            """
            $NAME -> useCashPop {
               usePopPopBox: $usePopPopBox,
               popUnitID: ${PrefRepository.BuzzBenefit.popUnitID}
            }
            """.trimIndent()
        }
        return (usePopPopBox && PrefRepository.BuzzBenefit.popUnitID.isNotEmpty())
    }

    /**
     * The order matters. Preferences must load before isUse and the other stored flags are read,
     * and both configs must be added to the builder before BuzzAdBenefit.init. The callback runs
     * only when the library init does not throw, and not on any early return.
     */
    fun init(context: Context, callback: () -> Unit = {}) {
        try {
            // A failure here is only logged, and the preference reads below still run.
            PrefRepository.makeInstance(context = context)
        } catch (e: Throwable) {
            LogTracer.e { "ZenviTecHelper -> init -> exception: ${e.message}" }
        }
        // Exits early when the built-in feature is off and the host supplied neither config. The
        // library is not initialized and the callback is not called.
        if (!isUse && !hasExternalPopConfig && !hasExternalFeedConfig) {
            LogTracer.e {
                """
                *********************************************************************************************
                * BuzzAdBenefit.init fail                                                                   *
                * fail condition : isUse(false), hasExternalPopConfig(false), hasExternalFeedConfig(false)  *
                * Benefit-Use: ${isUse}                                                                       *
                * hasExternalPopConfig: ${hasExternalPopConfig}                                               *
                * hasExternalFeedConfig: $hasExternalFeedConfig                                             *
                *********************************************************************************************
                """.trimIndent()
            }
            return
        }
        // A pop service that is already running marks the notification bar as allowed, so
        // setPopConfig goes down its start path.
        if (CashPopControlService.isInitialized) {
            PrefRepository.Account.allowCashPopNotificationBar = true
        }
        val buzzAdBenefitConfig = BuzzAdBenefitConfig.Builder(context)
        setFeedConfig(buzzAdBenefitConfig)
        setPopConfig(context, buzzAdBenefitConfig)
        LogTracer.i {
            "ZenviTecHelper -> init -> buzzAdBenefitConfig.size -> ${buzzAdBenefitConfig.unitConfigMap.size}"
        }
        // With no feed or pop unit configured, BuzzAdBenefit.init is skipped entirely.
        if (buzzAdBenefitConfig.unitConfigMap.isEmpty()) {
            Log.e(
                "ZenrovelSDK",
                "ZenviTecHelper -> buzzAdBenefitConfig isn't set config"
            )
            return
        }
        try {
            BuzzAdBenefit.init(context, buzzAdBenefitConfig.build())
            if (BuzzAdBenefit.isInitialized()) {
                grantConsent()
                setUserProfile()
                setTheme()
            }
            callback.invoke()
        } catch (e: Throwable) {
            LogTracer.e { "init -> BuzzAdBenefit.init -> ${e.message}" }
        }
    }

    private fun setTheme() {

        if (!isInitialized()) {
            LogTracer.i { "$NAME -> startCashPop !isInitialized" }
            return
        }

        // Changes only the primary color of the current global theme, then writes the changed
        // theme back as the global one.
        BuzzAdTheme.getGlobalTheme()
            .colorPrimary(R.color.avtcb_clr_azure)
            .apply {
                BuzzAdTheme.setGlobalTheme(
                    this
                )
            }
    }

    /**
     * Safe to call at any time, because it does nothing until the library is initialized and when
     * there is no privacy policy manager.
     */
    fun grantConsent() {
        if (!BuzzAdBenefit.isInitialized()) {
            return
        }
        BuzzAdBenefit.getPrivacyPolicyManager()?.grantConsent()
    }
}
