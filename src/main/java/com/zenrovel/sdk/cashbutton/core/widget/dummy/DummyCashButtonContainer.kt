/*
 * Puts a draggable placeholder cash button over an activity's content that the user can move, drop
 * on a hide zone, or tap. Calling create attaches the container to a shared frame in the content
 * view. It then hands the button, the drop zone and a callback object to FloatingViewHolder, and
 * shows the button at a stored or configured position. The drag callbacks drive the drop-zone
 * fade, its texts and the vibration, and they save the final position to PrefRepository under one
 * key. A drop on the zone sets isButtonDropExited, which blocks later show calls; release hides
 * the button, clears the frame and returns the saved position.
 */
package com.zenrovel.sdk.cashbutton.core.widget.dummy

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.PointF
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.common.floating.FloatingViewHolder
import com.zenrovel.sdk.cashbutton.core.common.floating.IFloatingViewCallback
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyDummyCashbuttonContainerBinding

/**
 * The constructor is private and attaches the view to the activity as a side effect, so instances
 * come only from create.
 */
@SuppressLint("ViewConstructor")
internal class DummyCashButtonContainer private constructor(
    private val activity: Activity,
    private val action: IDummyCashButtonAction,
    attrs: AttributeSet? = null
) : FrameLayout(activity, attrs) {

    private val sourceName = "DummyCashButtonContainer"
    private val buttonName = "DummyButton"
    private val vibratorDuration = 35L
    private val vb by lazy { AvtcbLyDummyCashbuttonContainerBinding.inflate(LayoutInflater.from(activity), this, true) }
    private var isReleased = false
    /**
     * Set once the button is dropped on the hide zone; after that show() does nothing, while
     * dismiss() and release() still act.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    var isButtonDropExited = false
    /**
     * Both width and height come from the same dimension resource, so the button is treated as
     * square.
     */
    private val buttonSize = PointF(context.resources.getDimension(R.dimen.avt_cp_dimen_cash_button_size), context.resources.getDimension(R.dimen.avt_cp_dimen_cash_button_size))
    /**
     * A value stored under buttonName wins whenever hasPositionValue reports one; otherwise the
     * configured startPositionX is used, and -999f passes through unchanged in both branches.
     */
    private fun getInitPositionX(): Float {
        val floatingButtonRepository = PrefRepository.FloatingButton
        return if (floatingButtonRepository.hasPositionValue(buttonName).not()) {
            if (AppConstants.Setting.FloatingButton.startPositionX != -999f) {
                AppConstants.Setting.FloatingButton.startPositionX
            } else {
                -999f
            }
        } else {
            if (floatingButtonRepository.getPositionX(buttonName) != -999f) {
                floatingButtonRepository.getPositionX(buttonName)
            } else {
                -999f
            }
        }
    }

    /**
     * Mirrors getInitPositionX; both call hasPositionValue with the same key, so X and Y always
     * come from the same source.
     */
    private fun getInitPositionY(): Float {
        val floatingButtonRepository = PrefRepository.FloatingButton
        return if (floatingButtonRepository.hasPositionValue(buttonName).not()) {
            if (AppConstants.Setting.FloatingButton.startPositionY != -999f) {
                AppConstants.Setting.FloatingButton.startPositionY
            } else {
                -999f
            }
        } else {
            if (floatingButtonRepository.getPositionY(buttonName) != -999f) {
                floatingButtonRepository.getPositionY(buttonName)
            } else {
                -999f
            }
        }
    }

    private lateinit var floatingViewHolder: FloatingViewHolder

    init {
        // set view
        activity.findViewById<ViewGroup?>(android.R.id.content)?.run {
            // Every container uses one frame with a fixed id under the content view. The first
            // call creates that frame at full size, and later calls empty it first, so the frame
            // holds only the newest container.
            val frameId = R.id.zenrovel_cashbutton_sdk_dummy_container
            when (val frameLayout = findViewById<FrameLayout?>(frameId)) {
                null -> {
                    this.addView(FrameLayout(activity).apply {
                        this.id = frameId
                        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
                        addView(this@DummyCashButtonContainer)
                    })
                }
                else -> {
                    frameLayout.removeAllViews()
                    frameLayout.addView(this@DummyCashButtonContainer)
                }
            }
        } ?: {
            // Reached only when the activity has no content view; the lambda is invoked at once,
            // so construction fails with this exception.
            throw Exception("not support ui")
        }()

        // Built only after the container is attached, then shown at the position chosen by
        // getInitPositionX/Y.
        floatingViewHolder = FloatingViewHolder(
            activity = activity,
            vb.dummyButton,
            buttonSize,
            this,
            vb.dummyDropZoneArea,
            object : IFloatingViewCallback {
                override fun actionStart(position: PointF) {
                    floatingViewHolder.setButtonAlpha(1.0f)
                    // Drop 영역을 보여주기 위한 효과 코드
                    if (floatingViewHolder.isShow()) {
                        vb.dummyDropZoneContainer.apply {
                            alpha = 0f
                            visibility = VISIBLE
                            animate().setDuration(400).alpha(1f).start()
                        }
                    }
                }

                override fun actionMove(position: PointF) {
                    // Moving resets the zone to its neutral text and hides the checker, undoing
                    // what actionDropOver showed.
                    vb.dummyDropZoneInfo.setText(R.string.zenrovel_string_move_the_cash_button)
                    vb.dummyDropZoneDescription.text = ""
                    vb.dummyDropZoneChecker.visibility = GONE
                }

                override fun actionDropEnter() {
                    // The flag is set and the zone hidden only after the hide completes, and from
                    // then on show() will not bring the button back.
                    floatingViewHolder.hide {
                        isButtonDropExited = true
                        vb.dummyDropZoneContainer.visibility = GONE
                    }
                }

                override fun actionDropExit() {
                    vb.dummyDropZoneInfo.setText(R.string.zenrovel_string_move_the_cash_button)
                    vb.dummyDropZoneDescription.text = ""
                    vb.dummyDropZoneChecker.visibility = GONE
                }

                override fun actionDropOver() {
                    // Hovering over the zone switches to the hide prompt, shows the checker and
                    // gives a short vibration.
                    vb.dummyDropZoneInfo.setText(R.string.zenrovel_string_title_hide_the_cash_button)
                    vb.dummyDropZoneDescription.setText(R.string.zenrovel_string_description_hide_the_cash_button)
                    vb.dummyDropZoneChecker.visibility = VISIBLE
                    requestVibrate()
                }

                override fun actionRelease(position: PointF) {
                    // Returns the button to the configured resting alpha and fades the zone out
                    // over 400 ms, setting GONE only when the fade ends.
                    floatingViewHolder.setButtonAlpha(AppConstants.Setting.CashButton.alpha)
                    vb.dummyDropZoneContainer.animate()
                        .setDuration(400)
                        .alpha(0f)
                        .withEndAction { vb.dummyDropZoneContainer.visibility = GONE }
                        .start()
                }

                override fun actionFinished(position: PointF) {
                    // The next instance reads this position through getInitPositionX/Y, and
                    // release reports it.
                    PrefRepository.FloatingButton.apply {
                        setPositionX(buttonName, position.x)
                        setPositionY(buttonName, position.y)
                    }
                }

                override fun actionClick() {
                    // The click is forwarded only after the hide completes, passing this container
                    // to the receiver.
                    floatingViewHolder.hide {
                        action.onClicked(this@DummyCashButtonContainer)
                        vb.dummyDropZoneContainer.animate()
                            .setDuration(400)
                            .alpha(0f)
                            .withEndAction { vb.dummyDropZoneContainer.visibility = GONE }
                            .start()
                    }
                }

            }
        )
        floatingViewHolder.show(
            position = PointF(getInitPositionX(), getInitPositionY())
        )
    }

    interface IDummyCashButtonAction {
        fun onClicked(dummyContainer: DummyCashButtonContainer)
    }

    /**
     * Vibrates for 35 ms, using a one-shot effect at default amplitude on API 26 and up and the
     * deprecated duration call on older versions. The as? cast skips a missing vibrator, and any
     * exception is logged rather than thrown.
     */
    private fun requestVibrate() {
        runCatching {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                (activity.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator)?.vibrate(VibrationEffect.createOneShot(vibratorDuration, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                @Suppress("DEPRECATION")
                (activity.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator)?.vibrate(vibratorDuration)
            }
        }.onFailure {
            LogTracer.e { "$sourceName -> requestVibrate::exception '${it.message}'" }
        }
    }

    /**
     * Hides the button but leaves the container attached and isButtonDropExited unchanged, so
     * show() can bring it back.
     */
    fun dismiss() {
        floatingViewHolder.hide()
    }

    /**
     * After the hide finishes, this reads the position that actionFinished last saved, then
     * empties the shared frame, which detaches this container, and passes the position to
     * callback.
     */
    fun release(callback: (PointF) -> Unit) {
        floatingViewHolder.hide {
            isReleased = true
            val positionInfo = PrefRepository.FloatingButton.let {
                PointF(it.getPositionX(buttonName), it.getPositionY(buttonName))
            }
            activity.findViewById<ViewGroup?>(android.R.id.content)?.run {
                val frameId = R.id.zenrovel_cashbutton_sdk_dummy_container
                val frameLayout = findViewById<FrameLayout?>(frameId)
                frameLayout?.removeAllViews()
            }
            callback(positionInfo)
        }
    }

    fun show() {
        if (isButtonDropExited.not()) {
            floatingViewHolder.show()
        }
    }

    companion object {
        /**
         * Creating the container attaches it and shows the button at once, and it throws if the
         * activity has no content view.
         */
        fun create(activity: Activity, action: IDummyCashButtonAction): DummyCashButtonContainer {
            return DummyCashButtonContainer(activity = activity, action = action)
        }
    }
}
