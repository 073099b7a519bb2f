/*
 * Hosts a two-step phone verification flow in one container, swapping between the number-input
 * screen and the code screen by replacing fragments. currentIndex records which step is shown.
 * Back only acts on step 0, so it does nothing on the code screen. phoneNumber and verificationID
 * are written only through the update methods, which the input fragment calls before moving
 * forward.
 */
package com.zenrovel.sdk.cashbutton.ui.common.account.verify

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyAccountVerifyPhoneNumberActivityBinding
import com.zenrovel.sdk.cashbutton.ui.common.base.AppBaseActivity

class VerifyPhoneNumberActivity : AppBaseActivity<AvtcbLyAccountVerifyPhoneNumberActivityBinding>() {

    companion object {
        internal const val NAME = "VerifyPhoneNumberActivity"
        internal const val CODE = "00100"
        /**
         * With CLEAR_TOP, an existing instance in the task is reused and the activities above it
         * are cleared, rather than a second copy being stacked. closeCurrentActivity is passed
         * straight to the start extension.
         */
        fun start(activity: Activity, closeCurrentActivity: Boolean = false) {
            activity.start(
                Intent(activity, VerifyPhoneNumberActivity::class.java).apply {
                    this.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                },
                ActivityTransitionType.NONE.value,
                closeCurrentActivity
            )
        }
    }

    /**
     * 0 is the number-input step and 1 is the code step. Each move method sets it before its
     * transaction.
     */
    private var currentIndex: Int = 0

    var phoneNumber: String = ""
        private set

    var verificationID: String = ""
        private set

    fun closeActivity() {
        this.finish()
    }

    /**
     * A null isForward commits with no custom animation, as on creation. true slides the new
     * screen in from the right, and false from the left. replace drops whatever fragment was in
     * the container.
     */
    private fun transactionFragment(targetFragment: Fragment, isForward: Boolean? = null) {
        supportFragmentManager.beginTransaction().run {
            if (isForward == null) {
            } else {
                if (isForward) {
                    setCustomAnimations(
                        R.anim.avtcb_tst_slide_from_right,
                        R.anim.avtcb_tst_slide_to_left
                    )
                } else {
                    setCustomAnimations(
                        R.anim.avtcb_tst_slide_from_left,
                        R.anim.avtcb_tst_slide_to_right
                    )
                }
            }
            this.replace(R.id.avt_cp_avpna_ly_content_view, targetFragment)
        }
            .commit()
    }

    fun movePhoneNumber(isForward: Boolean? = null) {
        currentIndex = 0
        this.transactionFragment(
            targetFragment = PhoneNumberInputFragment.createInstance(),
            isForward = isForward
        )
    }

    fun movePhoneNumberCode(isForward: Boolean) {
        currentIndex = 1
        this.transactionFragment(
            targetFragment = PhoneNumberCodeFragment.createInstance(),
            isForward = isForward
        )
    }

    override fun onBackPressed() {
        // Any index other than 0 swallows back, so pressing back does nothing while the code step
        // is shown.
        when (currentIndex) {
            0 -> super.onBackPressed()
            else -> Unit
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Every onCreate, including a recreation, resets currentIndex to 0 and replaces the
        // container with a fresh input step.
        this.movePhoneNumber()
    }

    fun updatePhoneNumber(phoneNumber: String) {
        this.phoneNumber = phoneNumber
    }

    fun updateVerificationID(verificationID: String) {
        this.verificationID = verificationID
    }
}
