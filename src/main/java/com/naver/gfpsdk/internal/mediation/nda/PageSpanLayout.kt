/*
 * Splits a list of items into rows ("pages") of a fixed slot width, so each item gets a starting
 * slot and a page number. The init block computes both for every position and caches them, along
 * with how many items each page holds, and all lookups then read from those caches. Span widths
 * come from `renderingOptions.countSlots(position)`, and the row width comes from `slotCount`.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.util.SparseIntArray
import app.ads3.AdOptions
import app.ads3.Orientation
import app.util.Preconditions

internal abstract class PageSpanLayout<T>(
    val renderingOptions: AdOptions,
    val items: List<T>
) {

    val itemCount = items.size

    val layoutOptions: Orientation = renderingOptions.orientation

    /**
     * Keyed by position. These three arrays are declared above the init block because Kotlin runs
     * initializers in textual order, and init writes into them.
     */
    private val spanIndexes = SparseIntArray()
    private val pageIndexes = SparseIntArray()
    private val pageSpanCounts = SparseIntArray()

    val maxSpan = renderingOptions.slotCount

    val pageCount: Int

    init {
        // Fails on an empty list, so `items.lastIndex` below is always at least 0.
        Preconditions.checkNotEmpty(items, "items")

        for (i in items.indices) {
            val computedSpanIndex = computeSpanIndex(i)
            val computedPageIndex = computePage(i)
            spanIndexes.put(i, computedSpanIndex)
            pageIndexes.put(i, computedPageIndex)
            // Counts the items on each page. A page seen for the first time starts from the
            // default of 0.
            pageSpanCounts.put(computedPageIndex, pageSpanCounts.get(computedPageIndex, 0) + 1)
        }
        // Pages are numbered in order with no gaps, so the last item's page plus one is the total.
        pageCount = pageIndexes.get(items.lastIndex) + 1
    }

    /**
     * Returns -1 for a position outside the list.
     */
    internal fun getPageIndex(position: Int): Int = pageIndexes[position, -1]

    /**
     * Counts the items in 1..position that start a new row (span index 0). Example: slotCount 2
     * with spans 1, 1, 2 gives span indexes 0, 1, 0, so the pages are 0, 0, 1.
     */
    fun computePage(position: Int) : Int {
        return (1..position).count {
            computeSpanIndex(it) == 0
        }
    }

    fun getSpanIndex(position: Int) = spanIndexes[position, -1]

    /**
     * Replays every earlier item's width to find where this item's row stands, then starts the
     * item at that offset if it fits, or at 0 if it wraps. Example: slotCount 3 and spans 2, 2, 1
     * give span indexes 0, 0, 2.
     */
    fun computeSpanIndex(position: Int): Int {
        var accSpan = 0
        val span = renderingOptions.countSlots(position)

        // If true immediately return: item.span = max span
        if (span == renderingOptions.slotCount) {
            return 0
        } else {
            for (i in 0 until position) {
                val tmpSpan = renderingOptions.countSlots(i)

                accSpan += tmpSpan
                when {
                    accSpan == renderingOptions.slotCount -> accSpan = 0
                    // The item did not fit, so it opened a new row that it now fills up to its own
                    // width.
                    accSpan > renderingOptions.slotCount -> accSpan = tmpSpan
                }
            }
        }

        val indexSpan = if (accSpan + span <= renderingOptions.slotCount) accSpan else 0

        return indexSpan
    }

    internal fun getItemSpan(position: Int) = renderingOptions.countSlots(position)

    /**
     * Scans positions in order and returns the first item whose starting slot equals `spanIndex`,
     * or -1 if there is none.
     */
    internal fun getFirstPositionOfSpan(spanIndex: Int): Int {
        for (i in 0 until spanIndexes.size()) {
            if(spanIndexes.get(i) == spanIndex) {
                return i
            }
        }
        return -1
    }

    internal fun getFirstPositionOfPage(spanGroupIndex: Int): Int {
        for (i in 0..pageIndexes.size()) {
            if (pageIndexes.get(i) == spanGroupIndex) {
                return i
            }
        }
        return -1
    }

    /**
     * Returns 0 for a page index that was never filled.
     */
    internal fun getPageSpanCount(spanGroupIndex: Int): Int {
        return pageSpanCounts.get(spanGroupIndex)
    }

    /**
     * Scans backwards so that the first match is the page's highest position.
     */
    internal fun getLastPositionOfPage(spanGroupIndex: Int): Int {
        for (i in pageIndexes.size()-1 downTo 0) {
            if (pageIndexes.get(i) == spanGroupIndex) {
                return i
            }
        }
        return -1
    }
}
