/*
 * Shows one terms document in a WebView, chosen by the id in the "parcel:terms" extra that start()
 * puts on the intent. onCreate looks up the matching TermsEntity and hands its link to
 * requestTerms, which loads it, shows a loading dialog for a fixed time and ties the progress bar
 * to the page's scroll position. If no entry matches, an error snackbar is shown instead.
 */
package com.zenrovel.sdk.cashbutton.ui.common.terms

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.entity.parcel.TermsParcel
import com.zenrovel.sdk.cashbutton.core.entity.terms.TermsEntity
import com.zenrovel.sdk.cashbutton.core.extension.extraParcel
import com.zenrovel.sdk.cashbutton.core.extension.showSnackBar
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.core.widget.ScrollWebView
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyTermsViewActivityBinding
import com.zenrovel.sdk.cashbutton.ui.common.base.AppBaseActivity

internal class TermsViewActivity : AppBaseActivity<AvtcbLyTermsViewActivityBinding>() {
    override val activityTransitionType: ActivityTransitionType
        get() = ActivityTransitionType.NONE
    /**
     * Maps the scroll position onto the progress bar: the maximum is the distance the page can
     * actually scroll. For example, range 3000 and extent 1000 give a max of 2000, so an offset of
     * 500 shows a quarter of the bar.
     */
    private val callbackScroll = object : ScrollWebView.IScrollComputeCallback {
        override fun onScrollCompute(
            webView: WebView?,
            offSetY: Int,
            scrollRange: Int,
            scrollExtent: Int
        ) {
            webView ?: return
            binding.avtCpTvaProgressLoader.max = scrollRange - scrollExtent
            binding.avtCpTvaProgressLoader.progress = offSetY
        }
    }

    private fun requestTerms(linkUrl: String) {
        this.loadingDialog.show()
        binding.avtCpTvaWvView.loadUrl(linkUrl)
        binding.avtCpTvaWvView.setScrollCallback(this.callbackScroll)
        // The dialog is dismissed 2,000 ms after posting, whether or not the page has finished
        // loading.
        binding.avtCpTvaWvView.postDelayed(
            {
                this.loadingDialog.dismiss()
            },
            2_000
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val parcel: TermsParcel? = this.extraParcel("parcel:terms")
        // With a missing parcel the id falls back to an empty string, which is then compared like
        // any other id. When nothing matches, the run after the elvis shows the error snackbar and
        // passes finish as its callback.
        val id = parcel?.id ?: ""
        (TermsEntity.createTermsList(this)
                .firstOrNull { it.id == id })
            ?.run {
                binding.avtCpTvaHeader.actionBack {
                    this@TermsViewActivity.finish()
                }
                this@TermsViewActivity.requestTerms(this.linkUrl)
            }
            ?: run {
                this.showSnackBar(R.string.zenrovel_string_message_error_common) {
                    this@TermsViewActivity.finish()
                }
            }
    }

    companion object {
        const val CODE: String = "00100"
        const val NAME: String = "TermsViewActivity"

        fun start(activity: Activity, parcel: TermsParcel) {
            val intent = Intent(activity, TermsViewActivity::class.java)
            intent.putExtra("parcel:terms", parcel)
            // With CLEAR_TOP, an existing instance in the task has the activities above it cleared
            // rather than being stacked again.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            activity.start(intent, ActivityTransitionType.NONE.value, false)
        }
    }
}
