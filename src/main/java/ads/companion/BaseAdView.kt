package ads.companion

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import app.video.AdProgress
import app.video.AdState
import com.naver.ads.internal.video.UiElementViewManager

/**
 * Base of the views the ads manager puts over or beside the video (controls, companions). Its
 * events go to the listener the ads manager sets; child views that follow the playback are
 * updated with it.
 */
abstract class BaseAdView<T : AdProvider>(context: Context) : FrameLayout(context), UiEventDispatcher<T> {

    /**
     * Receives every event this view (or a child) dispatches. Errors come through onError, which
     * hands them on as events unless overridden.
     */
    fun interface EventListener {
        fun onEvent(eventProvider: EventProvider)

        fun onError(errorEvent: AdEvent.ErrorEvent) = onEvent(errorEvent)
    }

    internal var eventListener: EventListener? = null

    /**
     * The state of the previous update; STATE_NONE until the first one.
     */
    var lastState: AdState = AdState.STATE_NONE
        private set

    override val uiElementViewManager: UiElementViewManager = UiElementViewManager(this) { eventProvider ->
        eventListener?.onEvent(eventProvider)
    }

    open fun setEventListener(eventListener: EventListener?) {
        this.eventListener = eventListener
    }

    /**
     * internalUpdate still sees the previous state in lastState.
     */
    override fun update(state: AdState, adProgress: AdProgress, muted: Boolean) {
        internalUpdate(state, adProgress, muted)
        uiElementViewManager.update(state, adProgress, muted)
        lastState = state
    }

    protected abstract fun internalUpdate(state: AdState, adProgress: AdProgress, muted: Boolean)

    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        uiElementViewManager.attachView(child)
    }

    override fun onViewRemoved(child: View) {
        super.onViewRemoved(child)
        uiElementViewManager.detachView(child)
    }
}
