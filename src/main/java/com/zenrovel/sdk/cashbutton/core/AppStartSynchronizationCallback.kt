/*
 * Wraps a no-argument function, and invoking this object only runs that function.
 */
package com.zenrovel.sdk.cashbutton.core

internal class AppStartSynchronizationCallback(private val callback: () -> Unit) : () -> Unit {
    override fun invoke() {
        callback.invoke()
    }
}
