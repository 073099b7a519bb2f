/*
 * FrameLayout base that pulls its measured size toward a subclass's aspect ratio. onMeasure first
 * measures normally. If width over height differs from aspectRatio by more than one percent, it
 * measures again with exact specs computed for resizeMode. It then passes the final size to
 * measureAllChildrenWithRatio.
 */
package com.naver.gfpsdk.mediation

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import app.ads3.ViewLayoutHelper
import kotlin.math.abs

/**
 * 모든 네이티브 템플릿 뷰의 기본 클래스입니다.
 *
 * 이 클래스는 다음과 같은 공통 기능을 제공합니다:
 * - 종횡비 기반 크기 조정
 * - 일관된 측정 및 레이아웃 처리
 *
 * 참고: 모든 서브클래스는 getAspectRatio(), getBaseWidthInDp(), getBaseHeightInDp()를 구현하여
 * 고유한 종횡비 및 기본 크기 설정을 명시해야 한다.
 */
abstract class NativeTemplateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ViewLayoutHelper {
    /**
     * FIXED_WIDTH keeps the width and derives the height, FIXED_HEIGHT does the reverse, and FIT
     * shrinks whichever side is too large.
     */
    var resizeMode = ResizeMode.FIXED_WIDTH

    abstract val aspectRatio: Float

    abstract val baseHeightInDp: Float

    abstract val baseWidthInDp: Float

    abstract fun measureAllChildrenWithRatio(width: Int, height: Int)

    val measuredHeightInDp: Float
        get() = pxToDp(this,
            measuredHeight.toFloat()
        )

    open val baseHeightInPixels: Int
        get() = dpToPxInt(this, baseHeightInDp)

    open val baseWidthInPixels: Int
        get() = dpToPxInt(this, baseWidthInDp)

    val measuredWidthInDp: Float
        get() = pxToDp(this,
            measuredWidth.toFloat()
        )

    enum class ResizeMode {
        FIT,
        FIXED_WIDTH,
        FIXED_HEIGHT
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // A zero or negative ratio skips both the correction and measureAllChildrenWithRatio.
        if (aspectRatio <= 0) return
        val measuredWidth = measuredWidth
        val measuredHeight = measuredHeight
        val imageRatio = measuredWidth.toFloat() / measuredHeight
        // This is a relative gap. With aspectRatio 2 and a measured 300x200 (ratio 1.5), it is
        // 2/1.5 - 1 ≈ 0.33, which is above 0.01, so FIT sets the height to 300/2 = 150. A measured
        // height of 0 gives an infinite ratio and a gap of -1.
        val ratioDiff = aspectRatio / imageRatio - 1
        if (abs(ratioDiff) > ASPECT_RATIO_TOLERANCE) {
            var targetWidth: Int = measuredWidth
            var targetHeight: Int = measuredHeight
            when (resizeMode) {
                ResizeMode.FIT -> {
                    if (ratioDiff > 0) {
                        targetHeight = (measuredWidth / aspectRatio).toInt()
                    } else {
                        targetWidth = (measuredHeight * aspectRatio).toInt()
                    }
                }

                ResizeMode.FIXED_WIDTH -> {
                    targetHeight = (measuredWidth / aspectRatio).toInt()
                }

                ResizeMode.FIXED_HEIGHT -> {
                    targetWidth = (measuredHeight * aspectRatio).toInt()
                }
            }
            super.onMeasure(
                View.MeasureSpec.makeMeasureSpec(targetWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(targetHeight, View.MeasureSpec.EXACTLY)
            )
        }
        // Children are measured against the final size, whether or not it was corrected.
        measureAllChildrenWithRatio(this.measuredWidth, this.measuredHeight)
    }

    companion object {
        const val ASPECT_RATIO_TOLERANCE = 0.01f
    }
}
