/*
 * Builds a channeling entry point to the cash button SDK. The nested Builder only records a
 * required user profile plus optional theme, Zenvitec feed and pop configs, Zenvitec user profile
 * and close-button flag; build waits for app settings synchronization, then creates the instance,
 * whose init writes those values into shared SDK state. The floating, button and custom view
 * launch methods store their callback in a field, while launchView passes its callback along
 * directly. Each launch method compares the app's user-consent setting with the locally cached
 * consent flag. If consent is needed and not cached, it asks the server, caches a positive answer,
 * and otherwise falls back to a consent dialog or placeholder before the matching request method
 * builds the UI.
 */
package com.zenrovel.sdk.cashbutton.builder

import android.app.Activity
import android.content.Context
import android.view.View
import com.zenrovel.sdk.cashbutton.ZenrovelSDK
import com.zenrovel.sdk.cashbutton.CashButtonConfig
import com.zenrovel.sdk.cashbutton.IButtonCallback
import com.zenrovel.sdk.cashbutton.ICashButtonCallback
import com.zenrovel.sdk.cashbutton.IUnitCallback
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.common.ZenviTecHelper
import com.zenrovel.sdk.cashbutton.core.entity.base.PointThemeType
import com.zenrovel.sdk.cashbutton.core.entity.base.UserGenderType
import com.zenrovel.sdk.cashbutton.core.entity.base.UserProviderType
import com.zenrovel.sdk.cashbutton.core.entity.cashmore.ZenrovelUserData
import com.zenrovel.sdk.cashbutton.core.entity.network.response.account.ResGetUserConsentTerms
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiAccount
import com.zenrovel.sdk.cashbutton.core.widget.FloatingButtonLayout
import com.zenrovel.sdk.cashbutton.core.widget.InnerToastView
import com.zenrovel.sdk.cashbutton.core.widget.dialog.DialogUserInfoProvideConsent
import com.zenrovel.sdk.cashbutton.core.widget.dummy.DummyCashButtonContainer
import com.zenrovel.sdk.cashbutton.ui.CashButtonLayout
import com.zenrovel.sdk.cashbutton.ui.cashmore.CashMoreMainActivity
import com.zenrovel.sdk.cashbutton.ui.common.inspection.InspectionActivity
import com.zenvitec.buzzad.benefit.pop.PopConfig
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig

class ChannelingBuilder private constructor(
    private val context: Context,
    private val builder: Builder
) {
    /**
     * Taken from the builder at construction. Init always passes it to ZenrovelSDK.setProfileData,
     * unlike the optional builder fields, which apply only when set.
     */
    private val userProfile: ZenrovelUserData = builder.userProfile

    /**
     * Writes the profile, point theme, Zenvitec configs and main close button into shared SDK
     * state. A later builder overwrites them, and unset Builder fields leave earlier values in place.
     */
    init {
        LogTracer.i("ChannelBuilder") { "ChannelingBuilder Created" }
        ZenrovelSDK.setProfileData(userProfile)
        builder.pointThemeType?.let {
            LogTracer.i("ChannelBuilder") { "set pointThemeType" }
            CashButtonConfig.setPointTheme(it)
        }
        builder.buzzFeedConfig?.let {
            LogTracer.i("ChannelBuilder") { "set buzzFeedConfig" }
            ZenrovelSDK.setZenvitecFeedConfig(it)
        }
        builder.buzzPopConfig?.let {
            LogTracer.i("ChannelBuilder") { "set buzzPopConfig" }
            ZenrovelSDK.setZenvitecPopConfig(it)
        }
        builder.buzzUserProfile?.let {
            LogTracer.i("ChannelBuilder") { "set buzzUserProfile" }
            ZenrovelSDK.setZenvitecUserProfile(it)
        }
        builder.allowCloseButton?.let { CashButtonConfig.setAllowCashButtonChannelingCloseButton(it) }
    }

    /**
     * Assigned by launchButton before any asynchronous work and read only when CashButtonLayout,
     * consent or placeholder callbacks fire. A second launchButton call replaces it, so callbacks
     * still pending from the first call report to the newer listener.
     */
    private var callbackButton: ILaunchButtonCallback? = null
    /**
     * Assigned by launchFloating and read later by the floater, consent and placeholder paths.
     * Like the button callback, the last assignment wins for callbacks that fire afterwards.
     */
    private var callbackFloating: ILaunchFloatingCallback? = null
    /**
     * Receives coin text updates as well as success and failure for the custom view path. Before
     * consent, launchCustomView also pushes a fixed coin text through it.
     */
    private var callbackCustomView: ILaunchCustomViewCallback? = null
    /**
     * Stays null until CashButtonLayout.init reports success, and stays null if that success
     * carries a null view. requestLaunchCustomView skips init whenever this is non-null, so a
     * bound layout is reused instead of being created again.
     */
    private var customCashButtonLayout: CashButtonLayout? = null

    /**
     * Reports (checked, consent) to the caller: a network failure gives (false, false), and a
     * reply gives (true, agreement). When agreement is true, a toast is shown before the callback
     * runs, so it appears before the caller's launch starts.
     */
    private fun requestConsentState(callback: (checked: Boolean, consent: Boolean) -> Unit) {
        LogTracer.i("ChannelBuilder") { "requestConsentState" }
        ApiAccount.getUserConsentTerms(
            clientUserID = builder.userProfile.userID,
            callback = object : IEnvelopeCallback<ResGetUserConsentTerms> {
                override fun onFailure(failure: EnvelopeFailure) {
                    LogTracer.i("ChannelBuilder") { "requestConsentState::onFailure ${failure.rawValue}" }
                    callback(false, false)
                }

                override fun onSuccess(success: ResGetUserConsentTerms) {
                    LogTracer.i("ChannelBuilder") { "requestConsentState::success ${success.rawValue}" }
                    if (success.agreement) {
                        val applyDateTime = success.applyDateTime.l("yy년 M월 d일 H시 m분")
                        // The formatted apply time fills the placeholder in the localized success
                        // message through String.format.
                        val message = context.getString(R.string.zenrovel_user_info_provide_consent_agreement_success_message).format(applyDateTime)
                        InnerToastView.show(context, message, true)
                    }
                    callback(true, success.agreement)
                }
            }
        )
    }

    /**
     * Passes the overlay flag and start position straight to CashButtonLayout.init and does not
     * touch the shared floating settings. Success and dashboard state changes go to callbackButton
     * as it stands when they fire.
     */
    private fun requestLaunchButton(ownerActivity: Activity, option: ButtonOption) {
        LogTracer.i("ChannelBuilder") { "requestLaunchButton" }
        val useOverlayButton = option.useOverlay
        val startPositionX = option.startPositionX
        val startPositionY = option.startPositionY
        CashButtonLayout.init(ownerActivity, object : ICashButtonCallback {
            override fun onSuccess(view: CashButtonLayout?) {
                LogTracer.i("ChannelBuilder") {
                    """
                        requestLaunchButton -> CashButtonLayout::onSuccess {
                            SDK-Type: ${ZenrovelSDK.sdkType.name},
                            isCashButton: ${ZenrovelSDK.isCashButton}
                        }
                        """.trimIndent()
                }

                callbackButton?.onSuccess(view)
            }

            override fun onDashBoardStateChange(state: CashButtonLayout.State) {
                LogTracer.i("ChannelBuilder") { "CashButtonLayout::onDashBoardStateChange { state: ${state.name} }" }
                callbackButton?.onDashBoardStateChange(state)
            }
        }, useOverlayButton, startPositionX = startPositionX, startPositionY = startPositionY)
    }

    /**
     * Unlike the button path, the overlay flag and position are written into the shared
     * AppConstants.Setting.FloatingButton object before CashButtonConfig.show. They therefore stay
     * there until another floating or placeholder launch overwrites them.
     */
    private fun requestLaunchFloating(ownerActivity: Activity, option: ButtonOption) {
        LogTracer.i("ChannelBuilder") { "requestLaunchFloater" }
        val floatingButtonSetting = AppConstants.Setting.FloatingButton
        floatingButtonSetting.useOverlayButton = option.useOverlay
        floatingButtonSetting.startPositionX = option.startPositionX
        floatingButtonSetting.startPositionY = option.startPositionY
        CashButtonConfig.show(ownerActivity, object : IButtonCallback {
            override fun onSuccess(view: FloatingButtonLayout?) {
                LogTracer.i("ChannelBuilder") {
                    """
                    requestLaunchFloater -> CashButtonConfig.show::onSuccess {
                        SDK-Type: ${ZenrovelSDK.sdkType.name},
                        isCashButton: ${ZenrovelSDK.isCashButton}
                    }
                    """.trimIndent()
                }

                // A null view is turned into onFailure with the common error message, so listeners
                // never receive onSuccess with a null view.
                if (view != null) {
                    this@ChannelingBuilder.callbackFloating?.onSuccess(view)
                } else {
                    this@ChannelingBuilder.callbackFloating?.onFailure(
                        ownerActivity.getString(R.string.zenrovel_string_message_error_common)
                    )
                }
            }
        })
    }

    /**
     * Binds the caller's view to a CashButtonLayout. Coin text changes go to onCoinUpdate, clicks
     * open the dashboard, and execute=true opens it at once. When customCashButtonLayout is
     * already set, nothing happens, including no immediate dashboard for execute=true.
     */
    internal fun requestLaunchCustomView(ownerActivity: Activity, customView: View, execute: Boolean) {
        LogTracer.i("ChannelBuilder") { "requestLaunchCustomView" }
        if (customCashButtonLayout == null) {
            CashButtonLayout.init(ownerActivity, object : ICashButtonCallback {
                override fun onSuccess(view: CashButtonLayout?) {
                    LogTracer.i("ChannelBuilder") {
                        """
                            requestLaunchCustomView -> CashButtonLayout::onSuccess {
                                SDK-Type: ${ZenrovelSDK.sdkType.name},
                                isCashButton: ${ZenrovelSDK.isCashButton}
                            }
                            """.trimIndent()
                    }
                    // Cached before wiring, so a later call with this builder finds it and skips
                    // init.
                    customCashButtonLayout = view
                    customCashButtonLayout?.apply {
                        setCustomCashButton(customView) { coinText ->
                            callbackCustomView?.onCoinUpdate(coinText)
                        }
                        callbackCustomView?.onSuccess(this)
                        // Replaces any earlier click listener on the view, including the
                        // consent-dialog listener that launchCustomView installs when consent was
                        // refused.
                        customView.setOnClickListener {
                            this.showDashBoard()
                        }
                        // True only when consent was just given through the view's own click. In
                        // that case the same tap opens the dashboard without needing a second
                        // click.
                        if (execute) {
                            this.showDashBoard()
                        }
                    }
                }

                // State changes are only logged here. Unlike the button path, nothing is forwarded
                // to the custom view callback.
                override fun onDashBoardStateChange(state: CashButtonLayout.State) {
                    LogTracer.i("ChannelBuilder") { "CashButtonLayout::onDashBoardStateChange { state: ${state.name} }" }
                }
            })
        }
    }

    /**
     * Used when the server reports no consent. A placeholder container is created, and clicking it
     * opens the consent dialog. Confirming releases the placeholder, caches consent and launches
     * the real button or floater at the position that release reports. Denying shows the
     * placeholder again and reports failure to the callback that matches launchButtonType.
     */
    private fun requestLaunchDummyButton(
        ownerActivity: Activity,
        launchButtonType: LaunchButtonType,
        option: ButtonOption
    ) {
        LogTracer.i("ChannelBuilder") { "requestLaunchDummyButton -> option: $option" }
        // Writes the same shared floating settings as requestLaunchFloating, before the
        // placeholder is created.
        AppConstants.Setting.FloatingButton.also {
            it.useOverlayButton = option.useOverlay
            it.startPositionX = option.startPositionX
            it.startPositionY = option.startPositionY
        }
        DummyCashButtonContainer.create(ownerActivity, object : DummyCashButtonContainer.IDummyCashButtonAction {
            override fun onClicked(dummyContainer: DummyCashButtonContainer) {
                LogTracer.i("ChannelBuilder") { "DummyCashButtonContainer::onClicked" }
                DialogUserInfoProvideConsent.create(
                    activity = ownerActivity,
                    clientUserID = builder.userProfile.userID,
                    callback = object : DialogUserInfoProvideConsent.IDialogAction {
                        override fun onConfirm() {
                            LogTracer.i("ChannelBuilder") { "DialogUserInfoProvideConsent::onConfirm" }
                            dummyContainer.release { position ->
                                LogTracer.i("ChannelBuilder") { "DummyCashButtonContainer::release" }
                                PrefRepository.Account.allowUserInfoConsent = true
                                // Only BUTTON and FLOATER launch anything; any other type just
                                // releases the placeholder after caching consent.
                                when (launchButtonType) {
                                    LaunchButtonType.BUTTON -> requestLaunchButton(
                                        ownerActivity = ownerActivity,
                                        option = ButtonOption(option.useOverlay, position.x, position.y)
                                    )

                                    LaunchButtonType.FLOATER -> requestLaunchFloating(
                                        ownerActivity = ownerActivity,
                                        option = ButtonOption(option.useOverlay, position.x, position.y)
                                    )

                                    else -> {
                                    }
                                }
                            }
                        }

                        override fun onDeny() {
                            LogTracer.i("ChannelBuilder") { "DialogUserInfoProvideConsent::onDeny" }
                            dummyContainer.show()
                            // Any type other than FLOATER reports through callbackButton.
                            if (launchButtonType == LaunchButtonType.FLOATER) {
                                callbackFloating?.onFailure("약관 동의가 필요합니다.")
                            } else {
                                callbackButton?.onFailure("약관 동의가 필요합니다.")
                            }
                        }
                    }
                ).show()
            }
        })
    }

    /**
     * The server is consulted only when useUserConsent is on and no consent is cached; otherwise
     * the floater is requested at once. For example, with useUserConsent true and nothing cached:
     * a reply with agreement true caches it and shows the floater, a reply with false shows the
     * placeholder, and a network failure reports the common error.
     */
    fun launchFloating(ownerActivity: Activity, option: ButtonOption = ButtonOption(), launchCallback: ILaunchFloatingCallback) {
        this.callbackFloating = launchCallback
        val useUserConsentChecked = AppConstants.Setting.AppInfo.useUserConsent
        val userConsentChecked = PrefRepository.Account.allowUserInfoConsent
        LogTracer.i("ChannelBuilder") { "launchFloater { useUserConsent: $useUserConsentChecked, allowUserInfoConsent: $userConsentChecked }" }
        if (useUserConsentChecked && !userConsentChecked) {
            LogTracer.i("ChannelBuilder") { "need check state from server" }
            requestConsentState(callback = { checked, consent ->
                if (checked) {
                    if (consent) {
                        // Caching here lets later launches of any kind skip the server round trip.
                        PrefRepository.Account.allowUserInfoConsent = true
                        requestLaunchFloating(ownerActivity, option)
                    } else {
                        requestLaunchDummyButton(
                            ownerActivity = ownerActivity,
                            launchButtonType = LaunchButtonType.FLOATER,
                            option = option
                        )
                    }
                } else {
                    // checked is false only when the consent request failed, so this reports a
                    // generic error rather than a consent refusal.
                    callbackFloating?.onFailure(ownerActivity.getString(R.string.zenrovel_string_message_error_common))
                }
            })
        } else {
            LogTracer.i("ChannelBuilder") { "pass check state from server" }
            requestLaunchFloating(ownerActivity, option)
        }
    }

    /**
     * Follows the same consent decision as launchFloating. It differs only in creating a
     * CashButtonLayout, and in routing failures and the placeholder type to the button callback.
     */
    fun launchButton(ownerActivity: Activity, option: ButtonOption = ButtonOption(), launchCallback: ILaunchButtonCallback) {
        this.callbackButton = launchCallback
        val useUserConsentChecked = AppConstants.Setting.AppInfo.useUserConsent
        val userConsentChecked = PrefRepository.Account.allowUserInfoConsent
        LogTracer.i("ChannelBuilder") { "launchButton { useUserConsent: $useUserConsentChecked, allowUserInfoConsent: $userConsentChecked }" }
        if (useUserConsentChecked && !userConsentChecked) {
            LogTracer.i("ChannelBuilder") { "need check state from server" }
            requestConsentState(callback = { checked, consent ->
                if (checked) {
                    if (consent) {
                        PrefRepository.Account.allowUserInfoConsent = true
                        requestLaunchButton(ownerActivity, option)
                    } else {
                        requestLaunchDummyButton(
                            ownerActivity = ownerActivity,
                            launchButtonType = LaunchButtonType.BUTTON,
                            option = option
                        )
                    }
                } else {
                    callbackButton?.onFailure(ownerActivity.getString(R.string.zenrovel_string_message_error_common))
                }
            })
        } else {
            LogTracer.i("ChannelBuilder") { "pass check state from server" }
            requestLaunchButton(ownerActivity, option)
        }
    }

    fun launchCustomView(ownerActivity: Activity, customView: View, launchCallback: ILaunchCustomViewCallback) {
        // Set before the consent check, so it stays true even when consent is refused or the
        // request fails.
        ZenrovelSDK.useCustomCashButton = true
        this.callbackCustomView = launchCallback
        val useUserConsentChecked = AppConstants.Setting.AppInfo.useUserConsent
        val userConsentChecked = PrefRepository.Account.allowUserInfoConsent
        LogTracer.i("ChannelBuilder") { "launchCustomView { useUserConsent: $useUserConsentChecked, allowUserInfoConsent: $userConsentChecked }" }
        if (useUserConsentChecked && !userConsentChecked) {
            LogTracer.i("ChannelBuilder") { "need check state from server" }
            requestConsentState(callback = { checked, consent ->
                if (checked) {
                    if (consent) {
                        PrefRepository.Account.allowUserInfoConsent = true
                        requestLaunchCustomView(ownerActivity, customView, false)
                    } else {
                        // No layout exists yet, so the coin text is supplied directly, and the
                        // view's click opens the consent dialog instead of a dashboard.
                        callbackCustomView?.onCoinUpdate("70")
                        customView.setOnClickListener {
                            DialogUserInfoProvideConsent.create(
                                activity = ownerActivity,
                                clientUserID = builder.userProfile.userID,
                                callback = object : DialogUserInfoProvideConsent.IDialogAction {
                                    override fun onConfirm() {
                                        PrefRepository.Account.allowUserInfoConsent = true
                                        // execute=true makes the click that gave consent open the
                                        // dashboard. requestLaunchCustomView then swaps this
                                        // dialog listener for the dashboard listener.
                                        requestLaunchCustomView(ownerActivity, customView, true)
                                    }

                                    override fun onDeny() {
                                        // The dialog listener stays on the view after denial, so
                                        // every later click asks for consent again.
                                        callbackCustomView?.onFailure("약관 동의가 필요합니다.")
                                    }
                                }
                            ).show()
                        }
                    }
                } else {
                    callbackCustomView?.onFailure(ownerActivity.getString(R.string.zenrovel_string_message_error_common))
                }
            })
        } else {
            LogTracer.i("ChannelBuilder") { "pass check state from server" }
            requestLaunchCustomView(ownerActivity, customView, false)
        }
    }

    /**
     * Waits for ZenrovelSDK.preLoad and then decides. While inspecting, the inspection screen
     * starts and failure is reported. A GUEST provider type also fails. Any other provider type
     * starts CashMoreMainActivity and reports success.
     */
    private fun requestLaunchView(ownerActivity: Activity, callback: ILaunchViewCallback) {
        LogTracer.i("ChannelBuilder") { "requestLaunchActivity" }
        ZenrovelSDK.preLoad(ownerActivity) { result ->
            if (ZenrovelSDK.inspecting) {
                InspectionActivity.start(ownerActivity)
                callback.onFailure()
            } else {
                if (PrefRepository.Account.providerType != UserProviderType.GUEST) {
                    LogTracer.i("ChannelBuilder") {
                        """
                        requestLaunchActivity -> CashMoreMainActivity.start {
                            SDK-Type: ${ZenrovelSDK.sdkType.name},
                            isCashButton: ${ZenrovelSDK.isCashButton}
                        }
                        """.trimIndent()
                    }

                    CashMoreMainActivity.start(ownerActivity)
                    callback.onSuccess()
                } else {
                    LogTracer.i("ChannelBuilder") { "requestLaunchActivity::onFailure { providerType: ${PrefRepository.Account.providerType.name} }" }
                    callback.onFailure()
                }
            }
        }
    }

    /**
     * Stores no callback field and passes launchCallback straight through. Unlike the button
     * paths, a server refusal opens the consent dialog at once instead of placing a placeholder.
     * Denial and request failure both call onFailure without a message.
     */
    fun launchView(ownerActivity: Activity, launchCallback: ILaunchViewCallback) {
        val useUserConsentChecked = AppConstants.Setting.AppInfo.useUserConsent
        val userConsentChecked = PrefRepository.Account.allowUserInfoConsent
        if (useUserConsentChecked && !userConsentChecked) {
            requestConsentState(callback = { checked, consent ->
                if (checked) {
                    if (consent) {
                        PrefRepository.Account.allowUserInfoConsent = true
                        requestLaunchView(ownerActivity, launchCallback)
                    } else {
                        DialogUserInfoProvideConsent.create(
                            activity = ownerActivity,
                            clientUserID = builder.userProfile.userID,
                            callback = object : DialogUserInfoProvideConsent.IDialogAction {
                                override fun onConfirm() {
                                    PrefRepository.Account.allowUserInfoConsent = true
                                    requestLaunchView(ownerActivity, launchCallback)
                                }

                                override fun onDeny() {
                                    launchCallback.onFailure()
                                }
                            }
                        ).show()
                    }
                } else {
                    launchCallback.onFailure()
                }
            })
        } else {
            requestLaunchView(ownerActivity, launchCallback)
        }
    }

    /**
     * Same as calling launchButton with the default ButtonOption. It gives callers that cannot use
     * Kotlin default arguments, such as Java, an overload without the option.
     */
    fun launchButton(
        ownerActivity: Activity,
        launchCallback: ILaunchButtonCallback
    ) {
        launchButton(ownerActivity, ButtonOption(), launchCallback)
    }

    /**
     * Same as calling launchFloating with the default ButtonOption, for callers that cannot use
     * the default argument.
     */
    fun launchFloating(
        ownerActivity: Activity,
        launchCallback: ILaunchFloatingCallback
    ) {
        launchFloating(ownerActivity, ButtonOption(), launchCallback)
    }

    /**
     * Setters only record values and return this for chaining. Nothing reaches SDK state until
     * build finishes synchronization and the ChannelingBuilder init runs. Every optional field
     * stays null unless its setter is called, and null means init leaves the existing SDK value
     * alone.
     */
    class Builder(val userProfile: ZenrovelUserData) {

        var pointThemeType: PointThemeType? = null
            private set
        var buzzFeedConfig: FeedConfig.Builder? = null
            private set
        var buzzPopConfig: PopConfig.Builder? = null
            private set
        var buzzUserProfile: ZenrovelUserData? = null
            private set

        var allowCloseButton: Boolean? = null
            private set

        fun pointThemeType(pointThemeType: PointThemeType): Builder {
            this.pointThemeType = pointThemeType
            return this
        }

        fun buzzFeedConfig(buzzFeedConfig: FeedConfig.Builder): Builder {
            this.buzzFeedConfig = buzzFeedConfig
            return this
        }

        fun buzzPopConfig(buzzPopConfig: PopConfig.Builder): Builder {
            this.buzzPopConfig = buzzPopConfig
            return this
        }

        /**
         * JvmOverloads gives Java callers overloads that omit birthYear, or both birthYear and
         * gender, using the defaults shown.
         */
        @JvmOverloads
        fun buzzUserProfile(
            userID: String,
            birthYear: String = "",
            gender: UserGenderType = UserGenderType.NONE
        ): Builder {
            this.buzzUserProfile = ZenrovelUserData(
                userID = userID,
                birthYear = birthYear,
                gender = gender
            )
            return this
        }

        fun useMainCloseButton(allow: Boolean): Builder {
            this.allowCloseButton = allow
            return this
        }

        /**
         * Returns nothing. The instance exists only inside the synchronization callback, so launch
         * calls must wait for onBuildCompleted. The context given here is kept by the instance and
         * used for the string lookup and toast in requestConsentState.
         */
        fun build(context: Context, builderCallback: IChannelingBuilderCallback) {
            LogTracer.i("ChannelBuilder") { "build ->" }
            AppDataStore.AppSettings.synchronization {
                LogTracer.i("ChannelBuilder") { "AppSettings.synchronization" }
                builderCallback.onBuildCompleted(ChannelingBuilder(context, this))
            }
        }
    }

    companion object {

        /**
         * If Zenvitec is already initialized, the callback runs synchronously. Otherwise it runs
         * after init, which uses the SDK application context rather than any builder context.
         */
        @JvmStatic
        fun checkBenefitInitialize(callback: IUnitCallback) {
            if (ZenviTecHelper.isInitialized) {
                callback.onCallback()
            } else {
                ZenviTecHelper.init(ZenrovelSDK.appContext) {
                    callback.onCallback()
                }
            }
        }

        /**
         * The Kotlin form takes a lambda that defaults to a no-op and passes it to
         * ZenviTecHelper.init unchanged. It carries no JvmStatic, so Java callers use the
         * IUnitCallback overload.
         */
        fun checkBenefitInitialize(callback: () -> Unit = {}) {
            if (ZenviTecHelper.isInitialized) {
                callback()
            } else {
                ZenviTecHelper.init(ZenrovelSDK.appContext, callback)
            }
        }
    }
}
