package com.zenrovel.sdk.cashbutton.core.itemdecoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws dividerDrawable, dividerSize pixels high, between the rows of a vertical list; with isBegin
 * also above the first row.
 */
class VerticalDividerItemDecoration(
    context: Context,
    @DrawableRes dividerDrawable: Int,
    private val dividerSize: Int,
    private val isBegin: Boolean
) : RecyclerView.ItemDecoration() {

    private val divider = ContextCompat.getDrawable(context, dividerDrawable)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.top = if (position > 0 || (position == 0 && isBegin)) dividerSize else 0
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val drawable = divider ?: return
        for (index in 0 until parent.childCount) {
            val child = parent.getChildAt(index)
            val position = parent.getChildAdapterPosition(child)
            if (position > 0 || (position == 0 && isBegin)) {
                val bottom = child.top - (child.layoutParams as RecyclerView.LayoutParams).topMargin
                drawable.setBounds(parent.paddingLeft, bottom - dividerSize, parent.width - parent.paddingRight, bottom)
                drawable.draw(c)
            }
        }
    }
}
