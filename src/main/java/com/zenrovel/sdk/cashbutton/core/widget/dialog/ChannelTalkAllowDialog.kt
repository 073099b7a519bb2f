/*
 * Shows a consent popup that must be agreed to before the channel talk web screen opens. show()
 * underlines the two link texts, wires four views and disables the allow button, and the checkbox
 * then toggles whether that button is enabled. Allow stores allowLocalUserInfo as true, closes
 * without the dialog animation and starts ChannelTalkWebViewActivity. Every dismiss, including the
 * one on allow, reports DISMISS to the optional popupAction. Window styling is applied in
 * onCreate, not in an init block.
 */
package com.zenrovel.sdk.cashbutton.core.widget.dialog

import android.app.Activity
import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.View
import android.view.WindowManager
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.entity.parcel.TermsParcel
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.widget.base.BaseCustomDialog
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyComponentChannelTalkAllowDialogBinding
import com.zenrovel.sdk.cashbutton.ui.common.channeltalk.ChannelTalkWebViewActivity
import com.zenrovel.sdk.cashbutton.ui.common.terms.CommonTermsViewActivity

internal class ChannelTalkAllowDialog(
    private val activity: Activity,
    private var popupAction: IPopupAction? = null
) : BaseCustomDialog<AvtcbLyComponentChannelTalkAllowDialogBinding>(
    activity,
    R.style.Zenrovel_Widget_Dialog_Popup
), View.OnClickListener {

    private fun onPreDialogShow() {
        LogTracer.i { "$NAME -> onPreDialogShow" }
        binding.avtCpCctadTvReadAll.text = activity
            .getString(R.string.zenrovel_string_detail)
            .let { content ->
                SpannableString(content).apply {
                    // The span covers the whole string from 0 to its length with no flags, so the
                    // entire text is underlined.
                    this.setSpan(UnderlineSpan(), 0, content.length, 0)
                }
            }
        binding.avtCpCactTvTableText.text = activity
            .getString(R.string.zenrovel_channel_talk_allow_dialog_7)
            .let { content ->
                SpannableString(content).apply {
                    this.setSpan(UnderlineSpan(), 0, content.length, 0)
                }
            }
        binding.avtCpCctadIvClose.setOnClickListener(this)
        binding.avtCpCctadCbAllowCheck.setOnClickListener(this)
        binding.avtCpCctadTvReadAll.setOnClickListener(this)
        binding.avtCpCctadBtAllow.setOnClickListener(this)
        // On each show the allow button starts disabled until a checkbox click enables it.
        binding.avtCpCctadBtAllow.isEnabled = false
    }

    /**
     * Every way of closing passes through here, since cancel by back press or outside touch also
     * ends in dismiss(). The callback therefore runs after each close, and does nothing when
     * popupAction is null.
     */
    override fun dismiss() {
        super.dismiss()
        popupAction?.onAction(PopupActionType.DISMISS)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.avtCpCctadIvClose,
            -> this.dismiss()

            R.id.avtCpCctadCbAllowCheck -> {
                // This reads the checkbox state as it is after the click and mirrors it onto the
                // allow button.
                val isSelected = this.binding.avtCpCctadCbAllowCheck.isChecked
                this.binding.avtCpCctadBtAllow.isEnabled = isSelected
                LogTracer.i { "$NAME -> check change -> $isSelected" }
            }

            R.id.avtCpCctadTvReadAll -> {
                // The terms screen opens on top of this popup, which stays open.
                CommonTermsViewActivity.start(
                    activity = activity,
                    TermsParcel("privacy", true)
                )
            }

            R.id.avtCpCctadBtAllow -> {
                // If the box is unchecked, the popup closes and returns without storing consent or
                // opening channel talk.
                if (!binding.avtCpCctadCbAllowCheck.isChecked) {
                    this.dismiss()
                    return
                }
                // The other attributes repeat the values set in onCreate, so only the animation
                // actually changes.
                this.window?.let {
                    val lp = WindowManager.LayoutParams()
                    lp.copyFrom(it.attributes)
                    lp.dimAmount = 0.8f
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT
                    lp.height = WindowManager.LayoutParams.MATCH_PARENT
                    // Replaces the animation style set in onCreate before dismissing, so this
                    // close does not use R.style.Zenrovel_Animation_Dialog.
                    lp.windowAnimations = -1
                    it.attributes = lp
                }
                // dismiss() runs first, so DISMISS is reported before the preference is written
                // and the activity is started.
                this.dismiss()
                PrefRepository.Account.allowLocalUserInfo = true
                // open channel talk
                ChannelTalkWebViewActivity.start(activity = activity)
                LogTracer.i { "$NAME -> channel talk open" }
            }

            else -> {}
        }
    }

    /**
     * The window gets the same styling as the other popups: 0.8 dim, full-screen, dialog
     * animation, and cancelable.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.window?.let {
            val lp = WindowManager.LayoutParams()
            lp.copyFrom(it.attributes)
            lp.dimAmount = 0.8f
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.MATCH_PARENT
            lp.windowAnimations = R.style.Zenrovel_Animation_Dialog
            it.attributes = lp
        }
        setCancelable(true)
    }

    override fun show() {
        this.onPreDialogShow()
        super.show()
    }

    enum class PopupActionType {
        DISMISS,
        LANDING,
    }

    interface IPopupAction {
        fun onAction(actionType: PopupActionType)
    }

    companion object {
        /**
         * NAME is taken from the class's simple name and prefixes this class's log lines.
         */
        val NAME: String = ChannelTalkAllowDialog::class.java.simpleName
    }
}
