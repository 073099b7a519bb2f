/*
 * A no-op completion: invoking it does nothing.
 */
package com.zenrovel.sdk.cashbutton.core

internal object UpdateProfilePrefDone : () -> Unit {
    override fun invoke() {
    }
}
