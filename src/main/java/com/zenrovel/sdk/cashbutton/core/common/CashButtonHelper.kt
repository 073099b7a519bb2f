/*
 * Reports whether the named class loads, false on ClassNotFoundException.
 */
package com.zenrovel.sdk.cashbutton.core.common

internal object CashButtonHelper {

    fun hasClass(className: String): Boolean = try {
        Class.forName(className)
        true
    } catch (e: ClassNotFoundException) {
        false
    }
}
