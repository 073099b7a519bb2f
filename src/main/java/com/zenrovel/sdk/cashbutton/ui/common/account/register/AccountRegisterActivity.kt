/*
 * Hosts the account registration screens in a single fragment container and keeps the values the
 * user enters along the way. It has a join path and a recovery path, and both start from a lobby
 * fragment. Fragments call the public move* methods to go to another step and the update* methods
 * to store what the user entered. Each move* call records the current step in joinPosition or
 * recoveryPosition and sets the other to 0, so only one path is ever active. onBackPressed reads
 * that step number to decide which screen to show next.
 */
package com.zenrovel.sdk.cashbutton.ui.common.account.register

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.common.MessageDialogHelper
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.entity.base.BottomTabMenuType
import com.zenrovel.sdk.cashbutton.core.entity.base.UserGenderType
import com.zenrovel.sdk.cashbutton.core.entity.parcel.MainParcel
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyAccountRegisterActivityBinding
import com.zenrovel.sdk.cashbutton.ui.common.account.register.join.JoinAgeFragment
import com.zenrovel.sdk.cashbutton.ui.common.account.register.join.JoinCompleteFragment
import com.zenrovel.sdk.cashbutton.ui.common.account.register.join.JoinEmailFragment
import com.zenrovel.sdk.cashbutton.ui.common.account.register.join.JoinGenderFragment
import com.zenrovel.sdk.cashbutton.ui.common.account.register.join.JoinNicknameFragment
import com.zenrovel.sdk.cashbutton.ui.common.account.register.join.JoinPhoneVerifyCodeFragment
import com.zenrovel.sdk.cashbutton.ui.common.account.register.join.JoinPhoneVerifyFragment
import com.zenrovel.sdk.cashbutton.ui.common.account.register.join.JoinTermsFragment
import com.zenrovel.sdk.cashbutton.ui.common.account.register.recovery.RecoveryCodeFragment
import com.zenrovel.sdk.cashbutton.ui.common.account.register.recovery.RecoveryPhoneVerifyCodeFragment
import com.zenrovel.sdk.cashbutton.ui.common.account.register.recovery.RecoveryPhoneVerifyFragment
import com.zenrovel.sdk.cashbutton.ui.common.base.AppBaseActivity
import com.zenrovel.sdk.cashbutton.ui.common.main.AvtDashBoardMainActivity

class AccountRegisterActivity : AppBaseActivity<AvtcbLyAccountRegisterActivityBinding>() {
    companion object {
        const val CODE = "00100"
        const val NAME = "AccountRegisterActivity"

        /**
         * Builds the intent with FLAG_ACTIVITY_CLEAR_TOP and no transition. The close flag is
         * passed unchanged to the start extension.
         */
        fun start(activity: Activity, close: Boolean = false) {
            val intent = Intent(activity, AccountRegisterActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            activity.start(intent, ActivityTransitionType.NONE.value, close)
        }
    }

    /**
     * Step number on the join path: 1 phone, 2 phone code, 3 terms, 4 nickname, 5 gender, 6 age, 7
     * email, 8 complete. The value 0 means the activity is not on the join path.
     */
    private var joinPosition: Int = 0
    /**
     * Step number on the recovery path: 1 recovery code, 2 phone, 3 phone code. The value 0 means
     * the activity is not on the recovery path.
     */
    private var recoveryPosition: Int = 0
    /**
     * The join and recovery paths share phoneNumber and verificationID, so each reset method
     * clears both.
     */
    var phoneNumber: String = ""
        private set

    var verificationID: String = ""
        private set
    var nickname: String = ""
        private set

    var genderType: UserGenderType = UserGenderType.NONE
        private set

    var birthYear: String = ""
        private set

    var email: String = ""
        private set

    var recoveryCode: String = ""
        private set


    /**
     * Clears every join field except recoveryCode. moveLobby also calls resetRecovery, which
     * clears recoveryCode.
     */
    private fun resetJoin() {
        this.phoneNumber = ""
        this.verificationID = ""
        this.nickname = ""
        this.genderType = UserGenderType.NONE
        this.birthYear = ""
        this.email = ""
    }

    /**
     * Leaves nickname, gender, birth year and email untouched, so only moveLobby clears both data
     * sets.
     */
    fun resetRecovery() {
        this.phoneNumber = ""
        this.verificationID = ""
        this.recoveryCode = ""
    }

    fun updatePhoneNumber(phoneNumber: String) {
        this.phoneNumber = phoneNumber
    }

    fun updateVerificationID(verificationID: String) {
        this.verificationID = verificationID
    }

    fun updateNickname(nickname: String) {
        this.nickname = nickname
    }

    fun updateGender(genderType: UserGenderType) {
        this.genderType = genderType
    }

    fun updateBirthYear(birthYear: String) {
        this.birthYear = birthYear
    }

    fun updateEmail(email: String) {
        this.email = email
    }

    fun updateRecoveryCode(recoveryCode: String) {
        this.recoveryCode = recoveryCode
    }

    /**
     * A true direction slides the new fragment in from the right, and false slides it in from the
     * left. A null direction uses no animation, which is the case for the first lobby shown from
     * onCreate. The replace call swaps out whatever fragment is currently in the container.
     */
    private fun transactionFragment(targetFragment: Fragment, isForward: Boolean? = null) {
        val transaction = supportFragmentManager.beginTransaction()
        when(isForward) {
            true -> transaction.setCustomAnimations(R.anim.avtcb_tst_slide_from_right, R.anim.avtcb_tst_slide_to_left)
            false -> transaction.setCustomAnimations(R.anim.avtcb_tst_slide_from_left, R.anim.avtcb_tst_slide_to_right)
            null -> { }
        }
        transaction.replace(
                R.id.avt_cp_ara_ly_content_view, targetFragment
        )
        transaction.commit()
    }

    /**
     * Both a null argument and NONE simply finish this activity. Any other tab opens the dashboard
     * with that tab in a MainParcel, passing true as the close argument.
     */
    fun closeActivity(bottomTabMenuType: BottomTabMenuType? = null) {
        when (val type = bottomTabMenuType ?: BottomTabMenuType.NONE) {
            BottomTabMenuType.NONE -> finish()
            else -> AvtDashBoardMainActivity.start(
                    this@AccountRegisterActivity,
                    MainParcel(bottomTabMenuType = type),
                    true
            )
        }
    }

    fun moveJoinAge(isForward: Boolean) {
        // Each move* method sets its own step number and zeroes the other path's number before
        // swapping the fragment. onBackPressed depends on this.
        joinPosition = 6
        recoveryPosition = 0

        transactionFragment(JoinAgeFragment.createInstance(), isForward)
    }

    fun moveJoinComplete() {
        joinPosition = 8
        recoveryPosition = 0

        transactionFragment(JoinCompleteFragment.createInstance(), true)
    }

    fun moveJoinEmail(isForward: Boolean) {
        joinPosition = 7
        recoveryPosition = 0

        transactionFragment(JoinEmailFragment.createInstance(), isForward)
    }

    fun moveJoinGender(isForward: Boolean) {
        joinPosition = 5
        recoveryPosition = 0

        transactionFragment(JoinGenderFragment.createInstance(), isForward)
    }

    fun moveJoinNickname(isForward: Boolean) {
        joinPosition = 4
        recoveryPosition = 0

        transactionFragment(JoinNicknameFragment.createInstance(), isForward)
    }

    fun moveJoinPhoneVerifyCode(isForward: Boolean) {
        joinPosition = 2
        recoveryPosition = 0

        transactionFragment(JoinPhoneVerifyCodeFragment.createInstance(), isForward)
    }

    fun moveJoinPhoneVerity(isForward: Boolean) {
        joinPosition = 1
        recoveryPosition = 0

        transactionFragment(JoinPhoneVerifyFragment.createInstance(), isForward)
    }

    fun moveJoinTerms(isForward: Boolean) {
        joinPosition = 3
        recoveryPosition = 0

        transactionFragment(JoinTermsFragment.createInstance(), isForward)
    }

    /**
     * Returning to the lobby clears all entered data and both step numbers, so starting the join
     * path again begins empty.
     */
    fun moveLobby(isForward: Boolean? = null) {
        this.resetJoin()
        this.resetRecovery()

        joinPosition = 0
        recoveryPosition = 0

        transactionFragment(AccountRegisterFragment.createInstance(), isForward)
    }

    fun moveRecovery(isForward: Boolean) {
        joinPosition = 0
        recoveryPosition = 1

        transactionFragment(RecoveryCodeFragment.createInstance(), isForward)
    }

    fun moveRecoveryPhoneVerify(isForward: Boolean) {
        joinPosition = 0
        recoveryPosition = 2

        transactionFragment(RecoveryPhoneVerifyFragment.createInstance(), isForward)
    }

    fun moveRecoveryPhoneVerifyCode(isForward: Boolean) {
        joinPosition = 0
        recoveryPosition = 3

        transactionFragment(RecoveryPhoneVerifyCodeFragment.createInstance(), isForward)
    }

    /**
     * Positions 1, 2 and 4 and every recovery position return right after moving one step back.
     * Position 3 asks for confirmation instead of going back. Position 8 uses the default back
     * behaviour.
     */
    override fun onBackPressed() {
        if (joinPosition > 0) {
            when (joinPosition) {
                1 -> {
                    moveLobby(false)
                    return
                }
                2 -> {
                    moveJoinPhoneVerity(false)
                    return
                }
                3 -> {
                    // If the user confirms, closeActivity() is called with no argument, which
                    // finishes the activity.
                    MessageDialogHelper.determine(this@AccountRegisterActivity, R.string.zenrovel_string_account_join_cancel_message, { closeActivity() }).show()
                    return
                }
                4 -> {
                    moveJoinTerms(false)
                    return
                }
                // This case does not return. moveJoinNickname sets joinPosition to 4, so the
                // checks for 6, 7 and 8 below and the final zero check all fail.
                5 -> moveJoinNickname(false)
            }
            // The order matters because the checks read the value updated by the previous move.
            // From 7, moveJoinAge sets 6. If this check ran after it, it would also fire and go
            // back a second step to gender.
            if (joinPosition == 6) {
                moveJoinGender(false)
            }
            if (joinPosition == 7) {
                moveJoinAge(false)
            }
            // On the completion screen, back uses the default behaviour rather than returning to
            // email.
            if (joinPosition == 8) {
                super.onBackPressed()
                return
            }
        }
        if (recoveryPosition > 0) {
            when (recoveryPosition) {
                1 -> {
                    moveLobby(false)
                    return
                }
                2 -> {
                    moveRecovery(false)
                    return
                }
                3 -> {
                    moveRecoveryPhoneVerify(false)
                    return
                }
            }
        }
        // This is reached only from the lobby, where both numbers are 0. It is not reached after a
        // join step has already moved back, because that move left joinPosition above 0.
        if (joinPosition == 0 && recoveryPosition == 0) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Always starts on the lobby without animation, with empty data and both step numbers at
        // 0.
        moveLobby()
    }
}
