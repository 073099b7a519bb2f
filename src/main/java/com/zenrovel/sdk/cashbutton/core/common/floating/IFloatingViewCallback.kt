package com.zenrovel.sdk.cashbutton.core.common.floating

import android.graphics.PointF

/** What the floating button's holder reports: its drag (start, move, release, finished), a click, and the delete zone. */
interface IFloatingViewCallback {
    fun actionStart(position: PointF)
    fun actionMove(position: PointF)
    fun actionRelease(position: PointF)
    fun actionFinished(position: PointF)
    fun actionClick()
    fun actionDropEnter()
    fun actionDropOver()
    fun actionDropExit()
}
