/*
 * Supplies a move-strategy log line listing a native ad's position, close-button delay, size and
 * margin, and the backdrop and close-button flags. Values are interpolated unconverted.
 */
package com.zenrovel.pointhome.webview.js.subtype.move

internal class MoveNativeLog(
    private val x: Int,
    private val y: Int,
    private val closeDelay: Long,
    private val closeButtonSize: Int,
    private val closeMargin: Int,
    private val backdrop: Boolean,
    private val closeButton: Boolean,
) : () -> String {
    override fun invoke(): String {
        return "[MoveAdvertiseStrategy] handleMoveNativeAd with x:$x, y:$y, closeDelay:$closeDelay, closeButtonSize:$closeButtonSize, closeMargin:$closeMargin, backdrop:$backdrop, closeButton:$closeButton"
    }
}
