/*
 * Shows a full-screen notice built from ZenrovelSDK.inspectionSetting: an optional period, a
 * message and an optional link button. onCreate reads the setting once and fills the binding. The
 * back key is swallowed, so the close button is the way to leave.
 */
package com.zenrovel.sdk.cashbutton.ui.common.inspection

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.zenrovel.sdk.cashbutton.ZenrovelSDK
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyInspectionActivityBinding
import com.zenrovel.sdk.cashbutton.ui.common.base.AppBaseActivity

class InspectionActivity : AppBaseActivity<AvtcbLyInspectionActivityBinding>() {

    companion object {
        internal const val NAME = "InspectionActivity"
        const val CODE = "00000"

        fun start(activity: Activity) {
            val intent = Intent(activity, InspectionActivity::class.java).apply {
                // If an InspectionActivity is already in the task, CLEAR_TOP removes the
                // activities above it instead of stacking another copy.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            activity.start(intent, ActivityTransitionType.NONE.value, false)
        }
    }

    override val activityTransitionType: ActivityTransitionType = ActivityTransitionType.NONE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ZenrovelSDK.inspectionSetting?.let { setting ->
            try {
                binding.avtCpIaIvLogo.setImageResource(R.drawable.avtcb_ir_cashbutton_logo_text)

                // A null date becomes an empty string, which skips the branch below, so the period
                // text keeps its layout visibility.
                val startTime = setting.startDateTime?.toString("MM.dd HH:mm") ?: ""
                val endTime = setting.endDateTime?.toString("MM.dd HH:mm") ?: ""
                if (startTime.isNotEmpty() && endTime.isNotEmpty()) {
                    binding.avtCpIaTvPeriod.text =
                        String.format(getString(R.string.zenrovel_string_inspection_period), startTime, endTime)
                    binding.avtCpIaTvPeriod.toVisible(true)
                }
            } catch (exception: Exception) {
                // Any exception from the logo, formatting or text steps hides the period. The
                // message and link steps run afterwards either way, since they sit outside this
                // try.
                binding.avtCpIaTvPeriod.toVisible(false)
            }

            // An empty message falls back to the default description string.
            if (setting.message.isNotEmpty()) {
                binding.avtCpIaTvMessage.text = setting.message
            } else {
                binding.avtCpIaTvMessage.setText(R.string.zenrovel_string_inspection_description)
            }

            if (setting.link.isNotEmpty()) {
                binding.avtCpIaButtonLink.toVisible(true)
                binding.avtCpIaButtonLink.setOnClickListener {
                    try {
                        // The link is parsed on each click, not when the listener is set up.
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(setting.link)))
                    } catch (exception: ActivityNotFoundException) {
                        // No app can open the link; the screen stays as it is.
                    }
                }
            } else {
                binding.avtCpIaButtonLink.toVisible(false)
            }
        } ?: run {
            // With no setting, only the period is hidden, and the message, logo and link button
            // keep their layout defaults.
            binding.avtCpIaTvPeriod.toVisible(false)
        }

        binding.avtCpIaButtonClose.setOnClickListener {
            finish()
        }
    }

    override fun onBackPressed() {
        // back disable
    }
}
