package com.naver.ads.ui

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * The SDK's text view; a label (badge) can carry a thin border in a given colour.
 */
open class NasTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle,
) : AppCompatTextView(context, attrs, defStyleAttr) {

    fun setBorderColor(color: Int) {
        val width = (resources.displayMetrics.density + 0.5f).toInt()
        background = GradientDrawable().apply { setStroke(width, color) }
    }
}
