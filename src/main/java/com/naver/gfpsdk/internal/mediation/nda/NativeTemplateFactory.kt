/*
 * Builds native template views and the GridLayout parameters that place slots in a template grid.
 * createView returns an AsyncNativeAdViewStub at once and binds the ad only when the stub reports
 * its ad view ready, by finding the slot template view inside it. createSlotLayoutParams turns a
 * slot index into a page and a cell offset within that page. createMarginedSlotLayoutParams adds
 * margins on top of that, in dp, for padding at page edges and for gaps between pages and items.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.widget.GridLayout
import com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot.SlotNativeTemplateView
import com.naver.gfpsdk.mediation.nda.R
import ads.core.NativeAdOptions
import app.ads3.Orientation
import app.util.ClickHandler
import app.util.DensityUtils
import app.util.Preconditions
import com.naver.gfpsdk.GfpNativeAdView

internal class NativeTemplateFactory {

    companion object {
        @JvmStatic
        fun createView(
            context: Context,
            nativeAdOptions: NativeAdOptions,
            callback: AdRenderer.RenderEventListener,
            resolvedAdForTemplate: NativeTemplateSlot,
            clickHandler: ClickHandler
        ): View {
            // The stub is returned before binding; the ready listener is registered before
            // inflateLayout is called, so it is in place whenever the view becomes ready.
            var stub = AsyncNativeAdViewStub(context)
            // The ready view must be non-null, and the R.id.assets_container child is cast to
            // SlotNativeTemplateView, so the template layout must contain that view or the cast
            // throws.
            stub.addOnAdViewReadyListener(
                AsyncNativeAdViewStub.OnAdViewReadyListener { view ->
                    var gfpNativeAdView = Preconditions.checkNotNull<GfpNativeAdView>(view)
                    (stub.findViewById<View>(R.id.assets_container) as SlotNativeTemplateView<*>).bindAndRenderView(
                        gfpNativeAdView,
                        nativeAdOptions,
                        callback,
                        resolvedAdForTemplate,
                        clickHandler
                    )
                }
            )
            stub.inflateLayout(resolvedAdForTemplate.slotTemplate.layoutId, false)
            return stub
        }

        fun createSlotLayoutParams(
            indexInSlots: Int,
            slotGrid: TemplateSlotLayout
        ): GridLayout.LayoutParams {

            // The page index becomes the single-cell spec on one axis, while the item's position
            // within its page becomes the spec on the other axis.
            val slotIndex = slotGrid.getPageIndex(indexInSlots)
            val spec1 = GridLayout.spec(slotIndex, 1)
            val columnIndex = slotGrid.getFirstPositionOfPage(slotIndex)
            var fixedColumnSpan = 0
            // Sums the spans from the page's first item through this one, then subtracts this
            // item's own span to get its start cell; e.g. for a page starting at item 2 with spans
            // 1, 2, 1, item 3 sums to 3, so it starts at cell 1 and spans 2.
            for (index in columnIndex..indexInSlots) {
                fixedColumnSpan += slotGrid.getItemSpan(index)
            }

            val spec2 = GridLayout.spec(
                fixedColumnSpan - slotGrid.getItemSpan(indexInSlots),
                slotGrid.getItemSpan(indexInSlots)
            )

            // GridLayout.LayoutParams takes the row spec first, so VERTICAL makes pages rows;
            // every other orientation swaps the specs and makes pages columns.
            return when (slotGrid.layoutOptions) {
                Orientation.VERTICAL -> {
                    GridLayout.LayoutParams(spec1, spec2)
                }

                else -> {
                    GridLayout.LayoutParams(spec2, spec1)
                }
            }
        }

        /**
         * Margins are gathered in dp and converted to pixels only at the end.
         */
        fun createMarginedSlotLayoutParams(
            context: Context,
            indexInSlots: Int,
            richMediaPaddingInDp: Rect,
            slotGrid: TemplateSlotLayout
        ): GridLayout.LayoutParams {
            val layoutParams = createSlotLayoutParams(
                indexInSlots,
                slotGrid
            )
            val layoutPolicy = slotGrid.renderingOptions
            val slotStart = slotGrid.getPageIndex(indexInSlots)
            // These are true only for the first and last item of this item's page respectively; a
            // single-item page sets both.
            val showLeftSideOfFirstLine = slotGrid.getFirstPositionOfPage(slotStart) == indexInSlots
            val showRightSideOfFrontLine = slotGrid.getLastPositionOfPage(slotStart) == indexInSlots
            // Edge padding is added only when the rendering options say this page's slot is shown.
            val shownSlot = layoutPolicy.shouldShowSlot(slotStart)

            var (topToBeAdded, leftToBeAdded, rightToBeAdded, bottomToBeAdded) = listOf(
                0f,
                0f,
                0f,
                0f
            )
            // VERTICAL takes left and right padding for the page's end items, the horizontal
            // orientations take top and bottom padding, and any other orientation adds no padding.
            if (shownSlot) {
                when (slotGrid.layoutOptions) {
                    Orientation.VERTICAL -> {
                        if (showLeftSideOfFirstLine) {
                            leftToBeAdded = richMediaPaddingInDp.left.toFloat()
                        }
                        if (showRightSideOfFrontLine) {
                            rightToBeAdded = richMediaPaddingInDp.right.toFloat()
                        }
                    }

                    Orientation.HORIZONTAL, Orientation.HORIZONTAL_LINE -> {
                        if (showLeftSideOfFirstLine) {
                            topToBeAdded = richMediaPaddingInDp.top.toFloat()
                        }
                        if (showRightSideOfFrontLine) {
                            bottomToBeAdded = richMediaPaddingInDp.bottom.toFloat()
                        }
                    }

                    else -> {}
                }
            }

            // Gap margins are set only where padding was not, since padding goes on the first
            // item's leading side and the gap on non-first items; e.g. VERTICAL, page 1, middle
            // item, width 8 and height 12 gives left 8 and top 12.
            when (slotGrid.layoutOptions) {
                Orientation.VERTICAL -> {
                    if (slotStart != 0) {
                        topToBeAdded = layoutPolicy.height.toFloat()
                    }
                    if (!showLeftSideOfFirstLine) {
                        leftToBeAdded = layoutPolicy.width.toFloat()
                    }
                }

                Orientation.HORIZONTAL, Orientation.HORIZONTAL_LINE -> {
                    if (slotStart != 0) {
                        leftToBeAdded = layoutPolicy.width.toFloat()
                    }
                    if (!showLeftSideOfFirstLine) {
                        topToBeAdded = layoutPolicy.height.toFloat()
                    }
                }

                else -> {}
            }

            layoutParams.setMargins(
                DensityUtils.dpToPixels(context, leftToBeAdded),
                DensityUtils.dpToPixels(context, topToBeAdded),
                DensityUtils.dpToPixels(context, rightToBeAdded),
                DensityUtils.dpToPixels(context, bottomToBeAdded)
            )
            return layoutParams
        }
    }
}
