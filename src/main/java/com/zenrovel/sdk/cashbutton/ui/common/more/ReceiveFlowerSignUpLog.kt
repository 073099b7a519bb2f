/*
 * Returns one fixed log text naming the sign-up and profile-update actions.
 */
package com.zenrovel.sdk.cashbutton.ui.common.more

internal object ReceiveFlowerSignUpLog : () -> String {
    override fun invoke(): String = "MoreMainFragment -> receiveFlowerObserver -> ACTION_NAME_SIGN_UP / ACTION_NAME_PROFILE_UPDATE"
}
