package com.naver.gfpsdk.internal.mediation.nda

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window

/**
 * Asks a user who closes a rewarded video before its reward whether to leave: the positive button
 * runs the close listener (the ad closes), the negative one only dismisses the dialog and the video
 * goes on. Its content is [RewardVideoPreventLeaveView].
 */
class FullscreenAdDialog(context: Context) : Dialog(context) {
    private val preventLeaveView = RewardVideoPreventLeaveView(context)

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(preventLeaveView)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        preventLeaveView.setNegativeOnClickListener { dismiss() }
    }

    fun setCloseClickListener(listener: View.OnClickListener) {
        preventLeaveView.setOnClickListener(listener)
    }

    override fun show() {
        super.show()
        preventLeaveView.startAnimation()
    }
}
