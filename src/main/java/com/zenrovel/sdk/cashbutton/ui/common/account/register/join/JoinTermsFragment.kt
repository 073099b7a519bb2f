/*
 * Runs the terms-agreement step of account registration, with a check-all box and separate service
 * and privacy agreement boxes. Each checkbox click re-syncs the other boxes and enables the next
 * button only when both agreements are ticked. Clicking a term label opens that terms screen, and
 * next hands control back to the hosting registration activity. Listeners are attached once view
 * binding completes, and the loading dialog created in onCreate is dismissed on both stop and
 * destroy.
 */
package com.zenrovel.sdk.cashbutton.ui.common.account.register.join

import android.os.Bundle
import android.view.View
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.entity.parcel.TermsParcel
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.widget.dialog.LoadingDialog
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyAccountJoinTermsFragmentBinding
import com.zenrovel.sdk.cashbutton.ui.common.account.register.AccountRegisterActivity
import com.zenrovel.sdk.cashbutton.ui.common.base.AppBaseFragment
import com.zenrovel.sdk.cashbutton.ui.common.terms.CommonTermsViewActivity

internal class JoinTermsFragment : AppBaseFragment<AvtcbLyAccountJoinTermsFragmentBinding>(), View.OnClickListener {

    private lateinit var parentActivity: AccountRegisterActivity
    private lateinit var loadingDialog: LoadingDialog

    companion object {
        const val NAME = "JoinTermsFragment"
        const val CODE = "00000"

        fun createInstance() = JoinTermsFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast requires the fragment to be hosted by AccountRegisterActivity; any other host
        // makes onCreate throw.
        this.parentActivity = this.activity as AccountRegisterActivity
        this.loadingDialog = LoadingDialog(this.parentActivity)
    }

    /**
     * Check-all drives both agreement boxes to its own state: ticking it sets service and privacy
     * to true and enables next, while unticking clears all three.
     */
    private fun onCheckAllClick(v: View) {
        val isChecked = binding.avtCpAjtfCbTermsCheckAll.isChecked
        binding.avtCpAjtfCbTermsAgreeService.isChecked = isChecked
        binding.avtCpAjtfCbTermsAgreePrivacy.isChecked = isChecked
        binding.avtCpAjtfButtonNext.isEnabled = isChecked
    }

    private fun onAgreeServiceClick(v: View) {
        // Check-all turns on only when both boxes are ticked. Ticking service while privacy is
        // unchecked leaves check-all off and next disabled.
        val isChecked = (binding.avtCpAjtfCbTermsAgreeService.isChecked && binding.avtCpAjtfCbTermsAgreePrivacy.isChecked)
        binding.avtCpAjtfCbTermsCheckAll.isChecked = isChecked
        binding.avtCpAjtfButtonNext.isEnabled = isChecked
    }

    private fun onAgreePrivacyClick(v: View) {
        // This is the same rule as the service handler, so the order in which the two boxes are
        // ticked makes no difference.
        val isChecked = (binding.avtCpAjtfCbTermsAgreeService.isChecked && binding.avtCpAjtfCbTermsAgreePrivacy.isChecked)
        binding.avtCpAjtfCbTermsCheckAll.isChecked = isChecked
        binding.avtCpAjtfButtonNext.isEnabled = isChecked
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.avt_cp_ajtf_button_next -> {
                // The agreement state isn't checked again here; this relies on next staying
                // disabled until both boxes are ticked.
                this.parentActivity.moveJoinNickname(true)
            }
            R.id.avt_cp_ajtf_tv_term_agree_service -> {
                CommonTermsViewActivity.start(this.parentActivity, TermsParcel("service"))
            }
            R.id.avt_cp_ajtf_tv_term_agree_privacy -> {
                // The privacy terms get an extra true argument that the service terms don't.
                CommonTermsViewActivity.start(this.parentActivity, TermsParcel("privacy", true))
            }
        }
    }

    override fun onCompleteViewBinding() {
        // The checkboxes get their own lambdas, while the labels and next share onClick, which
        // dispatches by view id.
        binding.avtCpAjtfCbTermsCheckAll.setOnClickListener { v -> this.onCheckAllClick(v) }
        binding.avtCpAjtfCbTermsAgreeService.setOnClickListener { v -> this.onAgreeServiceClick(v) }
        binding.avtCpAjtfCbTermsAgreePrivacy.setOnClickListener { v -> this.onAgreePrivacyClick(v) }
        binding.avtCpAjtfTvTermAgreeService.setOnClickListener(this)
        binding.avtCpAjtfTvTermAgreePrivacy.setOnClickListener(this)
        binding.avtCpAjtfButtonNext.setOnClickListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // A failed dismiss is logged instead of being thrown during teardown. onStop does the
        // same, so dismiss can run twice.
        try {
            this.loadingDialog.dismiss()
            LogTracer.i { "$NAME -> LifeCycle -> onDestroy -> loadingDialog:dismiss" }
        } catch (e: Exception) {
            LogTracer.e { "$NAME -> onDestroy -> dismiss -> error -> ${e.message}" }
        }
    }

    override fun onStop() {
        super.onStop()
        try {
            this.loadingDialog.dismiss()
            LogTracer.i { "$NAME -> LifeCycle -> onStop -> loadingDialog:dismiss" }
        } catch (e: Exception) {
            LogTracer.e { "$NAME -> onStop -> dismiss -> error -> ${e.message}" }
        }
    }
}
