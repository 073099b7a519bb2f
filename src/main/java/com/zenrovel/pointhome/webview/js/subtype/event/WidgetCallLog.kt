/*
 * A function object that builds a log line from params only when invoked.
 */
package com.zenrovel.pointhome.webview.js.subtype.event

private class WidgetCallLog(
    private val params: String
): () -> String {
    override fun invoke(): String {
        return "[WidgetEventStrategy] Call. params : $params"
    }
}
