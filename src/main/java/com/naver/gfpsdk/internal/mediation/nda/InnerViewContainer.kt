/*
 * Slots display container that inflates its layout into itself at construction and exposes the
 * recycler view and grid found in it; its factory builds a fresh container on each call.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context
import android.util.AttributeSet
import android.widget.GridLayout
import androidx.recyclerview.widget.RecyclerView
import ads.core.Theme
import com.naver.gfpsdk.mediation.nda.R

/**
 * Slots 타입 디스플레이 디자인을 위한 View Container
 *
 * @constructor Create empty Inner view container
 */
internal class InnerViewContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NativeSlotsView(context, attrs, defStyleAttr) {

    override val recyclerView: RecyclerView
    override val gridView: GridLayout

    internal class SlotsAdViewFactory : NativeSlotsView.ViewFactory {
        /**
         * The resolved theme is ignored; each call returns a new container built from the context
         * alone.
         */
        override fun create(context: Context, resolvedTheme: Theme): NativeSlotsView {
            return InnerViewContainer(context)
        }
    }

    init {
        inflate(context, R.layout.gfp__ad__slots_view, this)
        recyclerView = findViewById(R.id.recycler_view)
        gridView = findViewById(R.id.gfp_ad__ad_slot_grid_view)
    }
}
