/*
 * Displays one terms document in a scroll-aware WebView, chosen by the id passed in a TermsParcel.
 * start() packs the parcel into the intent. onCreate looks the id up in the list from
 * TermsEntity.createTermsList, then either loads the term's linkUrl or shows an error snackbar and
 * closes. While the page scrolls, callbackScroll keeps the progress loader in step with the
 * reading position.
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
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyCommonTermsViewActivityBinding
import com.zenrovel.sdk.cashbutton.ui.common.base.AppBaseActivity

class CommonTermsViewActivity  : AppBaseActivity<AvtcbLyCommonTermsViewActivityBinding>() {

    companion object {
        const val NAME = "CommonTermsViewActivity"
        const val CODE = "00000"
        fun start(activity: Activity, parcel: TermsParcel) {
            val intent = Intent(activity, CommonTermsViewActivity::class.java).apply {
                putExtra("parcel:terms", parcel)
                // CLEAR_TOP removes any activities above an existing instance of this screen in
                // the task.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            activity.start(intent, ActivityTransitionType.NONE.value, false)
        }
    }

    private fun requestTerms(linkUrl: String) {
        loadingDialog.show()
        binding.avtCpCtvaWvTermsView.loadUrl(linkUrl)
        binding.avtCpCtvaWvTermsView.setScrollCallback(callbackScroll)
        // The loading dialog is dismissed after a fixed 2 s, whether or not the page has finished
        // loading.
        binding.avtCpCtvaWvTermsView.postDelayed({
            loadingDialog.dismiss()
        }, 2_000L)

    }

    /**
     * This object is built at construction, so it is already set when onCreate calls requestTerms.
     */
    private val callbackScroll = object : ScrollWebView.IScrollComputeCallback {
        override fun onScrollCompute(webView: WebView?, offSetY: Int, scrollRange: Int, scrollExtent: Int) {
            webView ?: return
            // The loader spans only the scrollable distance: with range 5000 and extent 1200 the
            // max is 3800, and an offset of 1900 shows half.
            binding.avtCpCtvaProgressLoader.max = scrollRange - scrollExtent
            binding.avtCpCtvaProgressLoader.progress = offSetY
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val parcel = extraParcel<TermsParcel>("parcel:terms")
        // A missing parcel falls back to an empty id and the non-join terms list.
        val termsId = parcel?.id ?: ""
        val isJoin = parcel?.fromJoin ?: false
        val targetTerm = TermsEntity.createTermsList(this, isJoin).find { term ->
            term.id == termsId
        }
        if (targetTerm != null) {
            /**
             * Header Layout
             */
            binding.avtCpCtvaIvClose.setOnClickListener {
                finish()
            }

            requestTerms(targetTerm.linkUrl)
        } else {
            // When no term matches the id, the screen closes after the snackbar.
            showSnackBar(R.string.zenrovel_string_message_error_common) {
                finish()
            }
        }
    }
}
