/*
 * Shows an inquiry form for the reward described by the RewardInquiryParcel passed in the
 * launching intent, and sends it to ApiSupport. onCreate reads that parcel, sets up the header and
 * click listeners, then asks the server for a required message that prefills the content field.
 * Tapping the inquiry button first fetches the device ADID, then checks the form and posts a
 * ReqContactReward. On success the activity sets RESULT_OK and finishes once the user confirms the
 * completion dialog. The lateinit parcel field must be assigned before either request runs.
 */
package com.zenrovel.sdk.cashbutton.ui.common.contact

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.common.MessageDialogHelper
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.ResVoid
import com.zenrovel.sdk.cashbutton.core.entity.network.response.support.ResContactRewardInfo
import com.zenrovel.sdk.cashbutton.core.entity.network.request.support.ReqContactReward
import com.zenrovel.sdk.cashbutton.core.entity.parcel.RewardInquiryParcel
import com.zenrovel.sdk.cashbutton.core.entity.parcel.TermsParcel
import com.zenrovel.sdk.cashbutton.core.extension.extraParcel
import com.zenrovel.sdk.cashbutton.core.extension.showSnackBar
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.core.extension.startResult
import com.zenrovel.sdk.cashbutton.core.extension.toHtml
import com.zenrovel.sdk.cashbutton.core.extension.verifyName
import com.zenrovel.sdk.cashbutton.core.extension.verifyPhoneNumber
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.network.showDialog
import com.zenrovel.sdk.cashbutton.core.platform.PlatformDeviceManager
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiSupport
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyContactInquiryActivityBinding
import com.zenrovel.sdk.cashbutton.ui.common.base.AppBaseActivity
import com.zenrovel.sdk.cashbutton.ui.common.terms.CommonTermsViewActivity

internal class ContactInquiryActivity : AppBaseActivity<AvtcbLyContactInquiryActivityBinding>(), View.OnClickListener {

    /**
     * Assigned only in onCreate, and only when the intent extra is present. If it is missing,
     * onCreate returns before wiring listeners or requests, so nothing reads this field
     * uninitialized.
     */
    internal lateinit var parcel: RewardInquiryParcel

    override val activityTransitionType: ActivityTransitionType = ActivityTransitionType.NONE

    /**
     * Joins the three phone fields with no separator, e.g. "12", "345", "678" gives "12345678". An
     * empty field adds nothing.
     */
    private fun getJoinPhoneNumber(): String = "${binding.avtCpCiaEtPhoneNumFront.text}${binding.avtCpCiaEtPhoneNumMiddle.text}${binding.avtCpCiaEtPhoneNumBack.text}"

    /**
     * The loading dialog is dismissed in both callbacks. On success the server message replaces
     * the content text, and the content container's visibility follows whether that message is
     * non-empty.
     */
    private fun requestContactRequireMsg() {
        loadingDialog.show()

        ApiSupport.getContactRewardInfo(
            contactID = parcel.advertiseID, handler = object : IEnvelopeCallback<ResContactRewardInfo> {
                override fun onFailure(failure: EnvelopeFailure) {
                    loadingDialog.dismiss()
                    failure.showDialog(activity = this@ContactInquiryActivity)
                }

                override fun onSuccess(success: ResContactRewardInfo) {
                    loadingDialog.dismiss()
                    binding.avtCpCiaEtContent.setText(success.contactRequireMsg)
                    binding.avtCpCiaLyContent.toVisible(success.contactRequireMsg.isNotEmpty())
                }
            }
        )
    }

    private fun requestInquiry() {
        // the device ADID is sent along with the inquiry
        PlatformDeviceManager.requestDeviceADID(activity = this) { adid ->
            postMainLooper {
                // Validation runs only after the ADID callback, so an invalid form shows its
                // snackbar only once the ADID request has returned.
                if (verifyInquiry()) {
                    loadingDialog.show()

                    // Note the mapping: contactID takes parcel.advertiseID, while joinType takes
                    // parcel.contactID.
                    val request = ReqContactReward(
                        deviceGAID = adid,
                        contactID = parcel.advertiseID,
                        title = parcel.title,
                        content = binding.avtCpCiaEtContent.text.toString(),
                        joinType = parcel.contactID,
                        state = parcel.state,
                        phoneNum = getJoinPhoneNumber(),
                        name = binding.avtCpCiaEtName.text.toString()
                    )
                    ApiSupport.postContactReward(request = request, handler = object : IEnvelopeCallback<ResVoid> {
                        override fun onFailure(failure: EnvelopeFailure) {
                            loadingDialog.dismiss()
                            failure.showDialog(activity = this@ContactInquiryActivity)
                        }

                        override fun onSuccess(success: ResVoid) {
                            loadingDialog.dismiss()
                            // Set before the dialog so that a caller that used startForResult
                            // receives RESULT_OK when finish() runs after the user confirms.
                            setResult(RESULT_OK)
                            MessageDialogHelper
                                .confirm(activity = this@ContactInquiryActivity, messageSequence = getString(R.string.zenrovel_string_reward_inquiry_message_complete).toHtml) {
                                    finish()
                                }
                                .show()
                        }
                    })
                }
            }
        }
    }

    /**
     * The local parcel shadows the field. It opens the terms viewer with the "privacy" parcel.
     */
    private fun showTermsView() {
        val parcel = TermsParcel(
            "privacy"
        )
        CommonTermsViewActivity.start(activity = this, parcel = parcel)
    }

    /**
     * Checks run in order: name, then joined phone number, then the service agreement. The first
     * failure shows its own snackbar and returns false, so only one message appears at a time. A
     * null name text fails because null is not true.
     */
    private fun verifyInquiry(): Boolean {
        return if (binding.avtCpCiaEtName.text?.toString()?.verifyName != true) {
            showSnackBar(getString(R.string.zenrovel_string_contact_inquiry_toast_is_not_available_name))
            false
        } else if (!getJoinPhoneNumber().verifyPhoneNumber) {
            showSnackBar(getString(R.string.zenrovel_string_contact_inquiry_toast_is_not_available_phone_num))
            false
        } else if (binding.avtCpCiaCbAgreeService.isChecked == false) {
            showSnackBar(getString(R.string.zenrovel_string_contact_inquiry_toast_is_not_agree_service))
            false
        } else true
    }

    /**
     * Only the two registered view ids act. Any other click is ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.avt_cp_cia_button_inquiry -> requestInquiry()
            R.id.avt_cp_cia_tv_term_agree -> showTermsView()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This key must match the one written by start and startForResult.
        val parcel = extraParcel(key = "parcel:reward-inquiry") as? RewardInquiryParcel
        if (parcel == null) {
            // Returning here leaves parcel unset and no listeners attached. The dialog closes the
            // activity.
            MessageDialogHelper.confirm(this, R.string.zenrovel_string_message_error_common) { finish() }.show()
            return
        }
        this.parcel = parcel

        with(binding) {
            avtCpCiaHeader.updateTitleText(parcel.title)
            avtCpCiaHeader.actionBack { finish() }

            avtCpCiaTvTermAgree.setOnClickListener(this@ContactInquiryActivity)
            avtCpCiaButtonInquiry.setOnClickListener(this@ContactInquiryActivity)
        }

        // Must come after parcel is assigned, because the request reads parcel.advertiseID.
        requestContactRequireMsg()
    }

    companion object {
        internal const val NAME = "ContactInquiryActivity"
        internal const val CODE = "00000"
        internal const val REQUEST_CODE = 11002

        /**
         * FLAG_ACTIVITY_CLEAR_TOP brings back an existing instance in the task by clearing the
         * activities above it. close is passed on to the start extension unchanged.
         */
        internal fun start(activity: Activity, inquiryParcel: RewardInquiryParcel, close: Boolean = false) {
            val intent = Intent(activity, ContactInquiryActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                putExtra("parcel:reward-inquiry", inquiryParcel)
            }
            activity.start(intent = intent, ActivityTransitionType.NONE.value, close)
        }

        /**
         * Launches with REQUEST_CODE 11002 so the caller can match the result, which is RESULT_OK
         * only after a successful post.
         */
        internal fun startForResult(activity: Activity, inquiryParcel: RewardInquiryParcel) {
            val intent = Intent(activity, ContactInquiryActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                putExtra("parcel:reward-inquiry", inquiryParcel)
            }
            activity.startResult(intent, REQUEST_CODE, ActivityTransitionType.NONE.value, null)
        }
    }
}
