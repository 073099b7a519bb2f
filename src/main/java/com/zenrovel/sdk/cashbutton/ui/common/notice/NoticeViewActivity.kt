/*
 * Shows a single notice. The activity reads a NoticeParcel from its launch intent, fetches that
 * notice by ID through ApiSupport, and fills the title, the date and a WebView body from the
 * response. A loading dialog is shown before the request and dismissed on both failure and
 * success. The companion start method writes the extra under the same "parcel:notice" key that
 * onCreate reads, so the two keys must stay in step.
 */
package com.zenrovel.sdk.cashbutton.ui.common.notice

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.support.ResNotice
import com.zenrovel.sdk.cashbutton.core.entity.parcel.NoticeParcel
import com.zenrovel.sdk.cashbutton.core.extension.extraParcel
import com.zenrovel.sdk.cashbutton.core.extension.showSnackBar
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.network.showDialog
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiSupport
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyNoticeViewActivityBinding
import com.zenrovel.sdk.cashbutton.ui.common.base.AppBaseActivity

internal class NoticeViewActivity : AppBaseActivity<AvtcbLyNoticeViewActivityBinding>() {
    override val activityTransitionType: ActivityTransitionType = ActivityTransitionType.NONE
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra means no request is sent; a snackbar shows the common error message, and
        // its callback closes the activity.
        when (val parcel = extraParcel<NoticeParcel>("parcel:notice")) {
            null -> showSnackBar(R.string.zenrovel_string_message_error_common, callback = { finish() })
            else -> requestNotice(parcel.noticeID)
        }
        // The header back action finishes the activity at any time, even while the request is
        // still loading.
        binding.avtCpNvaHeader.actionBack {
            finish()
        }
    }

    private fun requestNotice(noticeID: String) {
        loadingDialog.show()
        ApiSupport.getNotice(noticeID, object : IEnvelopeCallback<ResNotice> {
            override fun onFailure(failure: EnvelopeFailure) {
                loadingDialog.dismiss()
                // The dialog's callback is empty, so after a failure the activity stays open with
                // its views unfilled.
                showDialog(failure = failure, context = this@NoticeViewActivity) {}
            }

            override fun onSuccess(success: ResNotice) {
                loadingDialog.dismiss()
                binding.run {
                    avtCpNvaTvTitle.text = success.subject
                    // A null noticeDateTime leaves the date view with null text rather than a
                    // formatted date.
                    avtCpNvaTvDatetime.text = success.noticeDateTime?.toString("yyyy.MM.dd")
                    // The body is inserted into the notice HTML string resource, and the charset
                    // is passed as the encoding argument so non-ASCII text renders correctly.
                    avtCpNvaWbContent.loadDataWithBaseURL(null, getString(R.string.zenrovel_string_notice_detail_html, success.body), "text/html", "UTF-8", null)
                }
            }
        })
    }

    companion object {
        internal const val NAME = "NoticeViewActivity"
        internal const val CODE = "00100"
        fun start(activity: Activity, parcel: NoticeParcel) {
            Intent(activity, NoticeViewActivity::class.java).apply {
                putExtra("parcel:notice", parcel)
                // With CLEAR_TOP, if this activity is already in the task, the activities above it
                // are removed.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                activity.start(this, ActivityTransitionType.NONE.value, false)
            }
        }
    }
}
