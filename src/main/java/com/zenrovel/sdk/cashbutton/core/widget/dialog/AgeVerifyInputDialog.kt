/*
 * A full-screen, dimmed dialog that collects an 8-character birth date and passes it to an
 * IPopupAction callback. Each call to show runs onPreDialogShow first, which wires the text,
 * focus, confirm and close listeners before the dialog appears. Confirm checks the length and then
 * verifyBirthDay, and shows an error as helper text when either check fails. onAgeVerify runs only
 * when both checks pass. Every dismiss, whether from the close icon, a back-press cancel or the
 * caller, ends with onDismiss.
 */
package com.zenrovel.sdk.cashbutton.core.widget.dialog

import android.app.Dialog
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.WindowManager
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.extension.verifyBirthDay
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyComponentPopupAgeVerifyInputBinding

internal class AgeVerifyInputDialog(
    private val ctx: Context,
    private val iPopupAction: IPopupAction
) : Dialog(ctx, R.style.Zenrovel_Material_Dialog) {

    private val binding = AvtcbLyComponentPopupAgeVerifyInputBinding.inflate(layoutInflater)

    /**
     * Kept so that the previous watcher can be removed before a new one is added. Without it, each
     * show would stack another watcher on the field.
     */
    private var birthdateWatcher: TextWatcher? = null

    init {
        this.setContentView(binding.root)
        // The window can be null, so these changes are skipped in that case. copyFrom keeps the
        // existing attributes and overrides only dim, size and animation.
        this.window?.let { window ->
            WindowManager.LayoutParams().let {
                it.copyFrom(window.attributes)
                it.dimAmount = 0.8f
                it.width = WindowManager.LayoutParams.MATCH_PARENT
                it.height = WindowManager.LayoutParams.MATCH_PARENT
                it.windowAnimations = R.style.Zenrovel_Animation_Dialog
                window.attributes = it
            }
        }
        this.setCancelable(true)
    }

    private fun onPreDialogShow() {
        birthdateWatcher?.let { binding.avtCpAlcpaviTiBirthdate.removeTextChangedListener(it) }
        binding.avtCpAlcpaviTiBirthdate.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                LogTracer.i { "AgeVerifyInputDialog -> year onTextChange -> $s ${(s?.length ?: 0) >= 4}" }
                // Any validation message is cleared as soon as the user edits the field.
                binding.avtCpAlcpaviTilyBirthdate.helperText = null
            }

            override fun afterTextChanged(s: Editable?) {}
        }.also { birthdateWatcher = it })
        // Installs an empty listener, which replaces any focus listener set earlier.
        binding.avtCpAlcpaviTiBirthdate.setOnFocusChangeListener { _, _ -> }
        binding.avtCpAlcpaviBtConfirm.setOnClickListener {
            val birthDay = binding.avtCpAlcpaviTiBirthdate.text.toString()
            LogTracer.i { "AgeVerifyInputDialog -> birthDay $birthDay, validate : ${birthDay.verifyBirthDay}" }
            // Length is counted in characters. For example, "1990011" (7 characters) gets the
            // length message. Any 8 characters pass this step and are then judged by
            // verifyBirthDay.
            if (birthDay.length < 8) {
                binding.avtCpAlcpaviTilyBirthdate.helperText = "생년월일은 8자리로 입력해주세요."
                return@setOnClickListener
            }
            if (!birthDay.verifyBirthDay) {
                binding.avtCpAlcpaviTilyBirthdate.helperText = "생년월일이 올바르지 않습니다."
                return@setOnClickListener
            }
            binding.avtCpAlcpaviTilyBirthdate.helperText = null
            // The dialog stays open on success. It passes itself so the receiver can close it.
            iPopupAction.onAgeVerify(this, birthDay)
        }
        binding.avtCpAlcpaviIvClose.setOnClickListener {
            this.dismiss()
        }
    }

    override fun show() {
        this.onPreDialogShow()
        super.show()
    }

    override fun dismiss() {
        super.dismiss()
        // Runs after super.dismiss on every dismiss path, so onDismiss also fires after a
        // successful verification once the dialog is closed.
        iPopupAction.onDismiss()
    }

    val isShow: Boolean
        get() = this.isShowing

    interface IPopupAction {
        fun onAgeVerify(dialog: AgeVerifyInputDialog, birthDay: String)
        fun onDismiss()
    }

    companion object {
        const val NAME = "AgeVerifyInputDialog"
    }
}
