/*
 * Supplies a move-strategy log line for an undefined subType string.
 */
package com.zenrovel.pointhome.webview.js.subtype.move

internal class UndefinedSubTypeLog(private val subType: String) : () -> String {
    override fun invoke(): String {
        return "[MoveAdvertiseStrategy] Undefined SubType $subType"
    }
}
