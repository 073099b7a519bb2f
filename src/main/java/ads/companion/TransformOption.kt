package ads.companion

import android.graphics.Matrix

/**
 * How the video and its thumbnail are drawn inside their views: the matrix applied to the video's
 * texture and to the thumbnail image.
 */
data class TransformOption(val matrix: Matrix)
