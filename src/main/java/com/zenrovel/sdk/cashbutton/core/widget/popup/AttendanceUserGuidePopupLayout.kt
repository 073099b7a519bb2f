/*
 * Shows an attendance guide popup that the host supplies with a parent ViewGroup and an optional
 * snapshot source view. Construction inflates one of two layouts, wires the close button and
 * attaches the popup, still hidden, to that parent. A later show() waits the given delay and asks
 * the server whether to display the popup. A positive answer with an image URL loads the image,
 * fades the popup in and binds its tap handlers. Dismissal fades out, detaches the view and
 * reports through callback whether the cash button was tapped.
 */
package com.zenrovel.sdk.cashbutton.core.widget.popup

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import com.zenrovel.sdk.cashbutton.ZenrovelSDK
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.common.AttendanceMissionHelper
import com.zenrovel.sdk.cashbutton.core.entity.miscellaneous.AnimationEventCallback
import com.zenrovel.sdk.cashbutton.core.entity.network.response.mission.ResMission
import com.zenrovel.sdk.cashbutton.core.entity.parcel.NoticeParcel
import com.zenrovel.sdk.cashbutton.core.extension.AnimationExtension
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiMission
import com.zenrovel.sdk.cashbutton.core.widget.CashButtonView
import com.zenrovel.sdk.cashbutton.ui.common.notice.NoticeViewActivity
import com.bumptech.glide.Glide

/**
 * The callback gets true only when the popup closes after a tap on either cash button image; on
 * construction failure, request failure or a negative server answer it gets false.
 */
@SuppressLint("ViewConstructor")
class AttendanceUserGuidePopupLayout(context: Context, private val parentView: ViewGroup, view: View? = null, val callback: (needButtonAction: Boolean) -> Unit = {}, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), View.OnClickListener {
    var testCount: Int = 0
    // Stays empty until a successful response carries an image, and while empty a tap on the
    // content image does nothing.
    var noticeID: String = ""
    private lateinit var mRootView: View
    // Set true only once the constructor has inflated and attached the view; show() schedules
    // nothing while it is false.
    var isInitialize = false

    companion object {
        const val NAME = "AttendanceUserGuidePopupLayout"
    }

    init {
        try {
            // Starts hidden; fadeIn in show() reveals it, and hide() only acts once the popup is
            // visible.
            this@AttendanceUserGuidePopupLayout.visibility = View.GONE
            mRootView =
                LayoutInflater.from(context).inflate(if (ZenrovelSDK.useCustomCashButton) R.layout.avtcb_ly_component_custom_attendance_guide_popup else R.layout.avtcb_ly_component_attendance_guide_popup, this@AttendanceUserGuidePopupLayout)

            if (ZenrovelSDK.useCustomCashButton) {
                if (view != null) {
                    LogTracer.e { "CustomCashButtonView!!!" }
                    // snapshot of the custom cash button shown inside the popup
                    val bitmapImage = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                    // Copies the view's current pixels; a view not yet measured has zero width or
                    // height, which makes createBitmap throw, so the catch below reports false.
                    view.draw(Canvas(bitmapImage))
                    mRootView.findViewById<ImageView>(R.id.avt_cagp_custom_cashbutton).setImageBitmap(bitmapImage)
                } else {
                    Log.e("ZenrovelSDK", "****************************AttendanceUserGuidePopupLayout*************************************")
                    LogTracer.e { "CustomCashButtonView is not set" }
                    LogTracer.e { "please call function => cashButtonLayout.setCustomCashButton(targetView)" }
                    Log.e("ZenrovelSDK", "****************************AttendanceUserGuidePopupLayout*************************************")
                }
            } else {
                // With the default layout the built-in cash button is refreshed instead of being
                // copied from a snapshot.
                mRootView.findViewById<CashButtonView>(R.id.avt_cagp_cashbutton).requestRefresh()
            }
            mRootView.findViewById<ImageView>(R.id.avt_cp_cagp_iv_attendance_close).setOnClickListener(this@AttendanceUserGuidePopupLayout)

            // Index childCount - 1 puts the popup just below the current top child: with 3
            // children it goes to index 2, so the previous last child stays on top. With no
            // children the index is -1, which addView treats as an append.
            this@AttendanceUserGuidePopupLayout.parentView.addView(this@AttendanceUserGuidePopupLayout, if (parentView.childCount < 0) 0 else parentView.childCount - 1)
            isInitialize = true
        } catch (e: Exception) {
            LogTracer.e { "$NAME --> ${e.message}" }
            // Recording the guide date and reporting false lets the caller continue without the
            // popup.
            AttendanceMissionHelper.setGuideShowDate()
            isInitialize = false
            callback.invoke(false)
        }
    }

    private fun bindView() {
        // The guide date is recorded only once the popup is actually bound for display.
        AttendanceMissionHelper.setGuideShowDate()

        mRootView.findViewById<ImageView>(R.id.avt_cp_cagp_iv_attendance_contents).setOnClickListener {
            // Opens the notice only with a non-empty ID and an Activity context; otherwise the tap
            // is ignored and the popup stays open.
            context.takeIf { context -> noticeID.isNotEmpty() && context is Activity }?.let { activity ->
                NoticeViewActivity.start(activity as Activity, NoticeParcel(noticeID))
                hide()
            }
        }
        // The safe calls let binding go on when the inflated layout lacks this ID.
        mRootView.findViewById<CashButtonView>(R.id.avt_cagp_cashbutton)?.setOnClickListener {
            hide(true)
        }
        mRootView.findViewById<ImageView>(R.id.avt_cagp_custom_cashbutton)?.setOnClickListener {
            hide(true)
        }
    }

    fun hide(needButtonAction: Boolean = false) {
        // A call before fade-in, or after the popup is already hidden, does nothing and never
        // fires the callback.
        if (this@AttendanceUserGuidePopupLayout.visibility == View.VISIBLE) {
            AnimationExtension.run { this@AttendanceUserGuidePopupLayout.fadeOut(callback = object : AnimationEventCallback() {
                override fun onAnimationEnd(animation: Animation?) {
                    try {
                        // Errors while hiding or detaching are swallowed so that the callback
                        // below still runs.
                        this@AttendanceUserGuidePopupLayout.toVisible(false)
                        parentView.removeView(this@AttendanceUserGuidePopupLayout)
                    } catch (e: Exception) {
                    }
                    callback.invoke(needButtonAction)
                }
            }) }
        }
    }

    override fun onClick(view: View?) {
        view ?: return
        when (view.id) {
            R.id.avt_cp_cagp_iv_attendance_close -> hide()
        }
    }

    fun show(delay: Long = 0L) {
        LogTracer.i { "$NAME --> avt_cp_base_attendance_guide_popup.show($delay) --> ${AttendanceMissionHelper.hasGuidePopup} isInitialize: $isInitialize" }
        if (AttendanceMissionHelper.hasGuidePopup && isInitialize) {
            // The delay is in milliseconds and is posted on this view's handler, so the request
            // starts only after it elapses.
            postDelayed({
                ApiMission.getMissionUserPopup(object : IEnvelopeCallback<ResMission> {
                    override fun onFailure(failure: EnvelopeFailure) {
                        LogTracer.i { "$NAME --> ApiMission.getMissionUserPopup() --> ${failure.serverMessage}" }
                        AttendanceMissionHelper.setGuideShowDate()
                        callback.invoke(false)
                    }

                    override fun onSuccess(success: ResMission) {
                        // If the context is not an Activity or is finishing, the response is
                        // dropped and no callback fires.
                        context.takeIf { context -> context is Activity && !context.isFinishing }?.let {
                            LogTracer.i { "$NAME --> ApiMission.getMissionUserPopup() --> isShow : ${success.show}, has event Image : ${success.popupImgUrl.length > 0}" }
                            if (success.show) {
                                // With show true but an empty URL, the popup stays hidden and the
                                // callback is not invoked.
                                if (success.popupImgUrl.length > 0) {
                                    val request = Glide.with(this@AttendanceUserGuidePopupLayout).load(success.popupImgUrl)
                                    request.into(mRootView.findViewById<ImageView>(R.id.avt_cp_cagp_iv_attendance_contents_event_item))
                                    // noticeID is stored before bindView so that the content tap
                                    // handler reads the new value.
                                    noticeID = success.noticeID
                                    AnimationExtension.run { this@AttendanceUserGuidePopupLayout.fadeIn() }
                                    bindView()
                                }
                            } else {
                                // When the server declines, the date is recorded and false is
                                // reported, as on failure.
                                AttendanceMissionHelper.setGuideShowDate()
                                callback.invoke(false)
                            }
                        }
                    }
                })
            }, delay)
        }
    }


}
