/*
 * Lets the user choose male or female as one step of the sign-up flow run by
 * AccountRegisterActivity. Tapping either option restyles both options so that only the chosen one
 * shows its "on" drawable and text color. The tap also records the choice in gender and enables
 * next. Next hands the stored choice to the activity and moves to the age step, or shows a prompt
 * if nothing has been chosen yet. The back icon returns to the nickname step.
 */
package com.zenrovel.sdk.cashbutton.ui.common.account.register.join

import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.common.MessageDialogHelper
import com.zenrovel.sdk.cashbutton.core.entity.base.UserGenderType
import com.zenrovel.sdk.cashbutton.core.extension.inAppPointName
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.widget.dialog.LoadingDialog
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyAccountJoinGenderFragmentBinding
import com.zenrovel.sdk.cashbutton.ui.common.account.register.AccountRegisterActivity
import com.zenrovel.sdk.cashbutton.ui.common.base.AppBaseFragment

internal class JoinGenderFragment : AppBaseFragment<AvtcbLyAccountJoinGenderFragmentBinding>(), View.OnClickListener {
    companion object {
        internal const val CODE: String = "00000"
        internal const val NAME: String = "JoinGenderFragment"
        fun createInstance(): JoinGenderFragment {
            return JoinGenderFragment()
        }
    }

    private lateinit var loadingDialog: LoadingDialog
    private lateinit var parentActivity: AccountRegisterActivity

    /**
     * Stays NONE until an option is tapped. This is a plain field, so a new fragment instance
     * starts at NONE again.
     */
    private var gender: UserGenderType = UserGenderType.NONE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws ClassCastException under any other host activity, and the lateinit
        // fields must be set here before later callbacks read them.
        parentActivity = activity as AccountRegisterActivity
        loadingDialog = LoadingDialog(parentActivity)
    }

    override fun onStop() {
        super.onStop()
        // Dismiss errors are logged and not rethrown, so the lifecycle callback still finishes.
        try {
            this.loadingDialog.dismiss()
            LogTracer.i { "${NAME} -> LifeCycle -> onStop -> loadingDialog:dismiss" }
        } catch (exception: Exception) {
            LogTracer.e { "${NAME} -> onStop -> dismiss -> error -> ${exception.message}" }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            this.loadingDialog.dismiss()
            LogTracer.i { "${NAME} -> LifeCycle -> onDestroy -> loadingDialog:dismiss" }
        } catch (exception: Exception) {
            LogTracer.e { "${NAME} -> onDestroy -> dismiss -> error -> ${exception.message}" }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onCompleteViewBinding() {
        binding.avtCpAjgfLyGenderMale.setOnClickListener(this)
        binding.avtCpAjgfLyGenderFemale.setOnClickListener(this)
        // The next button's starting enabled state is not set here, so a tap before any choice is
        // caught by the NONE check in onClick.
        binding.avtCpAjgfButtonNext.setOnClickListener(this)
        // The title and the no-choice prompt both use the same string resource after it passes
        // through inAppPointName.
        binding.avtCpAjgfTvGenderTitle.text = getString(R.string.zenrovel_string_please_select_a_gender).inAppPointName
        binding.avtCpAjgfIvActionBack.setOnClickListener {
            parentActivity.moveJoinNickname(false)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.avt_cp_ajgf_ly_gender_male -> {
                // Each branch sets all six views on both options, so switching from one choice to
                // the other fully replaces the earlier look. Tapping the same option again leaves
                // the same state.
                binding.avtCpAjgfLyGenderMale.setBackgroundResource(R.drawable.avtcb_shp_circle_0091ea)
                binding.avtCpAjgfIvGenderMale.setImageResource(R.drawable.avtcb_vd_male_on)
                binding.avtCpAjgfTvGenderMale.setTextColor(Color.parseColor("#FFFFFF"))
                binding.avtCpAjgfLyGenderFemale.setBackgroundResource(R.drawable.avtcb_shp_circle_ced4db)
                binding.avtCpAjgfIvGenderFemale.setImageResource(R.drawable.avtcb_vd_female_off)
                binding.avtCpAjgfTvGenderFemale.setTextColor(Color.parseColor("#99A6B6"))
                gender = UserGenderType.MALE
                binding.avtCpAjgfButtonNext.isEnabled = true
            }

            R.id.avt_cp_ajgf_ly_gender_female -> {
                binding.avtCpAjgfLyGenderMale.setBackgroundResource(R.drawable.avtcb_shp_circle_ced4db)
                binding.avtCpAjgfIvGenderMale.setImageResource(R.drawable.avtcb_vd_male_off)
                binding.avtCpAjgfTvGenderMale.setTextColor(Color.parseColor("#99A6B6"))
                binding.avtCpAjgfLyGenderFemale.setBackgroundResource(R.drawable.avtcb_shp_circle_0091ea)
                binding.avtCpAjgfIvGenderFemale.setImageResource(R.drawable.avtcb_vd_female_on)
                binding.avtCpAjgfTvGenderFemale.setTextColor(Color.parseColor("#FFFFFF"))
                gender = UserGenderType.FEMALE
                binding.avtCpAjgfButtonNext.isEnabled = true
            }

            R.id.avt_cp_ajgf_button_next -> {
                // This guard is the only check on gender before it is sent. If gender is NONE, a
                // confirm dialog is shown and the step does not advance.
                if (gender != UserGenderType.NONE) {
                    // The gender is stored on the activity before the move to the age step is
                    // requested.
                    parentActivity.updateGender(gender)
                    parentActivity.moveJoinAge(true)
                } else {
                    MessageDialogHelper.confirm(parentActivity, getString(R.string.zenrovel_string_please_select_a_gender).inAppPointName).show()
                }
            }
        }
    }
}
