package com.zenrovel.pointhome.button

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.zenrovel.pointhome.core.utils.LogTracer
import com.zenrovel.pointhome.core.utils.error.PointHomeError
import com.zenrovel.pointhome.repository.settings.PointHomeServiceData
import com.zenrovel.pointhome.statehelper.FloatingButtonState.CoinState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Holds the floating CashButtonView over the host screen. A click on the button is this layout's
 * click; a failed coin request is reported through setOnInitError.
 */
@SuppressLint("ViewConstructor")
class FloatingButtonLayout(context: Context, internal val serviceData: PointHomeServiceData) : FrameLayout(context) {
    private val buttonView = CashButtonView(context)
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private var onInitError: ((PointHomeError) -> Unit)? = null

    var isShow: Boolean = true
        private set

    init {
        addView(buttonView)
        buttonView.setOnClickListener { performClick() }
        scope.launch {
            buttonView.floatingButtonState.coinState.collect { state ->
                if (state is CoinState.Error) onInitError?.invoke(state.error)
            }
        }
    }

    fun setOnInitError(listener: (PointHomeError) -> Unit) {
        onInitError = listener
    }

    internal fun buttonProfileRequest() = buttonView.buttonProfileRequest(serviceData)

    fun floatingButtonShow(onEnd: (() -> Unit)? = null) {
        LogTracer.d { "$TAG show" }
        visibility = View.VISIBLE
        animate().cancel()
        animate().alpha(1f).setDuration(ANIMATION_MS).withEndAction {
            isShow = true
            onEnd?.invoke()
        }.start()
    }

    fun floatingButtonHide(onEnd: (() -> Unit)? = null) {
        LogTracer.d { "$TAG hide" }
        animate().cancel()
        animate().alpha(0f).setDuration(ANIMATION_MS).withEndAction {
            visibility = View.GONE
            isShow = false
            onEnd?.invoke()
        }.start()
    }

    fun destroyed() {
        buttonView.stopObserving()
        scope.cancel()
        (parent as? ViewGroup)?.removeView(this)
    }

    companion object {
        private const val TAG = "[FloatingButtonLayout]"
        private const val ANIMATION_MS = 200L
    }
}
