/*
 * Measures the view once through the wrapped onMeasure. When a positive aspect ratio is set, it
 * then bends the measured width or height to that ratio according to the resize mode and measures
 * again with exact specs. The ratio and mode setters request a new layout, which leads back into
 * measure. A posted runnable stores the latest ratios and merges repeated schedules into one post
 * until it runs.
 */
package resize

import android.view.View

/**
 * ResizeMeasurer
 * Wraps a View's onMeasure, aligning it's size to match the aspect ratio alongside ResizeMode.
 */
class ResizeMeasurer(view: View, private val superOnMeasure: ViewWrapper.OnMeasureDispatcher) : ViewWrapper(view) {
    companion object

    private inner class LayoutRunnable : Runnable {
        private var ratio = 0f
        private var viewRatio = 0f
        private var animate = false
        /**
         * True while a post is pending, so several schedule calls before the next run post only
         * once, and the values from the last call win.
         */
        private var scheduled = false

        fun schedule(ratio: Float, viewRatio: Float, animate: Boolean) {
            this.ratio = ratio
            this.viewRatio = viewRatio
            this.animate = animate

            if (!this.scheduled) {
                this.scheduled = true
                this@ResizeMeasurer.view.post(this)
            }
        }

        override fun run() {
            this.scheduled = false
            this@ResizeMeasurer.getDispatcher()
        }
    }

    private val layoutRunnable = LayoutRunnable()
    private var aspectRatio = -1f
    private var resizeMode = ResizeMode.FIT

    private fun getDispatcher(): ResizeListener? {
        return null
    }

    fun measure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        superOnMeasure.onMeasure(widthMeasureSpec, heightMeasureSpec)

        if(aspectRatio <= 0) {
            return // no aspect ratio set
        }

        // Compute layout width,height
        var width = this.view.measuredWidth
        var height = this.view.measuredHeight
        val viewRatio = width.toFloat() / height.toFloat()
        // Relative gap between the wanted and measured ratios. With a ratio of 2 and a 300x200
        // view, viewRatio is 1.5 and aspectDiff is 2/1.5 - 1 ≈ 0.33, which is positive because the
        // view is too tall for the ratio.
        val aspectDiff = aspectRatio / viewRatio - 1

        // Adjust view bounds
        when {
            // Within one percent the first measurement is kept, which skips the second measure
            // pass.
            Math.abs(aspectDiff) <= 0.01f -> {
                this.layoutRunnable.schedule(aspectRatio, viewRatio, false)
                return
            }
            resizeMode == ResizeMode.FIXED_WIDTH -> height = (width / aspectRatio).toInt()
            resizeMode == ResizeMode.FIXED_HEIGHT -> width = (height * aspectRatio).toInt()
            // FIT shrinks the side that is too long. In the 300x200 example with ratio 2, the
            // height becomes 300/2 = 150.
            resizeMode == ResizeMode.FIT -> if (aspectDiff > 0) {
                height = (width / aspectRatio).toInt()
            } else {
                width = (height * aspectRatio).toInt()
            }
            // ZOOM grows the other side instead, so the same example gives a width of 200*2 = 400.
            resizeMode == ResizeMode.ZOOM -> if (aspectDiff > 0) {
                width = (height * aspectRatio).toInt()
            } else {
                height = (width / aspectRatio).toInt()
            }
        }

        // Schedule the aspect ratio callback
        this.layoutRunnable.schedule(this.aspectRatio, viewRatio, true)

        // Layout
        this.superOnMeasure.onMeasure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        )
    }

    fun setAspectRatio(ratio: Float) {
        if(ratio == this.aspectRatio) {
            return
        }

        this.aspectRatio = ratio
        this.view.requestLayout()
    }

    fun setListener(listener: ResizeListener?) {
        // the listener is ignored
    }

    fun setResizeMode(mode: ResizeMode) {
        if (this.resizeMode == mode) {
            return
        }

        this.resizeMode = mode
        this.view.requestLayout()
    }
}
