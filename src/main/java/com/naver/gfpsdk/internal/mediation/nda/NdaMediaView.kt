/*
 * Hosts ad media above a fixed blur layer. The layer is an internal container holding a
 * center-cropped image and a dim view, and it is added first, in the init block. applyBlur and
 * clearBlur only change that layer. The overrides for removeView and removeAllViews keep the
 * container attached. Measuring sizes the view to the largest of its ordinary children. The
 * container and any child tagged FOLLOW_MEDIA_VIEW_SIZE_TAG are then stretched to that size
 * instead of helping to set it.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import app.util.ViewMeasureHelper

class NdaMediaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), BlurTarget {

    /**
     * Holds the blur image and the dim view, so the pair can be measured exactly and kept attached
     * as one unit.
     */
    private val container: FrameLayout
    private val blurImageView: ImageView
    private val dimView: View

    init {
        container = FrameLayout(context).apply {
            layoutParams = LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        blurImageView = ImageView(context).apply {
            layoutParams = LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
        dimView = View(context).apply {
            layoutParams = LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        container.addView(blurImageView)
        container.addView(dimView)
        // super.addView is used so the container becomes the first child and ignores any addView
        // behaviour added elsewhere.
        super.addView(container)
    }

    override fun applyBlur(blurDrawable: Drawable) {
        blurImageView.setImageDrawable(blurDrawable)
        // Alpha 127 out of 255 gives a roughly half-opaque black dim over the blurred image.
        dimView.setBackgroundColor(Color.argb(127, 0, 0, 0))
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // With only the container attached there is no media yet, so FrameLayout's default
        // measuring applies.
        if (1 == childCount) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        } else {
            var maxWidth = 0
            var maxHeight = 0
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                if (child === container) {
                    continue
                }
                if (FOLLOW_MEDIA_VIEW_SIZE_TAG == child.tag) {
                    continue
                }
                measureChild(child, widthMeasureSpec, heightMeasureSpec)
                val size: Pair<Int, Int> = child.getMeasuredWidth() to child.getMeasuredHeight()
                val childWidth = size.first
                val childHeight = size.second
                // Takes the largest resolved size across the children, so a 300 x 200 child and a
                // 250 x 400 child under unspecified specs give 300 x 400.
                maxWidth = View.resolveSize(Math.max(suggestedMinimumWidth, childWidth), widthMeasureSpec).coerceAtLeast(maxWidth)
                maxHeight = View.resolveSize(childHeight, heightMeasureSpec).coerceAtLeast(maxHeight)
            }

            for (i in 0 until childCount) {
                val child = getChildAt(i)
                if (FOLLOW_MEDIA_VIEW_SIZE_TAG == child.tag) {
                    ViewMeasureHelper.measureExactly(child, maxWidth, maxHeight)
                }
            }

            // The container is measured exactly to the media size, so the blur always covers the
            // same area as the media.
            ViewMeasureHelper.measureExactly(container, maxWidth, maxHeight)
            setMeasuredDimension(maxWidth, maxHeight)
        }
    }

    override fun removeAllViews() {
        super.removeAllViews()
        // Re-adds the container so clearing the media never removes the blur layer.
        super.addView(container)
    }

    override fun removeView(view: View?) {
        // Removing the container is silently ignored, for the same reason.
        if (container !== view) {
            super.removeView(view)
        }
    }

    override fun clearBlur() {
        blurImageView.setImageDrawable(null)
        dimView.setBackgroundColor(Color.TRANSPARENT)
    }

    companion object {
        const val FOLLOW_MEDIA_VIEW_SIZE_TAG: String = "follow_media_view_size"
    }
}
