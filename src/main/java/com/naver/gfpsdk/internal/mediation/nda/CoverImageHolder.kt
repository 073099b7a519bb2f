/*
 * Pairs a container view with a replaceable, nullable cover image view.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.view.View
import android.widget.ImageView

interface CoverImageHolder {
    
    val container: View
    var image: ImageView?
}
