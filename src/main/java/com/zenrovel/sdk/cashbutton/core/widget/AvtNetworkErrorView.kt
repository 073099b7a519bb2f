/*
 * Presents an error state for a failed request. The result is either an inline panel for account
 * problems or a retry dialog for every other failure. show maps the Envelope.FailureType to a
 * title, message and icon. Only UNAUTHENTICATED and FORBIDDEN produce a non-empty message, and
 * that message alone chooses the path. The view starts GONE, and only the inline path makes it
 * visible.
 */
package com.zenrovel.sdk.cashbutton.core.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.zenrovel.sdk.cashbutton.ZenrovelSDK
import com.zenrovel.sdk.cashbutton.CashButtonConfig
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.common.MessageDialogHelper
import com.zenrovel.sdk.cashbutton.core.network.Envelope
import com.zenrovel.sdk.cashbutton.core.widget.base.BaseFrameLayout
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyNetworkErrorBinding

class AvtNetworkErrorView : BaseFrameLayout<AvtcbLyNetworkErrorBinding> {

    companion object {
        const val NAME = "CashButtonInspectionView"
    }

    constructor(context: Context, attributeSet: AttributeSet? = null) : super(context, attributeSet) {
        visibility = View.GONE
    }

    fun show(activity: Activity, failureType: Envelope.FailureType, retryCallback: () -> Unit = {}) {
        var message: String = ""
        var title: String =""
        // For failure types other than the two account cases, title and message both stay empty.
        title = when (failureType) {
            Envelope.FailureType.UNAUTHENTICATED,
            Envelope.FailureType.FORBIDDEN -> String.format(context.getString(R.string.zenrovel_string_dash_board_error_unavailable), "캐시버튼")
            else -> ""
        }

        message = when (failureType) {
            Envelope.FailureType.UNAUTHENTICATED -> context.getString(R.string.zenrovel_string_message_error_service_unavailable, "캐시버튼")
            // The forbidden message fills two placeholders with the same literal, while the
            // unauthenticated one fills one.
            Envelope.FailureType.FORBIDDEN -> context.getString(R.string.zenrovel_string_account_forbidden_message, "캐시버튼", "캐시버튼")
            else -> ""
        }

        // The icon is set on both paths. Every type except UNAUTHENTICATED, including FORBIDDEN,
        // gets the no-signal drawable.
        val notNetErrorDrawable = when (failureType) {
            Envelope.FailureType.UNAUTHENTICATED  -> R.drawable.avtcb_vd_button_ic_unavailable
            else -> R.drawable.avtcb_vd_wifi_no_signal
        }


        binding.avtLyNetErrorIvIcon.setImageResource(notNetErrorDrawable)

        // A non-empty message means UNAUTHENTICATED or FORBIDDEN, which are shown inline. Anything
        // else, such as a connection failure, falls through to the dialog.
        if (message.isNotEmpty()) {
            // The support link appears only for UNAUTHENTICATED; FORBIDDEN hides it.
            binding.avtLyNetErrorTvCs.visibility = if (failureType == Envelope.FailureType.UNAUTHENTICATED) {
                View.VISIBLE
            } else {
                View.GONE
            }
            binding.avtLyNetErrorTvTitle.text = title
            binding.avtLyNetErrorTvMessage.text = message

            visibility = View.VISIBLE
            // Tapping support hands the activity argument to ZenrovelSDK.actionSuggestion.
            binding.avtLyNetErrorTvCs.setOnClickListener {
                ZenrovelSDK.actionSuggestion(activity)
            }
            // When ZenrovelSDK.isCashButton is false, the logo comes from
            // CashButtonConfig.appBarIconResID.
            binding.avtLyNetErrorIvCiLogo.setImageResource(
                if (ZenrovelSDK.isCashButton) {
                    R.drawable.avtcb_vd_cashbutton_logo
                } else {
                    CashButtonConfig.appBarIconResID
                }
            )
        } else {
            // Retry invokes retryCallback. Cancel finishes the Activity obtained by casting this
            // view's context, not the activity parameter.
            MessageDialogHelper.determine(
                activity,
                R.string.zenrovel_string_message_error_common,
                R.string.zenrovel_string_button_retry,
                R.string.zenrovel_string_button_cancel,
                { retryCallback() },
                { (context as Activity).finish() }
            ).show()
        }
    }

}
