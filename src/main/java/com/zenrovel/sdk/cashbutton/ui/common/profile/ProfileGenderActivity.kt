/*
 * Lets the user pick a gender and save it to the account. The choice is held in userGenderType and
 * is first loaded from PrefRepository in onCreate. Every change goes through setUserGenderType,
 * which keeps the confirm button in step, and bindProfileGender then repaints the two options.
 * Confirm sends the choice with ApiAccount.putMe while the loading dialog is shown. Success saves
 * it locally, shows a toast and closes the screen; failure shows the error dialog and closes the
 * screen from its callback.
 */
package com.zenrovel.sdk.cashbutton.ui.common.profile

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.entity.base.UserGenderType
import com.zenrovel.sdk.cashbutton.core.entity.network.request.account.ReqUser
import com.zenrovel.sdk.cashbutton.core.entity.network.response.ResVoid
import com.zenrovel.sdk.cashbutton.core.extension.showToast
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.network.showDialog
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiAccount
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyProfileGenderActivityBinding
import com.zenrovel.sdk.cashbutton.ui.common.base.AppBaseActivity

internal class ProfileGenderActivity : AppBaseActivity<AvtcbLyProfileGenderActivityBinding>(),
    View.OnClickListener {

    companion object {
        const val NAME = "ProfileGenderActivity"
        const val CODE = "00100"
        /**
         * Starts this screen with no transition; FLAG_ACTIVITY_CLEAR_TOP clears any activities
         * above an existing instance rather than stacking a second copy.
         */
        fun start(activity: Activity) {
            activity.start(
                Intent(activity, ProfileGenderActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                },
                ActivityTransitionType.NONE.value,
                false,
            )
        }
    }

    /**
     * The current choice; NONE means nothing is picked and keeps confirm disabled. Change it only
     * through setUserGenderType so the button state stays correct.
     */
    private var userGenderType: UserGenderType = UserGenderType.NONE

    override val activityTransitionType: ActivityTransitionType = ActivityTransitionType.NONE

    /**
     * Repaints both options from userGenderType alone. Every branch sets each background, image
     * and text colour, so nothing from the previous choice is left behind. NONE draws both options
     * as unselected.
     */
    private fun bindProfileGender() {
        when (userGenderType) {
            UserGenderType.MALE -> {
                this.binding.avtCpPgaLyGenderMale.setBackgroundResource(R.drawable.avtcb_shp_circle_0091ea)
                this.binding.avtCpPgaIvGenderMale.setImageResource(R.drawable.avtcb_vd_male_on)
                this.binding.avtCpPgaTvGenderMale.setTextColor(Color.parseColor("#FFFFFF"))
                this.binding.avtCpPgaLyGenderFemale.setBackgroundResource(R.drawable.avtcb_shp_circle_ced4db)
                this.binding.avtCpPgaIvGenderFemale.setImageResource(R.drawable.avtcb_vd_male_off)
                this.binding.avtCpPgaTvGenderFemale.setTextColor(Color.parseColor("#99A6B6"))
            }
            UserGenderType.FEMALE -> {
                this.binding.avtCpPgaLyGenderMale.setBackgroundResource(R.drawable.avtcb_shp_circle_ced4db)
                this.binding.avtCpPgaIvGenderMale.setImageResource(R.drawable.avtcb_vd_male_off)
                this.binding.avtCpPgaTvGenderMale.setTextColor(Color.parseColor("#99A6B6"))
                this.binding.avtCpPgaLyGenderFemale.setBackgroundResource(R.drawable.avtcb_shp_circle_0091ea)
                this.binding.avtCpPgaIvGenderFemale.setImageResource(R.drawable.avtcb_vd_male_on)
                this.binding.avtCpPgaTvGenderFemale.setTextColor(Color.parseColor("#FFFFFF"))
            }
            UserGenderType.NONE -> {
                this.binding.avtCpPgaLyGenderMale.setBackgroundResource(R.drawable.avtcb_shp_circle_ced4db)
                this.binding.avtCpPgaIvGenderMale.setImageResource(R.drawable.avtcb_vd_male_off)
                this.binding.avtCpPgaTvGenderMale.setTextColor(Color.parseColor("#99A6B6"))
                this.binding.avtCpPgaLyGenderFemale.setBackgroundResource(R.drawable.avtcb_shp_circle_ced4db)
                this.binding.avtCpPgaIvGenderFemale.setImageResource(R.drawable.avtcb_vd_male_off)
                this.binding.avtCpPgaTvGenderFemale.setTextColor(Color.parseColor("#99A6B6"))
            }
        }
    }

    /**
     * Sends userGenderType as it is when confirm is pressed, even if it matches the stored value.
     * The button is disabled for NONE, so a click can't send NONE.
     */
    private fun requestAccountUpdate() {
        this@ProfileGenderActivity.loadingDialog.show()
        ApiAccount.putMe(
            ReqUser(
                gender = this@ProfileGenderActivity.userGenderType
            ),
            object : IEnvelopeCallback<ResVoid> {
                override fun onFailure(failure: EnvelopeFailure) {
                    this@ProfileGenderActivity.loadingDialog.dismiss()
                    // Unlike the email screen, an error closes this screen through the block
                    // passed to showDialog rather than letting the user try again.
                    failure.showDialog(this@ProfileGenderActivity) {
                        this@ProfileGenderActivity.finish()
                    }
                }

                override fun onSuccess(success: ResVoid) {
                    this@ProfileGenderActivity.loadingDialog.dismiss()
                    // The stored gender changes only after the server accepts it, so a failed
                    // request leaves PrefRepository unchanged.
                    PrefRepository.Account.gender = this@ProfileGenderActivity.userGenderType
                    this@ProfileGenderActivity.showToast("성별이 변경되었습니다.")
                    this@ProfileGenderActivity.finish()
                }
            }
        )
    }

    /**
     * Keeps confirm enabled exactly when a gender is chosen. It does not repaint, so callers must
     * follow it with bindProfileGender.
     */
    private fun setUserGenderType(value: UserGenderType) {
        this.userGenderType = value
        this.binding.avtCpPgaButtonConfirm.isEnabled =
            (this.userGenderType != UserGenderType.NONE)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Tapping the option that is already selected sets the same value and repaints; it
            // never switches back to NONE.
            R.id.avt_cp_pga_ly_gender_male -> {
                this@ProfileGenderActivity.setUserGenderType(UserGenderType.MALE)
                this@ProfileGenderActivity.bindProfileGender()
            }
            R.id.avt_cp_pga_ly_gender_female -> {
                this@ProfileGenderActivity.setUserGenderType(UserGenderType.FEMALE)
                this@ProfileGenderActivity.bindProfileGender()
            }
            R.id.avt_cp_pga_button_confirm -> requestAccountUpdate()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.binding.avtCpPgaHeader.actionBack { this.finish() }

        // Starts from the saved gender, so a user who already has one can confirm at once, while a
        // saved NONE opens with confirm disabled.
        this@ProfileGenderActivity.setUserGenderType(PrefRepository.Account.gender)
        this@ProfileGenderActivity.bindProfileGender()

        // All three views share onClick, which tells them apart by view id.
        this.binding.avtCpPgaLyGenderMale.setOnClickListener(this)
        this.binding.avtCpPgaLyGenderFemale.setOnClickListener(this)
        this.binding.avtCpPgaButtonConfirm.setOnClickListener(this)
    }
}
