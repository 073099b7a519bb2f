/*
 * No-op (Boolean) -> Unit callback for preloads whose result is ignored.
 */
package com.zenrovel.sdk.cashbutton

internal object PreLoadEmptyCallback : ((Boolean) -> Unit) {
    override fun invoke(status: Boolean) {
        /* DO NOTHING */
    }
}
