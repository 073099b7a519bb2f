/*
 * Shows the screen for a user who has no account. Its single button opens the contact link from a
 * string resource in whatever app handles ACTION_VIEW for it, and start launches the screen
 * through the start extension with no transition animation.
 */
package com.zenrovel.sdk.cashbutton.ui.cashmore.account

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.databinding.AvtCmAccountNotExistActivityBinding
import com.zenrovel.sdk.cashbutton.ui.common.base.AppBaseActivity

internal class CashMoreAccountNotExistActivity : AppBaseActivity<AvtCmAccountNotExistActivityBinding>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding.avtCmAneaBtGoWebMore.setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.avt_cm_link_cash_more_contact))))
        }
    }

    companion object {
        const val NAME = "CashMoreAccountNotExist"

        fun start(activity: Activity, close: Boolean = false) {
            activity.start(
                Intent(activity, CashMoreAccountNotExistActivity::class.java).apply {
                    // With CLEAR_TOP, an existing instance in the task is brought forward and the
                    // activities above it are cleared instead of stacking a second copy. close is
                    // passed through to the start extension unchanged.
                    this.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                },
                ActivityTransitionType.NONE.value,
                close
            )
        }
    }
}
