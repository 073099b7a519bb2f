/*
 * Slots view that inflates its layout, shows panel-spec slots in a recycler view and others in a
 * grid, and overlays a themed right-edge gradient. The gradient image is dark or light depending
 * on the resolved theme. It is sized in onMeasure after the view's own measure. The Factory builds
 * the view with default attributes for a given theme.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context
import android.util.AttributeSet
import android.widget.GridLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.ads3.AbstractPanelSpec
import app.ads3.AdStyleSlotsType
import com.naver.gfpsdk.mediation.nda.R
import ads.core.Theme
import ads.core.ThemeUtils
import util.measureExactly

internal class SmartChannelSlotsView
@JvmOverloads
constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, resolvedTheme: Theme
) : NativeSlotsView(context, attrs, defStyleAttr) {
    override val gridView: GridLayout
    override val recyclerView: RecyclerView
    private val rightGradientView: ImageView

    init {
        inflate(context, R.layout.gfp__ad__smart_channel_slots_view, this)

        recyclerView = findViewById(R.id.gfp__ad__recycler_view)
        gridView = findViewById(R.id.gfp__ad__slot_grid_view)
        rightGradientView = findViewById(R.id.gfp__ad__slot_right_gradient)

        val rightGradientDrawableId = if (ThemeUtils.isDarkTheme(resolvedTheme, context)) {
            R.drawable.gfp__ad__smartchannel_right_gradient_dark
        } else {
            R.drawable.gfp__ad__smartchannel_right_gradient_light
        }
        rightGradientView.setImageDrawable(getDrawable(rightGradientDrawableId))
    }

    /**
     * When the slots view is 550dp wide or wider, the right gradient view is not shown.
     */
    private val gradientRatio = 10f / 16f
    // Converted to pixels once, so the 550dp breakpoint follows the device density.
    private val gradientMinWidthPx = dpToPx(550f)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // At 550dp or wider the gradient is hidden and is not measured.
        if (measuredWidth >= gradientMinWidthPx) {
            rightGradientView.visibility = GONE
            return
        }

        // The gradient is as high as this view and 10/16 as wide, so 160px high gives 100px wide.
        rightGradientView.apply {
            visibility = VISIBLE
            measureExactly(
                (gradientRatio * this@SmartChannelSlotsView.measuredHeight).toInt(),
                this@SmartChannelSlotsView.measuredHeight
            )
        }
    }

    override fun createSlotGrid(
        slotsType: AdStyleSlotsType,
        slots: List<NativeTemplateSlot>
    ): TemplateSlotLayout {
        // Panel specs go to the recycler view, and every other options type goes to the grid.
        return TemplateSlotLayout(
            if (slotsType.options is AbstractPanelSpec) recyclerView else gridView, slotsType, slots
        )
    }

    internal class Factory : NativeSlotsView.ViewFactory {
        override fun create(context: Context, resolvedTheme: Theme): NativeSlotsView {
            return SmartChannelSlotsView(context, resolvedTheme = resolvedTheme)
        }
    }
}
