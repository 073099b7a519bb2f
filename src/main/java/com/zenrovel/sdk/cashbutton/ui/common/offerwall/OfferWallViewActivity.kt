/*
 * Shows the detail screen for one offer-wall item and runs the actions a user can take on it.
 * onCreate reads the OfferWallParcel and fills the title and reward from it. It then requests an
 * impression from the server, and bindView uses the response to fill the screen and wire the
 * buttons. The start, install-check, hide, remove and reward-inquiry buttons lead to
 * requestOfferWallClick/clickAPiCall, requestConversion, the hidden-items preference,
 * requestOfferWallClose and executeRewardInquiry. When one of these changes the item's state, the
 * activity returns RESULT_OK with an OfferWallActionParcel that carries the parcel's currentPos.
 * isRequestClicked links a successful click to onResume, so the impression is loaded again when
 * the user comes back from the landing page.
 */
package com.zenrovel.sdk.cashbutton.ui.common.offerwall

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.common.AgeVerifyHelper
import com.zenrovel.sdk.cashbutton.core.common.MessageDialogHelper
import com.zenrovel.sdk.cashbutton.core.common.VerifyAccountLinkHelper
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.entity.base.OfferWallJourneyType
import com.zenrovel.sdk.cashbutton.core.entity.base.OfferWallProductType
import com.zenrovel.sdk.cashbutton.core.entity.base.VerifyAccountActionType
import com.zenrovel.sdk.cashbutton.core.entity.network.request.advertising.ReqOfferWallClick
import com.zenrovel.sdk.cashbutton.core.entity.network.request.advertising.ReqOfferWallConversion
import com.zenrovel.sdk.cashbutton.core.entity.network.response.ResVoid
import com.zenrovel.sdk.cashbutton.core.entity.network.response.advertising.ResOfferWallClick
import com.zenrovel.sdk.cashbutton.core.entity.network.response.advertising.ResOfferWallImpression
import com.zenrovel.sdk.cashbutton.core.entity.parcel.OfferWallActionParcel
import com.zenrovel.sdk.cashbutton.core.entity.parcel.OfferWallParcel
import com.zenrovel.sdk.cashbutton.core.entity.parcel.RewardInquiryParcel
import com.zenrovel.sdk.cashbutton.core.extension.extraParcel
import com.zenrovel.sdk.cashbutton.core.extension.showSnackBar
import com.zenrovel.sdk.cashbutton.core.extension.startResult
import com.zenrovel.sdk.cashbutton.core.extension.toLocale
import com.zenrovel.sdk.cashbutton.core.extension.getStrokePointIconDrawable
import com.zenrovel.sdk.cashbutton.core.extension.setFillPointIcon
import com.zenrovel.sdk.cashbutton.core.extension.inAppPointName
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.showDialog
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.platform.PlatformDeviceManager
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiAdvertising
import com.zenrovel.sdk.cashbutton.core.widget.dialog.MessageDialog
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyOfferwallViewActivityBinding
import com.zenrovel.sdk.cashbutton.ui.common.base.AppBaseActivity
import com.zenrovel.sdk.cashbutton.ui.common.contact.ContactInquiryActivity
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

import org.joda.time.DateTime

class OfferWallViewActivity : AppBaseActivity<AvtcbLyOfferwallViewActivityBinding>() {

    companion object {
        /**
         * Used as the prefix of the LogTracer messages in this class.
         */
        const val NAME = "OfferWallViewActivity"
        const val CODE = "00000"

        /**
         * Passed to startResult so the caller can match the result that carries the
         * "parcel:offerwall-action-result" extra.
         */
        const val REQUEST_CODE = 11001

        /**
         * The extra key must match the one read in onCreate. FLAG_ACTIVITY_CLEAR_TOP closes any
         * activities above an instance of this screen that is already in the task, and the intent
         * is delivered to that instance.
         */
        fun start(activity: Activity, parcel: OfferWallParcel, options: Bundle?) {
            val intent = Intent(activity, OfferWallViewActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                putExtra("parcel:offerwall-view", parcel)
            }
            activity.startResult(intent, REQUEST_CODE, ActivityTransitionType.NONE.value, options)
        }
    }

    override val activityTransitionType = ActivityTransitionType.NONE

    /**
     * Its currentPos goes into every result parcel and falls back to 0 when the parcel is null.
     */
    var parcel: OfferWallParcel? = null
    /**
     * Stays empty when the parcel or its advertiseID is missing; onCreate then stops before any
     * request is made.
     */
    private var advertiseID = ""
    /**
     * Set true just before the landing page opens; onResume reloads the impression once when it
     * sees the flag.
     */
    private var isRequestClicked = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        parcel = extraParcel("parcel:offerwall-view")
        advertiseID = parcel?.advertiseID ?: ""
        // Returns before the listeners are wired and before the impression request; the dialog's
        // confirm action finishes the screen.
        if (advertiseID.isNullOrEmpty()) return failedParticipatingEvent()

        // The header back action takes the same path as the system back press.
        binding.avtCpOvaHeader.actionBack {
            onBackPressed()
        }
        // Fills the title and reward from the parcel so they show while the impression loads;
        // bindView overwrites them later.
        bindViewBefore()
        requestImpression()
    }

    override fun onResume() {
        super.onResume()
        // The banner view gets the same resume, pause and release calls as the activity's
        // lifecycle.
        binding.avtCpFmfLinearBannerView.onResume()
        if (isRequestClicked) {
            // Cleared before the reload so that a later resume does not repeat the request.
            isRequestClicked = false
            requestImpression()
        }
    }

    override fun onPause() {
        super.onPause()
        binding.avtCpFmfLinearBannerView.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.avtCpFmfLinearBannerView.release()
    }

    override fun onBackPressed() {
        // Finishes and runs any return transition first; it sets no result, so a result set
        // earlier stays in place.
        supportFinishAfterTransition()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results are ignored. Only the contact-inquiry screen's result reloads the
        // impression, so contactState and the buttons are current afterwards.
        if (resultCode == Activity.RESULT_CANCELED) return

        if (requestCode == ContactInquiryActivity.REQUEST_CODE) {
            requestImpression()
        }
    }

    private fun failedParticipatingEvent() {
        MessageDialogHelper.confirm(this, getString(R.string.zenrovel_string_failed_to_participate_please_try_again)) {
            this@OfferWallViewActivity.finish()
        }.show()
    }

    private fun requestImpression() {
        // On success the dialog is dismissed 1000 ms later while bindView runs at once; the
        // isFinishing check skips the dismiss if the screen is closing by then.
        loadingDialog.show()
        ApiAdvertising.postOfferwallImpression(advertiseID, object : IEnvelopeCallback<ResOfferWallImpression> {
            override fun onFailure(failure: EnvelopeFailure) {
                loadingDialog.dismiss()
                // Nothing can be shown without the impression, so the failure dialog closes the
                // screen.
                failure.showDialog(this@OfferWallViewActivity) {
                    this@OfferWallViewActivity.finish()
                }
            }

            override fun onSuccess(success: ResOfferWallImpression) {
                postMainLooper(1000) {
                    if (this@OfferWallViewActivity.isFinishing.not()) {
                        loadingDialog.dismiss()
                    }
                }
                bindView(success)
            }
        })
    }

    private fun bindViewBefore() {
        // "-" covers a parcel that has no title.
        binding.tvOfferwallTitle.text = parcel?.title ?: "-"
        binding.avtCpOvaTvReward.text = parcel?.reward?.toLocale
    }

    private fun bindView(res: ResOfferWallImpression) {

        // The icon is drawn with 24 px rounded corners; if loading fails, a stroked point-icon
        // drawable is shown in its place.
        glider.load(res.iconUrl)
            .apply(RequestOptions().transform(RoundedCorners(24)))
            .error(
                binding.avtCpOvaIvImage.getStrokePointIconDrawable(
                    R.color.avt_theme_212121,
                    R.color.avt_theme_FFFFFF
                )
            ).into(binding.avtCpOvaIvImage)

        // displayTitle is used when it is non-empty; otherwise the plain title is shown.
        binding.tvOfferwallTitle.text = if (res.displayTitle.isNotEmpty()) res.displayTitle else res.title

        binding.avtCpOvaTvReward.apply {
            setFillPointIcon(R.color.avt_theme_0091EA, R.color.avt_theme_FFFFFF)
        }.text = res.reward.toLocale

        binding.avtCpOvaTvActionType.text = res.actionName
        binding.avtCpOvaTvDescription.text = res.actionGuide
        binding.avtCpOvaTvDetailDescription.text = res.userGuide

        // The hide action is shown here first; checkCloseStatus below hides it again for the
        // participating states, so this call must come before it.
        binding.avtCpOvaTvHide.toVisible(true)
        binding.avtCpOvaTvHide.setOnClickListener {
            MessageDialog.create(this@OfferWallViewActivity).apply {
                cancelable(false)
                message(R.string.zenrovel_string_do_you_want_to_hide_from_the_participating_list)
                positive(textRes = R.string.zenrovel_string_button_confirm,
                    callback = object : MessageDialog.IDialogEvent {
                        override fun onCallback(dialog: DialogInterface) {
                            with(PrefRepository.OfferWall) {
                                // Duplicate ids are not added. At 1000 or more entries the oldest
                                // (first) entry is dropped before the new id is appended; for
                                // example, 1000 entries become 999 plus the new id, so the list
                                // stays at 1000.
                                val list = hiddenItems.toMutableList()
                                val inserted = list.contains(res.advertiseID)
                                if (inserted.not()) {
                                    if (list.size >= 1000) list.removeFirst()
                                    hiddenItems = (list + res.advertiseID).toTypedArray()
                                }
                            }
                            // Returns journey NONE with the flag true. The click-failure path in
                            // clickAPiCall returns the same shape.
                            this@OfferWallViewActivity.setResult(Activity.RESULT_OK, Intent().apply {
                                putExtra(
                                    "parcel:offerwall-action-result",
                                    OfferWallActionParcel(
                                        this@OfferWallViewActivity.parcel?.currentPos ?: 0,
                                        OfferWallJourneyType.NONE,
                                        true
                                    )
                                )
                            })
                            dialog.dismiss()
                            this@OfferWallViewActivity.finish()
                        }
                    }
                )
                negative(textRes = R.string.zenrovel_string_button_cancel,
                    callback = object : MessageDialog.IDialogEvent {
                        override fun onCallback(dialog: DialogInterface) {
                            dialog.dismiss()
                        }
                    })
            }.show()
        }

        // The badge shows only for PARTICIPATE. Close starts hidden, and checkCloseStatus decides
        // whether to show it.
        binding.avtCpOvaIvBadge.toVisible(res.journeyState == OfferWallJourneyType.PARTICIPATE)
        binding.avtCpOvaTvClose.toVisible(false)

        checkCloseStatus(res)
        checkInquiryStatus(res)

        // CPI products get a fixed literal label; other products get the reward formatted into the
        // string resource. Both go through inAppPointName.
        binding.avtCpOvaButtonConfirm.apply {
            text = (
                if (res.productID == OfferWallProductType.CPI) "참여하기"
                else getString(R.string.zenrovel_string_button_offerwall_confirm).format(res.reward)
            ).inAppPointName
        }.setOnClickListener {
            requestOfferWallClick(res)
        }
        // Only CPI products get the install check. It asks for conversion when the package is
        // found and otherwise offers to run the click flow again so the user can install.
        binding.avtCpOvaButtonValidate.toVisible(res.productID == OfferWallProductType.CPI)
        binding.avtCpOvaButtonValidate.apply {
            text = getString(R.string.zenrovel_string_button_offerwall_validate).format(res.reward).inAppPointName
        }.setOnClickListener {
            val result = isInstalled(res.packageName)

            LogTracer.i { "$NAME -> bindView -> button_validate -> getLaunchIntentForPackage -> install package name -> ${res.packageName} $result" }

            if (result) {
                requestConversion(res)
            } else {
                MessageDialog.create(this@OfferWallViewActivity).apply {
                    cancelable(false)
                    message(R.string.zenrovel_string_not_installed_click_after_installation)
                    positive(textRes = R.string.zenrovel_string_button_offerwall_install,
                        callback = object : MessageDialog.IDialogEvent {
                            override fun onCallback(dialog: DialogInterface) {
                                dialog.dismiss()
                                requestOfferWallClick(res)
                            }
                        }
                    )
                    negative(textRes = R.string.zenrovel_string_button_cancel,
                        callback = object : MessageDialog.IDialogEvent {
                            override fun onCallback(dialog: DialogInterface) {
                                dialog.dismiss()
                            }
                        })
                }.show()
            }
        }
    }

    /**
     * For PARTICIPATE and COMPLETED_NOT_REWARDED, the hide action is swapped for close. Confirming
     * the close dialog calls requestOfferWallClose, which finishes the screen on success.
     */
    private fun checkCloseStatus(entity: ResOfferWallImpression) {
        when (entity.journeyState) {
            OfferWallJourneyType.PARTICIPATE, OfferWallJourneyType.COMPLETED_NOT_REWARDED -> {
                binding.avtCpOvaTvHide.toVisible(false)
                binding.avtCpOvaTvClose.toVisible(true)
                binding.avtCpOvaTvClose.setOnClickListener {
                    MessageDialog.create(this@OfferWallViewActivity).apply {
                        cancelable(false)
                        message(
                            getString(R.string.zenrovel_string_do_you_want_to_remove_from_the_participating_list).inAppPointName
                        )
                        positive(textRes = R.string.zenrovel_string_button_remove,
                            callback = object : MessageDialog.IDialogEvent {
                                override fun onCallback(dialog: DialogInterface) {
                                    // Only the request is started here; the result and finish come
                                    // from its callback.
                                    this@OfferWallViewActivity.requestOfferWallClose()
                                    dialog.dismiss()
                                }
                            }
                        )
                        negative(textRes = R.string.zenrovel_string_button_cancel,
                            callback = object : MessageDialog.IDialogEvent {
                                override fun onCallback(dialog: DialogInterface) {
                                    dialog.dismiss()
                                }
                            })
                    }.show()
                }
            }
            else -> binding.avtCpOvaTvClose.toVisible(false)
        }
    }

    /**
     * The inquiry entry appears only for the two participating states and only when a click time
     * exists. That guarantees the `!!` on clickDateTime in executeRewardInquiry when it is reached
     * from here.
     */
    private fun checkInquiryStatus(entity: ResOfferWallImpression) {
        binding.avtCpOvaTvRewardInquiry.toVisible(false)
        if (entity.journeyState == OfferWallJourneyType.PARTICIPATE || entity.journeyState == OfferWallJourneyType.COMPLETED_NOT_REWARDED) {
            if (entity.clickDateTime != null) {
                binding.avtCpOvaTvRewardInquiry.toVisible(true)
                binding.avtCpOvaTvRewardInquiry.setOnClickListener {
                    // The account must be verified before the inquiry logic runs.
                    VerifyAccountLinkHelper.verifyAccount(this, VerifyAccountActionType.CONTACT_REWARD) {
                        executeRewardInquiry(entity)
                    }
                }
            }
        }
    }

    fun executeRewardInquiry(entity: ResOfferWallImpression) {
        // an existing inquiry only reports its state; otherwise a new one may be opened once enough time has passed
        when (entity.contactState) {
            // States 8, 9, 0, 1 and 5 each only show a message; any other value goes to the time
            // check.
            8 -> {
                MessageDialogHelper.confirm(this, R.string.zenrovel_string_offerwall_reward_contact_has_answer).show()
            }
            9 -> {
                MessageDialogHelper.confirm(this, R.string.zenrovel_string_offerwall_reward_contact_complete).show()
            }
            0, 1, 5 -> {
                MessageDialogHelper.confirm(this, R.string.zenrovel_string_offerwall_reward_contact_ing).show()
            }
            else -> {
                // cpType holds the earliest allowed time: 24 hours after the click for CPIF and
                // CPFL, and 40 minutes for other products. For example, a CPI click at 10:00
                // allows an inquiry from 10:40, and a CPIF click allows one from 10:00 the next
                // day.
                val now = DateTime().millis
                val cpType = when (entity.productID) {
                    OfferWallProductType.CPIF, OfferWallProductType.CPFL -> {
                        entity.clickDateTime!!.plusHours(24).millis
                    }
                    else -> {
                        entity.clickDateTime!!.plusMinutes(40).millis
                    }
                }
                if (now >= cpType) {
                    // The inquiry screen's result comes back through onActivityResult under its
                    // REQUEST_CODE, which reloads the impression.
                    ContactInquiryActivity.startForResult(this, RewardInquiryParcel(entity.advertiseID, null, entity.title, 0))
                } else {
                    MessageDialogHelper.confirm(this, when (entity.productID) {
                        OfferWallProductType.CPIF, OfferWallProductType.CPFL -> R.string.zenrovel_string_reward_inquiry_message_time_24_hour_not_yet
                        else -> R.string.zenrovel_string_reward_inquiry_message_time_40_minute_not_yet
                    }).show()
                }
            }
        }
    }

    private fun requestConversion(res: ResOfferWallImpression) {
        // The ADID is fetched first, and the loading dialog shows only once it arrives. Conversion
        // uses the clickID from the impression together with that ADID.
        PlatformDeviceManager.requestDeviceADID(this@OfferWallViewActivity) { adid ->
            loadingDialog.show()
            ApiAdvertising.postOfferwallConversion(
                ReqOfferWallConversion(
                    res.advertiseID,
                    res.clickID,
                    adid
                ), object : IEnvelopeCallback<ResVoid> {
                    override fun onFailure(failure: EnvelopeFailure) {
                        loadingDialog.dismiss()
                        failure.showDialog(this@OfferWallViewActivity) {
                            this@OfferWallViewActivity.finish()
                        }
                    }

                    override fun onSuccess(success: ResVoid) {
                        loadingDialog.dismiss()
                        // The RESULT_OK with COMPLETED_REWARDED is set only after the user
                        // confirms the dialog, and the screen then finishes.
                        MessageDialogHelper.confirm(
                            this@OfferWallViewActivity,
                            getString(R.string.zenrovel_string_cash_has_been_earned_please_check_your_accumulation_details)
                        ) {
                            setResult(Activity.RESULT_OK, Intent().apply {
                                putExtra(
                                    "parcel:offerwall-action-result",
                                    OfferWallActionParcel(
                                        this@OfferWallViewActivity.parcel?.currentPos ?: 0,
                                        OfferWallJourneyType.COMPLETED_REWARDED
                                    )
                                )
                            })
                            this@OfferWallViewActivity.finish()
                        }.show()
                    }
                }
            )
        }
    }

    /**
     * Unlike the other requests, a failure here keeps the screen open and only shows a snackbar;
     * success returns COMPLETED_FAILED and finishes.
     */
    fun requestOfferWallClose() {
        loadingDialog.show()
        ApiAdvertising.postOfferwallClose(advertiseID, object : IEnvelopeCallback<ResVoid> {
            override fun onFailure(failure: EnvelopeFailure) {
                loadingDialog.dismiss()
                this@OfferWallViewActivity.showSnackBar(R.string.zenrovel_string_advertise_remove_failed_try_again_in_a_few_minute)
            }

            override fun onSuccess(success: ResVoid) {
                loadingDialog.dismiss()
                setResult(Activity.RESULT_OK, Intent().apply {
                    putExtra(
                        "parcel:offerwall-action-result",
                        OfferWallActionParcel(
                            this@OfferWallViewActivity.parcel?.currentPos ?: 0,
                            OfferWallJourneyType.COMPLETED_FAILED
                        )
                    )
                })
                this@OfferWallViewActivity.finish()
            }
        })
    }

    /**
     * The chain is age check, then ADID, then clickAPiCall. The loading dialog shown here is
     * dismissed in clickAPiCall's callbacks.
     */
    fun requestOfferWallClick(res: ResOfferWallImpression) {
        loadingDialog.show()
        AgeVerifyHelper.ageVerify(this) {
            PlatformDeviceManager.requestDeviceADID(this@OfferWallViewActivity) { adid ->
                this.clickAPiCall(res, adid)
            }
        }
    }

    fun clickAPiCall(res: ResOfferWallImpression, adid: String) {
        ApiAdvertising.postOfferwallClick(
            ReqOfferWallClick(
                res.advertiseID,
                res.impressionID,
                adid
            ), object : IEnvelopeCallback<ResOfferWallClick> {
                override fun onFailure(failure: EnvelopeFailure) {
                    loadingDialog.dismiss()
                    // These server codes are matched case-insensitively. For them only, a
                    // RESULT_OK with the item position and the flag set to true is returned before the
                    // error dialog. Any other failure leaves the result unset.
                    if (failure.serverCode.equals("err_fail_click_not_exists", true) ||
                        failure.serverCode.equals("err_fail_click_invalid", true) ||
                        failure.serverCode.equals("err_fail_click_closed", true) ||
                        failure.serverCode.equals("err_fail_click_exhausted", true) ||
                        failure.serverCode.equals("err_fail_click_already", true) ||
                        failure.serverCode.equals("err_fail_click_not_target", true)
                    ) {
                        setResult(Activity.RESULT_OK, Intent().apply {
                            putExtra(
                                "parcel:offerwall-action-result",
                                OfferWallActionParcel(
                                    this@OfferWallViewActivity.parcel?.currentPos ?: 0,
                                    OfferWallJourneyType.NONE,
                                    true
                                )
                            )
                        })
                    }
                    // Every failure closes the screen after the dialog, so the caller receives the
                    // result set above, or no result for other codes.
                    failure.showDialog(this@OfferWallViewActivity) {
                        this@OfferWallViewActivity.finish()
                    }
                }

                override fun onSuccess(success: ResOfferWallClick) {
                    loadingDialog.dismiss()
                    try {

                        // Removes the item from the dashboard's stored offer walls once the server
                        // has accepted the click.
                        PrefRepository.DashBoard.removeOfferWalls(res.advertiseID)

                        // Set before the landing page opens, so returning to this screen reloads
                        // the impression with the new journey state.
                        isRequestClicked = true

                        setResult(Activity.RESULT_OK, Intent().apply {
                            putExtra(
                                "parcel:offerwall-action-result",
                                OfferWallActionParcel(
                                    this@OfferWallViewActivity.parcel?.currentPos ?: 0,
                                    OfferWallJourneyType.PARTICIPATE,
                                    false
                                )
                            )
                        })

                        // startActivity throws when no app can handle the landing URL; the catch
                        // below handles that and any exception from the steps above.
                        startActivity(
                            Intent(Intent.ACTION_VIEW, Uri.parse(success.landingUrl))
                        )
                    } catch (exception: Exception) {
                        // Reset so that onResume does not reload; confirming the dialog closes the
                        // screen.
                        isRequestClicked = false
                        MessageDialogHelper.confirm(
                            this@OfferWallViewActivity,
                            getString(R.string.zenrovel_string_failed_to_participate_please_try_again)
                        ) {
                            this@OfferWallViewActivity.finish()
                        }.show()
                    }
                }
            }
        )
    }

    /**
     * The launch-intent check is tried first. Packages without a launch intent are still found by
     * the full scan of installed packages.
     */
    private fun isInstalled(packageName: String): Boolean {
        val packageManager = this@OfferWallViewActivity.packageManager

        packageManager.getLaunchIntentForPackage(packageName)?.let {
            LogTracer.i { "$NAME -> isInstalled -> $it" }
            return true
        }

        packageManager.getInstalledPackages(0).forEach {
            if (it.packageName == packageName) {
                LogTracer.i { "$NAME -> isInstalled -> \$${it.packageName == packageName}" }
                return true
            }
        }
        return false
    }
}
