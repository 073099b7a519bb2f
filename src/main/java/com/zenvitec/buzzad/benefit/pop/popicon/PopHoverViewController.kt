/*
 * Drives a floating pop icon. It configures a hover view supplied by the caller, shows it with a
 * reward, article or custom message preview, opens a feed when the icon is used, and records show,
 * click and drag-close events. Construction reads configs and either runs init at once or leaves
 * it to the caller; init must run before anything that reads the lateinit stores, use cases or the
 * preview runnable. Bus subscriptions made in the constructor route icon-state and show requests
 * into handlePopIconState, showPop and showHoverView, which all rebuild content through
 * updatePopHoverContent. baseReward and landingReward together choose between reward and article
 * previews and set the pop mode, and release cancels the pending preview, disposes subscriptions
 * and drops view references.
 */
package com.zenvitec.buzzad.benefit.pop.popicon

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.HapticFeedbackConstants
import android.view.View
import android.view.WindowManager

import androidx.annotation.RequiresApi

import com.zenvitec.buzzad.benefit.BaseRewardManager
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.anonymous.IsAnonymousUsecase
import com.zenvitec.buzzad.benefit.config.ConfigurableFeature
import com.zenvitec.buzzad.benefit.core.ad.AdConfig
import com.zenvitec.buzzad.benefit.core.extauth.ExtauthProviderConfig
import com.zenvitec.buzzad.benefit.core.io.DataStore
import com.zenvitec.buzzad.benefit.core.io.PreferenceStore
import com.zenvitec.buzzad.benefit.pop.BuzzAdPopTheme
import com.zenvitec.buzzad.benefit.pop.PopConfig
import com.zenvitec.buzzad.benefit.pop.R
import com.zenvitec.buzzad.benefit.pop.bi.AttributeMapBuilderImpl
import com.zenvitec.buzzad.benefit.pop.bi.PopEventSession
import com.zenvitec.buzzad.benefit.pop.bi.PopEventTracker
import com.zenvitec.buzzad.benefit.pop.eventbus.PopContentActivityCloseButton
import com.zenvitec.buzzad.benefit.pop.eventbus.PopContentActivityFinish
import com.zenvitec.buzzad.benefit.pop.eventbus.PopControlServicePopIconState
import com.zenvitec.buzzad.benefit.pop.eventbus.PopControlServiceShowPop
import com.zenvitec.buzzad.benefit.pop.eventbus.PopControlServiceTrackShowPopEvent
import com.zenvitec.buzzad.benefit.pop.eventbus.PopIconState
import com.zenvitec.buzzad.benefit.pop.eventbus.RxBus
import com.zenvitec.buzzad.benefit.pop.message.PopCustomMessageView
import com.zenvitec.buzzad.benefit.pop.message.PopMessageView
import com.zenvitec.buzzad.benefit.pop.message.PopMessageViewFactory
import com.zenvitec.buzzad.benefit.pop.navigation.PopActionIntentUseCase
import com.zenvitec.buzzad.benefit.pop.pophovercontent.PopHoverContent
import com.zenvitec.buzzad.benefit.pop.preview.domain.CustomPreviewMessageRepository
import com.zenvitec.buzzad.benefit.pop.preview.domain.CustomPreviewMessageUseCase
import com.zenvitec.buzzad.benefit.pop.preview.domain.Injection
import com.zenvitec.buzzad.benefit.pop.preview.domain.model.PopParams
import com.zenvitec.buzzad.benefit.pop.util.PopRemoteConfig
import com.zenvitec.buzzad.benefit.presentation.article.NativeArticle
import com.zenvitec.buzzad.benefit.presentation.feed.BuzzAdFeed
import com.zenvitec.buzzad.benefit.presentation.feed.container.FeedContainerType
import com.zenvitec.buzzad.benefit.presentation.login.CheckLoginActionFactory
import com.zenvitec.buzzad.benefit.presentation.navigation.EntryPoint
import com.zenvitec.lib.BuzzLog

import io.mattcarroll.hover.b0.a
import io.mattcarroll.hover.n_2
import io.mattcarroll.hover.q_2

import java.util.concurrent.TimeUnit

import n.b.y
import n.b.z

/**
 * Holds all pop state for one unit id. It keeps the hover view, its current content and message
 * view, and the session that tracking attributes are built from.
 */
class PopHoverViewController {
    /**
     * Written by getAvailableBaseRewardAndExecute, and set to 0 on its error path. It is summed
     * with landingReward in getReward.
     */
    var baseReward: Int = 0

    /**
     * Copied from popParams.totalReward in showHoverView. Example: baseReward 10 and landingReward
     * 5 give getReward 15, so hasReward is true and updatePopMode picks REWARD_READY.
     */
    var landingReward: Int = 0

    private val context: Context
    private val popConfig: PopConfig
    private val popTheme: BuzzAdPopTheme

    /**
     * These lateinit fields are assigned only in init. Reading one before init throws, and that
     * includes release, which reads showPreviewRunnable and baseRewardManager.
     */
    private lateinit var dataStore: DataStore
    private val popEventTracker: PopEventTracker
    private lateinit var popActionIntentUseCase: PopActionIntentUseCase
    private lateinit var customPreviewMessageUseCase: CustomPreviewMessageUseCase
    private lateinit var baseRewardManager: BaseRewardManager

    /**
     * Null until init or showHoverView builds it, and null again after release. isNotReady treats
     * null as not ready, and hoverViewBase is kept so showHoverView can rebuild the view after
     * release.
     */
    private var hoverView: n_2? = null
    private val hoverViewBase: n_2

    /**
     * The content installed last. It is kept so the next updatePopHoverContent can detach it as an
     * interaction listener before attaching the replacement.
     */
    private var popHoverContent: PopHoverContent? = null
    private var messageView: PopMessageView? = null
    /**
     * Only the no-argument showPop reads this. Bus-driven shows pass their own params instead.
     */
    private var popParams: PopParams? = null
    /**
     * Overwritten, even with null, each time buildLineItemPreview takes the article branch. The
     * value is forwarded to popActionIntentUseCase.open.
     */
    private var nativeArticle: NativeArticle? = null
    /**
     * Posted 500 ms after a preview message is attached. open and release remove it so a stale
     * preview does not run once the feed is opening or the view is gone.
     */
    private lateinit var showPreviewRunnable: Runnable
    /**
     * When set, this decides which container opens and whether anything opens at all. When null,
     * openFeedWithInterceptor goes straight to the Pop container.
     */
    private var feedOpenInterceptor: ((onProceed: (FeedContainerType) -> Unit) -> Unit)? = null

    /**
     * registerRxBus adds every subscription here, and disposeSubscriptions calls d() on it during
     * release.
     */
    private val disposables = n.b.e0.a()

    private val isAnonymousUsecase: IsAnonymousUsecase
    private val checkLoginActionFactory: CheckLoginActionFactory

    /**
     * Starts from the constructor params and is replaced by each bus show request. It feeds the
     * drag-close event and popActionIntentUseCase.open.
     */
    private var popEventSession: PopEventSession? = null
    /**
     * Selects the idle time, the vertical hide offset and the event name. It also decides whether
     * show-request subscriptions are registered at all.
     */
    private val isInAppPop: Boolean

    private val unitId: String
    private val hoverViewInteractor = HoverViewInteractor()
    /**
     * Registered on the hover view in buildHoverView. It records POP_CLOSE_DRAG for in-app pops
     * only, so exits of other pops are not tracked.
     */
    private val onExitListener =
        object : q_2 {
            override fun onExit() {
                if (isInAppPop) {
                    popEventTracker.trackEvent(
                        PopEventTracker.EventType.POP_CLOSE_DRAG,
                        PopEventTracker.EventName.INAPP_POP,
                        popEventTracker.buildSessionAttributeMap(popEventSession),
                    )
                }
            }
        }

    /**
     * Bound to the main looper, so the preview runnable always runs on the UI thread wherever it
     * is posted from.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Pulls AdConfig and ExtauthProviderConfig from the global config and throws
     * IllegalStateException if either is missing. The global benefit instance must therefore be
     * configured before this controller is constructed.
     */
    constructor(
        context: Context,
        popConfig: PopConfig,
        popParams: PopParams?,
        popTheme: BuzzAdPopTheme,
        isInAppPop: Boolean,
        hoverViewBase: n_2,
    ) : this(
        context,
        popConfig,
        popParams,
        popTheme,
        isInAppPop,
        hoverViewBase,
        BuzzAdBenefitBase.instance.config.getFeatureConfig(ConfigurableFeature.AD, AdConfig::class.java)
            ?: throw IllegalStateException("AdConfig is not prepared"),
        BuzzAdBenefitBase.instance.config.getFeatureConfig(ConfigurableFeature.EXTAUTH_PROVIDER, ExtauthProviderConfig::class.java)
            ?: throw IllegalStateException("ExtauthProviderConfig is not prepared"),
    )

    /**
     * Derives the anonymous use case, a login-check factory bound to this context and unit, and a
     * fresh tracker. It always passes runInit = true.
     */
    private constructor(
        context: Context,
        popConfig: PopConfig,
        popParams: PopParams?,
        popTheme: BuzzAdPopTheme,
        isInAppPop: Boolean,
        hoverViewBase: n_2,
        adConfig: AdConfig,
        extauthProviderConfig: ExtauthProviderConfig,
    ) : this(
        context,
        popConfig,
        popParams,
        popTheme,
        isInAppPop,
        hoverViewBase,
        adConfig.isAnonymousUsecase,
        extauthProviderConfig.feedOpenActionFactory.with(context, popConfig.unitId),
        PopEventTracker(popConfig.unitId, AttributeMapBuilderImpl()),
        true,
    )

    /**
     * Passing runInit = false defers init to the caller, but registerRxBus runs either way, so bus
     * events can reach this controller before init has run.
     */
    constructor(
        context: Context,
        popConfig: PopConfig,
        popParams: PopParams?,
        popTheme: BuzzAdPopTheme,
        isInAppPop: Boolean,
        hoverViewBase: n_2,
        isAnonymousUsecase: IsAnonymousUsecase,
        feedOpenActionFactory: CheckLoginActionFactory,
        popEventTracker: PopEventTracker,
        runInit: Boolean,
    ) {
        this.context = context
        this.popConfig = popConfig
        this.popParams = popParams
        this.popTheme = popTheme
        this.isInAppPop = isInAppPop
        this.hoverViewBase = hoverViewBase

        this.isAnonymousUsecase = isAnonymousUsecase
        this.checkLoginActionFactory = feedOpenActionFactory
        this.popEventTracker = popEventTracker

        // Taken from the initial params so that drag-close tracking has a session even before any
        // bus show request arrives.
        this.popEventSession = popParams?.popEventSession
        this.unitId = popConfig.unitId

        BuzzLog.d(TAG, "PopHoverViewController()")
        if (runInit) {
            init(hoverViewBase)
        }
        registerRxBus()
    }

    /**
     * Replaced on every refresh. open first passes the login check, then resolves a landing URL
     * only when a custom message preview is shown and the state is a.d_2; reading that URL also
     * increases the click count. The click is tracked before open runs.
     */
    private fun setupContentActivityInterface(showMessagePreview: Boolean, popParams: PopParams) {
        hoverViewInteractor.setContentActivityInterface(
            object : HoverViewInteractor.ContentActivityInterface {
                override fun close() {
                    finishContentActivity()
                }

                override fun open(stateType: a) {
                    checkLoginActionFactory.getCheckLoginAction {
                        val landingUrl = if (showMessagePreview && stateType is a.d_2) {
                            customPreviewMessageUseCase.landingUrl.also {
                                customPreviewMessageUseCase.increaseClickCount()
                            }
                        } else {
                            null
                        }
                        trackClickEvent(popParams, popConfig)
                        this@PopHoverViewController.open(
                            stateType,
                            landingUrl,
                            unitId,
                            popParams.entryPoint,
                        )
                    }.execute()
                }
            },
        )
    }

    fun buildBaseRewardManager(): BaseRewardManager {
        // Fetched from the global component each time, not cached, so init's assignment is the
        // single instance this controller uses.
        return BuzzAdBenefitBase.instance.benefitBaseComponent.baseRewardManager()
    }

    fun buildCustomPreviewMessageUseCase(unitId: String): CustomPreviewMessageUseCase {
        // The repository is built over dataStore, which is why init assigns dataStore before
        // calling this.
        val customPreviewMessageRepository: CustomPreviewMessageRepository = Injection.getCustomPreviewMessageRepository(dataStore, PopRemoteConfig.instance)
        return CustomPreviewMessageUseCase(unitId, customPreviewMessageRepository)
    }

    /**
     * Installs idle behaviour, idle time, the exit listener and lifecycle callbacks on the base
     * view, then registers it with the interactor. The same object is returned, so hoverView and
     * hoverViewBase end up referring to one view.
     */
    fun buildHoverView(unitId: String?, hoverViewBase: n_2): n_2 {
        BuzzLog.d(TAG, "buildHoverView()")

        hoverViewBase.setIdleAction(
            object : n_2.c_2 {
                // TRANSLUCENT dims the icon to 0.4 alpha, INVISIBLE calls A() on the base view,
                // and any other mode leaves it unchanged.
                override fun changeState(iconView: View?) {
                    if (PopConfig.PopIdleMode.TRANSLUCENT == getPopIdleMode(popConfig)) {
                        iconView?.alpha = 0.4f
                    } else if (PopConfig.PopIdleMode.INVISIBLE == getPopIdleMode(popConfig)) {
                        BuzzLog.d(TAG, "PopConfig.PopIdleMode.INVISIBLE changeState hoverView.close()")
                        hoverViewBase.A()
                    }
                }

                override fun restoreState(iconView: View?) {
                    // Only TRANSLUCENT needs undoing, because INVISIBLE never changed the alpha.
                    if (PopConfig.PopIdleMode.TRANSLUCENT == getPopIdleMode(popConfig)) {
                        iconView?.alpha = 1.0f
                    }
                }
            },
        )

        if (isInAppPop) {
            // In-app pops take their idle time from n_2.b.c() rather than from
            // popConfig.idleTimeInMillis.
            hoverViewBase.setIdleTimeInMillis(n_2.b.c())
        } else {
            hoverViewBase.setIdleTimeInMillis(popConfig.idleTimeInMillis)
        }

        hoverViewBase.setOnExitListener(onExitListener)

        hoverViewBase.r(
            object : n_2.b_2 {
                // Hidden, collapsed and closed all clear the message countdown so it cannot call
                // showPopIcon after the preview is gone.
                override fun onHidden() {
                    BuzzLog.d(TAG, "onHidden")
                    publishContentActivityClose()
                    messageView?.clearMessageCountdown()
                }

                override fun onCollapsed() {
                    messageView?.clearMessageCountdown()
                }

                override fun onClosed() {
                    BuzzLog.d(TAG, "onClosed hoverView.removeFromWindow()")
                    hoverViewInteractor.setCollapseOnDocked(false)
                    messageView?.clearMessageCountdown()
                }

                // The countdown starts only once the preview is showing. When it finishes,
                // showPopIcon runs on the base view.
                override fun onPreviewed() {
                    messageView?.startMessageCountdown(object : PopMessageView.OnCountdownListener {
                        override fun onFinish() {
                            BuzzLog.d(TAG, "onPreviewed showPopIcon")
                            showPopIcon(hoverViewBase)
                        }
                    })
                }
            },
        )

        hoverViewInteractor.setHoverView(hoverViewBase)
        return hoverViewBase
    }

    /**
     * The reward view needs both hasReward and a positive sum. Example: base 5 and landing -5 make
     * hasReward true but reward 0, so the article branch runs. Either factory call can return
     * null, and then null is returned.
     */
    fun buildLineItemPreview(unitId: String): PopMessageView? {
        var lineItemPreview: PopMessageView? = null
        val reward = getReward()
        BuzzLog.d(TAG, "buildLineItemPreview() reward = $reward")
        if (hasReward() && reward > 0) {
            val contentView = PopMessageViewFactory(context).createAdView(popConfig.popAdMessageViewClass)
            contentView?.let {
                it.setReward(reward)
                lineItemPreview = it
            }
        } else {
            val popObject =
                com.zenvitec.buzzad.benefit.pop.di.Injection.getPopObjectsHolder().get(unitId)
            nativeArticle = popObject?.nativeArticle
            BuzzLog.d(TAG, "buildLineItemPreview() nativeArticle = $nativeArticle")
            nativeArticle?.let {
                val contentView = PopMessageViewFactory(context).createArticleView(popConfig.popArticleMessageViewClass)
                contentView?.let { popMessageView ->
                    popMessageView.setArticle(it)
                    lineItemPreview = popMessageView
                }
            }
        }
        return lineItemPreview
    }

    /**
     * Always returns a view, with its icon loaded from the use case's current icon URL.
     */
    fun buildMessagePreview(message: String): PopMessageView {
        BuzzLog.d(TAG, "buildMessagePreview() message = $message")
        val contentView = PopMessageViewFactory(context).createCustomMessageView()
        contentView.setMessage(message)
        contentView.loadIcon(customPreviewMessageUseCase.iconUrl)
        return contentView
    }

    /**
     * Anonymous users get the anonymous view even when showPreview is false. Otherwise false gives
     * null, a true flag with a non-empty message gives the custom view, and anything else falls
     * back to the line-item preview.
     */
    fun buildPopMessageView(showPreview: Boolean, showMessagePreview: Boolean, isAnonymous: Boolean, message: String?, unitId: String): PopMessageView? {
        BuzzLog.d(TAG, "buildPopMessageView() message = $message")
        if (isAnonymous) {
            return createAnonymousMessageView()
        }
        return if (!showPreview) {
            null
        } else if (showMessagePreview && !message.isNullOrEmpty()) {
            buildMessagePreview(message)
        } else {
            buildLineItemPreview(unitId)
        }
    }

    private fun disposeSubscriptions() {
        disposables.d()
    }

    fun finishContentActivity() {
        RxBus.publish(PopContentActivityFinish())
    }

    fun getAvailableBaseReward(): y<Int> {
        // Clears the manager's earlier state, then requests the feed base reward for this unit.
        // The listener's reward is passed to emitter.onSuccess.
        return y.d(
            { emitter: z<Int> ->
                baseRewardManager.clear()
                baseRewardManager.getAvailableFeedBaseReward(unitId, object : BaseRewardManager.BaseRewardListener {
                    override fun onBaseRewardLoaded(reward: Int) {
                        emitter.onSuccess(reward)
                    }
                })
            },
        )
    }

    fun getDataStore(): PreferenceStore {
        // Preferences are scoped by the app id from the global core, so pops in the same app share
        // cached values such as the inset.
        return PreferenceStore(context, BuzzAdBenefitBase.instance.core.appId)
    }

    /**
     * Starts from the display size, which is the bottom-right corner, and moves inward by the
     * close-button offsets. Example: 1080x1920, offsets 100 and 200, status bar 60: in-app gives
     * (980, 1780), no known inset gives (980, 1660), a known inset of 0 or more gives (980, 1720).
     */
    fun getHoverViewPositionToHide(): Point {
        val windowManager = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
        val windowSize = Point()
        windowManager.defaultDisplay.getSize(windowSize)
        BuzzLog.d(TAG, "getHoverViewPositionToHide windowSize.x = ${windowSize.x}, windowSize.y = ${windowSize.y}")

        var closeButtonOffsetX = context.resources.getDimensionPixelSize(R.dimen.bz_pop_close_button_offset_x)
        var closeButtonOffsetY = context.resources.getDimensionPixelSize(R.dimen.bz_pop_close_button_offset_y)

        val systemWindowInsetTop = getSystemWindowInsetTop(windowManager)
        var calculatedOffsetY = closeButtonOffsetY
        // In-app pops subtract the status bar height. Other pops add it only when no inset top is
        // known or the value is negative.
        if (isInAppPop) {
            calculatedOffsetY -= getStatusBarHeight()
        } else if (systemWindowInsetTop == null || systemWindowInsetTop < 0) {
            calculatedOffsetY += getStatusBarHeight()
        }

        BuzzLog.d(TAG, "getHoverViewPositionToHide calculatedOffsetY = $calculatedOffsetY")
        // Both offsets are negated so that offset() moves the point up and left from the corner.
        closeButtonOffsetX *= -1
        calculatedOffsetY *= -1
        windowSize.offset(closeButtonOffsetX, calculatedOffsetY)
        return windowSize
    }

    /**
     * This raw sum is what buildLineItemPreview compares against zero, independently of hasReward.
     */
    fun getReward(): Int {
        BuzzLog.d(TAG, "getReward() getBaseReward = $baseReward, getLandingReward = $landingReward")
        return baseReward + landingReward
    }

    fun hasBaseReward(): Boolean {
        return baseReward > 0
    }

    fun hasLandingReward(): Boolean {
        return landingReward > 0
    }

    /**
     * True when either part is positive, even if the other part is negative.
     */
    fun hasReward(): Boolean {
        return hasBaseReward() || hasLandingReward()
    }

    /**
     * The order matters: dataStore must exist before the custom preview use case is built. The
     * preview runnable is created last, and later calls rely on it existing.
     */
    fun init(hoverViewBase: n_2) {
        BuzzLog.d(TAG, "init()")
        dataStore = getDataStore()
        popActionIntentUseCase = PopActionIntentUseCase()
        customPreviewMessageUseCase = buildCustomPreviewMessageUseCase(unitId)
        baseRewardManager = buildBaseRewardManager()
        hoverView = buildHoverView(unitId, hoverViewBase)
        showPreviewRunnable = Runnable { previewHoverView() }
    }

    @SuppressLint("AndroidLogIssue")
    fun isNotReady(unitId: String?): Boolean {
        if (unitId.isNullOrEmpty()) {
            Log.e(TAG, "isNotReady() unitId is empty")
            return true
        }

        if (hoverView == null) {
            Log.e(TAG, "isNotReady() view is gone")
            return true
        }

        return false
    }

    fun loadPopHoverContent(popMessageView: PopMessageView?): PopHoverContent {
        // A new icon view is made on every call, so each content replacement carries a fresh icon
        // with the current theme.
        val popIconView = PopIconView(context)
        popIconView.setTheme(popTheme)
        return PopHoverContent(popIconView, popTheme, popMessageView)
    }

    /**
     * The interceptor may run the callback later or not at all. When it runs, the pending preview
     * is cancelled, Pop opens through the use case with haptic feedback that ignores user
     * settings, FullScreen opens a feed navigator, and messageView is cleared in every case.
     */
    fun open(stateType: a, uri: String?, unitId: String, entryPoint: EntryPoint?) {
        openFeedWithInterceptor { onProceed ->
            handler.removeCallbacks(showPreviewRunnable)
            if (onProceed == FeedContainerType.Pop) {
                hoverView?.performHapticFeedback(
                    HapticFeedbackConstants.VIRTUAL_KEY,
                    HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING or HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING,
                )
                popActionIntentUseCase.open(
                    context,
                    stateType,
                    unitId,
                    uri,
                    getMessageViewClass(messageView),
                    nativeArticle,
                    popEventSession,
                    entryPoint,
                )
            } else if (onProceed == FeedContainerType.FullScreen) {
                BuzzAdFeed.createFeedNavigator(popConfig.feedConfig)
                    .apply { setEntryPoint(entryPoint) }
                    .open(context)
            }
            messageView = null
        }
    }

    fun openContentActivity(stateType: a, uri: Uri?, unitId: String, entryPoint: EntryPoint?) {
        // Wraps open in the login check, so an open triggered by openFeed also waits for a passing
        // check.
        checkLoginActionFactory.getCheckLoginAction {
            open(stateType, uri?.toString(), unitId, entryPoint)
        }.execute()
    }

    fun registerRxBus() {
        // The icon-state subscription is always made. Errors on any subscription are only logged.
        n.b.m0.a.a(
            com.zenvitec.lib.rxbus.RxBus.register(PopControlServicePopIconState::class.java)
                .subscribe({ popControlServicePopIconState ->
                    handlePopIconState(popControlServicePopIconState.state)
                }, { e ->
                    BuzzLog.d(TAG, e)
                }),
            disposables,
        )

        // Only non-in-app pops listen for show and track-show requests.
        if (!isInAppPop) {
            n.b.m0.a.a(
                com.zenvitec.lib.rxbus.RxBus.register(PopControlServiceShowPop::class.java)
                    .subscribe({ popControlServiceShowPop ->
                        updateShowPopEventSession(popControlServiceShowPop.popParams)
                    }, { e ->
                        BuzzLog.d(TAG, e)
                    }),
                disposables,
            )
            n.b.m0.a.a(
                com.zenvitec.lib.rxbus.RxBus.register(PopControlServiceTrackShowPopEvent::class.java)
                    .subscribe({ popControlServiceTrackShowPopEvent ->
                        updatePopEventSession(popControlServiceTrackShowPopEvent.popParams)
                    }, { e ->
                        BuzzLog.d(TAG, e)
                    }),
                disposables,
            )
        }
    }

    /**
     * Cancels the pending preview before running A(), so the preview cannot fire after teardown.
     * hoverView is nulled, so a later showHoverView rebuilds it from hoverViewBase.
     */
    fun release() {
        BuzzLog.d(TAG, "release()")
        handler.removeCallbacks(showPreviewRunnable)
        hoverView?.apply {
            BuzzLog.d(TAG, "onDestroy hoverView.close()")
            A()
        }

        disposeSubscriptions()
        hoverViewInteractor.onDestroy()

        messageView = null
        popHoverContent = null
        hoverView = null
        baseRewardManager.clear()
    }

    /**
     * Replaces any earlier interceptor. Only open reads it, through openFeedWithInterceptor.
     */
    fun setFeedOpenInterceptor(feedOpenInterceptor: (onProceed: (FeedContainerType) -> Unit) -> Unit) {
        this.feedOpenInterceptor = feedOpenInterceptor
    }

    fun showPop() {
        // Does nothing before init, after release, or when constructed without params.
        if (hoverView == null || popParams == null) {
            return
        }
        popParams?.let {
            showPop(it)
        }
    }

    /**
     * Order: show the hover view, show the icon, set the mode, track the show, and finish the
     * content activity. Anonymous users get their preview immediately; others get one only if
     * showPreview is set, and only after the base reward request completes.
     */
    fun showPop(popParams: PopParams) {
        showHoverView(popParams)
        showPopIcon(hoverView)
        refreshPopMode()
        trackShowEvent(popParams, popConfig)
        finishContentActivity()

        BuzzLog.d(TAG, "showPopPreviewMessageIfNeeded")
        if (isAnonymousUsecase.execute()) {
            showPopPreviewMessage(popParams)
        } else if (popParams.showPreview) {
            getAvailableBaseRewardAndExecute(popParams, ::showPopPreviewMessage)
        }

        // Opens the feed straight away in state a.b_2 with the params' uri and entry point.
        if (popParams.openFeed) {
            openContentActivity(a.b_2, popParams.uri, unitId, popParams.entryPoint)
        }
    }

    private fun createAnonymousMessageView(): PopMessageView {
        val contentView = PopMessageViewFactory(context).createAnonymousView(popConfig.popAnonymousMessageViewClass)
        // The view is updated with its own duration, so no outside timing value is needed.
        contentView.updateView(contentView.getDurationInSeconds())
        return contentView
    }

    @SuppressLint("CheckResult")
    private fun getAvailableBaseRewardAndExecute(popParams: PopParams, block: (PopParams) -> Unit) {
        BuzzLog.d(TAG, "getAvailableBaseRewardAndExecute")
        getAvailableBaseReward()
            .B(n.b.n0.a.c())
            .u(n.b.d0.b.a.a())
            .w {
                // Supplies 0 as the fallback value for this chain.
                0
            }
            .D(1, TimeUnit.SECONDS)
            .z({
                baseReward = it
                block(popParams)
                BuzzLog.d(TAG, "getAvailableBaseReward onSuccess $it")
            }, { e ->
                // handle the fallback on the main thread
                Handler(Looper.getMainLooper()).post {
                    baseReward = 0
                    block(popParams)
                    BuzzLog.d(TAG, "getAvailableBaseReward onError $e")
                }
            })
    }

    private fun getEventName(): PopEventTracker.EventName {
        return if (isInAppPop) {
            PopEventTracker.EventName.INAPP_POP
        } else {
            PopEventTracker.EventName.POP
        }
    }

    /**
     * Returns null when the display has no cutout. The caller guards this with an SDK check.
     */
    @RequiresApi(Build.VERSION_CODES.P)
    private fun getSafeInsetTop(windowManager: WindowManager): Int? {
        return windowManager.defaultDisplay.cutout?.safeInsetTop
    }

    /**
     * Reads the platform's status_bar_height dimension and falls back to 0 when the identifier
     * cannot be resolved.
     */
    private fun getStatusBarHeight(): Int {
        val resources = context.resources
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 0
    }

    private fun publishContentActivityClose() {
        RxBus.publish(PopContentActivityCloseButton())
    }

    /**
     * Content is replaced first, then the open and close interface is rebound with the given
     * custom-preview flag.
     */
    private fun refreshHoverViewAndActivity(showMessagePreview: Boolean, popParams: PopParams) {
        updatePopHoverContent()
        setupContentActivityInterface(showMessagePreview, popParams)
    }

    private fun refreshPopMode() {
        updatePopMode()
    }

    /**
     * Session, purpose-screen and icon attributes are merged in that order, so a later map
     * overwrites any shared keys from an earlier one.
     */
    private fun trackClickEvent(popParams: PopParams, popConfig: PopConfig) {
        val attributeMap = mutableMapOf<String, Any?>()
        attributeMap.putAll(popEventTracker.buildSessionAttributeMap(popParams.popEventSession))
        attributeMap.putAll(popEventTracker.buildPurposeScreenAttributeMap(popParams))
        attributeMap.putAll(popEventTracker.buildIconAttributeMap(context, popConfig, popHoverContent, popTheme))
        popEventTracker.trackEvent(
            PopEventTracker.EventType.CLICK,
            getEventName(),
            attributeMap,
        )
    }

    /**
     * Uses the same attribute merge as clicks, but records SHOW. The icon attributes come from
     * whatever content is current at that moment.
     */
    private fun trackShowEvent(popParams: PopParams, popConfig: PopConfig) {
        val attributeMap = mutableMapOf<String, Any?>()
        attributeMap.putAll(popEventTracker.buildSessionAttributeMap(popParams.popEventSession))
        attributeMap.putAll(popEventTracker.buildPurposeScreenAttributeMap(popParams))
        attributeMap.putAll(popEventTracker.buildIconAttributeMap(context, popConfig, popHoverContent, popTheme))
        popEventTracker.trackEvent(
            PopEventTracker.EventType.SHOW,
            getEventName(),
            attributeMap,
        )
    }

    private fun updatePopHoverContent() {
        // The content is built from the current messageView, so clearing messageView and then
        // refreshing removes the preview.
        val popHoverContent = loadPopHoverContent(messageView)
        hoverView?.setHoverContent(popHoverContent)
        popHoverContent.let {
            // called every time hoverContentReplaced
            this.popHoverContent?.run { hoverViewInteractor.removeOnPopInteractionListener(this) }
            hoverViewInteractor.addOnPopInteractionListener(it)
            this.popHoverContent = it
        }
    }

    private fun updatePopMode() {
        // REWARD_READY when either reward part is positive, otherwise IDLE.
        if (hasReward()) {
            hoverViewInteractor.notifyPopModeChanged(HoverViewInteractor.PopState.REWARD_READY)
        } else {
            hoverViewInteractor.notifyPopModeChanged(HoverViewInteractor.PopState.IDLE)
        }
    }

    /**
     * Adopts the request's session, then runs the full showPop flow.
     */
    private fun updateShowPopEventSession(popParams: PopParams) {
        popEventSession = popParams.popEventSession
        showPop(popParams)
    }

    /**
     * Adopts the request's session but only refreshes the hover view, with no icon, tracking or
     * preview.
     */
    private fun updatePopEventSession(popParams: PopParams) {
        popEventSession = popParams.popEventSession
        showHoverView(popParams)
    }

    private fun getMessageViewClass(popMessageView: PopMessageView?): Class<out PopMessageView?>? {
        return popMessageView?.javaClass
    }

    /**
     * COLLAPSE rebuilds the content and shows the icon. HIDE publishes the close-button event in
     * state a.a_2 and calls E() otherwise. CLOSE calls A(). Other states are ignored.
     */
    private fun handlePopIconState(state: PopIconState) {
        when (state) {
            PopIconState.COLLAPSE -> {
                BuzzLog.d(TAG, "popControlServicePopIconState PopIconState.COLLAPSE showPopIcon")
                updatePopHoverContent()
                showPopIcon(hoverView)
                refreshPopMode()
            }

            PopIconState.HIDE -> {
                if (hoverView?.state is a.a_2) {
                    publishContentActivityClose()
                } else {
                    hoverView?.E()
                    BuzzLog.d(TAG, "popControlServicePopIconState PopIconState.HIDE hoverView.hide")
                }
            }

            PopIconState.CLOSE -> {
                hoverView?.A()
                BuzzLog.d(TAG, "popControlServicePopIconState PopIconState.CLOSE hoverView.close")
            }

            else -> {}
        }
    }

    private fun getPopIdleMode(popConfig: PopConfig): PopConfig.PopIdleMode {
        return popConfig.popIdleMode
    }

    /**
     * A cached inset is used first. Otherwise, on Q and above, it is read from the display cutout
     * and stored, but only a non-null value is stored, so devices without a cutout query the
     * display every time.
     */
    private fun getSystemWindowInsetTop(windowManager: WindowManager): Int? {
        var systemWindowInsetTop = dataStore.get("buzzad-pop-system-window-inset-top", Int::class.java)
        if (systemWindowInsetTop == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            systemWindowInsetTop = getSafeInsetTop(windowManager)
            systemWindowInsetTop?.let {
                dataStore.set("buzzad-pop-system-window-inset-top", it)
            }
        }
        return systemWindowInsetTop
    }

    /**
     * Runs only through showPreviewRunnable, so it is skipped whenever open or release removed the
     * runnable first.
     */
    private fun previewHoverView() {
        hoverView?.T()
        BuzzLog.d(TAG, "showPreviewRunnable hoverView.preview")
    }

    /**
     * Rebuilds the view if release nulled it. Then it takes the landing reward, sets the hide
     * position and refreshes content without the custom-preview flag.
     */
    private fun showHoverView(popParams: PopParams) {
        if (!canShowPop()) {
            return
        }

        // After release, isNotReady has already returned true and stopped canShowPop, so this
        // rebuild only matters for an unset view that passes the check.
        hoverView = hoverView ?: buildHoverView(unitId, hoverViewBase)

        landingReward = popParams.totalReward

        hoverView?.setPositionToHide(getHoverViewPositionToHide())

        refreshHoverViewAndActivity(false, popParams)
    }

    /**
     * Rejects when the unit id or view is missing, or while the view is in state a.c_2.
     */
    private fun canShowPop(): Boolean {
        if (isNotReady(unitId)) {
            BuzzLog.e(TAG, "Insufficient params. fail to show pop")
            return false
        }

        if (hoverView?.state is a.c_2) {
            BuzzLog.d(TAG, "showPop called but hoverView state hidden (PopContentActivity is open)")
            return false
        }
        return true
    }

    private fun showPopIcon(hoverView: n_2?) {
        BuzzLog.d(TAG, "showPopIcon()")
        // Returns early on null and otherwise calls s() and then C().
        hoverView ?: return
        hoverView.s()
        hoverView.C()
    }

    /**
     * Runs only while the view is in state a.b_2. It builds the message view, refreshes content
     * and icon, records an impression for custom messages, and restarts the 500 ms preview timer.
     */
    private fun showPopPreviewMessage(popParams: PopParams) {
        BuzzLog.d(TAG, "showPopPreviewMessage")
        if (hoverView?.state !is a.b_2) {
            BuzzLog.d(TAG, "showPopPreviewMessage called but HoverViewStateType is not COLLAPSED. Do not show pop preview message")
            return
        }

        val showMessagePreview = popParams.showPreview
        // showPreview goes into buildPopMessageView's showPreview slot and
        // showCustomPreviewMessage into its showMessagePreview slot, despite the local names.
        val showLandingPreview = popParams.showCustomPreviewMessage
        val isAnonymous = isAnonymousUsecase.execute()
        val customPreviewMessage = customPreviewMessageUseCase.message
        val unitId = unitId
        messageView = buildPopMessageView(showMessagePreview, showLandingPreview, isAnonymous, customPreviewMessage, unitId)

        refreshHoverViewAndActivity(messageView is PopCustomMessageView, popParams)
        showPopIcon(hoverView)
        refreshPopMode()

        messageView?.let {
            hoverViewInteractor.addOnPreviewInteractionListener(it)
            if (it is PopCustomMessageView) {
                customPreviewMessageUseCase.setLastShownTime(System.currentTimeMillis())
                customPreviewMessageUseCase.increaseImpressionCount()
            }
            // Removing before posting keeps at most one pending preview when messages arrive in
            // quick succession.
            handler.removeCallbacks(showPreviewRunnable)
            handler.postDelayed(showPreviewRunnable, 500L)
        }
    }

    private fun openFeedWithInterceptor(onProceed: (FeedContainerType) -> Unit) {
        // If no interceptor is set, the elvis falls back to the Pop container at once.
        feedOpenInterceptor?.invoke(onProceed) ?: onProceed.invoke(FeedContainerType.Pop)
    }

    companion object {
        /**
         * Shared by every log call in this controller.
         */
        const val TAG: String = "PopHoverViewController"
    }
}
