/*
 * Turns a view into a draggable floating button on the main thread. Touch events on the view drive
 * drag, click, long press and drop-onto-close-zone behaviour, and on release the button settles
 * with physics animations and snaps to a screen edge. During a drag, movement offsets from the
 * touch listener accumulate in the position handler, which adds them to the view every 10 ms until
 * the gesture ends; a separate handler fires the long press after 350 ms. On release, the velocity
 * tracker's reading picks a fling or a spring for each axis, and then the tracker is released so
 * the animations' update listeners start moving the view. initialize must run before show so that
 * the button size is known when setScreenSize builds the clamping rectangles, and the stored
 * previous position ties show, hide and the animations together.
 */
package com.zenrovel.sdk.cashbutton.core.common

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import androidx.dynamicanimation.animation.FlingAnimation
import androidx.dynamicanimation.animation.FloatValueHolder
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import java.lang.ref.WeakReference
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Owns the touch listener of floaterView from construction on. Callers drive it through
 * initialize, show, hide, setButtonAlpha and setStartPosition, and learn of clicks, long presses,
 * close-zone hovering, hiding, settled positions and finger release through the constructor
 * callbacks, all of which default to doing nothing.
 */
@SuppressLint("ClickableViewAccessibility")
internal class CashButtonFloaterDragHelper(
    private val activity: Activity,
    private val floaterView: View,
    private val parentView: View,
    private val closeActionDropZone: View,
    private val actionCallback: () -> Unit = {},
    private val longPressActionCallback: () -> Unit = {},
    private val landingCloseDropZone: (Boolean) -> Unit = {},
    private val hideCallback: () -> Unit = {},
    private val moveAnimationEndCallback: (positionX: Float, positionY: Float) -> Unit = { _, _ -> },
    private val touchActionUp: () -> Unit = {}
) {

    companion object {
        const val NAME = "OverlayCashButton#DragHelper"
        /**
         * Message what used for the delayed long-press message; LongPressHandler reacts to any
         * message, so this code only matters for removeMessages.
         */
        const val LONG_PRESSED = 0
        /**
         * Milliseconds from touch-down until onLongClick runs, unless the finger lifts or a new
         * down arrives first. The timer is not cancelled when a drag begins, so a drag held past
         * this time also counts as a long press.
         */
        const val LONG_PRESS_TIMEOUT: Long = 350

        /**
         * Delay between PositionHandler ticks, so a dragged view catches up with the finger about
         * 100 times per second.
         */
        const val ANIMATION_REFRESH_TIME_MILLIS: Long = 10L
        /**
         * Message what for the drag loop; it has the same value as TYPE_FIRST, which is carried in
         * arg1 instead.
         */
        const val ANIMATION_IN_TOUCH = 1
        const val VIBRATOR_DURATION: Long = 35L
        /**
         * Units for the final velocity reading on release, giving pixels per second.
         */
        const val CURRENT_VELOCITY_UNITS = 1000
        /**
         * Divisor for the system maximum fling velocity; for example, a scaled maximum of 8000
         * px/s caps release velocities at 1000 px/s.
         */
        const val MAX_VELOCITY_SCALE_DOWN_VALUE = 8f

        /**
         * Spring settings for the X axis only; the Y spring uses its own damping 0.75 and
         * stiffness 200.
         */
        const val SPRING_STIFFNESS = 150f
        const val SPRING_DAMPING_RATIO = 0.5f
        const val FLING_FRICTION = 1.7f

        /**
         * arg1 of every message the drag loop re-posts to itself, as opposed to TYPE_FIRST on the
         * message that starts the loop.
         */
        const val TYPE_UPDATE = 2
        const val TYPE_FIRST = ANIMATION_IN_TOUCH
    }

    // region 터치 처리 변수선언
    private var touchEventX = 0f
    // Together with touchEventX, holds the raw screen point up to which finger movement has
    // already been handed to the position handler. It is set on down and after each accepted move,
    // and zeroed after a click or moveTo.
    private var touchEventY = 0f
    // Latest raw screen coordinates of the finger, written by onDispatchTouchEvent before any
    // action handler runs.
    private var touchEventRawX = 0f
    private var touchEventRawY = 0f

    // Raw coordinates of the touch-down point, used to measure whether the finger has travelled
    // past the touch slop.
    private var touchDownEventX = 0f
    private var touchDownEventY = 0f
    // Set when the gesture is cancelled so that the release path does not report a click; cleared
    // on the next down.
    private var isCanceled = false

    // isLongPressed is set by onLongClick and cleared on each release. isMoving becomes true once
    // the slop is exceeded and stays true for the rest of the gesture. isCloseVibrated limits the
    // close-zone vibration to one per entry into the zone.
    private var isLongPressed = false
    private var isMoving = false
    private var isCloseVibrated = false

    // endregion

    //미리 구한 버튼 가로/세로 값
    private var floaterHeight = 0
    // Button size from initialize. Until then both are 0, which makes the clamping rectangle the
    // full movable area and the edge margins 0.
    private var floaterWidth = 0

    // Which edge the button last snapped to; updateDragPosition sets it and hide uses it to choose
    // where the button slides out.
    internal var dragPosition: DragPosition = DragPosition.CENTER
    // moveLimitRect is the usable screen area; positionLimitRect is the same area shrunk by the
    // button size, so it bounds the button's top-left corner. Both are filled by setScreenSize.
    private var moveLimitRect = Rect()
    private var positionLimitRect = Rect()

    // Last settled position of the button; -999 marks that none is known yet, in which case show
    // keeps the view's current position. The drag loop start and the release without movement also
    // read it.
    internal var floaterViewPrevX = -999f
    internal var floaterViewPrevY = -999f

    private val metrics: DisplayMetrics

    // Read once at construction; when false, every touch is ignored and left unconsumed.
    private var useOverlayButton = AppConstants.Setting.FloatingButton.useOverlayButton

    // Scaled touch slop in pixels; movement smaller than this on both axes leaves the gesture a
    // possible click.
    private var threshold = 0
    // Non-null during a gesture and null after a drag is released. The physics animations' update
    // listeners only move the view while it is null, so a new touch-down, which obtains a fresh
    // tracker or clears the old one, freezes any running fling or spring in place.
    private var velocityTracker: VelocityTracker? = null
    // Cap applied to release velocities before they start a fling.
    private var maxVelocity = 0f
    private var maxFlingVelocity = 0f
    // Both handlers post to the main looper and are created at the end of init.
    private lateinit var longClickHandler: LongPressHandler
    private lateinit var animationHandler: PositionHandler

    // The button starts transparent. The view is briefly made VISIBLE while the touch listener and
    // the ViewConfiguration limits are set up, then set to GONE until show.
    init {
        floaterViewPrevX = -999f
        floaterViewPrevY = -999f
        metrics = activity.resources.displayMetrics
        floaterView.alpha = 0f
        floaterView.visibility = View.VISIBLE
        // Because the listener returns true for every event it handles, the view's own
        // onTouchEvent is not called for those events.
        floaterView.setOnTouchListener { _, event -> onDispatchTouchEvent(event) }

        val viewConfiguration = ViewConfiguration.get(floaterView.context)
        threshold = viewConfiguration.scaledTouchSlop
        velocityTracker = VelocityTracker.obtain()
        maxFlingVelocity = viewConfiguration.scaledMaximumFlingVelocity.toFloat()
        maxVelocity = maxFlingVelocity / MAX_VELOCITY_SCALE_DOWN_VALUE

        floaterView.visibility = View.GONE
        moveLimitRect = Rect()
        positionLimitRect = Rect()
        animationHandler = PositionHandler(floaterView = floaterView)
        longClickHandler = LongPressHandler(this)
    }

    // Shifts the event into raw screen coordinates before feeding the tracker and shifts it back
    // afterwards, because the view itself moves under the finger. For example, an event at local x
    // 40 with rawX 540 is offset by 500 and then restored.
    private fun addMovement(event: MotionEvent) {
        val dx: Float = event.rawX - event.x
        val dy: Float = event.rawY - event.y
        event.offsetLocation(dx, dy)
        velocityTracker?.let {
            it.addMovement(event)
            // This intermediate reading is replaced by the one in onActionUp, which uses pixels
            // per second.
            it.computeCurrentVelocity(500, 10000f)
        }
        event.offsetLocation(-dx, -dy)
    }

    // Records the view's current position as the settled position and reports it. It is called at
    // the end of each fling and spring, and from updateDragPosition when the button finishes
    // inside the close zone.
    private fun animationEndCallback() {
        floaterViewPrevX = floaterView.x
        floaterViewPrevY = floaterView.y

        moveAnimationEndCallback(
            floaterViewPrevX,
            floaterViewPrevY
        )
    }

    // Horizontal distance the finger moved since touchEventX was last recorded; it is 0 on
    // touch-down because both values hold the same raw point.
    private fun getGetTouchX(): Float = touchEventRawX - touchEventX

    private fun getGetTouchY(): Float = touchEventRawY - touchEventY

    // Heights come from the activity's display metrics, which can be smaller than the real display
    // size used in setScreenSize.
    internal fun getScreenHeight() = metrics.heightPixels

    private fun getScreenWidth() = metrics.widthPixels

    private fun getXMargin() = (floaterWidth * 0.1).toInt()

    private fun getYMargin() = (floaterHeight * 0.1).toInt()

    /*
 * 함수명: isCloseDropZone
 * 설  명: 닫기 영역(closeActionDropZone) 위로 드래그를 했는지 판단하는 함수
 * 파라메터
 *  - 없음
 */
    private fun isCloseDropZone(): Boolean {
        // True when y plus the button width reaches below the drop zone's top less the horizontal
        // margin, and the button overlaps the zone horizontally. For example, with the zone at x
        // 400..680 and y 2000, a 100 px button at x 350, y 1920 qualifies: 2020 > 1990, 450 > 400
        // and 350 < 680.
        return floaterView.y + floaterView.width > closeActionDropZone.y - getXMargin() && (floaterView.x + floaterView.width) > closeActionDropZone.x && (floaterView.x < (closeActionDropZone.x + closeActionDropZone.width))
    }

    /*
 * 함수명: moveTo
 * 설  명: 버튼을 x, y위치로 이동시키는 함수
 * 파라메터
 *  - _goalPositionX : 목표 X 위치
 *  - _goalPositionY : 목표 Y 위치
 */
    private fun moveTo(_goalPositionX: Int, _goalPositionY: Int) {
        LogTracer.i { "$NAME -> moveTo -> $_goalPositionX // $_goalPositionY" }
        // Clamps the goal into positionLimitRect, so a button released past an edge springs back
        // inside; for example, with a right limit of 980, a goal x of 1020 becomes 980.
        val mGoalPositionX =
            min(
                positionLimitRect.right,
                max(positionLimitRect.left, _goalPositionX)
            )
        val mGoalPositionY =
            min(positionLimitRect.bottom, max(positionLimitRect.top, _goalPositionY))
        hideCallback()
        // Must run while velocityTracker is still non-null: startPhysicsAnimation does nothing
        // without it, and onActionUp releases the tracker only after moveTo returns.
        startPhysicsAnimation(mGoalPositionX, mGoalPositionY)
        touchEventX = 0f
        touchEventY = 0f
        touchDownEventX = 0f
        touchDownEventY = 0f
        isMoving = false
    }

    // Obtains a pooled Message carrying the animation code in what and the phase type in arg1.
    private fun newMessage(animation: Int, type: Int): Message {
        val newMessage = Message.obtain()
        newMessage.what = animation
        newMessage.arg1 = type
        return newMessage
    }

    /*
     * 함수명: onActionDown
     * 설  명: 터치 Down 일때 대응 하는 override Dispatcher
     * 파라메터
     *  - event
     */
    private fun onActionDown(event: MotionEvent) {
        // Stops any long-press timer and drag loop left from a previous gesture before a new one
        // starts.
        longClickHandler.removeMessages(LONG_PRESSED)
        animationHandler.removeMessages(ANIMATION_IN_TOUCH)

        isMoving = false
        isCanceled = false
        isCloseVibrated = false
        // Enlarges the button by 10% as touch feedback; onActionUp restores scale 1.
        floaterView.scaleX = 1.1f
        floaterView.scaleY = 1.1f
        // touchEventX and touchDownEventX both receive the current raw point here, because
        // touchEventRawX was just set from the same event. The first offset handed to the handler
        // is therefore zero.
        touchEventX = event.rawX
        touchEventY = event.rawY
        touchDownEventX = touchEventRawX
        touchDownEventY = touchEventRawY
        // The view's position at touch-down is kept so that a release without dragging can put the
        // button back exactly.
        floaterViewPrevX = floaterView.x
        floaterViewPrevY = floaterView.y

        // Reuses the tracker if one survived a gesture that ended without dragging, and otherwise
        // obtains a new one; either way, running physics animations stop moving the view from here
        // on.
        velocityTracker?.let {
            it.clear()
        } ?: kotlin.run {
            velocityTracker = VelocityTracker.obtain()
        }

        animationHandler.updateTouchPosition(getGetTouchX(), getGetTouchY())
        // Starts the 10 ms drag loop, which keeps running until the up or the next down removes
        // its messages.
        animationHandler.sendAnimationMessage(ANIMATION_IN_TOUCH)

        longClickHandler.sendEmptyMessageDelayed(LONG_PRESSED, LONG_PRESS_TIMEOUT)

        addMovement(event)
    }

    /*
     * 함수명: onActionMove
     * 설  명: 터치 Move 일때 대응 하는 override Dispatcher
     * 파라메터
     *  - event
     */
    private fun onActionMove(event: MotionEvent) {
        // Until the finger has moved at least the touch slop from the down point on either axis,
        // the move is ignored and touchEventX is not updated. The first accepted move therefore
        // carries the whole offset from the down point, so the button jumps to catch up with the
        // finger. Once isMoving is set, every later move is accepted.
        if (isMoving || abs(touchEventRawX - touchDownEventX) >= threshold || abs(
                touchEventRawY - touchDownEventY
            ) >= threshold
        ) {
            addMovement(event)
            isMoving = true
            // Every accepted move reports whether the button is over the close zone, and the
            // device vibrates once each time the button enters the zone.
            landingCloseDropZone(isCloseDropZone())
            if (isCloseDropZone()) {
                if (!isCloseVibrated) {
                    requestVibrate()
                    isCloseVibrated = true
                }
            } else {
                isCloseVibrated = false
            }
            // Hands the offset since the last accepted move to the drag loop, then records the
            // current point as the new reference.
            animationHandler.updateTouchPosition(getGetTouchX(), getGetTouchY())
            touchEventX = event.rawX
            touchEventY = event.rawY
        } else {
            return
        }
    }

    /*
 * 함수명: onActionUp
 * 설  명: 터치 Up / Cancel 일때 대응 하는 override Dispatcher
 * 파라메터
 *  - 없음
 */
    private fun onActionUp() {
        floaterView.scaleX = 1f
        floaterView.scaleY = 1f

        // Recomputes the velocity in pixels per second with no upper bound from the movements fed
        // during the gesture; the clamp to maxVelocity is applied in startPhysicsAnimation.
        velocityTracker?.computeCurrentVelocity(CURRENT_VELOCITY_UNITS)

        // Stops the drag loop so any pending offset is no longer applied and the physics
        // animations take over.
        animationHandler.removeMessages(ANIMATION_IN_TOUCH)
        longClickHandler.removeMessages(LONG_PRESSED)

        if (isMoving) {
            // Dropping onto the close zone hides the button only if the long-press timer fired
            // during this gesture, which requires the finger to have been down at least
            // LONG_PRESS_TIMEOUT. Otherwise the button settles from where it was released.
            if (isCloseDropZone() && isLongPressed) {
                dragPosition = DragPosition.CENTER
                hide()
            } else {
                moveTo(
                    floaterView.x.toInt(),
                    floaterView.y.toInt()
                )
            }
            // Releasing the tracker after moveTo is what lets the animations that were just
            // started apply their values on their next frame.
            velocityTracker?.let {
                it.recycle()
                velocityTracker = null
            }
            touchActionUp()
            isLongPressed = false
        } else {
            // Without a drag, the button returns to where it was at touch-down. A click is
            // reported only if no long press fired and the gesture was not cancelled. The tracker
            // is kept here and cleared on the next down.
            floaterView.x = floaterViewPrevX
            floaterView.y = floaterViewPrevY
            if (!isLongPressed && !isCanceled) {
                onClick()
            }
            isLongPressed = false
        }
    }

    /*
 * 함수명: onClick
 * 설  명: 버튼 터치시 대응하는 함수
 * 파라메터
 *  - 없음
 */
    private fun onClick() {
        // Resets the touch bookkeeping before handing the click to the caller.
        touchEventX = 0f
        touchEventY = 0f
        touchDownEventX = 0f
        touchDownEventY = 0f
        actionCallback()
    }

    /*
 * 함수명: onDispatchTouchEvent
 * 설  명: 터치 메세지를 컨트롤하는 override Dispatcher
 * 파라메터
 *  - event
 */
    private fun onDispatchTouchEvent(event: MotionEvent): Boolean {
        // Returning false while the button is hidden or disabled leaves the event to other
        // handlers; otherwise every event is consumed.
        if (floaterView.visibility != View.VISIBLE) {
            return false
        }
        if (!useOverlayButton) {
            return false
        }
        // The raw point must be stored before dispatch, because the down and move handlers read
        // touchEventRawX and touchEventRawY rather than the event.
        touchEventRawX = event.rawX
        touchEventRawY = event.rawY
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> onActionDown(event)

            MotionEvent.ACTION_MOVE -> onActionMove(event)

            MotionEvent.ACTION_UP -> onActionUp()

            // A cancel runs the same release path with isCanceled set, so it can still settle a
            // drag but never reports a click.
            MotionEvent.ACTION_CANCEL -> {
                isCanceled = true
                onActionUp()
            }
        }
        return true
    }

    /*
 * 함수명: onLongClick
 * 설  명: 롱 터치 시 대응하는 함수
 * 파라메터
 *  - 없음
 */
    private fun onLongClick() {
        // Runs on the main looper 350 ms after a down. It tells the caller, vibrates, and arms the
        // drop-to-close behaviour checked in onActionUp.
        longPressActionCallback()
        requestVibrate()
        isLongPressed = true
    }

    /*
 * 함수명: requestVibrate
 * 설  명: SDK 버전에 따른 진동용 함수
 * 파라메터
 *  - 없음
 */
    private fun requestVibrate() {
        // From API 26, a one-shot VibrationEffect with the default amplitude (-1) is used; older
        // versions pass the duration directly. Nothing happens if the service is not a Vibrator.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            (activity.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator)?.run {
                vibrate(VibrationEffect.createOneShot(VIBRATOR_DURATION, -1))
            }
        } else {
            (activity.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator)?.run {
                vibrate(VIBRATOR_DURATION)
            }
        }
    }

    /*
 * 함수명: setScreenSize
 * 설  명: 화면의 전체 해상도를 가져와 버튼의 이동 범위를 설정하는 함수
 * 파라메터
 *  - callback : 화면 가로/세로 값을 전달받을 Callback
 */
    private fun setScreenSize(callback: (w: Int, h: Int) -> Unit) {
        // The real display size includes the system bars; before API 17, the display metrics are
        // used instead.
        val realSize = Point()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            activity.windowManager.defaultDisplay.getRealSize(realSize)
        } else {
            realSize.x = getScreenWidth()
            realSize.y = getScreenHeight()
        }
        // Status and navigation bar heights are looked up from the platform dimension resources
        // and taken as 0 when the resource is missing.
        val statusBarResId =
            activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        val statusBarHeight = if (statusBarResId > 0) {
            activity.resources.getDimensionPixelSize(statusBarResId)
        } else {
            0
        }
        val typedValue = TypedValue()

        var useTranslateStatusBar = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val theme = activity.theme
            theme.resolveAttribute(
                android.R.attr.windowTranslucentStatus,
                typedValue,
                false
            )
            useTranslateStatusBar = (typedValue.data == -1)     // TypedValue.TRUE
        }

        // With a translucent status bar, its height becomes the top limit; otherwise it is
        // subtracted from the usable height instead. For example, a real height of 2400, a
        // navigation bar of 126 and a status bar of 63 without translucency give a usable height
        // of 2211 and a top of 0.
        val topPositionSize = if (useTranslateStatusBar) statusBarHeight else 0
        val bottomPosition = realSize.y - getScreenHeight()
        val navigationBarResId = activity.resources.getIdentifier("navigation_bar_height", "dimen", "android")
        val navigationBarHeight = if (navigationBarResId > 0) {
            activity.resources.getDimensionPixelSize(navigationBarResId)
        } else {
            0
        }
        val screenHeight = realSize.y - navigationBarHeight - (if (useTranslateStatusBar) 0 else statusBarHeight)

        LogTracer.i { "$NAME -> setScreenSize = originHeight : ${realSize.y} != ${getScreenHeight()} useableHeight : $screenHeight, bottomPosition : $bottomPosition != $navigationBarHeight topPositionSize : $topPositionSize useTranslateStatusBar: $useTranslateStatusBar" }
        moveLimitRect.set(
            0,
            topPositionSize,
            getScreenWidth(),
            screenHeight,
        )
        // Subtracting the button size keeps the whole button on screen when its top-left corner is
        // clamped; with a 150 px tall button and a usable height of 2211, the lowest allowed y is
        // 2061.
        positionLimitRect.set(
            0,
            topPositionSize,
            getScreenWidth() - floaterWidth,
            screenHeight - floaterHeight,
        )
        // The callback receives the metrics width and the metrics height less the status bar, not
        // the usable height computed above.
        callback(getScreenWidth(), getScreenHeight() - statusBarHeight)
    }

    /*
 * 함수명: startFlingAnimationX
 * 설  명: X축으로 플링 애니메이션 시작입니다.
 * 파라메터
 *  - velocityX : 시작할 X축 Velocity
 */
    private fun startFlingAnimationX(velocityX: Float) {
        // The fling runs on a detached FloatValueHolder, and its value is copied to the view by
        // hand, rounded to whole pixels, only after the tracker has been released. The bounds let
        // the button pass each limit by the margin, which is 10% of its width.
        FlingAnimation(FloatValueHolder()).apply {
            setStartVelocity(velocityX)
            setMinValue(positionLimitRect.left - getXMargin().toFloat())
            setMaxValue(positionLimitRect.right + getXMargin().toFloat())
            setStartValue(floaterView.x)
            setFriction(FLING_FRICTION)
            setMinimumVisibleChange(1.0f)
            addUpdateListener { _, value, _ ->
                var newValue = value.roundToInt()
                newValue = if (floaterView.x != newValue.toFloat()) {
                    // While a tracker exists, the frame is skipped without moving the view, but
                    // the animation itself keeps running.
                    if (velocityTracker == null) {
                        if (newValue < positionLimitRect.left - getXMargin()) {
                            newValue = positionLimitRect.left - getXMargin()
                        } else if (newValue > positionLimitRect.right + getXMargin()) {
                            newValue = positionLimitRect.right + getXMargin()
                        }
                        floaterView.x = newValue.toFloat()
                        newValue
                    } else {
                        return@addUpdateListener
                    }
                } else {
                    newValue
                }
            }
            // When the horizontal fling stops, the button is snapped to an edge if it is near one,
            // and the settled position is reported.
            addEndListener { _, _, _, _ ->
                updateDragPosition()
                animationEndCallback()
            }
            start()
        }
    }

    /*
 * 함수명: startFlingAnimationY
 * 설  명: Y축으로 플링 애니메이션을 시작시켜주는 함수입니다.
 * 파라메터
 *  - velocityY : 시작할 Y축 Velocity
 */
    private fun startFlingAnimationY(velocityY: Float) {
        // The start position is captured once, because each frame mirrors the animated value
        // around it.
        val currentY = floaterView.y
        FlingAnimation(FloatValueHolder()).apply {
            // The velocity arrives negated from startPhysicsAnimation, and the mirroring below
            // negates it again, so the button keeps moving in the direction of the finger. For
            // example, with currentY 1000 and the value falling to 960, the view goes to 1040.
            setStartVelocity(velocityY)
            setMinValue(positionLimitRect.top.toFloat() - getYMargin())
            setMaxValue(positionLimitRect.bottom.toFloat() + getYMargin())
            setStartValue(currentY)
            setFriction(FLING_FRICTION)
            setMinimumVisibleChange(1f)
            addUpdateListener { _, value, _ ->
                var newValue = value
                newValue = if (floaterView.y != newValue) {
                    if (velocityTracker == null) {
                        // 시작 위치를 기준으로 반대 방향으로 이동시킨다.
                        val fixY = currentY + (currentY - newValue)
                        val limitY = if (fixY < positionLimitRect.top.toFloat() - getYMargin()) {
                            positionLimitRect.top.toFloat() - getYMargin()
                        } else if (fixY > positionLimitRect.bottom.toFloat() + getYMargin()) {
                            positionLimitRect.bottom.toFloat() + getYMargin()
                        } else {
                            fixY
                        }
                        floaterView.y = limitY
                        newValue
                    } else {
                        return@addUpdateListener
                    }
                } else {
                    newValue
                }
            }
            // Only the position report follows a vertical fling; edge snapping comes from the end
            // of the horizontal animation.
            addEndListener { _, _, _, _ ->
                animationEndCallback()
            }
            start()
        }
    }

    /*
 * 함수명: startPhysicsAnimation
 * 설  명: X/Y축으로 Physics 애니메이션을 시작시켜주는 함수입니다.
 * 파라메터
 *  - goalX : 위치 변경할 X축 Position 값
 *  - goalY : 위치 변경할 Y축 Position 값
 */
    private fun startPhysicsAnimation(goalX: Int, goalY: Int) {
        // Does nothing when no tracker exists. Each axis is decided separately: X flings when the
        // button is strictly more than the margin inside both horizontal limits, and Y flings when
        // it is strictly between the top and bottom limits; otherwise a spring pulls that axis
        // toward the clamped goal. With limits 0..980 and a 10 px margin, x 500 flings and x 985
        // springs to 980.
        velocityTracker?.let { velocityTracker ->
            if (floaterView.x < positionLimitRect.right - getXMargin() && floaterView.x > positionLimitRect.left + getXMargin()) {
                // Velocities are clamped to plus or minus maxVelocity before the fling starts.
                startFlingAnimationX(
                    min(
                        maxVelocity,
                        max(-maxVelocity, velocityTracker.xVelocity)
                    )
                )
            } else {
                startSpringAnimationX(goalX)
            }

            if (floaterView.y < positionLimitRect.bottom && floaterView.y > positionLimitRect.top) {
                startFlingAnimationY(
                    -min(
                        maxVelocity,
                        max(-maxVelocity, velocityTracker.yVelocity)
                    )
                )
            } else {
                startSpringAnimationY(goalY)
            }
        }
    }

    /*
     * 함수명: startSpringAnimationX
     * 설  명: X축으로 Spring 애니메이션을 시작하시켜주는 함수입니다.
     * 파라메터
     *  - goalX 목표 X 위치
     */
    private fun startSpringAnimationX(goalX: Int) {
        // The unclamped tracker velocity seeds the spring; the tracker is still present when this
        // runs from onActionUp.
        val xVelocity = velocityTracker?.xVelocity ?: 0f
        val springForce = SpringForce(goalX.toFloat())
        springForce.dampingRatio = SPRING_DAMPING_RATIO
        springForce.stiffness = SPRING_STIFFNESS
        SpringAnimation(FloatValueHolder()).apply {
            setStartVelocity(xVelocity)
            setStartValue(floaterView.x)
            setSpring(springForce)
            setMinimumVisibleChange(1f)

            // As with the flings, frames are applied to the view only once the tracker is gone.
            addUpdateListener { _, value, _ ->
                var newValue = value
                newValue = if (floaterView.x != newValue) {
                    if (velocityTracker == null) {
                        floaterView.x = newValue
                        newValue
                    } else {
                        return@addUpdateListener
                    }
                } else {
                    newValue
                }
            }
            // A horizontal spring ends with edge snapping and a position report, just like the
            // horizontal fling.
            addEndListener { _, _, _, _ ->
                updateDragPosition()
                animationEndCallback()
            }
            start()

        }

    }

    /*
 * 함수명: startSpringAnimationY
 * 설  명: Y축으로 Physics 애니메이션을 시작하시켜주는 함수입니다.
 * 파라메터
 *  - goalY : 목표 Y 위치
 */
    private fun startSpringAnimationY(goalY: Int) {
        val yVelocity = velocityTracker?.yVelocity ?: 0f
        val springForce = SpringForce(goalY.toFloat())
        // The vertical spring is stiffer and more damped than the horizontal one, and its end does
        // not trigger edge snapping.
        springForce.setDampingRatio(0.75f)
        springForce.setStiffness(200f)
        SpringAnimation(FloatValueHolder()).apply {
            setStartVelocity(yVelocity)
            setStartValue(floaterView.y)
            setSpring(springForce)
            setMinimumVisibleChange(1f)

            addUpdateListener { _, value, _ ->
                var newValue = value
                newValue = if (floaterView.y != newValue) {
                    if (velocityTracker == null) {
                        floaterView.y = newValue
                        newValue
                    } else {
                        return@addUpdateListener
                    }
                } else {
                    newValue
                }
            }
            addEndListener { _, _, _, _ ->
                animationEndCallback()
            }
            start()
        }
    }

    /*
 * 함수명: updateDragPosition
 * 설  명: 버튼 위치에 따라 Drag 상태를 계산하고 가장자리로 붙이는 함수
 * 파라메터
 *  - 없음
 */
    private fun updateDragPosition() {
        // Skipped entirely when the metrics report a zero dimension; otherwise the work runs
        // posted to the view's message queue.
        if (getScreenWidth() != 0 && getScreenHeight() != 0) {
            floaterView.post {
                // A quarter of the button width decides edge snapping. For example, with a 100 px
                // button, a 1080 px movable width and a right limit of 980, x 20 snaps left to -10
                // and x 960 snaps right to 990 (960 + 100 >= 1055), while x 500 stays put.
                val widthOffset = floaterView.measuredWidth / 4
                dragPosition = when {
                    floaterView.x <= widthOffset -> DragPosition.LEFT_EDGE

                    floaterView.x + floaterView.width >= moveLimitRect.right - widthOffset -> DragPosition.RIGHT_EDGE

                    else -> DragPosition.CENTER
                }

                // Snapped buttons sit partly off screen by the margin; y is kept between 0 and the
                // bottom limit plus the horizontal margin.
                val startX = -(getXMargin().toFloat())
                val endX = (positionLimitRect.right.toFloat() + getXMargin())
                val endY = (positionLimitRect.bottom.toFloat() + getXMargin())
                val newX = when (dragPosition) {
                    DragPosition.LEFT_EDGE -> startX
                    DragPosition.RIGHT_EDGE -> endX
                    else -> {
                        floaterView.x
                    }
                }

                val newY =
                    if (floaterView.y < 0) {
                        0f
                    } else if (floaterView.y > endY)
                        endY
                    else
                        floaterView.y

                LogTracer.i { "$NAME -> updateDragPosition($dragPosition) -> x : ${floaterView.x} -> $newX \\ y : ${floaterView.y} -> $newY" }
                try {
                    floaterView.animate()
                        .y(newY)
                        .x(newX)
                        .setDuration(100)
                        .withEndAction {
                            // After the 100 ms snap, a button resting in the close zone reports
                            // its position, and one still beyond either edge is snapped again.
                            if (isCloseDropZone()) {
                                animationEndCallback()
                            }
                            if (floaterView.x > endX) {
                                updateDragPosition()
                            } else if (floaterView.x < -floaterWidth) {
                                updateDragPosition()
                            }
                        }
                        .start()
                } catch (e: Exception) {
                    // If the animator throws, the target position is applied at once.
                    floaterView.x = newX
                    floaterView.y = newY
                }
            }
        } else {
            LogTracer.i { "$NAME -> updateDragPosition -> screenWidth == 0 || screenHeight == 0" }
        }
    }

    /*
 * 함수명: hide
 * 설  명: 캐시 버튼을 hide(사라지게) 시키는 함수
 * 파라메터
 *  - hideCallback : hide 상태 후 넘어갈 Callback Action
 */
    fun hide(hideCallback: () -> Unit = {}) {
        // Cancels any running view property animation, such as a snap, before the hide animation
        // starts.
        floaterView.animate().cancel()
        // A snapped button slides out past its edge at full scale; a centred one shrinks to scale
        // 0 where it is. Inside this method, hideCallback refers to the parameter, not the
        // constructor callback.
        val x: Number = when (dragPosition) {
            DragPosition.LEFT_EDGE -> -(floaterView.width)
            DragPosition.RIGHT_EDGE -> "${positionLimitRect.right + floaterView.width}".toInt()
            else -> floaterView.x
        }

        val value = when (dragPosition) {
            DragPosition.LEFT_EDGE,
            DragPosition.RIGHT_EDGE -> 1f
            else -> 0f
        }

        LogTracer.i { "$NAME -> hide -> x : $floaterViewPrevX x : $x , y $floaterViewPrevY" }
        // Nothing happens, and the callback is not invoked, when the button is not visible.
        if (floaterView.visibility == View.VISIBLE) {
            floaterView.animate()
                .withEndAction {
                    hideCallback()
                    floaterView.toVisible(false)
                }
                .scaleY(value)
                .scaleX(value)
                .alpha(0f)
                .x(x.toFloat())
                .setDuration(100L).withEndAction {

                    // Records where the button ended so that the next show restores it there.
                    floaterView.visibility = View.GONE
                    floaterViewPrevX = floaterView.x
                    floaterViewPrevY = floaterView.y
                    LogTracer.i { "$NAME -> hide -> x : $floaterViewPrevX x : $x , y $floaterViewPrevY" }
                    hideCallback()
                }
                .start()
        }
    }

    // Must be called before show: the button size stored here is what setScreenSize subtracts when
    // building positionLimitRect, and the edge margins are derived from it.
    fun initialize(floaterWidth: Int, floaterHeight: Int, callback: (width: Int, height: Int) -> Unit) {
        this.floaterWidth = floaterWidth
        this.floaterHeight = floaterHeight
        // This click listener forwards to actionCallback as well, separately from the click
        // reported by the touch handling.
        floaterView.setOnClickListener {
            actionCallback()
        }
        setScreenSize(callback)
    }

    fun isShow(): Boolean = floaterView.visibility == View.VISIBLE

    fun setButtonAlpha(alpha: Float) {
        // The new alpha is applied 50 ms later, and only if the button is visible then; the fade
        // lasts 200 ms.
        floaterView.postDelayed({
            if (isShow()) {
                floaterView.animate()
                    .setDuration(200)
                    .alpha(alpha)
                    .start()
            }
        }, 50L)
    }

    // Only stores the position; the view moves there on the next show.
    fun setStartPosition(positionX: Float, positionY: Float) {
        LogTracer.i { "$NAME -> setStartPosition -> $positionX, $positionY" }
        floaterViewPrevX = positionX
        floaterViewPrevY = positionY
    }

    /*
 * 함수명: show
 * 설  명: 캐시 버튼을 보여주는 함수
 * 파라메터
 *  - alpha : 캐시 버튼 알파값
 * - isAnimation : 애니메이션 여부
 *  - showCallback : show 진행 후 넘어갈 Callback Action
 */
    fun show(alpha: Float = 1.0f, isAnimation: Boolean = true, showCallback: () -> Unit = {}) {
        // The screen limits are recomputed on every show; setScreenSize calls back synchronously,
        // and the rest is posted to the view's queue.
        setScreenSize { _, _ ->
            floaterView.post {
                if (isAnimation) {
                    LogTracer.i {
                        "$NAME -> show -> x : $floaterViewPrevX y : $floaterViewPrevY ${floaterView.alpha} $isAnimation"
                    }
                    // The -999 sentinel means no settled position is known, so the view's current
                    // coordinates are adopted.
                    if (floaterViewPrevX == -999f) {
                        floaterViewPrevX = floaterView.x
                    }
                    if (floaterViewPrevY == -999f) {
                        floaterViewPrevY = floaterView.y
                    }
                    floaterView.x = floaterViewPrevX
                    floaterView.y = floaterViewPrevY
                    floaterView.visibility = View.VISIBLE

                    // Fades and scales in over 100 ms from whatever alpha and scale hide left,
                    // then snaps to an edge before calling showCallback.
                    try {
                        floaterView.animate().cancel()
                        floaterView.animate()
                            .scaleY(1f)
                            .scaleX(1f)
                            .alpha(alpha)
                            .withEndAction {
                                updateDragPosition()
                                showCallback()
                            }
                            .setDuration(100)
                            .start()
                    } catch (e: Exception) {
                    }
                } else {
                    // Without animation, the same final state is set immediately.
                    floaterView.scaleX = 1f
                    floaterView.scaleY = 1f
                    floaterView.alpha = alpha
                    floaterView.visibility = View.VISIBLE
                    updateDragPosition()
                    showCallback()
                }
            }
        }
    }

    /**
     * 함수명: PoisitionHandler
     * 설명: Animation 동작을 위한 Handler 클래스
     *    - 터치인 경우 ANIMATION_IN_TOUCH 필드를 send 하면서 animation 프로세스를 유지한다.
     *    - Message 전달이 필요한 경우 사용하면 된다.
     * 파라메터
     *   - floatingView : 이동시키기 위한 View 객체
     */
    @SuppressLint("HandlerLeak")
    inner class PositionHandler(floaterView: View) : Handler(Looper.getMainLooper()) {
        /**
         * Holds the view weakly, so once the view is collected the loop stops and new messages are
         * refused.
         */
        private val mFloatingView: WeakReference<View> = WeakReference(floaterView)
        private var mIsChangeState = false
        private var mStartX = 0f
        private var mStartY = 0f
        private var mStartTime = 0L
        private var mStartedCode = 0
        /**
         * Sum of all offsets passed to updateTouchPosition since the last tick.
         */
        private var mTouchPositionX = 0f
        private var mTouchPositionY = 0f

        /**
         * send 에 의해 생성된 Msg 에 대해서 무한루프를 돌린다.
         * updateTouchPositionion 함수로 세팅된 점 위치를 이동시킨다.
         *
         * @param msg: send해서 전달된 msg 값
         */
        override fun handleMessage(msg: Message) {
            // A collected view ends the loop by removing any queued loop messages.
            val mFloatingView = mFloatingView.get()
            if (mFloatingView == null) {
                removeMessages(ANIMATION_IN_TOUCH)
                return
            }

            val nowCode = msg.what
            val nowType: Int = msg.arg1
            if (mIsChangeState || nowType == TYPE_FIRST) {
                mStartX = floaterViewPrevX
                mStartY = floaterViewPrevY
                mStartedCode = nowCode
                mStartTime =
                    if (mIsChangeState) SystemClock.uptimeMillis() else 0
                mIsChangeState = false
            }

            // The offset gathered since the last tick is applied once and then cleared, every
            // 10 ms. This continues until ANIMATION_IN_TOUCH messages are removed on down or up,
            // or until the view is collected.
            mFloatingView.x = mFloatingView.x + mTouchPositionX
            mFloatingView.y = mFloatingView.y + mTouchPositionY
            mTouchPositionX = 0f
            mTouchPositionY = 0f
            // Each tick re-posts itself 10 ms later with TYPE_UPDATE, so one message keeps the
            // loop alive while dragging.
            sendMessageAtTime(
                newMessage(nowCode, TYPE_UPDATE),
                SystemClock.uptimeMillis() + ANIMATION_REFRESH_TIME_MILLIS,
            )
        }

        /**
         * Action 값으로 animation message 를 만들어 send 하는 역할을 한다.
         *
         * @param animation: new animation code
         */
        fun sendAnimationMessage(animation: Int) {
            // An offset left unapplied when the last gesture ended is dropped.
            mTouchPositionX = 0f
            mTouchPositionY = 0f
            // The first message is sent immediately, so the first tick runs on the next pass of
            // the main looper.
            sendMessage(newMessage(animation, TYPE_FIRST))
        }

        /**
         * uptimeMillis 에 해당하는 값이 지나면 Msg 를 처리한다.
         * mFloatingView 가 null 이 아닌 경우에만 작동하게 한다.
         * (mFloatingView 객체가 없어지는 경우 null 이 되기 때문에 handleMessage 되지 않도록 함)
         *
         * @param msg:          send 에 의해 생성된 Msg
         * @param uptimeMillis: 현재 시간 (밀려스세컨드를 계산해서 넣어준다.)
         * @return 메세지를 제대로 보냈는지에 대한 성공여부
         */
        override fun sendMessageAtTime(msg: Message, uptimeMillis: Long): Boolean {
            // Handler.sendMessage also arrives here, so both the first message and every re-post
            // are dropped, returning false, once the view has been collected.
            return if (mFloatingView.get() != null) {
                super.sendMessageAtTime(msg, uptimeMillis)
            } else {
                false
            }
        }

        /**
         * 터치 이벤트에 의해 계산된 점위치를 업데이트 하는 함수
         *
         * @param _positionX: 새로 이동할 위치
         */
        fun updateTouchPosition(_positionX: Float, _positionY: Float) {
            // Offsets add up rather than replace each other, so several moves between ticks are
            // all applied; for example, moves of +3 and +4 px before one tick shift the view by 7
            // px.
            mTouchPositionX += _positionX
            mTouchPositionY += _positionY
        }
    }

    /**
     * 함수명: LongPressHandler
     * 설명: 롱 프레스 동작을 위한 Handler 클래스
     *    - 터치인 경우 LONG_PRESSED message 를 send 하는 식으로 사용한다.
     *
     * 파라메터
     *   - dragHelper : 롱 프레스 동작을 실행할 CashButtonFloaterDragHelper 객체
     */
    class LongPressHandler(private val dragHelper: CashButtonFloaterDragHelper) :
        Handler(Looper.getMainLooper()) {

        /**
         * Any message runs the long press, and only LONG_PRESSED is ever posted. Unlike
         * PositionHandler, this handler holds the helper with a strong reference.
         */
        override fun handleMessage(msg: Message) {
            dragHelper.onLongClick() //OnLongClick 동작 실행
        }
    }

    // CENTER is both the initial state and the state set when the button is dropped into the close
    // zone.
    enum class DragPosition {
        LEFT_EDGE,
        CENTER,
        RIGHT_EDGE
    }
}
