/*
 * A RecyclerView item decoration for a slots ad laid out as a grid. It reads gaps, span counts and
 * page counts from the TemplateSlotLayout. It spreads the gaps across each item's sides and forces
 * each item to its precomputed size. It also draws a centred row of page-indicator dots near the
 * bottom, one per adapter item, with the dot for the first visible item drawn over the others in
 * the active colour. The active dot is tracked in activeIndex, which only changes while scrolling
 * is idle.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.SizeF
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads3.AdStyleSlotsType
import app.ads3.Orientation
import app.ads3.ResourceDimensionSpec
import com.naver.gfpsdk.mediation.nda.R

internal class PageIndicatorDecoration(
    private val slotGrid: TemplateSlotLayout
) : RecyclerView.ItemDecoration() {
    private val renderingOptions: AdStyleSlotsType = slotGrid.slotsType
    private val paint: Paint = Paint().apply {
        strokeCap = Paint.Cap.ROUND
        style = Paint.Style.FILL
        isAntiAlias = true
    }
    /**
     * Keeps the last highlighted position between draws; it starts at NO_POSITION until an idle
     * draw sets it.
     */
    private var activeIndex: Int = RecyclerView.NO_POSITION

    /**
     * Centres the dot row horizontally: with width 300, 3 items, large dimension 10 and medium 5,
     * the dots take 30 and the gaps 10, so the row starts at (300 - 40) / 2 = 130.
     */
    fun getStartOffset(
        parent: RecyclerView,
        renderingOptions: ResourceDimensionSpec,
        itemCount: Int
    ): Float {
        val context: Context = parent.context
        val totalItemWidth = itemCount * renderingOptions.getLargeDimension(context)
        val dividerWidth = renderingOptions.getMediumDimension(context) * itemCount.minus(1)
            .coerceAtLeast(0)
        return (parent.width - (totalItemWidth + dividerWidth)) / 2f
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // Starts with no offsets, so items skipped by the early returns get no gap.
        outRect.setEmpty()

        val position = parent.getChildAdapterPosition(view)
        if (RecyclerView.NO_POSITION == position) return
        // Without measured sizes, no offsets or sizes are applied.
        val measuredSizes = slotGrid.measuredSizes ?: return

        val horizontalGap = slotGrid.horizontalGap
        val verticalGap = slotGrid.verticalGap
        val orientation = slotGrid.layoutOptions
        val maxSpan = slotGrid.maxSpan
        val pageCount = slotGrid.pageCount

        val gridSpan = slotGrid.getSpanIndex(position)
        val itemSpan = slotGrid.getItemSpan(position)
        val positionInPage = slotGrid.getPageIndex(position)
        // A position beyond the measured list falls back to 0 x 0, which then collapses the item's
        // layout params.
        val itemSize: SizeF =
            measuredSizes.getOrNull(position) ?: SizeF(0f, 0f)

        val width = itemSize.getWidth()
        val height = itemSize.getHeight()

        when (orientation) {
            Orientation.HORIZONTAL, Orientation.HORIZONTAL_LINE -> {
                // Each page takes a share of the gap. With gap 12 and 3 pages, page 1 gets left
                // 12*1/3 = 4 and right 12*(3-2)/3 = 4, so neighbouring sides add up to the full
                // gap.
                outRect.left = horizontalGap * positionInPage / pageCount

                // 우측 Offset을 계산 시, 다음 페이지의 Left Offset을 계산 후 빼주어야 함.
                val nextPageIndex = positionInPage + 1
                outRect.right = horizontalGap * (pageCount - nextPageIndex) / pageCount
                outRect.top = verticalGap * gridSpan / maxSpan

                // 하단 Offset을 계산 시, 필요한 Span 만큼을 추가해 주어야 함.
                val nextSpan = gridSpan + (itemSpan - 1) + 1
                // Example: vertical gap 10, maxSpan 2, a one-span item at span 0 gets top 0 and
                // bottom 10*(2-1)/2 = 5; the item at span 1 gets top 5 and bottom 0, giving a 10
                // gap between them.
                outRect.bottom = verticalGap * (maxSpan - nextSpan) / maxSpan
            }

            Orientation.VERTICAL -> {
                outRect.left = horizontalGap * gridSpan / maxSpan
                // Horizontal 계산 방법과 동일
                val nextSpan = gridSpan + (itemSpan - 1) + 1
                outRect.right = horizontalGap * (maxSpan - nextSpan) / maxSpan
                outRect.top = verticalGap * positionInPage / pageCount

                val nextPagePosition = positionInPage + 1
                outRect.bottom = verticalGap * (pageCount - nextPagePosition) / pageCount
            }

            else -> {}
        }

        // The measured slot size overrides the item's layout params directly, so slot layout
        // depends on this decoration being attached.
        val targetLayoutParams = view.getLayoutParams()
        targetLayoutParams.width = width.toInt()
        targetLayoutParams.height = height.toInt()
    }

    /**
     * Returns the y of the dots' centre, measured back from the parent's bottom using its bottom
     * padding, the large dot size and the small spacing dimension.
     */
    fun getCenterY(
        parent: RecyclerView,
        renderingOptions: ResourceDimensionSpec
    ): Float {
        val context: Context = parent.context
        val bottomPadding = parent.getPaddingBottom()
        val activeSize = renderingOptions.getLargeDimension(context)
        val activeMargin =
            renderingOptions.getSmallDimension(context) + activeSize

        return parent.height - (bottomPadding - activeMargin + activeSize / 2f)
    }

    override fun onDrawOver(
        c: Canvas,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.onDrawOver(c, parent, state)

        // Only indicator styles that provide ResourceDimensionSpec dimensions are drawn; any other
        // style draws nothing.
        val renderingOptions = this.renderingOptions.getIndicatorStyle() as? ResourceDimensionSpec ?: return
        val adapter: RecyclerView.Adapter<*>? = parent.getAdapter()
        val itemCount = adapter?.itemCount ?: return
        // A single item needs no indicator.
        if (itemCount <= 1) return

        val context = parent.context
        val activeSize = renderingOptions.getLargeDimension(context)
        val activeMargin = renderingOptions.getMediumDimension(context)

        val startX = getStartOffset(parent, renderingOptions, itemCount)
        val centerY = getCenterY(parent, renderingOptions)

        // First draws every dot in the inactive colour, one step of large size plus medium spacing
        // apart, matching the width that getStartOffset centred.
        paint.color = ContextCompat.getColor(context, R.color.gfp__ad__recycler_view_inactive_indicator_color)
        var baseX = startX
        for (i in 0 until itemCount) {
            val startY = centerY
            c.drawCircle(baseX, startY, activeSize / 2f, paint)
            baseX += (activeSize + activeMargin).toFloat()
        }

        val layoutManager: RecyclerView.LayoutManager = parent.getLayoutManager() ?: return
        val gridLayoutManager = layoutManager as? GridLayoutManager ?: return

        paint.color = ContextCompat.getColor(context, R.color.gfp__ad__recycler_view_active_indicator_color)
        // 스크롤이 멈춰 있을 때에만 변수를 갱신 한다.
        if (RecyclerView.SCROLL_STATE_IDLE == parent.getScrollState()) {
            val firstVisibleItem = gridLayoutManager.findFirstVisibleItemPosition()
            activeIndex = firstVisibleItem
        }
        // The active dot is drawn over the inactive one at the same step spacing.
        val activeX = startX + (activeSize + activeMargin) * activeIndex
        c.drawCircle(activeX, centerY, activeSize / 2f, paint)
    }
}
