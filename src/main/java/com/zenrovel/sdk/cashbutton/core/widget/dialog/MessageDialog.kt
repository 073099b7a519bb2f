/*
 * Message dialog built with chained calls. create makes an instance, and each setter changes one
 * view and returns the same dialog. It starts non-cancelable with both buttons hidden. The
 * positive and negative calls reveal or hide a button and may store a callback. A click runs the
 * stored callback, or dismisses when none is stored. Neither show nor dismiss does anything while
 * the activity is finishing.
 */
package com.zenrovel.sdk.cashbutton.core.widget.dialog

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.view.WindowManager
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.widget.base.BaseCustomDialog
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyComponentMessageDialogBinding

/**
 * The constructor is private, so instances come only from create.
 */
class MessageDialog private constructor(private val activity: Activity) : BaseCustomDialog<AvtcbLyComponentMessageDialogBinding>(
    activity,
    R.style.Zenrovel_Widget_Dialog
), View.OnClickListener {

    companion object {
        fun create(activity: Activity): MessageDialog {
            return MessageDialog(activity)
        }
    }

    /**
     * A null value makes a click simply dismiss. A null callback argument to positive or negative
     * leaves the stored value unchanged, so an earlier callback is kept.
     */
    private var positiveEvent: IDialogEvent? = null
    private var negativeEvent: IDialogEvent? = null

    init {
        this.window?.apply {
            val windowParams = WindowManager.LayoutParams()
            windowParams.copyFrom(this.attributes)
            // Full width, with height following the content.
            windowParams.width = WindowManager.LayoutParams.MATCH_PARENT
            windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            this.attributes = windowParams
        }
        binding.avtCpCmdlButtonPositive.isVisible = false
        binding.avtCpCmdlButtonNegative.isVisible = false
        binding.avtCpCmdlButtonPositive.setOnClickListener(this)
        binding.avtCpCmdlButtonNegative.setOnClickListener(this)
        setCancelable(false)
    }

    /**
     * Both setTitle overloads throw on any call. Heading text is set through subject.
     */
    override fun setTitle(title: CharSequence?) {
        throw Exception("deprecated")
    }

    override fun setTitle(textRes: Int) {
        throw Exception("deprecated")
    }

    /**
     * While the activity is finishing, the call is skipped and the dialog stays as it was.
     */
    override fun dismiss() {
        if (!activity.isFinishing) {
            super.dismiss()
        }
    }

    override fun show() {
        if (!activity.isFinishing) {
            super.show()
        }
    }

    fun cancelable(cancelable: Boolean): MessageDialog {
        setCancelable(cancelable)
        return this
    }

    /**
     * The subject and message setters also force their view visible, whatever its previous state.
     */
    fun subject(subject: CharSequence): MessageDialog {
        binding.avtCpCmdlTvSubject.text = subject
        binding.avtCpCmdlTvSubject.isVisible = true
        return this
    }

    fun subject(@StringRes textRes: Int): MessageDialog {
        binding.avtCpCmdlTvSubject.setText(textRes)
        binding.avtCpCmdlTvSubject.isVisible = true
        return this
    }

    fun message(message: CharSequence): MessageDialog {
        binding.avtCpCmdlTvMessage.text = message
        binding.avtCpCmdlTvMessage.isVisible = true
        return this
    }

    fun message(@StringRes textRes: Int): MessageDialog {
        binding.avtCpCmdlTvMessage.setText(textRes)
        binding.avtCpCmdlTvMessage.isVisible = true
        return this
    }

    /**
     * This overload always shows the button and keeps its current label.
     */
    fun positive(callback: IDialogEvent? = null): MessageDialog {
        callback?.let {
            positiveEvent = it
        }
        binding.avtCpCmdlButtonPositive.isVisible = true
        return this
    }

    /**
     * A null text keeps the existing label. Passing showButton = false hides the button but still
     * stores any callback given.
     */
    fun positive(showButton: Boolean = true, text: CharSequence? = null, callback: IDialogEvent? = null): MessageDialog {
        text?.let {
            binding.avtCpCmdlButtonPositive.text = it
        }
        callback?.let {
            positiveEvent = it
        }
        binding.avtCpCmdlButtonPositive.isVisible = showButton
        return this
    }

    /**
     * Unlike the other overloads, callback has no default here, so it must be passed, even as
     * null.
     */
    fun positive(showButton: Boolean = true, @StringRes textRes: Int? = null, callback: IDialogEvent?): MessageDialog {
        textRes?.let {
            binding.avtCpCmdlButtonPositive.setText(it)
        }
        callback?.let {
            positiveEvent = it
        }
        binding.avtCpCmdlButtonPositive.isVisible = showButton
        return this
    }

    /**
     * This overload always shows the button and keeps its current label.
     */
    fun negative(callback: IDialogEvent? = null): MessageDialog {
        callback?.let {
            negativeEvent = it
        }
        binding.avtCpCmdlButtonNegative.isVisible = true
        return this
    }

    fun negative(showButton: Boolean = true, text: CharSequence? = null, callback: IDialogEvent? = null): MessageDialog {
        text?.let {
            binding.avtCpCmdlButtonNegative.text = it
        }
        callback?.let {
            negativeEvent = it
        }
        binding.avtCpCmdlButtonNegative.isVisible = showButton
        return this
    }

    fun negative(showButton: Boolean = true, @StringRes textRes: Int? = null, callback: IDialogEvent? = null): MessageDialog {
        textRes?.let {
            binding.avtCpCmdlButtonNegative.setText(it)
        }
        callback?.let {
            negativeEvent = it
        }
        binding.avtCpCmdlButtonNegative.isVisible = showButton
        return this
    }

    override fun onClick(view: View?) {
        view?.let {
            if (it.id == R.id.avt_cp_cmdl_button_positive) {
                // onCallback returns Unit, which is non-null, so dismiss runs only when no
                // callback is stored. With a callback, the dialog stays open unless the callback
                // dismisses the DialogInterface it is given.
                positiveEvent?.onCallback(this@MessageDialog) ?: dismiss()
            }
            if (it.id == R.id.avt_cp_cmdl_button_negative) {
                negativeEvent?.onCallback(this@MessageDialog) ?: dismiss()
            }
        }
    }

    /**
     * Receives this dialog as a DialogInterface, so a handler can dismiss it itself.
     */
    interface IDialogEvent {
        fun onCallback(dialog: DialogInterface)
    }
}
