/*
 * View helpers that set visibility only when the view is not already in the target state, plus a
 * click listener that drops taps arriving too soon. The visibility helpers are independent. The
 * debounce helper keeps its own timestamp inside each listener it creates.
 */
package com.zenrovel.sdk.cashbutton.core.extension

import android.os.SystemClock
import android.view.View
import android.widget.TextView

/**
 * Switches between VISIBLE and GONE. An INVISIBLE view asked to hide becomes GONE, because only
 * GONE counts as already hidden.
 */
fun View.toVisible(isVisible: Boolean) {
    if (isVisible && View.VISIBLE == this@toVisible.visibility) return
    if (!isVisible && View.GONE == this@toVisible.visibility) return
    this@toVisible.visibility = if (isVisible) {
        View.VISIBLE
    } else {
        View.GONE
    }
}

/**
 * Switches between VISIBLE and INVISIBLE. A GONE view asked to hide becomes INVISIBLE.
 */
fun View.toInVisible(isVisible: Boolean) {
    if (isVisible && View.VISIBLE == this@toInVisible.visibility) return
    if (!isVisible && View.INVISIBLE == this@toInVisible.visibility) return
    this@toInVisible.visibility = if (isVisible) {
        View.VISIBLE
    } else {
        View.INVISIBLE
    }
}

fun View.setVisible() {
    if (View.VISIBLE == this@setVisible.visibility) return
    this@setVisible.visibility = View.VISIBLE
}

fun View.setInvisible() {
    if (View.INVISIBLE == this@setInvisible.visibility) return
    this@setInvisible.visibility = View.INVISIBLE
}

fun View.setGone() {
    if (View.GONE == this@setGone.visibility) return
    this@setGone.visibility = View.GONE
}

/**
 * Resource-id overload. A 0 id means no drawable in that slot, and the slots map to left, top,
 * right and bottom.
 */
fun TextView.compoundDrawablesWithIntrinsicBounds(start: Int = 0, top: Int = 0, end: Int = 0, bottom: Int = 0) = this.setCompoundDrawablesWithIntrinsicBounds(start, top, end, bottom)

/**
 * Replaces any click listener already on the view. Each call makes a new listener whose timestamp
 * starts at 0.
 */
fun View.setOnClickWithDebounce(debounceTime: Long = 500L, action: () -> Unit) {
    val lastClickTimeExtension = object : View.OnClickListener {
        private var lastClickTime: Long = 0L
        override fun onClick(v: View) {
            // A click that is dropped leaves the timestamp unchanged, so the window is measured
            // from the last accepted click.
            if (SystemClock.elapsedRealtime() - lastClickTime < debounceTime) return
            else action()
            // Recorded after action finishes. Example: a click at 10,000 ms runs a 100 ms action
            // and records 10,100. A click at 10,550 is dropped (450 < 500), and one at 10,600
            // runs.
            lastClickTime = SystemClock.elapsedRealtime()
        }
    }
    setOnClickListener(lastClickTimeExtension)
}
