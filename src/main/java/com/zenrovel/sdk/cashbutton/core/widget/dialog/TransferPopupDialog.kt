/*
 * Shows a full-screen, non-cancelable confirmation popup with a message, an optional description,
 * an optional image or text label, and two buttons. All content is bound once in init. show()
 * attaches the click listener to both buttons before displaying. A tap on either button dismisses
 * the dialog first and then reports cancel or action to the IPopupAction passed in. Back press and
 * outside touch are ignored, so those buttons are the only close path inside this class.
 */
package com.zenrovel.sdk.cashbutton.core.widget.dialog

import android.app.Activity
import android.text.Spanned
import android.view.View
import android.view.WindowManager
import com.zenrovel.sdk.cashbutton.ZenrovelSDK
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.widget.base.BaseCustomDialog
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyComponentPopupBankingDialogBinding
import com.bumptech.glide.Glide

/**
 * The cancel and confirm labels default to string resources read through the activity. The other
 * optional texts default to empty, which hides or skips their views.
 */
internal class TransferPopupDialog(
    private val activity: Activity,
    private val message: Spanned,
    private val description: String = "",
    private val imageUrl: String = "",
    private val imageEmptyForText: String = "",
    private val cancelText: String = activity.getString(R.string.zenrovel_string_button_cancel),
    private val confirmText: String = activity.getString(R.string.zenrovel_string_button_bank_product_transfer),
    private val popupAction: IPopupAction
) : BaseCustomDialog<AvtcbLyComponentPopupBankingDialogBinding>(activity, R.style.Zenrovel_Widget_Dialog_Popup), View.OnClickListener {
    init {
        window?.run {
            attributes = WindowManager.LayoutParams().let {
                it.copyFrom(attributes)
                it.dimAmount = 0.8f
                it.width = WindowManager.LayoutParams.MATCH_PARENT
                it.height = WindowManager.LayoutParams.MATCH_PARENT
                it.windowAnimations = R.style.Zenrovel_Animation_Dialog
                it
            }
        }
        // imageUrl takes precedence: when it is set, the image is loaded into the icon with Glide
        // using the SDK application context. Only when it is empty is the text label shown
        // instead. When both are empty, neither view is touched.
        if (imageUrl.isNotEmpty()) {
            binding.avtCpCpdbIvIcon.also {
                Glide.with(ZenrovelSDK.appContext).load(imageUrl).into(it)
            }.toVisible(isVisible = true)
        } else {
            if (imageEmptyForText.isNotEmpty()) {
                binding.avtCpCpdbIvName
                    .also { it.text = imageEmptyForText }
                    .toVisible(isVisible = true)
            }
        }
        binding.avtCpCpbdIvMessage.text = message
        binding.avtCpCpbdIvDescription.text = description
        binding.avtCpCpbdTvPopupClose.text = cancelText
        binding.avtCpCpbdTvPopupTransfer.text = confirmText
        // The description view is shown only when the text is non-empty.
        binding.avtCpCpbdIvDescription.toVisible(description.isNotEmpty())
        setCancelable(false)
    }

    override fun show() {
        onPreDialogShow()
        super.show()
    }

    private fun onPreDialogShow() {
        binding.avtCpCpbdTvPopupClose.setOnClickListener(this)
        binding.avtCpCpbdTvPopupTransfer.setOnClickListener(this)
    }

    /**
     * The dialog dismisses before the callback runs, so a callback that opens another dialog does
     * so after this one has closed. Any other view id is ignored.
     */
    override fun onClick(v: View?) {
        v?.let {
            when (v.id) {
                R.id.avt_cp_cpbd_tv_popup_close -> {
                    this.dismiss()
                    popupAction.onCancel()
                }
                R.id.avt_cp_cpbd_tv_popup_transfer -> {
                    this.dismiss()
                    popupAction.onAction()
                }
            }
        }
    }

    /**
     * Callers implement this to receive the result of the button tap, exactly one call per tap.
     */
    interface IPopupAction {
        fun onCancel()
        fun onAction()
    }

    companion object {
        internal const val NAME = "BankingPopupDialog"
    }
}
