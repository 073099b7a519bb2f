/*
 * Shows a full-screen, non-cancelable consent dialog that loads a terms page into a WebView and
 * turns the user's choice into one of two IDialogAction callbacks. show() builds the dialog,
 * stretches its window to the screen, loads the page and wires both buttons. Allow goes through
 * requestAgreement(), which posts consent for userID through ApiAccount and reports onConfirm on
 * success or onDeny on failure. Deny reports onDeny directly. Every path dismisses the dialog
 * before invoking the callback.
 */
package com.zenrovel.sdk.cashbutton.core.widget.dialog

import android.app.Activity
import android.app.AlertDialog
import android.view.LayoutInflater
import android.view.WindowManager
import com.zenrovel.sdk.cashbutton.ZenrovelSDK
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.entity.network.response.account.ResPostUserConsentTerms
import com.zenrovel.sdk.cashbutton.core.extension.setOnClickWithDebounce
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiAccount
import com.zenrovel.sdk.cashbutton.core.widget.InnerToastView
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyDialogUserProvideConsentBinding

class DialogUserInfoProvideConsent(private val ownerActivity: Activity, private val userID: String, private val callback: IDialogAction) {

    /**
     * Created anew by each show() call and null until then, so a dismiss before show does nothing.
     */
    private var dialog: AlertDialog? = null

    private val sourceName = "DialogUserInfoProvideConsent"

    /**
     * Lazy, so the layout is inflated once per instance and the same views back every dialog this
     * instance creates.
     */
    private val vb by lazy {
        AvtcbLyDialogUserProvideConsentBinding.inflate(LayoutInflater.from(ownerActivity), null, false)
    }

    private val builder: AlertDialog.Builder by lazy {
        AlertDialog.Builder(ownerActivity, R.style.Zenrovel_Animation_Dialog).setView(vb.root)
    }

    fun show() {
        // Skips showing on an activity that is finishing, so no window is attached to an activity
        // on its way out.
        if (ownerActivity.isFinishing) return
        dialog = builder.create()
        dialog?.setCancelable(false) // onBackPress 비활성화.
        dialog?.show()

        // Width and height are forced to MATCH_PARENT after show(). Any failure reading or writing
        // the window attributes is only logged, and the dialog keeps its default size.
        runCatching {
            val params: WindowManager.LayoutParams? = dialog?.window?.attributes
            params?.width = WindowManager.LayoutParams.MATCH_PARENT
            params?.height = WindowManager.LayoutParams.MATCH_PARENT

            dialog?.window?.attributes = params
        }.exceptionOrNull()?.run {
            LogTracer.e { "$sourceName -> show::exception ${this.message}" }
        }

        loadUrl() // 처음 Dialog 생성시 WebView에 URL 로딩

        vb.actionAllow.setOnClickWithDebounce {
            LogTracer.i("ChannelBuilder") { "DialogUserInfoProvideConsent::actionAllow -> requestAgreement" }
            requestAgreement()
        }

        vb.actionDeny.setOnClickWithDebounce {
            LogTracer.i("ChannelBuilder") { "DialogUserInfoProvideConsent::actionDeny" }
            dialog?.dismiss()
            callback.onDeny()
        }
    }

    private fun loadUrl() {
        vb.termsView.loadUrl(
            String.format(
                "https://static.sdk-vendor.example/cash-button/terms/%s.html",
                ZenrovelSDK.appID
            )
        )
    }

    private fun requestAgreement() {
        // The callback chosen here decides the outcome. A failure shows an error toast and counts
        // as a refusal. A success shows a toast with the server's applyDateTime and counts as
        // confirmation.
        ApiAccount.postUserConsentTerms(userID, object : IEnvelopeCallback<ResPostUserConsentTerms> {
            override fun onFailure(failure: EnvelopeFailure) {
                LogTracer.i("ChannelBuilder") { "requestAgreement -> postUserConsentTerms:onFailure ${failure.rawValue}" }
                InnerToastView.show(ownerActivity, R.string.zenrovel_user_info_provide_consent_agreement_fail_message)
                dialog?.dismiss()
                callback.onDeny()
            }

            override fun onSuccess(success: ResPostUserConsentTerms) {
                LogTracer.i("ChannelBuilder") { "requestAgreement -> postUserConsentTerms:onSuccess ${success.rawValue}" }
                InnerToastView.show(
                    ownerActivity,
                    String.format(
                        ownerActivity.getString(
                            R.string.zenrovel_user_info_provide_consent_agreement_success_message
                        ),
                        success.applyDateTime.toString("yy년 M월 d일 H시 m분")
                    ),
                    true
                )
                dialog?.dismiss()
                callback.onConfirm()
            }

        })
    }

    /**
     * onConfirm follows a successful consent request; onDeny follows either the Deny button or a
     * failed request.
     */
    interface IDialogAction {
        fun onConfirm()
        fun onDeny()
    }

    companion object {
        fun create(ownerActivity: Activity, userID: String, callback: IDialogAction) = DialogUserInfoProvideConsent(ownerActivity, userID, callback)
    }
}
