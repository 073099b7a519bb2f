/*
 * Turns a view into a draggable floating button inside a holder view and reports click, start,
 * move, release, drop-over, drop-exit, drop-enter and finished events to an IFloatingViewCallback.
 * Touch events reach one listener that sends DOWN, MOVE, UP and CANCEL to handlers sharing the
 * flags isActionStart, isActionMoving and isActionIntersects and the remembered positions. After a
 * drag is released, fling animations carry the button in X and Y within the holder bounds. Docking
 * animators then snap it to an edge if it ended beyond the insets of rectStickHolder, and the
 * finished event fires once both axes have docked. show, hide and setButtonAlpha change
 * visibility, scale and alpha, and the touch listener and rectangles are set up in a post to the
 * holder view.
 */
package com.zenrovel.sdk.cashbutton.core.common.floating

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.PointF
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.OvershootInterpolator

import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.FlingAnimation
import androidx.dynamicanimation.animation.FloatValueHolder

import com.zenrovel.sdk.cashbutton.core.entity.miscellaneous.AnimatorEventCallback
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer

import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sqrt

@SuppressLint("ClickableViewAccessibility")
internal class FloatingViewHolder(private val activity: Activity,
                                  private val buttonView: View,
                                  val buttonViewSize: PointF,
                                  private val holderView: View,
                                  private val exitView: View,
                                  private val actionCallback: IFloatingViewCallback) {
    /**
     * Log tag made of this class's simple name and the host activity's simple class name, used as
     * the prefix of every LogTracer message here.
     */
    val TAG = "${NAME}:${activity.javaClass.simpleName}"

    companion object {
        private val NAME: String = FloatingViewHolder::class.java.simpleName
    }

    /**
     * Edge the button docks to on each axis; NONE keeps the coordinate it was released at.
     */
    private enum class StickHorizontalMode { NONE, START, END }
    private enum class StickVerticalMode { NONE, TOP, BOTTOM }

    /**
     * Both are set to the DOWN time, and a pointer down or up event sets the second to 1. While
     * they differ, any event arriving with isActionMoving set first runs the release path, until
     * the next DOWN makes them equal again.
     */
    private var actionFirstEventMillis: Long = 0L
    private var actionSecondEventMillis: Long = 0L
    /**
     * Running animators are kept so the touch listener can cancel them when the button is touched
     * again.
     */
    private var animationDockingX: ObjectAnimator? = null
    private var animationDockingY: ObjectAnimator? = null
    private var animationFlingX: FlingAnimation? = null
    private var animationFlingY: FlingAnimation? = null
    /**
     * isActionStart is set by the hold timer or once the slop is passed, isActionMoving on the
     * first move beyond the slop distance, and isActionIntersects while the button overlaps the
     * exit view; together they choose the outcome in motionEventActionUp.
     */
    private var isActionIntersects = false
    private var isActionMoving = false
    private var isActionStart = false

    /**
     * Friction given to both FlingAnimations; a higher value stops the fling sooner.
     */
    private val flingFriction = 1.7f
    private val dockingBasePercent = 0.07f  // share of the button size pushed past the holder edge when docked

    /**
     * rectViewExit is refreshed on every drag frame, while rectViewHolder (the fling bounds) is
     * read once after layout. rectStickHolder is the holder inset by 12% on each side and 6% at
     * top and bottom; for a 1000x2000 holder it becomes (120, 120, 880, 1880).
     */
    private val rectViewExit = Rect()
    private val rectViewHolder = Rect()
    private val rectStickHolder = Rect()

    /**
     * The view positions are button centres (corner plus half of buttonViewSize), while
     * originalTouchPosition holds raw screen coordinates of the DOWN event.
     */
    private var currentViewPosition: PointF = PointF()
    private var originalViewPosition: PointF = PointF()
    private val originalTouchPosition: PointF = PointF()
    /**
     * Fed during a drag by addMovement and read by animateFlingX and animateFlingY for their start
     * velocities.
     */
    private var velocityTracker = VelocityTracker.obtain()
    /**
     * One eighth of the platform's maximum fling velocity; both fling start velocities are clamped
     * to plus or minus this value.
     */
    private val velocityMax = ViewConfiguration.get(activity).scaledMaximumFlingVelocity / 8f
    private val scaledTouchSlop = ViewConfiguration.get(activity).scaledTouchSlop
    private var useOverlayButton = true
    /**
     * If the finger is held 350 ms without passing the slop, the runnable marks the action as
     * started and reports it, so a release afterwards reports release rather than click.
     */
    private val onActionStartTimeTick = 350L
    private val onActionStartExecuteHandler = Handler(Looper.getMainLooper())
    private val onActionStartExecuteRunnable = Runnable {
        isActionStart = true
        sendActionStart(currentViewPosition)
    }
    /**
     * Docking completion per axis: first is X, second is Y.
     */
    private var dockingCompleted: Pair<Boolean, Boolean> = Pair(false, false)

    init {
        // Posted so the measured sizes and hit rects are read after the holder has been laid out;
        // before layout they can still be zero.
        holderView.post {
            rectStickHolder.apply {
                left = (holderView.measuredWidth * 0.12F).toInt()
                top = (holderView.measuredHeight * 0.06F).toInt()
                right = (holderView.measuredWidth - holderView.measuredWidth * 0.12F).toInt()
                bottom = (holderView.measuredHeight - holderView.measuredHeight * 0.06F).toInt()
            }
            exitView.getHitRect(rectViewExit)
            holderView.getHitRect(rectViewHolder)

            // Any running fling or docking animation is cancelled first, so touching a moving
            // button stops it where it is.
            buttonView.setOnTouchListener { _, motionEvent ->
                if (animationFlingX?.isRunning == true) animationFlingX?.cancel()
                if (animationFlingY?.isRunning == true) animationFlingY?.cancel()
                if (animationDockingX?.isRunning == true) animationDockingX?.cancel()
                if (animationDockingY?.isRunning == true) animationDockingY?.cancel()

                if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                    actionFirstEventMillis = System.currentTimeMillis()
                    actionSecondEventMillis = actionFirstEventMillis
                }
                if (motionEvent.action == MotionEvent.ACTION_POINTER_DOWN || motionEvent.action == MotionEvent.ACTION_POINTER_UP) {
                    actionSecondEventMillis = 1
                }
                // Ends an ongoing drag through the release path when a second pointer has taken
                // part in the gesture.
                if (actionFirstEventMillis != actionSecondEventMillis) {
                    if (isActionMoving) {
                        isActionMoving = false
                        motionEventActionUp(motionEvent)
                    }
                }
                // The result of this when is the listener's return value; returning true for DOWN
                // keeps the later events of the gesture coming to this view. CANCEL drops the
                // pending hold timer and releases only if a drag or start is active, so a
                // cancelled tap never reports a click. Other actions return false.
                when (motionEvent.action) {
                    MotionEvent.ACTION_DOWN -> motionEventActionDown(motionEvent)
                    MotionEvent.ACTION_MOVE -> motionEventActionMove(motionEvent)
                    MotionEvent.ACTION_UP -> motionEventActionUp(motionEvent)
                    MotionEvent.ACTION_CANCEL -> {
                        onActionStartExecuteHandler.removeCallbacks(onActionStartExecuteRunnable)
                        if (isActionMoving || isActionStart) motionEventActionUp(motionEvent) else true
                    }
                    else -> false
                }
            }
        }
    }

    /**
     * The copy is shifted into raw screen coordinates because the event's own coordinates are
     * relative to the button, which moves under the finger. This call computes with units 500 and
     * a cap of 10000; motionEventActionUp recomputes in units of 1000 before the fling reads the
     * tracker.
     */
    private fun addMovement(motionEvent: MotionEvent) {
        if (useOverlayButton) {
            val newEvent = MotionEvent.obtain(motionEvent)
            val offsetX = newEvent.rawX - newEvent.x
            val offsetY = newEvent.rawY - newEvent.y
            newEvent.offsetLocation(offsetX, offsetY)
            computeCurrentVelocity(newEvent, 500, 10_000f)
        }
    }

    /**
     * Flings only if the button's x lies in [holder left, holder right minus button width]; with a
     * holder from 0 to 1080 and a 150 px button that is 0 to 930. Otherwise it docks at once.
     * Values are rounded to whole pixels, and the end listener starts the X docking.
     */
    private fun animateFlingX(releasePosition: PointF) {
        val minX = rectViewHolder.left.toFloat()
        val maxX = (rectViewHolder.right - buttonView.width).toFloat()
        if (minX <= buttonView.x && buttonView.x <= maxX) {
            this.animationFlingX = FlingAnimation(FloatValueHolder()).apply {
                setStartVelocity(velocityTracker.xVelocity.coerceIn(-velocityMax, velocityMax))
                setMinValue(minX)
                setMaxValue(maxX)
                setStartValue(buttonView.x)
                friction = flingFriction
                setMinimumVisibleChange(DynamicAnimation.MIN_VISIBLE_CHANGE_PIXELS)
                addUpdateListener { _, value, _ ->
                    buttonView.x = value.roundToInt().toFloat()
                }
                addEndListener { _, _, _, _ ->
                    dockingX(PointF(buttonView.x, releasePosition.y))
                }
                start()
            }
        } else {
            dockingX(PointF(buttonView.x, releasePosition.y))
        }
    }

    /**
     * Same as animateFlingX on the vertical axis, using the holder's top and bottom and starting
     * the Y docking when the fling ends.
     */
    private fun animateFlingY(releasePosition: PointF) {
        val minY = rectViewHolder.top.toFloat()
        val maxY = (rectViewHolder.bottom - buttonView.height).toFloat()
        if (minY <= buttonView.y && buttonView.y <= maxY) {
            this.animationFlingY = FlingAnimation(FloatValueHolder()).apply {
                setStartVelocity(velocityTracker.yVelocity.coerceIn(-velocityMax, velocityMax))
                setMinValue(minY)
                setMaxValue(maxY)
                setStartValue(buttonView.y)
                friction = flingFriction
                setMinimumVisibleChange(DynamicAnimation.MIN_VISIBLE_CHANGE_PIXELS)
                addUpdateListener { _, value, _ ->
                    buttonView.y = value.roundToInt().toFloat()
                }
                addEndListener { _, _, _, _ ->
                    dockingY(PointF(releasePosition.x, buttonView.y))
                }
                start()
            }
        } else {
            dockingY(PointF(releasePosition.x, buttonView.y))
        }
    }

    /**
     * Adds the event if one is given, then computes the velocity in the given units; a null
     * maxVelocity uses the tracker's default cap. Nothing happens while dragging is disabled.
     */
    private fun computeCurrentVelocity(addMovement: MotionEvent? = null, units: Int, maxVelocity: Float? = null) {
        if (useOverlayButton) {
            addMovement?.let { motionEvent ->
                velocityTracker.addMovement(motionEvent)
            }
            if (maxVelocity != null) {
                velocityTracker.computeCurrentVelocity(units, maxVelocity)
            } else {
                velocityTracker.computeCurrentVelocity(units)
            }
        }
    }

    /**
     * With a 150x150 button, centre (500, 800) becomes corner (425, 725); convertCornerToCenter
     * below is the inverse.
     */
    private fun convertCenterToCorner(pointF: PointF): PointF = PointF(
            pointF.x - (this.buttonViewSize.x / 2f),
            pointF.y - (this.buttonViewSize.y / 2f))

    private fun convertCornerToCenter(pointF: PointF): PointF = PointF(
            pointF.x + (this.buttonViewSize.x / 2f),
            pointF.y + (this.buttonViewSize.y / 2f)
    )

    /**
     * Animates x to the docked position over 250 ms with an overshoot and records X as docked when
     * the animator ends. The target comes from the button's current x and y at call time, not from
     * the given x.
     */
    private fun dockingX(releasePosition: PointF) {
        val pointF = makeDockedPosition(releasePosition)
        ObjectAnimator.ofFloat(buttonView, "x", pointF.x).apply {
            duration = 250L
            interpolator = OvershootInterpolator()
            animationDockingX = this
            addListener(object : AnimatorEventCallback() {
                override fun onAnimationEnd(animation: Animator) {
                    setDockingCompleted(Pair(true, dockingCompleted.second))
                }
            })
            start()
        }
    }

    /**
     * Same as dockingX for the y coordinate, marking the second axis as docked.
     */
    private fun dockingY(releasePosition: PointF) {
        val pointF = makeDockedPosition(releasePosition)
        ObjectAnimator.ofFloat(buttonView, "y", pointF.y).apply {
            duration = 250L
            interpolator = OvershootInterpolator()
            animationDockingY = this
            addListener(object : AnimatorEventCallback() {
                override fun onAnimationEnd(animation: Animator) {
                    setDockingCompleted(Pair(dockingCompleted.first, true))
                }
            })
            start()
        }
    }

    /**
     * Euclidean distance compared with the touch slop; dx 3 and dy 4 give 5, which is within a
     * slop of 8.
     */
    private fun isTouchWithinSlopOfOriginalTouch(dx: Float, dy: Float): Boolean {
        return sqrt(dx.toDouble().pow(2.0) + dy.toDouble().pow(2.0)) < this.scaledTouchSlop
    }

    /**
     * Docked coordinates hang a share of the button past the holder edge. With a 1080 px holder
     * and a 150 px button, END gives 1080 - 150 + 10.5 = 940.5 and START gives -10.5; NONE keeps
     * the given coordinate.
     */
    private fun makeDockedPosition(position: PointF): PointF {
        val x = when (makeStickHorizontalMode()) {
            StickHorizontalMode.START -> (0f - (buttonView.width * dockingBasePercent))
            StickHorizontalMode.END -> (holderView.width - buttonView.width + (buttonView.width * dockingBasePercent))
            StickHorizontalMode.NONE -> position.x
        }
        val y = when (makeStickVerticalMode()) {
            StickVerticalMode.TOP -> (0f - (buttonView.height * dockingBasePercent))
            StickVerticalMode.BOTTOM -> (holderView.height - buttonView.height + (buttonView.height * dockingBasePercent))
            StickVerticalMode.NONE -> position.y
        }
        return PointF(x, y)
    }

    /**
     * Compares the button's current x with the stick insets; START is checked first, so it wins
     * when both sides match. With the inset left at 120, a button at x 100 docks to START.
     */
    private fun makeStickHorizontalMode(): StickHorizontalMode {
        return when {
            rectStickHolder.left >= buttonView.x -> StickHorizontalMode.START
            rectStickHolder.right <= buttonView.x + buttonViewSize.x -> StickHorizontalMode.END
            else -> StickHorizontalMode.NONE
        }
    }

    /**
     * Same test on y against the top and bottom insets; TOP is checked first.
     */
    private fun makeStickVerticalMode(): StickVerticalMode {
        return when {
            rectStickHolder.top >= buttonView.y -> StickVerticalMode.TOP
            rectStickHolder.bottom <= buttonView.y + buttonViewSize.y -> StickVerticalMode.BOTTOM
            else -> StickVerticalMode.NONE
        }
    }

    /**
     * Resets all flags for the new gesture, records the button centre and the raw touch point, and
     * arms the 350 ms hold timer.
     */
    private fun motionEventActionDown(motionEvent: MotionEvent): Boolean {
        isActionStart = false
        isActionMoving = false
        isActionIntersects = false
        originalViewPosition = convertCornerToCenter(PointF(buttonView.x, buttonView.y))
        currentViewPosition = PointF(originalViewPosition.x, originalViewPosition.y)
        originalTouchPosition.set(motionEvent.rawX, motionEvent.rawY)
        onActionStartExecuteHandler.postDelayed(onActionStartExecuteRunnable, onActionStartTimeTick)
        return true
    }

    /**
     * dx and dy are measured from the DOWN point in raw coordinates. Before the start, moves below
     * the slop on both axes are ignored; once either axis reaches it, the timer is dropped and the
     * start is reported. The first move beyond the radial slop clears the tracker and reports a
     * move without moving the view; later moves feed the tracker and move the button. Example with
     * slop 8: dx 6 and dy 6 are ignored; dx 8 and dy 0 start the action and begin moving.
     */
    private fun motionEventActionMove(motionEvent: MotionEvent): Boolean {
        val dx = motionEvent.rawX - originalTouchPosition.x
        val dy = motionEvent.rawY - originalTouchPosition.y
        if (!isActionStart) {
            val isActionStartX = abs(dx) >= scaledTouchSlop
            val isActionStartY = abs(dy) >= scaledTouchSlop
            if (!isActionStartX && !isActionStartY) {
                return true
            }
            onActionStartExecuteHandler.removeCallbacks(onActionStartExecuteRunnable)
            sendActionStart(currentViewPosition)
            isActionStart = true
        }
        currentViewPosition = PointF(originalViewPosition.x + dx, originalViewPosition.y + dy)
        if (!isTouchWithinSlopOfOriginalTouch(dx, dy)) {
            if (isActionMoving) {
                addMovement(motionEvent)
                moveFloatingButton(currentViewPosition)
            } else {
                isActionMoving = true
                velocityTracker.clear()
                addMovement(motionEvent)
                sendActionMove(currentViewPosition)
            }
        }
        return true
    }

    /**
     * The branch order sets priority. A drop on the exit view reports drop-enter and skips the
     * fling. A drag computes the velocity in pixels per second, reports the release and flings. A
     * started but unmoved touch only reports the release. Anything else is a click, and the
     * pending timer is removed so no start follows it.
     */
    private fun motionEventActionUp(motionEvent: MotionEvent): Boolean {
        when {
            isActionIntersects -> {
                sendActionDropEnter()
            }
            isActionMoving -> {
                computeCurrentVelocity(units = 1_000)
                sendActionRelease(currentViewPosition)
                returnPosition(currentViewPosition)
            }
            isActionStart -> {
                sendActionRelease(currentViewPosition)
            }
            else -> {
                onActionStartExecuteHandler.removeCallbacks(onActionStartExecuteRunnable)
                sendActionClick()
            }
        }
        return true
    }

    /**
     * The target rect is built at once but applied in a post, and there the exit hit rect is
     * refreshed and tested. Drop-over is sent once on entering the exit view and drop-exit once on
     * leaving it.
     */
    private fun moveFloatingButton(position: PointF) {
        if (useOverlayButton) {
            val buttonPosition = convertCenterToCorner(position)
            val buttonRect = Rect(
                    buttonPosition.x.toInt(),
                    buttonPosition.y.toInt(),
                    (buttonPosition.x + buttonView.width).toInt(),
                    (buttonPosition.y + buttonView.height).toInt())
            buttonView.post {
                buttonView.x = buttonRect.left.toFloat()
                buttonView.y = buttonRect.top.toFloat()
                exitView.getHitRect(rectViewExit)
                when {
                    Rect.intersects(rectViewExit, buttonRect) -> {
                        if (!isActionIntersects) {
                            isActionIntersects = true
                            sendActionDropOver()
                        }
                    }
                    isActionIntersects -> {
                        isActionIntersects = false
                        sendActionDropExit()
                    }
                }
            }
        }
    }

    /**
     * Each axis flings and docks on its own; setDockingCompleted reports finished only after both
     * have docked.
     */
    private fun returnPosition(releasePosition: PointF) {
        if (useOverlayButton) {
            this.animateFlingX(releasePosition)
            this.animateFlingY(releasePosition)
        }
    }

    /**
     * Unlike the other send methods, the click is reported even while dragging is disabled.
     */
    private fun sendActionClick() {
        LogTracer.i { "$TAG -> sendActionClick" }
        actionCallback.actionClick()
    }

    private fun sendActionDropEnter() {
        if (useOverlayButton) {
            LogTracer.i { "$TAG -> sendActionDropEnter" }
            actionCallback.actionDropEnter()
        }
    }

    private fun sendActionDropExit() {
        if (useOverlayButton) {
            LogTracer.i { "$TAG -> sendActionDropExit" }
            actionCallback.actionDropExit()
        }
    }

    private fun sendActionDropOver() {
        if (useOverlayButton) {
            LogTracer.i { "$TAG -> sendActionDropOver" }
            actionCallback.actionDropOver()
        }
    }

    private fun sendActionFinished(position: PointF) {
        if (useOverlayButton) {
            LogTracer.i { "$TAG -> sendActionFinished -> $position" }
            actionCallback.actionFinished(position)
        }
    }

    private fun sendActionMove(position: PointF) {
        if (useOverlayButton) {
            LogTracer.i { "$TAG -> sendActionMove -> $position" }
            actionCallback.actionMove(position)
        }
    }

    private fun sendActionRelease(position: PointF) {
        if (useOverlayButton) {
            LogTracer.i { "$TAG -> sendActionRelease -> $position" }
            actionCallback.actionRelease(position)
        }
    }

    private fun sendActionStart(position: PointF) {
        if (useOverlayButton) {
            LogTracer.i { "$TAG -> sendActionStart -> $position" }
            actionCallback.actionStart(position)
        }
    }

    /**
     * Ignores a position whose x or y is -999. Each axis is then clamped against the holder size:
     * with a 1080 px width and a 150 px button, x 40 becomes 0, x 1050 becomes 930 (since 1050 +
     * 75 > 1080), and x 500 stays 500. The result is written as the button's corner.
     */
    private fun setButtonPosition(position: PointF) {
        if (position.x == -999f) {
            return
        }
        if (position.y == -999f) {
            return
        }
        holderView.post {
            val deviceWidth = holderView.measuredWidth
            val deviceHeight = holderView.measuredHeight
            LogTracer.i {
                """
                $TAG -> setButtonPosition { 
                    deviceWidth: $deviceWidth,
                    deviceHeight: $deviceHeight,
                    buttonViewSize: $buttonViewSize,
                    position: $position
                }
                """.trimIndent()
            }
            val newX = when {
                position.x < (this.buttonViewSize.x / 2f) -> 0f
                (position.x + (buttonViewSize.x / 2f)) > deviceWidth -> (deviceWidth - buttonViewSize.x)
                else -> position.x
            }
            val newY = when {
                position.y < (this.buttonViewSize.y / 2f) -> 0f
                (position.y + (buttonViewSize.y / 2f)) > deviceHeight -> (deviceHeight - buttonViewSize.y)
                else -> position.y
            }

            this.buttonView.apply {
                x = newX
                y = newY
            }
            LogTracer.i {
                """
                $TAG -> setButtonPosition { 
                newX: $newX,
                newY: $newY,
                }
                """.trimIndent()
            }
        }
    }

    /**
     * An unchanged pair is ignored. X ending gives (true, false) and Y ending gives (true, true),
     * which reports finished with the corner position and resets to (false, false) for the next
     * release.
     */
    private fun setDockingCompleted(dockingCompleted: Pair<Boolean, Boolean>) {
        if(this.dockingCompleted != dockingCompleted) {
            this.dockingCompleted = dockingCompleted
            if (this.dockingCompleted.first && this.dockingCompleted.second) {
                sendActionFinished(PointF(buttonView.x, buttonView.y))
                this.dockingCompleted = Pair(false, false)
            }
        }
    }

    /**
     * A visible button shrinks and fades over 100 ms, then becomes GONE; the callback runs after
     * that, or at once if the button was not visible.
     */
    fun hide(hideCallback: () -> Unit = {}) {
        if (this.buttonView.visibility == View.VISIBLE) {
            buttonView.animate().apply {
                alpha(0f)
                scaleX(0f)
                scaleY(0f)
                duration = 100L
            }.withEndAction {
                this.buttonView.visibility = View.GONE
                hideCallback()
            }.start()
        } else {
            hideCallback()
        }
    }

    fun isShow(): Boolean {
        return buttonView.visibility == View.VISIBLE
    }

    /** The button's alpha; setting it fades the shown button to the value (setButtonAlpha). */
    @set:JvmName("updateButtonAlpha")
    var buttonAlpha: Float
        get() = buttonView.alpha
        set(value) = setButtonAlpha(value)

    /** Whether the button can be dragged over the screen (setAllowOverlayButton). */
    @set:JvmName("updateAllowOverlayButton")
    var allowOverlayButton: Boolean
        get() = useOverlayButton
        set(value) = setAllowOverlayButton(value)

    /**
     * When false, velocity tracking, dragging, flinging and every callback except click are
     * skipped.
     */
    fun setAllowOverlayButton(isAllow: Boolean) {
        this.useOverlayButton = isAllow
    }

    /**
     * After 50 ms the button fades over 200 ms to the given alpha, but only if it is visible then;
     * a hidden button keeps its alpha.
     */
    fun setButtonAlpha(buttonAlpha: Float) {
        this.buttonView.postDelayed({
            if (isShow()) {
                this.buttonView.animate().setDuration(200L).alpha(buttonAlpha).start()
            }
        }, 50L)
    }

    /**
     * With a position, the button is made visible at alpha 0 and placed by setButtonPosition,
     * which posts again. Animated, it fades to the alpha and scales back to 1 over 125 ms, calling
     * back at the end; otherwise the values are set at once. The scale reset matters because hide
     * leaves the scale at 0.
     */
    fun show(alpha: Float = 1f,
             position: PointF? = null,
             animated: Boolean = true,
             showCallback: () -> Unit = {}) {
        holderView.post {
            if (position != null) {
                this.buttonView.alpha = 0f
                this.buttonView.visibility = View.VISIBLE
                setButtonPosition(position)
            }
            if (animated) {
                this.buttonView.visibility = View.VISIBLE
                try {
                    this.buttonView.animate().setDuration(125L).apply {
                        alpha(alpha)
                        scaleX(1f)
                        scaleY(1f)
                        withEndAction { showCallback() }
                        start()
                    }
                } catch (e: Throwable) {
                }
            } else {
                this.buttonView.scaleX = 1f
                this.buttonView.scaleY = 1f
                this.buttonView.alpha = alpha
                this.buttonView.visibility = View.VISIBLE
                showCallback()
            }
        }
    }

}
