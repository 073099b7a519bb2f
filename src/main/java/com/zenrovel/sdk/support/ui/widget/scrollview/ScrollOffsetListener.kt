package com.zenrovel.sdk.support.ui.widget.scrollview

/** Told how far (0..1) the enclosing scroll view has scrolled; MainMenuItem implements it. */
interface ScrollOffsetListener {
    fun onScrollOffset(offset: Float)
}
