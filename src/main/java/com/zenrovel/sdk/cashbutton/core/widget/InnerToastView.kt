/*
 * Shows a toast built from a custom layout. Both overloads create the Toast and inflate the layout
 * on the application context, choose LENGTH_LONG when isShowLong is true and LENGTH_SHORT
 * otherwise, and put the message into the toast_text view. One overload takes a plain string and
 * the other a string resource ID.
 */
package com.zenrovel.sdk.cashbutton.core.widget

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import com.zenrovel.sdk.cashbutton.R

object InnerToastView {
    fun show(context: Context, message: String, isShowLong: Boolean = false) {
        val toast = Toast(context.applicationContext)
        toast.duration = if (isShowLong) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
        // Inflated with a null parent, since the toast view has no container to attach to.
        toast.view = LayoutInflater.from(context.applicationContext).inflate(R.layout.avtcb_ly_toast_view, null).apply {
            val textView = findViewById<TextView>(R.id.toast_text)
            textView.text = message
        }
        toast.show()
    }

    fun show(context: Context, @StringRes message: Int, isShowLong: Boolean = false) {
        val toast = Toast(context.applicationContext)
        toast.duration = if (isShowLong) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
        toast.view = LayoutInflater.from(context.applicationContext).inflate(R.layout.avtcb_ly_toast_view, null).apply {
            val textView = findViewById<TextView>(R.id.toast_text)
            // The resource ID is resolved here; an ID with no matching string resource throws
            // instead of showing a toast.
            textView.setText(message)
        }
        toast.show()
    }
}
