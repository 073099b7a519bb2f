/*
 * Pads the given view at the bottom so its content sits above the on-screen keyboard, then
 * consumes the insets. `systemBars` and `ime` are inset type masks passed to `getInsets`, and the
 * padding goes on the `view` from the constructor, not on the `v` the listener is attached to.
 */
package com.zenrovel.pointhome.view

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.zenrovel.pointhome.core.utils.LogTracer

class RootViewInsetsCallback(private val systemBars: Int, private val ime: Int, private val view: View) : OnApplyWindowInsetsListener {
    private val TAG = "[RootViewInsetsCallback]"
    override fun onApplyWindowInsets(v: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        val systemBarsInsets = windowInsets.getInsets(systemBars)
        val imeInsets = windowInsets.getInsets(ime)
        LogTracer.d {
            """
                |$TAG inset INFO :
                |systemBarsInsets bottom : ${systemBarsInsets.bottom}
                |imeInsets bottom : ${imeInsets.bottom}
            """.trimMargin()
        }
        // Only the part of the keyboard that rises above the system bar counts. For example, IME
        // 900 and bar 48 give 852. With the keyboard hidden, IME 0 gives max(0, -48) = 0.
        val bottomMargin = maxOf(0, imeInsets.bottom - systemBarsInsets.bottom)
        // Left, top and right are forced to 0, so any padding set elsewhere on this view is
        // replaced.
        view.setPadding(0, 0, 0, bottomMargin)
        // Returning CONSUMED stops descendants from receiving these insets.
        return WindowInsetsCompat.CONSUMED
    }
}
