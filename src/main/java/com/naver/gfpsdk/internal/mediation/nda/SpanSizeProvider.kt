/*
 * Supplies widths and heights for a given span size or span group, plus horizontal and vertical
 * spacing.
 */
package com.naver.gfpsdk.internal.mediation.nda

interface SpanSizeProvider {

    fun getSpanWidth(spanSize: Int): Float
    fun getGroupWidth(spanGroupIndex: Int): Float

    fun getSpanHeight(spanSize: Int): Float
    fun getGroupHeight(spanGroupIndex: Int): Float

    fun getSpacingX(): Float
    fun getSpacingY(): Float
}
