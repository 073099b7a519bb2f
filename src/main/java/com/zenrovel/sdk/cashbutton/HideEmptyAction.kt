/*
 * No-op () -> Unit object for when nothing should run.
 */
package com.zenrovel.sdk.cashbutton

internal object HideEmptyAction : (() -> Unit) {
    override fun invoke() {
        /* EMPTY */
    }
}
