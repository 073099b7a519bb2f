package animation

import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator

/**
 * Interpolators of the ad views' fade animations.
 */
object Interpolators {
    @JvmField
    val FADE_IN: Interpolator = DecelerateInterpolator()

    @JvmField
    val FADE_OUT: Interpolator = AccelerateInterpolator()

    @JvmField
    val FADE: Interpolator = AccelerateDecelerateInterpolator()
}
