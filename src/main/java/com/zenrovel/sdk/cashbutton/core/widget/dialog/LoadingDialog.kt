/*
 * Shows a loading layout in a plain Dialog over the given activity, with a transparent, undimmed
 * window. The dialog is built once at construction, and show and dismiss reuse that same instance.
 */
package com.zenrovel.sdk.cashbutton.core.widget.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.Window
import android.view.WindowManager
import com.zenrovel.sdk.cashbutton.R

class LoadingDialog(private val activity: Activity) {
    private var dialog: Dialog

    init {
        dialog = Dialog(activity)
        // Below API 21 the title bar is removed, and it has to be requested before setContentView.
        if (Build.VERSION.SDK_INT < 21) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        }
        dialog.setContentView(R.layout.avtcb_ly_component_loading_dialog)
        dialog.setOwnerActivity(activity)
        // With FLAG_DIM_BEHIND cleared, the screen behind stays at full brightness.
        dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    fun show(cancelable: Boolean = false) {
        dialog.apply {
            setCanceledOnTouchOutside(cancelable)
            show()
        }
    }

    fun dismiss() {
        // Any Exception from the underlying dismiss is caught and dropped, so callers never
        // receive it.
        try {
            dialog.dismiss()
        } catch (e: Exception) { }
    }
}
