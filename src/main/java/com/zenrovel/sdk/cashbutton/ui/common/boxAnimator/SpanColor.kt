package com.zenrovel.sdk.cashbutton.ui.common.boxAnimator

import android.graphics.Color
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance

/** A text colour span whose colour can change after it is set, for BoxAnimator's per-letter fade. */
internal class SpanColor : CharacterStyle(), UpdateAppearance {
    private var color: Int = Color.WHITE

    fun setColor(color: Int) {
        this.color = color
    }

    override fun updateDrawState(tp: TextPaint) {
        tp.color = color
    }
}
