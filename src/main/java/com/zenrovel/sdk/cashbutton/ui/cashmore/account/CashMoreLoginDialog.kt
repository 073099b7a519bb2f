/*
 * Shows a full-screen, non-cancelable login dialog. Each show() first wires the buttons: the
 * auth-code button opens CashMoreLoginAuthCodeDialog. The Kakao button is revealed and bound to
 * CashButtonConfig.onSocialLoginClickListener only when that listener is set and a Kakao SDK class
 * loads. A back press dismisses the dialog and passes the press on to the host activity, unless
 * that activity is finishing.
 */
package com.zenrovel.sdk.cashbutton.ui.cashmore.account

import android.app.Activity
import android.view.View
import android.view.WindowManager
import com.zenrovel.sdk.cashbutton.CashButtonConfig
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.widget.base.BaseCustomDialog
import com.zenrovel.sdk.cashbutton.databinding.AvtCmLoginDialogBinding

class CashMoreLoginDialog(val activity: Activity) :
    BaseCustomDialog<AvtCmLoginDialogBinding>(activity, R.style.Zenrovel_Widget_Dialog_Popup) {

    companion object {
        const val NAME = "CashMoreLoginDialog"
    }

    init {
        window?.apply {
            val layoutParam = WindowManager.LayoutParams()
            layoutParam.copyFrom(this.attributes)
            layoutParam.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParam.height = WindowManager.LayoutParams.MATCH_PARENT
            this.attributes = layoutParam
        }
        this.setCancelable(false)
    }

    private fun initSocialLoginButton() {
        // With no listener set, the social buttons are left alone, so they keep whatever
        // visibility the layout gives them.
        CashButtonConfig.onSocialLoginClickListener ?: return
        // Both keys map to the same button, so either Kakao SDK generation reveals it; if both
        // classes load, it is bound twice with the same listener.
        mapOf(
            "com.kakao.auth.KakaoSDK" to binding.avtCmLdBtKakao,
            "com.kakao.sdk.common.KakaoSdk" to binding.avtCmLdBtKakao
        ).apply {
            LogTracer.i { "======================= Check Import Social SDK =======================" }
            this.forEach {
                // a button is shown only when its social SDK is on the classpath
                try {
                    Class.forName(it.key)
                    it.value.visibility = View.VISIBLE
                    it.value.setOnClickListener(CashButtonConfig.onSocialLoginClickListener)
                    LogTracer.i { "Import SDK : ${it.key}" }
                } catch (e: Exception) {
                }
            }
            LogTracer.i { "=======================================================================" }
        }
    }

    private fun onPreDialogShow() {
        binding.avtCmLdBtAuthCode.setOnClickListener {
            CashMoreLoginAuthCodeDialog(activity).show()
        }
        this.initSocialLoginButton()
    }

    override fun onBackPressed() {
        // Because the dialog is not cancelable, this super call does not close it; the explicit
        // dismiss below does.
        super.onBackPressed()
        if (!activity.isFinishing) {
            this@CashMoreLoginDialog.dismiss()
            activity.onBackPressed()
        }
    }

    override fun show() {
        this.onPreDialogShow()
        super.show()
    }

}
