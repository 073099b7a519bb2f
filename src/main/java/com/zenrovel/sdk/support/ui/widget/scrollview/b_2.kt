package com.zenrovel.sdk.support.ui.widget.scrollview

/** Told how far (0..1) the enclosing scroll view has scrolled; MainMenuItem implements it. */
interface b_2 {
    fun onScrollOffset(offset: Float)
}
