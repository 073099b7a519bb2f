package com.zenrovel.pointhome.button

import android.content.Context
import android.util.AttributeSet
import androidx.viewbinding.ViewBinding
import com.zenrovel.pointhome.view.base.BaseFrameLayout

/** Base of the floating button views: a BaseFrameLayout that takes clicks. */
abstract class BaseButtonView<VB : ViewBinding>(context: Context, attrs: AttributeSet? = null) : BaseFrameLayout<VB>(context, attrs) {
    init {
        isClickable = true
    }
}
