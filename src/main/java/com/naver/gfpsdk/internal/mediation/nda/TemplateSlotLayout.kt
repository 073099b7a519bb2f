/*
 * Sizes the slots of a native ad template laid out in pages and spans, as rows across or as pages
 * stacked downward. At construction each slot's view is created once to seed a size calculator.
 * Slots with a dynamic aspect ratio instead take their ratio from views resolved against the live
 * view group, cached until its measured size changes. measureHeight predicts the container height
 * for a width, and measureSlots then picks layoutSlotsByWidth or layoutSlotsByHeight. Each of
 * those stores its result in measuredSizes, which pushes the sizes onto the slots. splitSpace and
 * the gcd/lcm helpers supply integer cell boundaries and exact common scales.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.graphics.Rect
import android.util.SizeF
import android.util.SparseArray
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ads3.AbstractPanelSpec
import app.ads3.AdStyleSlotsType
import app.ads3.Orientation
import app.util.DensityUtils
import com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot.SlotNativeTemplateView.AspectRatioCase
import java.lang.ref.WeakReference

/**
 * renderingOptions, layoutOptions, maxSpan, pageCount and the position helpers used below come
 * from the superclass, which is built from the slot type's options and the items.
 */
internal class TemplateSlotLayout(
    viewGroup: ViewGroup,
    val slotsType: AdStyleSlotsType,
    items: List<NativeTemplateSlot>,
) :
    PageSpanLayout<NativeTemplateSlot>(slotsType.options, items) {

    /**
     * Held weakly so this layout does not keep the view group alive; once it is gone, dynamic
     * slots can no longer be resolved and their ratio falls back to the calculator.
     */
    private val viewGroupRef = WeakReference(viewGroup)
    /**
     * Used for every dp-to-px conversion, so those conversions do not hold on to the view's own
     * context.
     */
    private val applicationContext = viewGroup.getContext().applicationContext
    /**
     * Read once at construction and used unconverted alongside pixel sizes.
     */
    val horizontalGap = slotsType.getHorizontalGap(viewGroup.getContext())
    val verticalGap = slotsType.getVerticalGap(viewGroup.getContext())
    /**
     * True when the rendering options are a panel spec; this picks the template branches in
     * measureHeight and measureSlots.
     */
    private val isTemplateSlot = renderingOptions is AbstractPanelSpec

    /**
     * Resolved slot views keyed by position; resolveSlot clears it whenever the view group's
     * measured size changes.
     */
    private val slotCache = SparseArray<AspectRatioCase>(items.size)

    // null if the measure result is not cached.
    var measuredSizes: List<SizeF?>? = null
        set(value) {
            // Sizes are copied onto the slots only when there is exactly one per item; a null or
            // mismatched list is stored but leaves each slot's slotSize as it was.
            field = value
            if (value != null && items.size == value.size) {
                for (position in items.indices) {
                    items[position].slotSize = value[position]
                }
            }
        }
    /**
     * Last width-height key seen by resolveSlot, such as "1080-400"; a different key empties the
     * slot cache, and a collected view group gives "null-null".
     */
    var measureKey: String? = null

    /**
     * Creates each slot's view here, once, and gives the calculator its dp width and height
     * multiplied by the item's span, so 100 by 50 with span 2 becomes 200 by 100; a slot with no
     * view counts as 0 by 0.
     */
    val sizeCalculator = SizeFSpanLayout(
        renderingOptions,
        items.mapIndexed { position: Int, slot: NativeTemplateSlot ->
            val span = getItemSpan(position)
            slot.createView(viewGroup)?.run {
                SizeF(widthDp * span, heightDp * span)
            } ?: SizeF(0F, 0F)
        }
    )

    /**
     * HORIZONTAL_LINE maps to the same RecyclerView orientation as HORIZONTAL.
     */
    @get:RecyclerView.Orientation
    val orientation: Int
        get() = when (layoutOptions) {
            Orientation.HORIZONTAL, Orientation.HORIZONTAL_LINE -> RecyclerView.HORIZONTAL
            Orientation.VERTICAL -> RecyclerView.VERTICAL
        }

    /**
     * Height per span unit of the item's cell: horizontal layouts use the calculator's height for
     * the item's span, vertical ones the height of its whole page group; a cell height of 300 with
     * span 2 gives 150.
     */
    fun getSlotRatio(position: Int): Float {
        val span = getItemSpan(position)
        val pageIndex = getPageIndex(position)
        val cellHeight = when (layoutOptions) {
            Orientation.HORIZONTAL, Orientation.HORIZONTAL_LINE -> sizeCalculator.getSpanHeight(span)
            Orientation.VERTICAL -> sizeCalculator.getGroupHeight(pageIndex)
        }
        return cellHeight / span
    }

    internal fun measureHeight(
        parent: ViewGroup,
        maxWidth: Int,
        maxHeight: Int,
        richMediaPaddingInDp: Rect,
    ): Int {
        // Predicts the container height in pixels for maxWidth, adding vertical padding and the
        // gaps between rows or pages; maxHeight is consulted only for a collapsed panel spec.
        val paddingX = parent.paddingLeft + parent.paddingRight
        val paddingY = parent.paddingTop + parent.paddingBottom
        val contentWidth = maxWidth - paddingX
        return when (layoutOptions) {
            Orientation.HORIZONTAL, Orientation.HORIZONTAL_LINE -> {
                // In horizontal layouts each page is maxSpan rows tall.
                val rowCount = maxSpan
                var contentHeight: Int
                if (isTemplateSlot) {
                    if (renderingOptions.expanded) {
                        // Only the first item is measured here, so items must not be empty.
                        contentHeight = if (items[0].slotTemplate.isDynamicAspectRatioCase) {
                            val slotSpec = resolveSlot(0)
                            // A dynamic slot uses its own pixel height, or 0 when it cannot be
                            // resolved.
                            slotSpec?.getHeightPx(parent.context) ?: 0
                        } else {
                            val spanSize = getItemSpan(0)
                            val totalRatio = sizeCalculator.getItemRatio(0)
                            val contentHeightC = (contentWidth / totalRatio).toFloat()
                            // Height comes from width over the first item's ratio, scaled up when
                            // that item fills only some rows; width 900, ratio 3 and span 1 of 2
                            // rows give 300, then 600.
                            if (spanSize != maxSpan) {
                                (contentHeightC * maxSpan / spanSize).toInt()
                            } else {
                                contentHeightC.toInt()
                            }
                        }
                    } else {
                        // A collapsed panel takes the calculator's vertical spacing, converted
                        // from dp, as its height.
                        val expectedHeight = DensityUtils.toPx(applicationContext, sizeCalculator.getSpacingY()).toInt()
                        // maxHeight caps it only when positive and smaller; 0 or -1 keep the
                        // expected height.
                        contentHeight = if (maxHeight in 1..<expectedHeight) {
                            maxHeight
                        } else {
                            expectedHeight
                        }
                    }
                } else {
                    // Solves for the per-row height h in contentWidth = sum over pages of ratio *
                    // (span * h + (span - 1) * verticalGap - span * padding) + (pageCount - 1) *
                    // horizontalGap, using each page's first item; totalContentHeight collects the
                    // constant terms and totalContentRatio the factors of h.
                    var totalContentHeight = 0F
                    var totalContentRatio = 0F

                    for (pageIndex in 0..<pageCount) {
                        val position = getFirstPositionOfPage(pageIndex)
                        val span = getItemSpan(position)
                        val ratio: Float = getAspectRatio(position)
                        // Padding is spread evenly over the rows, in pixels, and applies only on
                        // pages that show the slot.
                        val contentPadding: Int = if (renderingOptions.shouldShowSlot(pageIndex)) {
                            DensityUtils.toPx(
                                applicationContext,
                                richMediaPaddingInDp.top + richMediaPaddingInDp.bottom
                            ) / rowCount
                        } else {
                            0
                        }
                        totalContentHeight += ((span - 1) * verticalGap - contentPadding * span) * ratio
                        totalContentRatio += ratio * span
                    }
                    val contentWidthC =
                        contentWidth.toFloat() - (pageCount - 1) * horizontalGap - totalContentHeight
                    // Two pages of span 2 and ratio 2, a 10 px vertical gap, no padding or
                    // horizontal gap and 800 px width give constants 40 and factors 8, so h = 95,
                    // content height 190, and 200 once the row gap is added.
                    contentHeight = (contentWidthC / totalContentRatio * rowCount).toInt()
                }
                contentHeight + paddingY + (rowCount - 1) * verticalGap
            }
            Orientation.VERTICAL -> {
                // Pages stack downward, each as tall as its first item, with a vertical gap
                // between consecutive pages.
                val columnCount = pageCount
                var contentHeightD = 0
                for (pageIndex in 0..<pageCount) {
                    val position =
                        getFirstPositionOfPage(pageIndex)
                    val row = getSpanIndex(position)
                    val span = getItemSpan(position)
                    val contentPadding: Int = if (renderingOptions.shouldShowSlot(pageIndex)) {
                        DensityUtils.toPx(
                            applicationContext,
                            richMediaPaddingInDp.left + richMediaPaddingInDp.right
                        )
                    } else {
                        0
                    }
                    // The width minus horizontal slot padding is split into maxSpan cells; row is
                    // the item's first cell.
                    val positions: List<Int> = splitSpace(contentWidth - contentPadding)
                    val contentWidthB =
                        if (span == maxSpan) {
                            contentWidth.toFloat()
                        } else {
                            // A partial span takes its cells' width minus its share of the
                            // horizontal gaps; a full span takes the whole content width, padding
                            // included.
                            positions[span + row] - positions[row] - horizontalGap * (
                                    maxSpan - 1
                                    ) / maxSpan.toFloat()
                        }
                    // Truncated to whole pixels per page before summing.
                    contentHeightD += (contentWidthB / getAspectRatio(position)).toInt()
                }
                contentHeightD + paddingY + (columnCount - 1) * verticalGap
            }
        }
    }

    /**
     * Returns maxSpan + 1 cumulative cell boundaries starting at 0, with leftover pixels spread
     * over some cells; an odd total first loses one pixel. 11 with maxSpan 3 gives [0, 3, 6, 10],
     * and 8 gives [0, 3, 5, 8]. maxSpan must be at least 1.
     */
    internal fun splitSpace(totalSpace: Int): List<Int> {
        val mySpace = if (totalSpace % 2 != 0) totalSpace - 1 else totalSpace
        val result: MutableList<Int> = ArrayList(maxSpan + 1)
        for (i in 0 until maxSpan + 1) {
            result.add(0)
        }
        // increment is the base cell size and remainder the pixels that do not divide evenly.
        val increment = (mySpace.toFloat() / maxSpan).toInt()
        val remainder = mySpace % maxSpan
        var last = 0
        for (i in 1..maxSpan) {
            // last grows by remainder each step; once the cells left cannot absorb it, this cell
            // gets one extra pixel and last drops by maxSpan, spreading the extra pixels across
            // the cells.
            last += remainder
            var step = increment
            if (last > 0 && maxSpan - last < remainder) {
                step = increment + 1
                last -= maxSpan
            }
            result[i] = result[i - 1] + step
        }
        return result
    }

    /**
     * Returns the slot view for position, creating it on the view group on first use. The cache is
     * emptied whenever the group's measured size differs from measureKey. Returns null and caches
     * nothing when the group is gone or the slot yields no view.
     */
    private fun resolveSlot(position: Int): AspectRatioCase? {
        val group = viewGroupRef.get()
        val width = group?.measuredWidth
        val height = group?.measuredHeight
        val key = "$width-$height"
        if (key != measureKey) {
            measureKey = key
            slotCache.clear()
        }
        if (slotCache.indexOfKey(position) >= 0) {
            return slotCache[position]
        }
        val aspectRatioCase =
            group?.run { items[position].createView(this) }
        return if (aspectRatioCase != null) {
            slotCache.append(position, aspectRatioCase)
            aspectRatioCase
        } else {
            null
        }
    }

    @Synchronized
    fun getCachedSlot(position: Int): AspectRatioCase? {
        return if (slotCache.indexOfKey(position) >= 0) {
            slotCache[position]
        } else {
            null
        }
    }

    @Synchronized
    private fun getAspectRatio(position: Int): Float {
        return if (!items[position].slotTemplate.isDynamicAspectRatioCase) {
            sizeCalculator.getItemRatio(position)
        } else {
            val slotSpec = resolveSlot(position)
            slotSpec?.aspectRatio ?: sizeCalculator.getItemRatio(position)
        }
    }

    /**
     * @brief measure slots according to container size and panel content size.
     * --------------------------------------------------
     * | if panel                                       |
     * |    HORIZONTAL: reference height                |
     * |    VERTICAL: reference width                   |
     * ------------------ else if -----------------------
     * |  height: fit-width                             |
     * |     reference width                            |
     * -------------------- else ----------------------
     * |  height: fit-screen - overlapped               |
     * |     reference height                           |
     * --------------------------------------------------
     */
    fun measureSlots(
        parent: ViewGroup,
        maxWidth: Int,
        maxHeight: Int,
        expectedHeight: Int,
        richMediaPaddingInDp: Rect,
    ): List<SizeF?> {
        // maxHeight of -1 is treated as having no height limit.
        val paddingX = parent.paddingLeft + parent.paddingRight
        val paddingY = parent.paddingTop + parent.paddingBottom
        val contentWidth = maxWidth - paddingX
        return if (!isTemplateSlot) {
            // Non-panel slots fit the width unless expectedHeight exceeds maxHeight; then they are
            // sized by the available height instead.
            if (maxHeight == -1 || expectedHeight <= maxHeight) {
                // fit-width
                layoutSlotsByWidth(contentWidth, richMediaPaddingInDp)
            } else {
                // overlapped
                layoutSlotsByHeight(maxHeight - paddingY, contentWidth, richMediaPaddingInDp)
            }
        } else {
            when (layoutOptions) {
                Orientation.HORIZONTAL, Orientation.HORIZONTAL_LINE -> {
                    // match content height at first
                    val contentHeight = (if (maxHeight == -1) {
                        expectedHeight
                    } else {
                        maxHeight
                    }) - paddingY
                    layoutSlotsByHeight(contentHeight, contentWidth, richMediaPaddingInDp)
                }
                Orientation.VERTICAL -> {
                    layoutSlotsByWidth(contentWidth, richMediaPaddingInDp)
                }
            }
        }
    }

    /**
     * @brief calculate slot size according to panel content width
     * applied result at case using reference(width)
     * 1. if panel using reference width
     * 2. slot fit width
     */
    fun layoutSlotsByWidth(
        totalWidth: Int,
        richMediaPaddingInDp: Rect,
    ): List<SizeF?> {
        val newSizes: List<SizeF?> = when (layoutOptions) {
            Orientation.HORIZONTAL, Orientation.HORIZONTAL_LINE -> {
                // Same per-row height solve as the non-panel horizontal branch of measureHeight,
                // applied to a width that already excludes container padding.
                var totalContentHeight = 0F
                var totalContentRatio = 0F
                for (pageIndex in 0..<pageCount) {
                    val position =
                        getFirstPositionOfPage(pageIndex)
                    val span = getItemSpan(position)
                    val ratio = getAspectRatio(position)
                    val padding: Int = if (renderingOptions.shouldShowSlot(pageIndex)) {
                        DensityUtils.toPx(
                            applicationContext,
                            richMediaPaddingInDp.top + richMediaPaddingInDp.bottom
                        ) / maxSpan
                    } else {
                        0
                    }
                    totalContentHeight += ((span - 1) * verticalGap - padding * span) * ratio
                    totalContentRatio += ratio * span
                }

                // This is the per-row height h, before slot padding is taken out.
                val contentHeight =
                    (totalWidth.toFloat() - (pageCount - 1) * horizontalGap - totalContentHeight) / totalContentRatio

                val newSpec3 = ArrayList<SizeF>(itemCount)
                for (i in 0..<itemCount) {
                    val span = getItemSpan(i)
                    val ratio = getAspectRatio(i)
                    val pageIndex = getPageIndex(i)
                    // On pages showing the slot, each row loses an equal share of the vertical
                    // padding; h 100, 20 px padding and maxSpan 2 give 90.
                    val contentItemHeight =
                        if (renderingOptions.shouldShowSlot(pageIndex)) {
                            val expectedHeight =
                                DensityUtils.toPx(
                                    applicationContext,
                                    richMediaPaddingInDp.top + richMediaPaddingInDp.bottom
                                )

                            (contentHeight * maxSpan - expectedHeight).toFloat() / maxSpan.toFloat()
                        } else {
                            contentHeight
                        }
                    // An item spanning several rows also covers the gaps between them, so row 90,
                    // span 2 and gap 10 give 190; its width follows from its ratio.
                    val itemHeight = contentItemHeight * span + (span - 1) * verticalGap
                    newSpec3.add(
                        SizeF(
                            itemHeight * ratio,
                            itemHeight,
                        ),
                    )
                }
                newSpec3
            }
            Orientation.VERTICAL -> {
                val list = ArrayList<SizeF>(itemCount)
                for (position in 0..<itemCount) {
                    val row = getSpanIndex(position)
                    val span = getItemSpan(position)
                    val pageIndex = getPageIndex(position)
                    val ratio = getAspectRatio(position)
                    val padding =
                        if (renderingOptions.shouldShowSlot(pageIndex)) {
                            DensityUtils.toPx(
                                applicationContext,
                                richMediaPaddingInDp.left + richMediaPaddingInDp.right
                            )
                        } else {
                            0
                        }
                    val contentSize = (totalWidth - padding).toFloat()
                    // A partial span gets its cells from splitSpace minus its share of the gaps:
                    // width 600, no padding, maxSpan 3, gap 30, span 1 at cell 1 gives 400 - 200 -
                    // 20 = 180, so three cells and two gaps fill 600. A full span takes the whole
                    // width.
                    val contentWidth =
                        if (span == maxSpan) {
                            totalWidth.toFloat()
                        } else {
                            val w = splitSpace(contentSize.toInt())
                            w[span + row] - w[row] - (horizontalGap * (maxSpan - 1)).toFloat() / maxSpan.toFloat()
                        }
                    list.add(
                        SizeF(
                            contentWidth, contentWidth / ratio
                        )
                    )
                }
                list
            }
        }
        // Storing the result also applies it to the slots when the counts match.
        measuredSizes = newSizes
        return newSizes
    }

    /**
     * @brief calculate slot size according to panel content height
     * applied result at case using reference(height)
     */
    fun layoutSlotsByHeight(
        totalHeight: Int,
        totalWidth: Int,
        richMediaPaddingInDp: Rect,
    ): List<SizeF?> {
        val newSizes: List<SizeF?> = when (layoutOptions) {
            Orientation.HORIZONTAL, Orientation.HORIZONTAL_LINE -> {
                val list = ArrayList<SizeF>(itemCount)
                for (position in 0..<itemCount) {
                    val current = position
                    val row = getSpanIndex(current)
                    val span = getItemSpan(current)
                    val pageIndex = getPageIndex(position)
                    val ratio = getAspectRatio(position)
                    val padding = richMediaPaddingInDp.top + richMediaPaddingInDp.bottom
                    val slotPadding: Int = if (renderingOptions.shouldShowSlot(pageIndex)) {
                        DensityUtils.toPx(applicationContext, padding)
                    } else {
                        0
                    }
                    // Vertical padding is removed only on pages that show the slot, before the
                    // height is split into rows.
                    val expectedContentHeight = (totalHeight - slotPadding).toFloat()
                    val y: List<Int> = splitSpace(expectedContentHeight.toInt())
                    // A partial span gets its rows minus a share of the vertical gaps: height 300,
                    // no padding, maxSpan 2, gap 20 and span 1 give 150 - 10 = 140. A full span
                    // takes totalHeight, padding included.
                    val contentHeight =
                        if (span == maxSpan) {
                            totalHeight.toFloat()
                        } else {
                            y[span + row] - y[row] - (verticalGap * (maxSpan - 1)).toFloat() / maxSpan.toFloat()
                        }
                    // Expanded panels stretch every slot to the full width; otherwise width
                    // follows the ratio.
                    val contentWidth = if (renderingOptions.expanded) {
                        totalWidth.toFloat()
                    } else {
                        contentHeight * ratio
                    }
                    list.add(
                        SizeF(contentWidth, contentHeight),
                    )
                }
                list
            }
            Orientation.VERTICAL -> {
                // aspect ratios scaled by 1000 so that their least common multiple can be taken
                val sCaches: MutableList<Long> = ArrayList(pageCount)
                for (i in 0..<pageCount) {
                    sCaches.add(
                        (getAspectRatio(getFirstPositionOfPage(i)) * 1000L).toLong()
                    )
                }
                // Ratios are truncated to thousandths; 1.5 and 2 become 1500 and 2000, whose lcm
                // is 6000.
                val lcm = lcmOf(sCaches)
                // Solves for the per-column width w in totalHeight - (pageCount - 1) * verticalGap
                // = sum over pages of (span * w + (span - 1) * horizontalGap - span * padding) /
                // ratio, multiplied through by lcm so each page's 1 / ratio becomes a whole
                // number.
                var totalContentWidth: Long = 0
                var totalContentRatio: Long = 0
                for (pageIndex in 0..<pageCount) {
                    val position = getFirstPositionOfPage(pageIndex)
                    val span = getItemSpan(position)
                    val ratio = (getAspectRatio(position) * 1000L).toLong()
                    val widthRatio = lcm / ratio
                    val padding: Int = if (renderingOptions.shouldShowSlot(pageIndex)) {
                        val slotPadding = richMediaPaddingInDp.left + richMediaPaddingInDp.right
                        DensityUtils.toPx(applicationContext, slotPadding) / maxSpan
                    } else {
                        0
                    }
                    // 1000 * (lcm / (1000 * ratio)) equals lcm / ratio: 4000 for 1.5 and 3000 for
                    // 2 in the example above.
                    val scaledWidthRatio = 1000 * widthRatio
                    totalContentWidth += scaledWidthRatio * ((span - 1) * horizontalGap - padding * span)
                    totalContentRatio += scaledWidthRatio * span
                }
                // Dividing the lcm-scaled remainder by the lcm-scaled span weights gives w in
                // pixels.
                val contentWidth =
                    (lcm * (totalHeight - (pageCount - 1) * verticalGap) - totalContentWidth).toFloat() / totalContentRatio.toFloat()
                val newSpec5 = ArrayList<SizeF>(itemCount)
                for (i in 0..<itemCount) {
                    val span = getItemSpan(i)
                    val ratio = getAspectRatio(i)
                    val pageIndex = getPageIndex(i)
                    // As in layoutSlotsByWidth, pages showing the slot lose an equal share of the
                    // horizontal padding per column, and an item's width includes the gaps its
                    // span crosses.
                    val contentItemWidth =
                        if (renderingOptions.shouldShowSlot(pageIndex)) {
                            val slotPadding = richMediaPaddingInDp.left + richMediaPaddingInDp.right
                            val expectedWidth =
                                DensityUtils.toPx(applicationContext, slotPadding)

                            (contentWidth * maxSpan - expectedWidth) / maxSpan.toFloat()
                        } else {
                            contentWidth
                        }
                    val itemWidth = contentItemWidth * span + (span - 1) * horizontalGap
                    newSpec5.add(
                        SizeF(
                            itemWidth,
                            itemWidth / ratio,
                        )
                    )
                }
                newSpec5
            }
        }
        measuredSizes = newSizes
        return newSizes
    }

    /**
     * Folds lcm over the list; an empty list throws IndexOutOfBoundsException, and a zero entry
     * makes gcd divide by zero.
     */
    fun lcmOf(input: List<Long>): Long {
        var lcm = input[0]
        for (i in 1..<input.size) {
            lcm = lcm(lcm, input[i])
        }
        return lcm
    }

    /**
     * Euclid's algorithm by recursion: gcd(1500, 2000) recurses with remainder 1500, then 500,
     * then 0, giving 500.
     */
    fun gcd(a: Long, b: Long): Long {
        val remainder = a % b
        return if (remainder == 0L) b else gcd(b, remainder)
    }

    /**
     * Divides before multiplying to keep the intermediate smaller; lcm(1500, 2000) = 1500 * (2000
     * / 500) = 6000.
     */
    fun lcm(a: Long, b: Long): Long {
        return a * (b / gcd(a, b))
    }
}
