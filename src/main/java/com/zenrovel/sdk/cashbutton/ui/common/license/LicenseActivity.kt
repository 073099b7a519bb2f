/*
 * Shows the text of the bundled "license" asset under a header whose back action closes the
 * screen. If assetText returns null, a common error snackbar is shown and the callback passed to
 * it finishes the activity. The companion's start() opens the screen with CLEAR_TOP and no
 * transition animation.
 */
package com.zenrovel.sdk.cashbutton.ui.common.license

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.extension.assetText
import com.zenrovel.sdk.cashbutton.core.extension.showSnackBar
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyLicenseActivityBinding
import com.zenrovel.sdk.cashbutton.ui.common.base.AppBaseActivity

internal class LicenseActivity : AppBaseActivity<AvtcbLyLicenseActivityBinding>() {

    override val activityTransitionType: ActivityTransitionType = ActivityTransitionType.NONE

    companion object {
        const val CODE = "00100"
        const val NAME = "LicenseActivity"

        fun start(activity: Activity) {
            val intent = Intent(activity, LicenseActivity::class.java).apply {
                // With CLEAR_TOP, an existing LicenseActivity in the task is reused and any
                // activities above it are removed.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            activity.start(intent = intent, ActivityTransitionType.NONE.value, false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The back handler and content are bound only when the asset text was read.
        assetText("license")?.also {
            binding.avtCpLaHeader.actionBack { this.finish() }
            binding.avtCpLaTvContent.text = it

        } ?: let {
            showSnackBar(R.string.zenrovel_string_message_error_common) {
                finish()
            }
        }

    }

}
