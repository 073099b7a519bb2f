/*
 * Sizes and places ad mute buttons, all at childHeight, either side by side or in columnSize
 * columns. Spacing and size limits come from styled attributes, and each falls back to a dimension
 * resource. onMeasure and onLayout choose the mode by the same columnSize test. Both grid paths
 * switch to the row path when there are fewer children than columns, so measuring and layout stay
 * in step.
 */
package com.naver.gfpsdk.internal.mediation.nda.admute

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import app.ads3.ViewLayoutHelper
import app.util.ViewMeasureHelper
import com.naver.gfpsdk.mediation.nda.R

/** Lays out ad mute buttons in a single row, or in a grid when [columnSize] is positive. */
internal class AdMuteButtonsLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr), ViewLayoutHelper {
    /**
     * The gap between grid rows.
     */
    private val verticalSpace: Float
    /**
     * The gap between neighbouring children, used in both row and grid mode.
     */
    private val horizontalSpace: Float
    /**
     * The upper bound on a computed column width.
     */
    private val childMaxWidth: Float
    /**
     * Added to the row width and subtracted when computing column width. The row layout also
     * offsets its first child by this amount.
     */
    private val leftSpace: Float
    private val rightSpace: Float
    /**
     * Every child is measured to exactly this height, and it is also the row height.
     */
    var childHeight: Float
    /**
     * Zero or less means row mode. Keep the value unchanged between measure and layout so both
     * passes use the same mode.
     */
    var columnSize = UNSET_COLUMN_SIZE
    /**
     * When true, row children get an exact column width. When false, their width is unspecified.
     */
    private val fixedWidthWhenHorizontal: Boolean

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.AdMuteButtonsLayout)
        verticalSpace = typedArray.getDimension(
            R.styleable.AdMuteButtonsLayout_gfp__ad__verticalSpaceBetween,
            getDimensionPixelSize(R.dimen.gfp__ad__ad_mute_buttons_space_between).toFloat()
        )
        horizontalSpace = typedArray.getDimension(
            R.styleable.AdMuteButtonsLayout_gfp__ad__horizontalSpaceBetween,
            getDimensionPixelSize(R.dimen.gfp__ad__ad_mute_buttons_space_between).toFloat()
        )
        childMaxWidth = typedArray.getDimension(
            R.styleable.AdMuteButtonsLayout_gfp__ad__childMaxWidth,
            getDimensionPixelSize(R.dimen.gfp__ad__ad_mute_button_max_width).toFloat()
        )
        leftSpace = typedArray.getDimension(
            R.styleable.AdMuteButtonsLayout_gfp__ad__leftSpace,
            getDimensionPixelSize(R.dimen.gfp__ad__ad_mute_buttons_horizontal_space).toFloat()
        )
        rightSpace = typedArray.getDimension(
            R.styleable.AdMuteButtonsLayout_gfp__ad__rightSpace,
            getDimensionPixelSize(R.dimen.gfp__ad__ad_mute_buttons_horizontal_space).toFloat()
        )
        childHeight = typedArray.getDimension(
            R.styleable.AdMuteButtonsLayout_gfp__ad__childHeight,
            getDimensionPixelSize(R.dimen.gfp__ad__ad_mute_button_max_height).toFloat()
        )
        columnSize = typedArray.getInt(
            R.styleable.AdMuteButtonsLayout_gfp__ad__columnSize,
            UNSET_COLUMN_SIZE
        )
        fixedWidthWhenHorizontal = typedArray.getBoolean(
            R.styleable.AdMuteButtonsLayout_gfp__ad__fixedWidthWhenHorizontalLinearLayoutType,
            false
        )
        typedArray.recycle()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        if (columnSize > 0) {
            layoutGrid()
        } else {
            layoutRow()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (columnSize > 0) {
            measureGrid(widthMeasureSpec)
        } else {
            measureRow(widthMeasureSpec)
        }
    }

    private fun measureRow(widthMeasureSpec: Int) {
        // Row width is the side spaces, plus the children's widths, plus one gap between each
        // pair. For example, 3 children of 100 with a gap of 8 and sides of 12 give 24+300+16=340.
        // With no children the width is the spec size.
        val totalWidth: Number = if (childCount > 0) {
            var childrenWidth = 0
            // If columnSize is unset, columnWidthFor assumes 2 columns.
            val (columnWidth: Int, widthSpecMode: Int) = if (fixedWidthWhenHorizontal) {
                columnWidthFor(widthMeasureSpec) to MeasureSpec.EXACTLY
            } else {
                0 to MeasureSpec.UNSPECIFIED
            }
            repeat(childCount) { index ->
                getChildAt(index).measure(
                    MeasureSpec.makeMeasureSpec(columnWidth, widthSpecMode),
                    MeasureSpec.makeMeasureSpec(childHeight.toInt(), MeasureSpec.EXACTLY),
                )
                childrenWidth += getChildAt(index).measuredWidth
            }
            leftSpace + rightSpace + childrenWidth + horizontalSpace * (childCount - 1)
        } else {
            widthOf(widthMeasureSpec)
        }
        val x = totalWidth.toInt()
        val y = childHeight.toInt()
        setMeasuredDimension(x, y)
    }

    private fun measureGrid(widthMeasureSpec: Int) {
        if (childCount < columnSize) {
            measureRow(widthMeasureSpec)
            return
        }
        val columnWidth = columnWidthFor(widthMeasureSpec)
        // This is ceiling division. For example, 5 children in 2 columns give 4/2+1=3 rows.
        val rowSize = ((childCount - 1) / columnSize) + 1
        repeat(childCount) { index ->
            getChildAt(index).apply {
                ViewMeasureHelper.measureExactly(this, columnWidth, childHeight.toInt())
            }
        }

        // The width counts every column even when the last row is partly empty. The side spaces
        // are not added in grid mode.
        setMeasuredDimension(
            (columnWidth * columnSize + horizontalSpace * (columnSize - 1)).toInt(),
            (childHeight * rowSize + verticalSpace * (rowSize - 1)).toInt(),
        )
    }

    private fun layoutGrid() {
        if (childCount < columnSize) {
            layoutRow()
            return
        }
        repeat(childCount) { i ->
            val x = (i % columnSize) * (horizontalSpace + getChildAt(0).measuredWidth)
            val y = (i / columnSize) * (childHeight + verticalSpace)
            getChildAt(i).apply {
                layoutAt(this, x.toInt(), y.toInt())
            }
        }
    }

    private fun columnWidthFor(widthMeasureSpec: Int): Int {
        val availableWidth = widthOf(widthMeasureSpec)
        val grid = columnSize.takeIf { it > 0 } ?: 2
        // For example, a width of 400 with 2 columns, a gap of 8 and sides of 12 gives
        // (400-8-24)/2=184, which is then capped at childMaxWidth.
        val columnWidth = (
                availableWidth.toFloat()
                        - horizontalSpace * (grid - 1)
                        - (leftSpace + rightSpace)
                ) / grid.toFloat()
        return childMaxWidth.coerceAtMost(columnWidth).toInt()
    }

    private fun widthOf(widthMeasureSpec: Int) =
        MeasureSpec.getSize(widthMeasureSpec)

    fun gridHeight(column: Int): Float {
        // With no children this counts one row, so the height is just childHeight.
        val rowSize = if (childCount > 0) {
            ((childCount - 1) / column) + 1
        } else {
            1
        }
        return childHeight * rowSize + verticalSpace * (rowSize - 1)
    }

    private fun layoutRow() {
        // Each child's x is leftSpace plus, for every earlier child, its visible width and one
        // gap. With widths of 100 and 100, a gap of 8 and a left space of 12, the third child sits
        // at 12+108+108=228. Every child has y 0.
        repeat(childCount) { i ->
            val x = if (i == 0) {
                leftSpace
            } else {
                var result = 0f
                for (j in 0 until i) {
                    result += (getVisibleWidth(getChildAt(j)) + horizontalSpace)
                }
                result + leftSpace
            }
            getChildAt(i).apply {
                layoutAt(this, x.toInt(), 0)
            }
        }
    }

    /**
     * Height the grid takes with [columns] columns: its rows of childHeight with verticalSpace
     * between them, as measureGrid sizes it.
     */
    fun calculateHeight(columns: Int): Float {
        val rowSize = ((childCount - 1) / columns) + 1
        return childHeight * rowSize + verticalSpace * (rowSize - 1)
    }

    private companion object {
        /**
         * A sentinel for row mode. Any value of zero or less has the same effect.
         */
        private const val UNSET_COLUMN_SIZE = -1
    }
}
