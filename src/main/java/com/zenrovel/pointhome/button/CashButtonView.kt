/*
 * Renders a floating coin button whose look follows the coin state held by its own
 * FloatingButtonState. The init block starts collecting that state on a main-thread coroutine
 * scope and sends each value to showLoading, showSuccess or showError. Those methods switch which
 * child views are visible, tint the frame and pick the center icon. A custom icon is fetched from
 * a URL through Coil with an SVG decoder on the IO dispatcher, handed back on the main thread, and
 * cached for later success states. buttonProfileRequest starts a state update, and stopObserving
 * cancels the scope for good.
 */
package com.zenrovel.pointhome.button

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import com.zenrovel.pointhome.R
import com.zenrovel.pointhome.core.utils.LogTracer
import com.zenrovel.pointhome.core.utils.error.PointHomeError
import com.zenrovel.pointhome.databinding.AvtcbLyCashbuttonWidgetBinding
import com.zenrovel.pointhome.repository.settings.PointHomeServiceData
import com.zenrovel.pointhome.statehelper.FloatingButtonState
import com.zenrovel.pointhome.statehelper.FloatingButtonState.CoinState

import coil.ImageLoader
import coil.decode.SvgDecoder
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class CashButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : BaseButtonView<AvtcbLyCashbuttonWidgetBinding>(context, attrs) {

    /**
     * Maps a numeric service error code to the icon category that showError uses.
     */
    enum class ServiceErrorCode(val code: Int) {
        ERROR_1000(1000),
        ERROR_2000(2000),
        ERROR_5000(5000),
        NO_CONNECT(9002),
        INSPECTION(5003),
        GENERIC_ERROR(-1);

        companion object {
            /**
             * Finds the code by linear search and falls back to GENERIC_ERROR, so 9002 gives
             * NO_CONNECT while an unlisted code such as 1234 gives GENERIC_ERROR.
             */
            fun fromCode(code: Int): ServiceErrorCode {
                return entries.find { it.code == code } ?: GENERIC_ERROR
            }
        }
    }

    companion object {
        private const val TAG = "[CashButtonView]"
        /**
         * The icon starts 50 px below its place and fully transparent, waits 500 ms, then slides
         * up and fades in over 300 ms.
         */
        private const val ANIMATION_DURATION = 300L
        private const val ANIMATION_START_DELAY = 500L
        private const val ANIMATION_DISTANCE = 50f
    }

    /**
     * Owned by this view; its coinState flow is the only thing that drives the three display
     * states.
     */
    internal val floatingButtonState: FloatingButtonState = FloatingButtonState()
    /**
     * Holds the first custom icon that loaded successfully; once it is set, updateUI reuses it for
     * every later success state and does not look at iconRes again.
     */
    private var customCenterIcon: Drawable? = null
    /**
     * Read and written only under iconLoadingMutex, so at most one custom icon load is in flight.
     */
    private var isIconLoading = false

    /**
     * All collection and icon loading run as children of this scope, and once stopObserving
     * cancels it, further launch calls start nothing.
     */
    private val jobScope = CoroutineScope(Dispatchers.Main + Job())
    private val iconLoadingMutex = Mutex()
    /**
     * Resolved on first access; checkNotNull throws IllegalStateException there if the resource is
     * missing.
     */
    private val baseFloatingFrame: Drawable
            by lazy {
                checkNotNull(AppCompatResources.getDrawable(context, R.drawable.ph_fb_frame_unit)) {
                    "Drawable resource ph_fb_frame_unit not found"
                }
            }
    private val baseCoinIcon
            by lazy {
                checkNotNull(AppCompatResources.getDrawable(context, R.drawable.ph_fb_ic_coin_on)) {
                    "Drawable resource ph_fb_ic_coin_on not found"
                }
            }
    private val baseCoinOffIcon
            by lazy {
                checkNotNull(AppCompatResources.getDrawable(context, R.drawable.ph_fb_ic_coin_off)) {
                    "Drawable resource ph_fb_ic_coin_off not found"
                }
            }
    /**
     * Each color is read from resources once, on first use.
     */
    private val defaultPaleBlueColor
            by lazy {
                ContextCompat.getColor(context, R.color.avtcb_clr_pale_blue)
            }
    private val defaultOffColor
            by lazy {
                ContextCompat.getColor(context, R.color.avtcb_clr_off)
            }

    private val defaultErrorColor
            by lazy {
                ContextCompat.getColor(context, R.color.avtcb_clr_fill_error)
            }

    init {
        LogTracer.d { "$TAG init" }
        // collect suspends for the life of jobScope, and each state is handled on the main thread
        // where touching the views is allowed.
        jobScope.launch {
            floatingButtonState.coinState.collect { state ->
                when (state) {
                    is CoinState.Loading -> {
                        LogTracer.d { "$TAG coinState: Loading" }
                        showLoading()
                    }

                    is CoinState.Success -> {
                        LogTracer.d { "$TAG coinState: Success with value ${state.coinValue}" }
                        showSuccess(state)
                    }

                    is CoinState.Error -> {
                        LogTracer.e { "$TAG coinState: Error ${state.error}" }
                        showError(state.error)
                    }
                }
            }
        }
    }

    /**
     * Builds a fresh ImageLoader for every call, with hardware bitmaps off, and runs the request
     * on the IO dispatcher; exactly one of success or fail is then invoked on the main thread.
     */
    private suspend fun getButtonIcon(
        context: Context,
        url: String,
        success: (Drawable) -> Unit,
        fail: () -> Unit
    ) = withContext(Dispatchers.IO) {
        val imageLoader = ImageLoader.Builder(context)
            .components {
                add(SvgDecoder.Factory())
            }
            .allowHardware(false)
            .build()

        val request = ImageRequest.Builder(context)
            .data(url)
            .allowHardware(false)
            .listener(object : ImageRequest.Listener {
                override fun onStart(request: ImageRequest) {
                    LogTracer.d { "$TAG SVG load start: $url" }
                }

                override fun onCancel(request: ImageRequest) {
                }

                override fun onError(request: ImageRequest, result: ErrorResult) {
                    LogTracer.e { "$TAG SVG load fail: $url – ${result.throwable.message}" }
                }

                override fun onSuccess(request: ImageRequest, result: SuccessResult) {
                }
            })
            .build()

        // execute suspends until the request ends and yields either a SuccessResult or an
        // ErrorResult.
        when (val result = imageLoader.execute(request)) {
            is SuccessResult -> {
                val drawable = result.drawable
                LogTracer.d { "$TAG SVG load success: $url" }
                withContext(Dispatchers.Main) {
                    success.invoke(drawable)
                }
            }

            is ErrorResult -> {
                LogTracer.e { "$TAG SVG decode fail: $url – ${result.throwable.message}" }
                withContext(Dispatchers.Main) {
                    fail.invoke()
                }
            }
        }
    }

    /**
     * The flag is checked and set inside one lock, so a second call during a running load returns
     * at once and its defaultIcon is never shown.
     */
    private fun loadCustomIcon(url: String, defaultIcon: Drawable) {
        jobScope.launch {
            // Only one custom icon load may run at a time
            iconLoadingMutex.withLock {
                if (isIconLoading) {
                    LogTracer.d { "$TAG loadCustomIcon: icon is already loading" }
                    // Leaving the coroutine from inside withLock still releases the mutex.
                    return@launch
                }
                isIconLoading = true
            }
            try {
                getButtonIcon(context, url, { drawable ->
                    LogTracer.d { "$TAG loadCustomIcon: custom icon loaded" }

                    // Caching here lets later success states skip the network load.
                    customCenterIcon = drawable
                    setIconWithAnimation(drawable)
                }, {
                    LogTracer.e { "$TAG loadCustomIcon: load failed, using default icon" }
                    setIconWithAnimation(defaultIcon)
                })
            } finally {
                iconLoadingMutex.withLock {
                    isIconLoading = false
                }
            }
        }
    }

    /**
     * An empty string skips parsing. Any text Color.parseColor rejects, for example "blue-ish", is
     * logged and replaced by defaultColor, while "#FF0000" parses to opaque red.
     */
    private fun parseColorOrDefault(colorRes: String, defaultColor: Int): Int =
        if (colorRes.isNotEmpty()) {
            try {
                Color.parseColor(colorRes)
            } catch (e: IllegalArgumentException) {
                LogTracer.e { "$TAG parseColorOrDefault: Invalid color format: $colorRes, using default" }
                defaultColor
            }
        } else {
            defaultColor
        }

    private fun applyColorToViews(color: Int) = updateTint(color)

    /**
     * Tints a fresh mutated copy of the frame drawable so the shared lazy instance keeps its
     * original color, and gives the cover frame the same color as a plain background; any failure
     * is only logged.
     */
    private fun updateTint(color: Int) {
        try {
            val drawable = baseFloatingFrame.constantState?.newDrawable()?.mutate()
            drawable?.let {
                DrawableCompat.setTint(it, color)
                binding.phFbIvFrame.setImageDrawable(it)
            }
            binding.phFbBgCoverFrame.setBackgroundColor(color)
        } catch (e: Exception) {
            LogTracer.e { "$TAG updateTint Exception : $e" }
        }
    }

    /**
     * Applies the color first and then chooses the icon. An empty iconRes gives the default at
     * once, a cached icon is reused, and otherwise the load runs asynchronously, so the icon
     * appears later through its callback. The catch only covers the synchronous part; a failed
     * download reaches the default through the fail callback instead.
     */
    private fun updateUI(
        colorRes: String,
        iconRes: String,
        defaultColor: Int,
        defaultIcon: Drawable
    ) {
        val color = parseColorOrDefault(colorRes, defaultColor)
        applyColorToViews(color)
        if (iconRes.isNotEmpty()) {
            try {
                if (customCenterIcon == null) {
                    LogTracer.d { "$TAG updateUI: loading custom icon from $iconRes" }
                    loadCustomIcon(iconRes, defaultIcon)
                } else {
                    LogTracer.d { "$TAG updateUI: using cached custom icon" }
                    setIconWithAnimation(customCenterIcon!!)
                }
            } catch (e: Exception) {
                LogTracer.e { "$TAG updateUI: failed to set custom icon, using default" }
                setIconWithAnimation(defaultIcon)
            }
        } else {
            setIconWithAnimation(defaultIcon)
        }
    }

    private fun animateIcon() {
        binding.phFbIvCenterIcon.apply {
            // Cancelling the running animation first lets a new icon always restart from the
            // offset, invisible position.
            animate().cancel()
            translationY = ANIMATION_DISTANCE
            alpha = 0f
            visibility = View.VISIBLE
            animate()
                .translationY(0f)
                .alpha(1f)
                .setDuration(ANIMATION_DURATION)
                .setStartDelay(ANIMATION_START_DELAY)
                .setInterpolator(DecelerateInterpolator())
                .start()
        }
    }

    private fun setIconWithAnimation(icon: Drawable) {
        binding.phFbIvCenterIcon.setImageDrawable(icon)
        animateIcon()
    }

    /**
     * Uses the off color and leaves only the progress bar visible among the state views.
     */
    private fun showLoading() {
        LogTracer.d { "$TAG showLoading" }
        updateTint(defaultOffColor)
        binding.progressBar.visibility = View.VISIBLE
        binding.phFbIvCenterIcon.visibility = View.GONE
        binding.phFbBgCoverHole.visibility = View.GONE
        binding.phFbIvStateholder.visibility = View.GONE
        binding.phFbTvCoin.visibility = View.GONE
    }

    private fun showSuccess(
        state: CoinState.Success
    ) {
        LogTracer.d { "$TAG showSuccess: Updating UI with success state, coinValue=${state.coinValue}" }
        try {
            binding.progressBar.visibility = View.GONE
            binding.phFbIvCenterIcon.visibility = View.VISIBLE
            binding.phFbBgCoverHole.visibility = View.VISIBLE
            binding.phFbIvStateholder.visibility = View.GONE
            binding.phFbTvCoin.visibility = View.VISIBLE
            // A coinValue that is not an integer counts as 0, so "120" takes the lit branch and
            // both "0" and "abc" take the off branch.
            val coinAmount = state.coinValue.toIntOrNull() ?: 0
            if (coinAmount != 0) {
                // With a nonzero balance the server color is used, with pale blue as the fallback,
                // along with the coin-on icon as the default.
                updateUI(
                    colorRes = state.colorRes,
                    iconRes = state.iconRes,
                    defaultColor = defaultPaleBlueColor,
                    defaultIcon = baseCoinIcon
                )
            } else {
                // With a zero balance the color is forced to the off color because the color
                // string is passed empty, while the custom iconRes is still honored.
                updateUI(
                    colorRes = "",
                    iconRes = state.iconRes,
                    defaultColor = defaultOffColor,
                    defaultIcon = baseCoinOffIcon
                )
            }
            // Shows the raw string rather than the parsed number, so "abc" is displayed as
            // written.
            binding.phFbTvCoin.text = state.coinValue
        } catch (e: Exception) {
            LogTracer.e { "$TAG showSuccess Exception : $e" }
        }
    }

    /**
     * Hides the coin views and shows the state holder with the error tint; the icon depends on the
     * mapped error category.
     */
    private fun showError(error: PointHomeError) {
        LogTracer.e { "$TAG showError: error code = ${error.errorCode}" }

        binding.phFbIvStateholder.visibility = View.VISIBLE
        updateTint(defaultErrorColor)
        binding.progressBar.visibility = View.GONE
        binding.phFbIvCenterIcon.visibility = View.GONE
        binding.phFbBgCoverHole.visibility = View.GONE
        binding.phFbTvCoin.visibility = View.GONE

        val iconRes = when (ServiceErrorCode.fromCode(error.errorCode)) {
            // The three numbered service errors share the generic error icon with any unmapped
            // code.
            ServiceErrorCode.ERROR_1000,
            ServiceErrorCode.ERROR_2000,
            ServiceErrorCode.ERROR_5000 -> R.drawable.ph_fb_ic_service_error
            ServiceErrorCode.NO_CONNECT -> R.drawable.ph_fb_ic_service_no_connect
            ServiceErrorCode.INSPECTION -> R.drawable.ph_fb_ic_service_inspection
            else -> R.drawable.ph_fb_ic_service_error
        }

        // If building the vector drawable throws, the generic error icon is loaded through
        // AppCompatResources instead.
        try {
            binding.phFbIvStateholder.setImageDrawable(
                VectorDrawableCompat.create(context.resources, iconRes, context.theme)
            )
        } catch (e: Exception) {
            LogTracer.e { "$TAG showError Exception setting drawable: $e" }
            binding.phFbIvStateholder.setImageDrawable(
                AppCompatResources.getDrawable(context, R.drawable.ph_fb_ic_service_error)
            )
        }
    }

    /**
     * Only triggers the request; the outcome reaches the UI through the coinState collection
     * started in init.
     */
    fun buttonProfileRequest(serviceData: PointHomeServiceData) {
        LogTracer.d { "$TAG buttonProfileRequest" }
        floatingButtonState.buttonProfileRequest(serviceData)
    }

    /**
     * Cancels the collection and any icon load in progress, and since the scope cannot be
     * restarted, the view stops reacting to state changes after this call.
     */
    internal fun stopObserving() {
        LogTracer.d { "$TAG stopObserving" }
        jobScope.cancel()
    }
}
