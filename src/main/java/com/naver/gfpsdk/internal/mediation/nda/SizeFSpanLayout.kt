/*
 * Lays out SizeF items in span groups by turning their real sizes into span units. Construction
 * first derives a unit size from the item with the largest cross-axis extent divided by its span.
 * It then records the start offset of each group from the largest main-axis extent among that
 * group's items. The getters read those two results, and getItemRatio combines a group's extent
 * with an item's span height. The orientation decides which SizeF dimension counts for each axis.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.util.SizeF
import app.ads3.AdOptions
import app.ads3.Orientation

/**
 * Span layout whose span and group sizes are derived from the [SizeF] of its items.
 */
internal class SizeFSpanLayout(renderingOptions: AdOptions, items: List<SizeF>) :
    PageSpanLayout<SizeF>(renderingOptions, items), SpanSizeProvider {
    /**
     * Holds pageCount + 1 running offsets starting at 0, so group i runs from offsets[i] to
     * offsets[i+1].
     */
    private val spanGroupOffsets = MutableList(pageCount + 1) { 0f }
    private var unitSize = 0f

    init {
        // Runs after the property initializers above, so spanGroupOffsets already has its slots
        // when it is filled.
        computeUnitSize()
        computeSpanGroupOffsets()
    }

    override fun getSpanWidth(spanSize: Int): Float {
        return getSpanHeight(spanSize) / getSpacingY()
    }

    override fun getSpacingX(): Float {
        // The first offset is always 0, so this equals the summed extent of all groups.
        return spanGroupOffsets.last() - spanGroupOffsets.first()
    }

    override fun getSpacingY(): Float {
        return unitSize * maxSpan
    }

    /**
     * For example, with a unit size of 100, a span of 2 gives 200.
     */
    override fun getSpanHeight(spanSize: Int): Float {
        return unitSize * spanSize
    }

    override fun getGroupWidth(spanGroupIndex: Int): Float {
        return getGroupHeight(spanGroupIndex) / getSpacingX()
    }

    override fun getGroupHeight(spanGroupIndex: Int): Float {
        val top = spanGroupOffsets[spanGroupIndex]
        val bottom = spanGroupOffsets[spanGroupIndex + 1]
        return bottom - top
    }

    /**
     * 최대 아이템 데이터를 기준으로 단위 크기를 구합니다.
     */
    private fun computeUnitSize() {
        var highestHeight = 0f
        var longestIndex = 0
        items
            .forEachIndexed { i, size ->
                val height = when (layoutOptions) {
                    Orientation.HORIZONTAL, Orientation.HORIZONTAL_LINE -> size.height
                    Orientation.VERTICAL -> size.width
                }
                // Strict comparison keeps the first of several equal maxima. For example, heights
                // 100 and 300, where the second item has span 3, give unitSize 300 / 3 = 100.
                if (highestHeight < height) {
                    longestIndex = i
                    highestHeight = height
                }
            }
        unitSize = highestHeight / getItemSpan(longestIndex)
    }

    /**
     * 행 또는 열 그룹의 시작 Offset을 구합니다.
     */
    private fun computeSpanGroupOffsets() {
        // Each group's extent is its largest item along the main axis; a group with no items keeps
        // 0.
        val groupSizes = MutableList(pageCount) { 0f }
        items
            .forEachIndexed { i, size ->
                val pageIndex = getPageIndex(i)
                val groupSize = groupSizes[pageIndex]
                val sizeF = when (layoutOptions) {
                    Orientation.HORIZONTAL, Orientation.HORIZONTAL_LINE -> size.width
                    Orientation.VERTICAL -> size.height
                }
                if (sizeF > groupSize) {
                    groupSizes[pageIndex] = sizeF
                }
            }
        // Running sums: group sizes [50, 80] fold to [0, 50, 130], which fill the pageCount + 1
        // slots exactly.
        groupSizes.fold(listOf(0f)) { acc, groupSize -> acc + (acc.last() + groupSize) }
            .forEachIndexed { index, offset ->
                spanGroupOffsets[index] = offset
            }
    }

    fun getItemRatio(position: Int): Float {
        val itemSpan = getItemSpan(position)
        val pageIndex = getPageIndex(position)
        val spanHeight = getSpanHeight(itemSpan)
        val groupHeight = getGroupHeight(pageIndex)
        // For example, groupHeight 130 against spanHeight 200 gives 0.65 horizontally and about
        // 1.54 vertically, since the operands swap.
        return when (layoutOptions) {
            Orientation.HORIZONTAL, Orientation.HORIZONTAL_LINE -> groupHeight / spanHeight
            Orientation.VERTICAL -> spanHeight / groupHeight
        }
    }

}
