/*
 * A no-argument function that does nothing, for use where a callback is required.
 */
package com.zenrovel.sdk.cashbutton.core

internal object CheckSdkTypeEmptyCallback : () -> Unit {
    override fun invoke() {
    }
}
