/*
 * Supplies a move-strategy log line reporting a banner's position, size and background colour;
 * values appear exactly as passed.
 */
package com.zenrovel.pointhome.webview.js.subtype.move

internal class MoveBannerLog(
    private val x: Int,
    private val y: Int,
    private val width: Int,
    private val height: Int,
    private val bgColor: String,
) : () -> String {
    override fun invoke(): String {
        return "[MoveAdvertiseStrategy] handleMoveBannerAd with x:$x, y:$y, w:$width, h:$height, bgColor:$bgColor"
    }
}
