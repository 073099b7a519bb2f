/*
 * Shows a web-backed dashboard from a presenter inside a bottom sheet container that slides over
 * the host Activity. dashboardOpen, serviceOpen and the floating button click first resolve a
 * link, then start the presenter with it and emit a true/false shape on sheetShape. A collector
 * started in init turns each shape into a container height: full root height for true, the open
 * rate for false. It then sets the sheet to EXPANDED. SheetStateCallback reacts to EXPANDED and
 * HIDDEN by notifying dashboardStateListener with PointHomeSDK.caller, which is set before the
 * sheet opens or closes, and by swapping inset listeners and button visibility. Activity lifecycle
 * events arrive through PointHomeSDK registration, and ON_DESTROYED cancels the shared job.
 */
package com.zenrovel.pointhome.builder

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.zenrovel.pointhome.PointHomeSDK
import com.zenrovel.pointhome.button.FloatingButtonLayout
import com.zenrovel.pointhome.core.utils.LogTracer
import com.zenrovel.pointhome.core.utils.error.PointHomeError
import com.zenrovel.pointhome.core.utils.error.PointHomeErrorUnit
import com.zenrovel.pointhome.core.utils.toStringValue
import com.zenrovel.pointhome.databinding.PhDashboardContentViewBinding
import com.zenrovel.pointhome.repository.settings.PointHomeServiceData
import com.zenrovel.pointhome.statehelper.PointHomeDataValidate
import com.zenrovel.pointhome.view.PointHomePresenter
import com.zenrovel.pointhome.view.RootViewInsetsCallback
import com.zenrovel.pointhome.view.base.BaseFrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * The context must be an Activity: init, the inset methods and the lifecycle logs cast it with `as
 * Activity`, and any other context throws ClassCastException during construction.
 */
@SuppressLint("ViewConstructor")
@Suppress("PrivatePropertyName")
class PointHomeSlider internal constructor(
    context: Context,
    attrs: AttributeSet? = null,
    internal val buttonLayout: FloatingButtonLayout? = null,
    internal val openRate: SlideHeight,
    internal val serviceData: PointHomeServiceData,
) : BaseFrameLayout<PhDashboardContentViewBinding>(context, attrs), PointHomeSDK.SdkLifecycleObserver {
    /**
     * rate is the fraction of the root view's height given to the content container; for example,
     * DEFAULT on a 2000 px root gives 1960 px.
     */
    enum class SlideHeight(val rate: Double) {FULL(1.0), DEFAULT(0.98)}

    /**
     * Every coroutine here runs on this job on the Main dispatcher, so view updates happen on the
     * main thread, and cancelling it in ON_DESTROYED stops the shape collector and ignores later
     * launches.
     */
    private val job = Job()
    private val scope = CoroutineScope(Dispatchers.Main + job)

    /**
     * Receives openFail, dashboardOpen and dashboardClose callbacks; it is set to null on
     * ON_DESTROYED, after which no callbacks are delivered.
     */
    var dashboardStateListener: DashboardStateListener? = null

    private lateinit var bottomSheetBehavior: BottomSheetBehavior<RelativeLayout>
    /**
     * Non-null only while a listener is installed on the decor view;
     * unregisterWindowInsetsListener uses it as the flag for whether to clear it.
     */
    private var rootViewInsetsListener: androidx.core.view.OnApplyWindowInsetsListener? = null

    /**
     * Created with no replay or buffer, so a shape emitted while nobody collects is dropped; the
     * only collector is started in init. true means full height, false means the open rate.
     */
    private val _sheetShape = MutableSharedFlow<Boolean>()
    val sheetShape: SharedFlow<Boolean> = _sheetShape.asSharedFlow()

    /**
     * Set only by floatingButtonVisible's show/hide callbacks; the HIDDEN branch reads it so
     * closing the sheet restores the button only if it was last left visible.
     */
    private var floatingLastVisible = true

    /**
     * closedCallback hides the sheet, which runs the HIDDEN cleanup in SheetStateCallback;
     * inWebBrowsingMode forwards its flag as the sheet shape, so true grows the sheet to full
     * height.
     */
    internal val pointHomePresenter = PointHomePresenter(
        context = context,
        serviceData = serviceData,
        closedCallback = {
            LogTracer.d { "$TAG closedCallback: hide sheet" }
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN)
        },
        inWebBrowsingMode = { state ->
            scope.launch {
                LogTracer.d { "$TAG inWebBrowsingMode called with state=$state" }
                updateSheetShapeState(state)
            }
        }
    )

    init {
        LogTracer.d { "$TAG init" }
        // This must run before anything can call the presenter's closedCallback, which reads the
        // lateinit bottomSheetBehavior and would throw if it were still uninitialized.
        initializeBottomSheetBehavior()
        // The presenter fills the container whose height animateHeight changes, so it resizes
        // along with the sheet.
        binding.phContentContainer.addView(pointHomePresenter, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        // Registration makes onLifecycleEvent receive this Activity's resume, pause and destroy
        // events.
        PointHomeSDK.register(context as Activity, this)
        if (buttonLayout != null) {
            buttonLayout.setOnInitError { error ->
                LogTracer.e { "$TAG FloatingButtonLayout onInitError: $error" }
                dashboardStateListener?.openFail(error)
            }
            // The click handler is given this slider and the same button layout, whose own
            // serviceData supplies the link.
            buttonLayout.setOnClickListener { v -> onButtonClick(this, buttonLayout, v) }
        }

        // Resize the sheet whenever a new shape is requested: full height or the open rate
        scope.launch {
            sheetShape.collect { shape ->
                LogTracer.d { "$TAG sheetShape state changed to $shape" }
                if (shape) {
                    animateHeightToParent()
                } else {
                    animateHeightToDefault()
                }
            }
        }
    }

    /**
     * The result height is derived from the root view's current height, not the container's, so
     * for example a 1000 px root and rate 0.98 give 980 px. onAnimationEnd runs after the height
     * is applied, and every failure is logged instead of thrown.
     */
    private fun animateHeight(targetRate: Double, animate: Boolean, onAnimationEnd: () -> Unit) {
        LogTracer.d { "$TAG animateHeight called with targetRate=$targetRate, animate=$animate" }
        try {
            val defaultHeight = binding.root.height
            // toInt truncates: 1999 × 0.98 = 1959.02 becomes 1959.
            val targetHeight = (defaultHeight * targetRate).toInt()

            // For no animation, directly update the layout; wrapped in try-catch.
            if (!animate) {
                try {
                    val params = binding.phContentContainer.layoutParams
                    params.height = targetHeight
                    binding.phContentContainer.layoutParams = params
                    onAnimationEnd()
                } catch (e: Exception) {
                    LogTracer.e { "$TAG Error applying height without animation or calling callback: ${e.localizedMessage}" }
                }
                return
            }

            // Animate height change through the container's layout params
            try {
                val layoutParams = binding.phContentContainer.layoutParams
                // The animation always starts at the full root height, whatever height the
                // container had before.
                val valueAnimator = ValueAnimator.ofInt(defaultHeight, targetHeight).apply {
                    duration = ANIMATION_DURATION_MS
                    addUpdateListener { animation ->
                        try {
                            // Update layout height while animating; catch any failures.
                            layoutParams.height = animation.animatedValue as Int
                            binding.phContentContainer.requestLayout()
                        } catch (e: Exception) {
                            LogTracer.e { "$TAG Error during onAnimationUpdate: ${e.localizedMessage}" }
                        }
                    }
                    addListener(object : AnimatorListenerAdapter() {
                        // Android also calls onAnimationEnd after a cancel, so the callback's
                        // state change still happens if the animator is cancelled.
                        override fun onAnimationEnd(animation: Animator) {
                            try {
                                onAnimationEnd()
                            } catch (e: Exception) {
                                LogTracer.e { "$TAG onAnimationEnd callback failed: ${e.localizedMessage}" }
                            }
                        }
                    })
                }
                valueAnimator.start()
            } catch (e: Exception) {
                LogTracer.e { "$TAG Error starting animation: ${e.localizedMessage}" }
                // Fallback: apply target height and call callback.
                try {
                    // Sets the same target height without animation, so the sheet still reaches a
                    // usable size and state.
                    binding.phContentContainer.layoutParams.height = targetHeight
                    binding.phContentContainer.requestLayout()
                    onAnimationEnd()
                } catch (ex: Exception) {
                    LogTracer.e { "$TAG Fallback layout/apply callback failed: ${ex.localizedMessage}" }
                }
            }
        } catch (e: Exception) {
            LogTracer.e { "$TAG Unexpected error in animateHeight: ${e.localizedMessage}" }
        }
    }

    /**
     * Used for false shapes: sizes the container to the open rate, then expands the sheet and
     * rounds its top corners.
     */
    private fun animateHeightToDefault(animate: Boolean = false) {
        LogTracer.d { "$TAG animateHeightToDefault called" }
        animateHeight(openRate.rate, animate){
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            applyRoundedCorners()
            LogTracer.d { "$TAG expanded to default height" }
        }
    }

    /**
     * Used for true shapes: the container fills the root, then the sheet expands with square
     * corners.
     */
    private fun animateHeightToParent(animate: Boolean = false) {
        LogTracer.d { "$TAG animateHeightToParent called" }
        animateHeight(SlideHeight.FULL.rate, animate){
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            removeRoundedCorners()
            LogTracer.d { "$TAG expanded to parent height" }
        }
    }

    private fun applyRoundedCorners() {
        LogTracer.d { "$TAG applyRoundedCorners called" }
        binding.phContentContainer.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // For example, 16 dp at density 2.0 gives a 32 px radius, and the outline then
                // extends 32 px below the view's bottom edge.
                val cornerRadiusValue = 16f
                val cornerRadiusPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, cornerRadiusValue, resources.displayMetrics).toInt()
                // The outline reaches below the view, so only the top corners are rounded
                outline.setRoundRect(0, 0, view.width, view.height + cornerRadiusPx, cornerRadiusPx.toFloat())
            }
        }
        // Without clipToOutline the outline would only shape shadows; with it, the content is
        // clipped to the rounded top.
        binding.phContentContainer.clipToOutline = true
    }

    /**
     * Requests the open-rate shape and sets EXPANDED directly. It marks the caller as BUTTON for
     * the listener, or reports an EXCEPTION openFail when the button layout has no pointhome link.
     */
    private fun onButtonClick(slider: PointHomeSlider, layout: FloatingButtonLayout, v: View) {
        slider.scope.launch {
            LogTracer.d { "$TAG floating button clicked" }
            val buttonLink = layout.serviceData.appSettingData?.openPage?.pointhome
            if (buttonLink != null) {
                slider.pointHomePresenter.startServiceSetup(buttonLink)
                slider.updateSheetShapeState(false)
                slider.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)
                PointHomeSDK.caller = PointHomeSDK.CallResource.BUTTON
            } else {
                LogTracer.e { "$TAG floating button open failed: pointhome link is null" }
                slider.dashboardStateListener?.openFail(PointHomeError.of(PointHomeErrorUnit.EXCEPTION))
            }
        }
    }

    /**
     * The sheet starts hidden and cannot be dragged, so only code changes its state, and
     * skipCollapsed keeps hiding from stopping at a collapsed state. Errors are rethrown so
     * construction fails rather than leaving the lateinit unset.
     */
    private fun initializeBottomSheetBehavior() {
        try {
            LogTracer.d { "$TAG initializeBottomSheetBehavior called" }
            bottomSheetBehavior = BottomSheetBehavior.from(binding.phContentContainer).apply {
                isHideable = true
                isFitToContents = true
                isDraggable = false
                skipCollapsed = true
                state = BottomSheetBehavior.STATE_HIDDEN
                addBottomSheetCallback(SheetStateCallback())
            }
        } catch (e: Exception) {
            LogTracer.e(TAG) { "Error in initializeBottomSheetBehavior: ${e.message}" }
            throw e
        }
    }

    private fun removeRoundedCorners() {
        LogTracer.d { "$TAG removeRoundedCorners called" }
        binding.phContentContainer.outlineProvider = null
        binding.phContentContainer.clipToOutline = false
    }

    /**
     * Clears the decor view's listener only when this slider installed one.
     */
    private fun unregisterWindowInsetsListener() {
        LogTracer.d { "$TAG unregisterWindowInsetsListener called" }
        if (rootViewInsetsListener != null) {
            ViewCompat.setOnApplyWindowInsetsListener((context as Activity).window.decorView, null)
            rootViewInsetsListener = null
        }
    }

    /**
     * Emitting in a new coroutine lets non-suspending callers request a shape; the init collector
     * then performs the resize and expansion.
     */
    private fun updateSheetShapeState(state: Boolean) {
        LogTracer.d { "$TAG updateSheetShapeState: $state" }
        scope.launch {
            _sheetShape.emit(state)
        }
    }

    /**
     * Marks the caller as NATIVE so the HIDDEN branch reports a native close, then hides the
     * sheet, which triggers the presenter and inset cleanup.
     */
    fun dashboardClose() {
        LogTracer.d { "$TAG dashboardClose() called" }
        PointHomeSDK.caller = PointHomeSDK.CallResource.NATIVE
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    /**
     * Does nothing if the sheet is already expanded. Otherwise it validates serviceData and, on
     * success with a pointhome link, starts the presenter and picks the shape from openRate.
     * Failures are reported through openFail only when the validation result carries an error, and
     * exceptions from validation or setup become EXCEPTION.
     */
    fun dashboardOpen() {
        LogTracer.d { "$TAG dashboardOpen() called" }
        if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            LogTracer.w { "$TAG dashboardOpen() ignored: already expanded" }
            return
        }
        scope.launch {
            try {
                PointHomeDataValidate.handleResultRequests(serviceData).collect { validationResult ->
                    if (validationResult.isSuccess) {
                        val link = serviceData.appSettingData?.openPage?.pointhome
                        if (link != null) {
                            LogTracer.d { "$TAG dashboardOpen() starting serviceSetup with $link" }
                            pointHomePresenter.startServiceSetup(link)
                            PointHomeSDK.caller = PointHomeSDK.CallResource.NATIVE
                            // (openRate == DEFAULT) update sheet shape
                            if (openRate == SlideHeight.DEFAULT) updateSheetShapeState(false)
                            else updateSheetShapeState(true)
                        } else {
                            LogTracer.e { "$TAG dashboardOpen() failed: pointhome link is null" }
                            validationResult.error?.let {
                                dashboardStateListener?.openFail(PointHomeError.of(PointHomeErrorUnit.EXCEPTION))
                            }
                        }
                    } else {
                        validationResult.error?.let { dashboardStateListener?.openFail(it) }
                    }
                }
            } catch (e: Exception) {
                LogTracer.e { "$TAG dashboardOpen:: Error in startServiceSetup $e" }
                dashboardStateListener?.openFail(PointHomeError.of(PointHomeErrorUnit.EXCEPTION))
            }
        }
    }

    @Suppress("unused")
    fun floatingButtonVisible(state: Boolean) {
        LogTracer.d { "$TAG floatingButtonVisible called with state=$state" }
        if (state) buttonLayout?.floatingButtonShow { floatingLastVisible = true; LogTracer.d { "$TAG floating button shown" } }
        else buttonLayout?.floatingButtonHide { floatingLastVisible = false; LogTracer.d { "$TAG floating button hidden" } }
    }

    /**
     * Reports false when the slider was built without a button layout.
     */
    val floatingButtonVisibility: Boolean get() = (buttonLayout?.isShow ?: false).also { LogTracer.d { "$TAG getFloatingButtonVisibility() returns $it" } }

    override fun onLifecycleEvent(event: PointHomeSDK.LifecycleEvent) {
        when (event) {
            PointHomeSDK.LifecycleEvent.ON_RESUMED -> {
                LogTracer.d { "$TAG Lifecycle ${(context as Activity).localClassName} :: onResume" }
                pointHomePresenter.onResumed()
            }
            PointHomeSDK.LifecycleEvent.ON_PAUSED -> {
                LogTracer.d { "$TAG Lifecycle ${(context as Activity).localClassName} :: onPause" }
                pointHomePresenter.onPaused()
            }
            // Unregisters first so no further lifecycle events reach this slider, then releases
            // the presenter and button, drops the listener and cancels every coroutine.
            PointHomeSDK.LifecycleEvent.ON_DESTROYED -> {
                LogTracer.d { "$TAG Lifecycle ${(context as Activity).localClassName} :: onDestroyed" }
                PointHomeSDK.unregister((context as Activity), this)
                pointHomePresenter.onDestroyed()
                buttonLayout?.destroyed()
                dashboardStateListener = null
                job.cancel()
            }
            else -> Unit
        }
    }

    /**
     * Only the EXPANDED and HIDDEN states have effects; the other branches just log.
     */
    private inner class SheetStateCallback : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            when (newState) {
                // IDLE SHEET STATE
                BottomSheetBehavior.STATE_COLLAPSED -> {
                    LogTracer.i { "$TAG STATE_COLLAPSED" }
                }

                // DRAGGING STATE
                BottomSheetBehavior.STATE_DRAGGING -> {
                    LogTracer.i { "$TAG STATE_DRAGGING" }
                }

                // SETTLING STATE
                BottomSheetBehavior.STATE_SETTLING -> {
                    LogTracer.i { "$TAG STATE_SETTLING" }
                }

                // EXPANDED IMMERSIVE STATE
                BottomSheetBehavior.STATE_EXPANDED -> {
                    // The listener is told who opened the sheet; when no caller is set, no open
                    // event is sent.
                    PointHomeSDK.caller?.let {
                        dashboardStateListener?.dashboardOpen(it)
                    }
                    // Insets are routed to the presenter only while the sheet is expanded, and the
                    // floating button is hidden so it does not sit above the dashboard.
                    registerWindowInsetsListener()
                    buttonLayout?.floatingButtonHide()
                    LogTracer.i { "$TAG STATE_EXPANDED" }
                }

                BottomSheetBehavior.STATE_HALF_EXPANDED -> {
                    LogTracer.i { "$TAG STATE_HALF_EXPANDED" }
                }

                // HIDDEN SHEET STATE
                BottomSheetBehavior.STATE_HIDDEN -> {
                    PointHomeSDK.caller?.let {
                        dashboardStateListener?.dashboardClose(it)
                    }
                    // Closing tears down the presenter's service, so every later open runs
                    // startServiceSetup again.
                    pointHomePresenter.clearWebViewFocus()
                    pointHomePresenter.destroyService()
                    unregisterWindowInsetsListener()

                    // 소멸 시점에 Floating Button이 보여졌었고 FLoating용 View가 널이 아닐경우 보여 주도록 한다.
                    if (floatingLastVisible) buttonLayout?.floatingButtonShow()
                    LogTracer.i { "$TAG STATE_HIDDEN" }
                }

                // 위 상태가 아닌경우 선언적으로 구분
                else -> Unit
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            // A NaN offset counts as fully shown, and values are clamped, so −0.3 becomes 0 and
            // makes the background layer transparent.
            val coercedOffset = if (slideOffset.isNaN()) 1f else slideOffset.coerceIn(0f, 1f)
            binding.phBackgroundLayer.alpha = coercedOffset
            // The touch listener consumes touches on the background only while the sheet is
            // expanded, blocking views underneath; in other states touches pass through. It is
            // reinstalled on every slide.
            binding.phBackgroundLayer.setOnTouchListener { _, _ -> bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED }
        }
    }

    /**
     * Creates the inset callback once and reuses it, but installs it on the decor view on every
     * call, so each expansion reattaches it.
     */
    internal fun registerWindowInsetsListener() {
        LogTracer.d { "$TAG registerWindowInsetsListener called" }
        if (rootViewInsetsListener == null) {
            rootViewInsetsListener = RootViewInsetsCallback(WindowInsetsCompat.Type.systemBars(), WindowInsetsCompat.Type.ime(), pointHomePresenter)
        }
        ViewCompat.setOnApplyWindowInsetsListener((context as Activity).window.decorView, rootViewInsetsListener)
    }

    /**
     * Forwards the JSON to the presenter's iframe channel unchanged.
     */
    fun sendMessage(message: JSONObject) {
        LogTracer.d { "$TAG sendMessage() called with message: $message" }
        pointHomePresenter.sendMessageToIFrame(message)
    }

    @Suppress("unused")
    fun serviceOpen(key: String, isFullScreen: Boolean = true) {
        LogTracer.d { "$TAG serviceOpen() called with key=$key, isFullScreen=$isFullScreen" }
        if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            LogTracer.w { "$TAG serviceOpen() ignored: already expanded" }
            return
        }
        scope.launch {
            try {
                PointHomeDataValidate.handleResultRequests(serviceData).collect { validationResult ->
                    if (validationResult.isSuccess) {
                        // JSONObject throws JSONException on malformed raw text, and the outer
                        // catch turns that into an EXCEPTION openFail.
                        val keyValue = serviceData.appSettingData?.openPage?.raw?.let { JSONObject(it).toStringValue(key, "") }
                        if (!keyValue.isNullOrEmpty()) {
                            LogTracer.d { "$TAG serviceOpen() starting serviceSetup with $keyValue" }
                            pointHomePresenter.startServiceSetup(keyValue)
                            PointHomeSDK.caller = PointHomeSDK.CallResource.NATIVE
                            updateSheetShapeState(isFullScreen)
                        } else {
                            if (keyValue != null && dashboardStateListener != null) {
                                dashboardStateListener?.openFail(PointHomeError.of(PointHomeErrorUnit.INVALID_PARAM))
                                // Stops handling this validation result so the EXCEPTION report
                                // below is not sent as well.
                                return@collect
                            }
                            LogTracer.e { "$TAG serviceOpen() failed: open page is not available" }
                            validationResult.error?.let { dashboardStateListener?.openFail(PointHomeError.of(PointHomeErrorUnit.EXCEPTION)) }
                        }
                    } else {
                        validationResult.error?.let { dashboardStateListener?.openFail(it) }
                    }
                }
            } catch (e: Exception) {
                LogTracer.e { "$TAG serviceOpen:: Error in startServiceSetup $e" }
                dashboardStateListener?.openFail(PointHomeError.of(PointHomeErrorUnit.EXCEPTION))
            }
        }
    }

    companion object {
        private const val TAG = "[PointHomeSlider]"
        /**
         * Length of the height animation in milliseconds, used only when animateHeight is asked to
         * animate.
         */
        private const val ANIMATION_DURATION_MS = 300L
    }
}
