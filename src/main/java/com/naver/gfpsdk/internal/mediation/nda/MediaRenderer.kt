/*
 * Renders an ad's media into a container and drives playback from the container's on-screen
 * visibility, the ad mute view's status and audio focus. An observation condition, set at
 * construction, picks which visibility signal counts. render sets the background, starts the view
 * observer and registers a mute status listener, and prepare undoes that. Observer entries, mute
 * status changes, behavior changes and regained audio focus all feed handleEntry and
 * handleVisibility, which call the overridable hooks restore, onPlayRequested, onPauseRequested
 * and updatePlayWhenReady; the base class leaves these empty for subclasses to fill.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import ads.core.AdType
import app.ads3.AutoPlayConfig
import app.ads3.GfpNativeVideoOptions
import observer.ViewObserverEntry
import observer.ViewObserverUtils
import app.util.Preconditions
import app.video.AudioFocusManager
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

internal open class MediaRenderer(
    resolvedAd: AdResourceProvider,
    private val observationConditionProvider: ObservationCondition = ResolvedObservationCondition.NoCondition
) : AbstractAdController<MediaRenderingOptions>(resolvedAd) {

    /**
     * The provider's auto-play behavior is read once here, so the condition stays the same for
     * this renderer even if the provider later reports another behavior.
     */
    constructor(
        resolvedAd: AdResourceProvider,
        autoPlayBehaviorProvider: GfpNativeVideoOptions.AutoPlayBehaviorProvider,
        autoPlayConfig: AutoPlayConfig
    ) : this(resolvedAd, create(autoPlayBehaviorProvider, autoPlayConfig))

    /**
     * Null by default, which makes enableAudioFocus and disableAudioFocus do nothing.
     */
    protected open fun getAudioFocusController(): AudioFocusManager? = null
    internal var container: ViewGroup? = null

    /**
     * Set when playback was paused while not visible and should start again once the condition is
     * met; compareAndSet consumes it, so onPlayRequested fires once per pause.
     */
    protected val pendingPlay = AtomicBoolean(false)
    /**
     * Set on the first background entry and cleared on the next entry that is not in background,
     * so onPauseRequested and restore each run once per trip.
     */
    protected val wasInBackground = AtomicBoolean(false)
    /**
     * Set on audio focus loss; while it is set, a not-visible entry marks no pending play, and the
     * focus callback later turns the loss into a pending play.
     */
    protected val audioFocusLost = AtomicBoolean(false)

    open fun getAspectRatio(): Float = -1f

    protected open fun getPlaceholderDrawable(): Drawable? = null

    /**
     * True while the mute view reports any status other than IDLE; observer entries are then
     * stored but not acted on.
     */
    private var active = false
    /**
     * Most recent observer entry, replayed when the mute view returns to IDLE, when the behavior
     * changes or when audio focus comes back.
     */
    private var lastEntry = ViewObserverEntry(null, 0.0, 0, false, false, false, false)

    private var visibilityObserver: ViewObserverUtils? = null
    /**
     * Held weakly so the renderer does not keep the mute view alive; prepare uses it to remove the
     * status listener.
     */
    private var rendererRef: WeakReference<AdMuteView>? = null

    /**
     * Resolved on every read; for a ResolvedObservationCondition this is the object itself.
     */
    private val resolvedCondition: ResolvedObservationCondition
        get() = observationConditionProvider.resolve()

    protected open val autoPlayBehavior: GfpNativeVideoOptions.AutoPlayBehaviorProvider? = null
    /** The kind of media this renderer shows; the base class shows an image. */
    open val mediaType: AdType = AdType.IMAGE

    protected open fun restore(forcePlayWhenReady: Boolean? = null) {
    }

    protected open fun updatePlayWhenReady(updatePlayWhenReady: Boolean) {
    }
    protected fun disableAudioFocus() {
        getAudioFocusController()?.disable()
    }
    
    protected fun enableAudioFocus() {
        getAudioFocusController()?.enable(
            object : AudioFocusManager.AudioFocusCallbacks {
                // Pauses at once, whatever the visibility.
                override fun onAudioFocusLoss() {
                    audioFocusLost.set(true)
                    updatePlayWhenReady(false)
                }

                override fun onAudioFocusNone() {
                    // Acts only after an earlier loss; the pending play lets the replayed entry
                    // call onPlayRequested if the condition is met, as long as the mute view is
                    // IDLE.
                    if (audioFocusLost.compareAndSet(true, false)) {
                        pendingPlay.set(true)

                        if (!active) {
                            handleEntry(lastEntry)
                        }
                    }
                }
            }
        )
    }

    private fun releaseObserver() {
        visibilityObserver?.release()
        visibilityObserver = null
    }

    protected open fun onPlayRequested() {
    }

    protected open fun onPauseRequested() {
    }

    protected open fun onBehaviorChanged(
        old: GfpNativeVideoOptions.AutoPlayBehavior,
        new: GfpNativeVideoOptions.AutoPlayBehavior
    ) {
    }

    fun changeBehavior(
        old: GfpNativeVideoOptions.AutoPlayBehavior,
        new: GfpNativeVideoOptions.AutoPlayBehavior
    ) {
        // The subclass reacts first, then the last entry is evaluated again unless the mute view
        // is active.
        onBehaviorChanged(old, new)

        if (!active) {
            handleEntry(lastEntry)
        }
    }

    private fun observeView(targetView: View) {
        visibilityObserver = ViewObserverUtils.observe(targetView) { _, entry ->
            if (!active) {
                handleEntry(entry)
            }

            // Stored even while active, so the newest state is what gets replayed later.
            lastEntry = entry
        }?.apply {
            refresh()
        }
    }

    private fun handleEntry(entry: ViewObserverEntry) {
        // Scales the ratio to a percentage for Percentage; for example 0.5 gives 50, which meets
        // the default threshold of 50, while 0.49 gives 49 and does not.
        val ratio = entry.intersectingRatio * 100
        val meetsVisibility = entry.isVisible
        val isCenterLineMet = entry.isCenterVerticalLineMet

        // IntersectingCondition and NoCondition fall to false here; handleVisibility gives
        // IntersectingCondition its own branch.
        val finalVisibility = when (val cond = resolvedCondition) {
            is ResolvedObservationCondition.Percentage -> ratio >= cond.threshold
            is ResolvedObservationCondition.VisibleCondition -> meetsVisibility
            is ResolvedObservationCondition.CenterVerticalLineMetCondition -> isCenterLineMet
            is ResolvedObservationCondition.FullyVisibleCondition -> meetsVisibility && isCenterLineMet
            else -> false
        }

        val inBackground = entry.isInBackground
        val isIntersecting = entry.isIntersecting

        // NoCondition stops here, so this path never reaches the state check in handleVisibility.
        if (resolvedCondition == ResolvedObservationCondition.NoCondition) {
            return
        }

        handleVisibility(finalVisibility, inBackground, isIntersecting)
    }

    private fun handleVisibility(
        isMetCondition: Boolean,
        isInBackground: Boolean,
        isIntersecting: Boolean
    ) {
        // Callers must have ruled out NoCondition first.
        Preconditions.checkState(resolvedCondition != ResolvedObservationCondition.NoCondition)

        // Never-auto-play mode: it only pauses when the view stops intersecting and never starts
        // playback.
        if (resolvedCondition == ResolvedObservationCondition.IntersectingCondition) {
            if (!isIntersecting) {
                updatePlayWhenReady(false)
            }
            return
        }

        if (isMetCondition) {
            // Returning from background comes before a pending play and clears the audio focus
            // flag as well.
            if (wasInBackground.compareAndSet(true, false)) {
                audioFocusLost.set(false)
                // 백그라운드에서 가시적 영역으로 돌아왔을시, 플레이를 시작해야합니다.
                restore()
            } else if (pendingPlay.compareAndSet(true, false)) {
                audioFocusLost.set(false)
                // PlayWhenReady 상태가 true -> false, false -> true 순서로 변경될시, 플레이를 시작합니다.
                onPlayRequested()
            }
        } else {
            // Going to background pauses once; later background entries find the flag already set
            // and do nothing.
            if (isInBackground) {
                // 백그라운드로 갈시, 비디오를 중지합니다.
                if (wasInBackground.compareAndSet(false, true)) {
                    onPauseRequested()
                }
            } else if (wasInBackground.compareAndSet(true, false)) {
                audioFocusLost.set(false)
                restore(false)
            } else if (!audioFocusLost.get() && pendingPlay.compareAndSet(false, true)) {
                updatePlayWhenReady(false)
            } else if (!isIntersecting) {
                // 가시적 영역의 0%와 교차 영역에 0%가 되었을시, 비디오를 중지합니다.
                updatePlayWhenReady(false)
            }
        }
    }

    private fun handleStatus(status: AdMuteStatus) {
        // A non-IDLE status counts as not visible, so handleVisibility(false, false, false) always
        // pauses, either through restore(false) or updatePlayWhenReady(false).
        active = status != AdMuteStatus.IDLE

        if (active) {
            handleVisibility(false, false, false)
        } else {
            // Back at IDLE, the visibility conditions replay the last entry to decide on resuming;
            // Intersecting and NoCondition never resume, so any pending play is dropped.
            if (resolvedCondition != ResolvedObservationCondition.IntersectingCondition &&
                resolvedCondition != ResolvedObservationCondition.NoCondition
            ) {
                handleEntry(lastEntry)
            } else {
                pendingPlay.set(false)
            }
        }
    }

    open fun createContainer(context: Context): ViewGroup {
        return NdaMediaView(context)
    }

    override fun render(
        context: Context,
        renderingOptions: MediaRenderingOptions,
        callback: AdRenderer.RenderEventListener
    ) {
        super.render(context, renderingOptions, callback)

        if (observationConditionProvider is DynamicObservationCondition) {
            // A dynamic condition never holds a behavior, so it always fails here.
            throw NullPointerException()
        }

        // Kept so prepare can remove its children.
        val mediaContainer = renderingOptions.mediaViewGroup
        this.container = mediaContainer

        // 이전 렌더링 잔재(블러 이미지 등) 정리 후 재배경 (인터페이스 기반)
        (mediaContainer as? BlurTarget)?.clearBlur()
        when (renderingOptions.mediaBackgroundType) {
            MediaRenderingOptions.MediaBackgroundType.NONE -> {
                // 배경을 투명으로 설정
                mediaContainer.setBackgroundColor(android.graphics.Color.TRANSPARENT)
            }

            MediaRenderingOptions.MediaBackgroundType.BLUR -> {
                // 플레이스홀더가 있으면 블러 처리, 없으면 검은색 배경으로 대체
                val placeholder = getPlaceholderDrawable()
                // A placeholder on a container that is not a BlurTarget leaves the background as
                // it was.
                if (placeholder != null) {
                    (mediaContainer as? BlurTarget)?.applyBlur(placeholder)
                } else {
                    // 플레이스홀더가 없으면 검은색 배경으로 대체
                    mediaContainer.setBackgroundColor(android.graphics.Color.BLACK)
                }
            }

            MediaRenderingOptions.MediaBackgroundType.BLACK -> mediaContainer.setBackgroundColor(
                android.graphics.Color.BLACK
            )

            else -> {
            }
        }

        // With no condition, nothing is observed or registered, so the playback hooks never run
        // from visibility.
        if (resolvedCondition != ResolvedObservationCondition.NoCondition) {
            observeView(mediaContainer)

            renderingOptions.adMuteView?.let { mute ->
                handleStatus(mute.status)
                // The current status is applied first, then the same listener instance is
                // registered so prepare can remove it.
                mute.addStatusChangeCallback(observerCallback)
                rendererRef = WeakReference<AdMuteView>(mute)
            }
        }
    }

    /**
     * Undoes what render set up, so the renderer can render again.
     */
    override fun prepare() {
        super.prepare()
        releaseObserver()

        // A blank entry and an inactive status, so nothing stale is replayed after the next
        // render.
        lastEntry = ViewObserverEntry(null, 0.0, 0, false, false, false, false)
        active = false

        rendererRef?.get()
            ?.removeStatusChangeCallback(observerCallback)
        rendererRef = null

        container?.removeAllViews()
        container = null
        // A pause caused by going to background becomes a pending play, so the next met entry
        // calls onPlayRequested rather than restore.
        if (wasInBackground.compareAndSet(true, false)) {
            pendingPlay.set(true)
        }

        // Runs the blank entry through the normal path before audio focus is released; it returns
        // at once for NoCondition.
        handleEntry(lastEntry)

        disableAudioFocus()

        if (observationConditionProvider is DynamicObservationCondition) {
            // A dynamic condition never holds a behavior, so it always fails here.
            throw NullPointerException()
        }
    }

    /**
     * One fixed instance, so the listener that render adds is the same one that prepare removes.
     */
    protected val observerCallback: AdMuteView.AdMuteStatusListener =
        AdMuteView.AdMuteStatusListener { status -> handleStatus(status) }

    interface ObservationCondition {
        fun resolve(): ResolvedObservationCondition
    }

    /**
     * Conditions that resolve to themselves; handleEntry maps each one to a check on the entry.
     */
    sealed interface ResolvedObservationCondition : ObservationCondition {
        override fun resolve(): ResolvedObservationCondition = this

        object VisibleCondition : ResolvedObservationCondition
        object CenterVerticalLineMetCondition : ResolvedObservationCondition
        object FullyVisibleCondition : ResolvedObservationCondition
        object NoCondition : ResolvedObservationCondition
        object IntersectingCondition : ResolvedObservationCondition
        /**
         * threshold is a percentage, compared against intersectingRatio times 100.
         */
        class Percentage(val threshold: Int) : ResolvedObservationCondition
    }

    class DynamicObservationCondition(
        dynamicAutoPlayBehavior: GfpNativeVideoOptions.BaseAutoPlayBehaviorProvider,
        val autoPlayConfig: AutoPlayConfig
    ) : ObservationCondition {

        var dynamicBehavior: GfpNativeVideoOptions.BaseAutoPlayBehaviorProvider? = null
            private set

        override fun resolve(): ResolvedObservationCondition {
            throw NullPointerException()
        }
    }

    companion object {

        @JvmStatic
        fun notifyShown() {
        }

        @JvmStatic
        fun notifyHidden() {
        }

        private fun create(
            autoPlayBehaviorProvider: GfpNativeVideoOptions.AutoPlayBehaviorProvider,
            autoPlayConfig: AutoPlayConfig
        ): ObservationCondition {
            return create(autoPlayBehaviorProvider.autoPlayBehavior, autoPlayConfig)
        }

        private fun create(
            resolvedAutoPlayBehavior: GfpNativeVideoOptions.AutoPlayBehavior,
            autoPlayConfig: AutoPlayConfig
        ): ResolvedObservationCondition {
            // Never maps to IntersectingCondition whatever the control type.
            if (resolvedAutoPlayBehavior == GfpNativeVideoOptions.AutoPlayBehavior.Never) {
                return ResolvedObservationCondition.IntersectingCondition
            }

            return when (autoPlayConfig.getControlType()) {
                // With DEFAULT, playback is allowed once at least half of the view intersects.
                AutoPlayConfig.AutoPlayControlType.DEFAULT -> ResolvedObservationCondition.Percentage(50)
                AutoPlayConfig.AutoPlayControlType.CENTER_VERTICAL_LINE_MET ->
                    ResolvedObservationCondition.CenterVerticalLineMetCondition
            }
        }
    }
}
