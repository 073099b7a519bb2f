package util

import android.view.View
import app.util.ViewMeasureHelper

/**
 * Receiver forms of [ViewMeasureHelper]: measure this view to exactly, or at most nothing
 * (UNSPECIFIED), the given width and height. A GONE view is measured at zero size.
 */
fun View.measureExactly(width: Int, height: Int) = ViewMeasureHelper.measureExactly(this, width, height)

fun View.measureUnspecified(width: Int, height: Int) = ViewMeasureHelper.measureUnspecified(this, width, height)
