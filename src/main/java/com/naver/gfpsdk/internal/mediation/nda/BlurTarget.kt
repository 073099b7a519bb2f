/*
 * Lets a media container clear its blur or apply one from a drawable.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.graphics.drawable.Drawable

interface BlurTarget {
    
    fun clearBlur()
    fun applyBlur(blurDrawable: Drawable)
}
