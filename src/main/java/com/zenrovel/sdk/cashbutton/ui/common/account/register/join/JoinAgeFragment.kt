/*
 * Collects a four-digit birth year as one step of the join flow run by AccountRegisterActivity. As
 * the user types, onTextChanged checks the value against AppConstants.Account.ageRange, stores it
 * in birthYear and sets isEnabled, which drives the next button and the error colors. A value
 * equal to the range's upper bound also needs the condition checkbox ticked. The next button, or
 * the keyboard's done action while that button is enabled, calls moveToNext, which checks the
 * range again and hands the year to the activity before opening the email step.
 */
package com.zenrovel.sdk.cashbutton.ui.common.account.register.join

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.common.MessageDialogHelper
import com.zenrovel.sdk.cashbutton.core.extension.inAppPointName
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.widget.dialog.LoadingDialog
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyAccountJoinAgeFragmentBinding
import com.zenrovel.sdk.cashbutton.ui.common.account.register.AccountRegisterActivity
import com.zenrovel.sdk.cashbutton.ui.common.base.AppBaseFragment

/**
 * The fragment is its own text watcher and editor-action listener; onCompleteViewBinding registers
 * it on the age field.
 */
internal class JoinAgeFragment : AppBaseFragment<AvtcbLyAccountJoinAgeFragmentBinding>(), TextWatcher,
    TextView.OnEditorActionListener {

    /**
     * Set in onCreate by casting the host activity, so the fragment must be hosted by
     * AccountRegisterActivity or that cast throws.
     */
    private lateinit var parentActivity: AccountRegisterActivity
    private lateinit var loadingDialog: LoadingDialog
    /**
     * Holds the last in-range four-digit input, and is cleared when the input falls out of range;
     * moveToNext parses it, which relies on the next button being enabled only after a value was
     * stored here.
     */
    private var birthYear = ""
    /**
     * Built once the view is bound, then reused as the range hint under the field and as the
     * dialog message in moveToNext.
     */
    private var messageRangeDescription = ""

    // toggles the next button together with the verify line and range text colors
    var isEnabled = false
        set(value) {
            if (value) {
                binding.avtCpAjafButtonNext.isEnabled = true
                binding.avtCpAjafLineVerify.setBackgroundColor(Color.parseColor("#212121"))
                binding.avtCpAjafTvAgeRange.setTextColor(Color.parseColor("#757575"))
            } else {
                binding.avtCpAjafButtonNext.isEnabled = false
                binding.avtCpAjafLineVerify.setBackgroundColor(Color.parseColor("#FF213D"))
                binding.avtCpAjafTvAgeRange.setTextColor(Color.parseColor("#FF213D"))
            }
            // The field is stored after the views change, and the setter repaints even when the
            // value is unchanged.
            field = value
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.parentActivity = this.activity as AccountRegisterActivity
        this.loadingDialog = LoadingDialog(parentActivity)
    }

    override fun onCompleteViewBinding() {
        // Fills the string's two placeholders with the lower and upper bounds of ageRange, passed
        // as text.
        this.messageRangeDescription = this.getString(R.string.zenrovel_string_birth_year_limit).format(
            AppConstants.Account.ageRange.first.toString(),
            AppConstants.Account.ageRange.second.toString()
        )

        binding.avtCpAjafTvAge.text = this.getString(R.string.zenrovel_string_enter_age).inAppPointName
        binding.avtCpAjafTvAgeRange.text = this.messageRangeDescription
        binding.avtCpAjafEtAge.setOnEditorActionListener(this)
        binding.avtCpAjafEtAge.addTextChangedListener(this)
        binding.avtCpAjafButtonNext.setOnClickListener {
            moveToNext()
        }
        binding.avtCpAjafIvActionBack.setOnClickListener {
            parentActivity.moveJoinGender(false)
        }
        // The box is shown only when the input equals the upper bound, so ticking it is the only
        // way to enable next in that case.
        binding.avtCpAjafCbAgeCondition.setOnCheckedChangeListener { _, isChecked ->
            this.isEnabled = isChecked
        }
    }

    override fun afterTextChanged(s: Editable?) = Unit

    override fun beforeTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
        // Strips leading and trailing characters at or below a space, so "1990 " becomes "1990"
        // and counts as four characters.
        val value = charSequence.toString().trim { it <= ' ' }
        if (value.length == 4) {
            try {
                // Throws for four characters that are not all digits, such as "19a0", which sends
                // control to the catch block.
                val inputAge = Integer.parseInt(value)
                val ageLimitMin = AppConstants.Account.ageRange.first
                val ageLimitMax = AppConstants.Account.ageRange.second
                // An out-of-range year clears the stored year, hides and unchecks the condition box
                // and disables the button.
                if (ageLimitMin > inputAge || inputAge > ageLimitMax) {
                    this.birthYear = ""
                    binding.avtCpAjafCbAgeCondition.isChecked = false
                    binding.avtCpAjafCbAgeCondition.visibility = View.GONE
                    this.isEnabled = false
                    return
                }
                this.birthYear = value
                // A value equal to the upper bound is stored but leaves the button disabled until
                // the checkbox is ticked; any lower in-range value enables it at once.
                if (inputAge == ageLimitMax) {
                    binding.avtCpAjafCbAgeCondition.visibility = View.VISIBLE
                } else {
                    this.isEnabled = true
                }
            } catch (e: Exception) {
                // Clearing the text re-enters onTextChanged with an empty value, which takes the
                // else branch and disables the button.
                binding.avtCpAjafEtAge.setText("")
                binding.avtCpAjafEtAge.requestFocus()
                binding.avtCpAjafTvAgeRange.setTextColor(Color.parseColor("#FF213D"))
            }
        } else {
            // Any length other than four unchecks and hides the checkbox, but leaves birthYear
            // holding its previous value.
            binding.avtCpAjafCbAgeCondition.isChecked = false
            binding.avtCpAjafCbAgeCondition.visibility = View.GONE
            this.isEnabled = false
        }
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (binding.avtCpAjafButtonNext.isEnabled) {
                binding.avtCpAjafButtonNext.performClick()
            }
        }
        // Returning false leaves the action unconsumed, whether or not the click was performed.
        return false
    }

    private fun moveToNext() {
        // The range is checked again here; a failing value shows the range message, and confirming
        // the dialog clears the field and refocuses it.
        val inputAge = Integer.parseInt(this.birthYear)
        if (inputAge >= AppConstants.Account.ageRange.first &&
            inputAge <= AppConstants.Account.ageRange.second
        ) {
            // The year is handed to the activity before it switches steps.
            parentActivity.updateBirthYear(this.birthYear)
            parentActivity.moveJoinEmail(true)
        } else {
            MessageDialogHelper.confirm(parentActivity, this.messageRangeDescription) {
                binding.avtCpAjafEtAge.setText("")
                binding.avtCpAjafEtAge.requestFocus()
            }.show()
        }
    }

    override fun onStop() {
        super.onStop()
        // A failure to dismiss is logged rather than allowed to end the lifecycle callback.
        try {
            this.loadingDialog.dismiss()
            LogTracer.i { "$NAME -> LifeCycle -> onStop -> loadingDialog:dismiss" }
        } catch (e: Exception) {
            LogTracer.e { "$NAME -> onStop -> dismiss -> error -> ${e.message}" }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Dismissed again here, with the same logging on failure, for the case where onDestroy
            // follows without the earlier dismiss taking effect.
            this.loadingDialog.dismiss()
            LogTracer.i { "$NAME -> LifeCycle -> onDestroy -> loadingDialog:dismiss" }
        } catch (e: Exception) {
            LogTracer.e { "$NAME -> onDestroy -> dismiss -> error -> ${e.message}" }
        }
    }

    companion object {
        const val CODE = "00000"
        const val NAME = "JoinAgeFragment"

        /**
         * Takes no arguments, so the fragment starts with an empty year and a disabled state each
         * time.
         */
        fun createInstance(): JoinAgeFragment {
            return JoinAgeFragment()
        }
    }

}
