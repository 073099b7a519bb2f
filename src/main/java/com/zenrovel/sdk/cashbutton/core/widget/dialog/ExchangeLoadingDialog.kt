/*
 * Modal loading dialog for a point exchange that spins an icon while it is shown and stops the
 * spin on dismiss.
 */
package com.zenrovel.sdk.cashbutton.core.widget.dialog

import android.app.Activity
import android.view.animation.AnimationUtils
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.extension.inAppPointName
import com.zenrovel.sdk.cashbutton.core.widget.base.BaseCustomDialog
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyComponentLoadingMessageDialogBinding

class ExchangeLoadingDialog(private val activity: Activity) : BaseCustomDialog<AvtcbLyComponentLoadingMessageDialogBinding>(activity, R.style.Zenrovel_Widget_Dialog_Popup) {

    companion object {
        const val NAME = "LoadingMessageDialog"
    }

    override fun dismiss() {
        // Clearing the animation here ends the infinite rotation started in show().
        binding.avtLyClmdImgIcon.clearAnimation()
        super.dismiss()
    }

    /**
     * One flag controls both back-key cancel and outside-touch cancel, and by default neither is
     * allowed. The text is set and the rotation started before the inherited show() displays the
     * dialog.
     */
    fun show(cancelable: Boolean = false) {
        this.setCancelable(cancelable)
        this.setCanceledOnTouchOutside(cancelable)

        binding.avtLyClmdTvDescription.text = context.getString(R.string.zenrovel_string_exchange_transfer_loading).inAppPointName
        val animation = AnimationUtils.loadAnimation(activity, R.anim.avtcb_ani_rotate_infinite)
        binding.avtLyClmdImgIcon.startAnimation(animation)
        show()
    }
}
