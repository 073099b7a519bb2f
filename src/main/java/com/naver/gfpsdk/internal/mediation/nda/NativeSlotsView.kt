/*
 * Lays out a list of native ad slots and fires each slot's viewable and impression trackers.
 * bindSlots picks one of two containers from the slot type: a RecyclerView for panel specs and
 * COLLECTION, or a GridLayout for the rest. It pads that container, builds a TemplateSlotLayout
 * and fills the container with slot views. It then attaches a visibility observer whose callbacks
 * fire trackers by slot position. onMeasure reads the stored slotGrid and contentPadding to size
 * every child, and release drops that shared state and disconnects the observer.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.GridLayout
import androidx.core.view.children
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads3.AbstractPanelSpec
import app.ads3.AdStyleSlotsType
import app.ads3.BaseSkippableLayout
import app.ads3.NonProgressEventTracker
import app.ads3.Orientation
import app.ads3.ResourceDimensionSpec
import app.ads3.TrackerUtils
import app.ads3.ViewLayoutHelper
import app.util.ClickHandler
import util.measureUnspecified
import ads.core.NativeAdOptions
import ads.core.Theme
import ads.util.Logger
import observer.ObserverHandle
import com.naver.gfpsdk.internal.mediation.nda.AdRenderer.RenderEventListener
import com.naver.gfpsdk.internal.mediation.nda.ViewGroupObserverEntries.observeGridLayout
import com.naver.gfpsdk.internal.mediation.nda.ViewGroupObserverEntries.observeRecyclerView
import androidx.recyclerview.widget.PagerSnapHelper
import com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot.SlotNativeTemplateView

internal abstract class NativeSlotsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr), ViewLayoutHelper {
    /**
     * Supplied by the subclass; used for every slot type that is neither a panel spec nor
     * COLLECTION.
     */
    abstract val gridView: GridLayout
    /**
     * Supplied by the subclass; used for panel specs and COLLECTION, as the check in bindSlots
     * shows.
     */
    abstract val recyclerView: RecyclerView
    /**
     * Set by bindSlots and cleared by release; while it is null, onMeasure skips child sizing and
     * getMaxSizeSlotSpec returns null.
     */
    var slotGrid: TemplateSlotLayout? = null
    private var adapter: NativeSlotAdapter? = null
    var impressionHandle: ObserverHandle? = null
    /**
     * Kept so that onMeasure uses the same padding that bindSlots applied; when it is null,
     * AdStyleSlotsType.S.defaultContentPadding is used.
     */
    private var contentPadding: Rect? = null

    fun bindSlots(
        slotsType: AdStyleSlotsType,
        slots: List<NativeTemplateSlot>,
        clickHandler: ClickHandler,
        opt: NativeAdOptions,
        renderEventListener: RenderEventListener,
    ) {
        contentPadding = opt.contentPadding
        // The padding branch must agree with the container branch below, or the padding lands on
        // the hidden container.
        if (slotsType.options is AbstractPanelSpec || slotsType == AdStyleSlotsType.COLLECTION) {
            applyGridPadding(slotsType, opt, slots)
        } else {
            applyRecyclerPadding(slotsType, opt)
        }
        val slotGrid = createSlotGrid(slotsType, slots)
        this.slotGrid = slotGrid
        // The slot views handle accessibility themselves; this wrapper is kept out of the tree.
        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
        // Both containers are hidden first so that only the chosen one shows, even if a previous
        // bind used the other.
        recyclerView.isGone = true
        gridView.isGone = true
        val impressionHandle = if (slotsType.options is AbstractPanelSpec || slotsType == AdStyleSlotsType.COLLECTION) {
            recyclerView.isVisible = true
            attachRecyclerAdapter(slotGrid, slots, clickHandler, opt, renderEventListener)
        } else {
            gridView.isVisible = true
            addSlotViews(slotGrid, slots, clickHandler, opt, renderEventListener)
        }

        // viewable, impression observer 핸들을 즉시 한 번 체크하도록 지정
        slots.find {
            it.getViewableTrackers(ViewableCheckFilter).isNullOrEmpty().not() ||
                it.getImpressionTrackers(ImpressionCheckFilter).isNullOrEmpty().not()
        }?.let {
            impressionHandle.checkImmediately()

            // release() 시점에 disconnect하기 위해 저장.
            this.impressionHandle = impressionHandle
        }
    }

    fun release() {
        // Submitting null empties the adapter's list so its slot views are dropped.
        adapter?.submitList(null)

        impressionHandle?.disconnect()
        impressionHandle = null
        slotGrid = null
        contentPadding = null
    }

    fun applyGridPadding(
        slotsType: AdStyleSlotsType,
        opt: NativeAdOptions,
        slots: List<NativeTemplateSlot>,
    ) {
        val s = slotsType.options
        // Turning off clipping lets the slots draw and scroll through the padding area instead of
        // being cut at its edge.
        recyclerView.clipToPadding = false

        // The spec's padding is reduced by the content padding via removePadding, then each side
        // goes from dp to whole pixels.
        val padding = s.padding.removePadding(opt.contentPadding)
        val startPadding = dpToPxInt(padding.left.toFloat())
        val topPadding = dpToPxInt(padding.top.toFloat())
        val endPadding = dpToPxInt(padding.right.toFloat())
        var bottomPadding = dpToPxInt(padding.bottom.toFloat())

        // With more than one slot, extra bottom room of the spec's large plus small dimension is
        // added. For example, 8dp at density 2 is 16px; with dimensions of 12px and 6px, the
        // bottom becomes 34px.
        if (s is ResourceDimensionSpec && slots.size > 1) {
            bottomPadding += s.getLargeDimension(context) + s.getSmallDimension(context)
        }

        recyclerView.setPadding(startPadding, topPadding, endPadding, bottomPadding)
    }

    fun applyRecyclerPadding(
        slotsType: AdStyleSlotsType,
        opt: NativeAdOptions,
    ) {
        val spec = slotsType.options
        val padding = opt.contentPadding
        val startPadding = dpToPxInt(padding.left.toFloat())
        val topPadding = dpToPxInt(padding.top.toFloat())
        val endPadding = dpToPxInt(padding.right.toFloat())
        val bottomPadding = dpToPxInt(padding.bottom.toFloat())
        // A hidden spec gets the full content padding on all four sides.
        if (spec.hidden) {
            gridView.setPadding(startPadding, topPadding, endPadding, bottomPadding)
            return
        }

        // Vertical layouts keep only top and bottom padding, and every other orientation keeps
        // only start and end. For example, content padding of 16dp at density 2 becomes (0, 32, 0,
        // 32) when vertical.
        when (spec.orientation) {
            Orientation.VERTICAL -> {
                gridView.setPadding(0, topPadding, 0, bottomPadding)
            }

            else -> {
                gridView.setPadding(startPadding, 0, endPadding, 0)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // AT_MOST and EXACTLY both take the given width. UNSPECIFIED, as inside a horizontal
        // scroller, falls back to the display width.
        val measureWidth = if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST ||
            MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
        ) {
            MeasureSpec.getSize(widthMeasureSpec)
        } else {
            getDisplayWidth()
        }

        var measureHeight = when (MeasureSpec.getMode(heightMeasureSpec)) {
            MeasureSpec.EXACTLY -> {
                MeasureSpec.getSize(heightMeasureSpec)
            }

            else -> {
                // EXACTLY 가 아닌 경우 WRAP_CONTENT 로 0보다 작은 값이 되고, 이후 계산된 높이를 사용함.
                ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
        var cellHeight = -1

        // A provisional size is set before the children are sized; the final size is set at the
        // end.
        setMeasuredDimension(measureWidth, measureHeight)

        slotGrid?.let { slotGrid ->
            val gridViewGroup = if (slotGrid.renderingOptions is AbstractPanelSpec || slotGrid.slotsType == AdStyleSlotsType.COLLECTION) {
                recyclerView
            } else {
                gridView
            }
            val padding = contentPadding ?: AdStyleSlotsType.S.defaultContentPadding
            // The raw height size goes in even when the mode is not EXACTLY, so an AT_MOST bound
            // still reaches measureHeight.
            cellHeight = slotGrid.measureHeight(gridViewGroup, measureWidth, MeasureSpec.getSize(heightMeasureSpec), padding)
            // measureHeight may still be WRAP_CONTENT (-2) here, so measureSlots gets that marker
            // rather than a pixel height.
            val sizeList = slotGrid.measureSlots(gridViewGroup, measureWidth, measureHeight, cellHeight, padding)

            val layoutManager: RecyclerView.LayoutManager? = (gridViewGroup as? RecyclerView)?.layoutManager
            // Only the children currently laid out by the layout manager are sized. Child i takes
            // sizeList[i], and a missing entry makes it 0 by 0.
            if (layoutManager is GridLayoutManager) {
                for (i in 0 until layoutManager.childCount) {
                    layoutManager.getChildAt(i)?.let { childView ->
                        val childSpec = sizeList[i]
                        childView.layoutParams.width = childSpec?.width?.toInt() ?: 0
                        childView.layoutParams.height = childSpec?.height?.toInt() ?: 0
                    }
                }
            } else {
                gridViewGroup.children.forEachIndexed { index, childView ->
                    val childSpec = sizeList[index]
                    childView.layoutParams.width = childSpec?.width?.toInt() ?: 0
                    childView.layoutParams.height = childSpec?.height?.toInt() ?: 0
                }
            }
        }

        // A non-positive height, meaning WRAP_CONTENT or a zero EXACTLY size, is replaced by the
        // computed cell height. For example, AT_MOST 600 gives -2, then a cellHeight of 400 gives
        // 400. With no slotGrid, it stays -1.
        if (measureHeight <= 0) {
            measureHeight = cellHeight
        }

        // Both containers are measured, including the gone one, with the final width and height.
        recyclerView.measureUnspecified(measureWidth, measureHeight)

        gridView.measureUnspecified(measureWidth, measureHeight)

        setMeasuredDimension(measureWidth, measureHeight)
    }

    /**
     * Returns null when the slot has no "slot_viewable_imp" resource or that resource has no
     * trackers; otherwise it returns the trackers that pass f.
     */
    fun NativeTemplateSlot.getViewableTrackers(f: (NonProgressEventTracker) -> Boolean): List<NonProgressEventTracker>? {
        return getTrackingResource("slot_viewable_imp")
            ?.trackers?.filter(f)
    }

    /**
     * Same as getViewableTrackers, but reads the "slot_impression_1px" resource.
     */
    fun NativeTemplateSlot.getImpressionTrackers(f: (NonProgressEventTracker) -> Boolean): List<NonProgressEventTracker>? {
        return getTrackingResource("slot_impression_1px")
            ?.trackers?.filter(f)
    }

    /**
     * Used in bindSlots to decide whether to check at once; like the other three filters, it keeps
     * only non-playable trackers.
     */
    private object ImpressionCheckFilter : (NonProgressEventTracker) -> Boolean {
        override fun invoke(tracker: NonProgressEventTracker): Boolean {
            return !tracker.isPlayable()
        }
    }

    private object ViewableCheckFilter : (NonProgressEventTracker) -> Boolean {
        override fun invoke(tracker: NonProgressEventTracker): Boolean {
            return !tracker.isPlayable()
        }
    }

    /**
     * Used when impression trackers are fired.
     */
    private object ImpressionTrackerFilter : (NonProgressEventTracker) -> Boolean {
        override fun invoke(tracker: NonProgressEventTracker): Boolean {
            return !tracker.isPlayable()
        }
    }

    private object ViewableTrackerFilter : (NonProgressEventTracker) -> Boolean {
        override fun invoke(tracker: NonProgressEventTracker): Boolean {
            return !tracker.isPlayable()
        }
    }

    /**
     * Open so that a subclass can supply its own layout computation.
     */
    open fun createSlotGrid(slotsType: AdStyleSlotsType, slots: List<NativeTemplateSlot>): TemplateSlotLayout =
        TemplateSlotLayout(this, slotsType, slots)

    /**
     * Reports a slot as viewable after DEFAULT_VIEWABLE_DURATION at DEFAULT_VIEWABLE_RATIO of its
     * area, and tracks one entry per slot.
     */
    fun createViewablePolicy(slots: List<NativeTemplateSlot>): VisibilityTimeObserver {
        return VisibilityTimeObserver(
            { _, newEntry -> onViewableEntry(slots, newEntry) },
            slots.size,
            DEFAULT_VIEWABLE_DURATION,
            visibilityRatio = DEFAULT_VIEWABLE_RATIO,
        )
    }

    /**
     * Uses a duration of DEFAULT_IMPRESSION_DURATION, which is zero, so there is no minimum
     * visible time before impression trackers fire.
     */
    fun createImpressionPolicy(slots: List<NativeTemplateSlot>): VisibilityTimeObserver {
        return VisibilityTimeObserver(
            { _, newEntry -> onImpressionEntry(slots, newEntry) },
            slots.size,
            DEFAULT_IMPRESSION_DURATION,
            1,
        )
    }

    /**
     * 슬롯 중 size 값이 가장 큰 슬롯 정보를 반환. 슬롯이 없으면 null.
     */
    fun getMaxSizeSlotSpec(): SlotNativeTemplateView.AspectRatioCase? {
        // Compares widthDp * heightDp for each cached slot, counting a null slot as 0, and returns
        // the first slot with the largest value.
        return slotGrid?.takeIf { it.itemCount > 0 }?.let { grid ->
            List(grid.itemCount) { grid.getCachedSlot(it) }.maxByOrNull { it?.let { c -> c.widthDp * c.heightDp } ?: 0f }
        }
    }

    /**
     * RecyclerView 사용하는 NativeSlotAdapter 생성.
     */
    fun attachRecyclerAdapter(
        slotGrid: TemplateSlotLayout,
        slots: List<NativeTemplateSlot>,
        clickHandler: ClickHandler,
        opt: NativeAdOptions,
        listener: RenderEventListener,
    ): ObserverHandle {
        // Skippable layouts snap so that one page settles at a time when a fling ends.
        if (slotGrid.slotsType.options is BaseSkippableLayout) {
            PagerSnapHelper().attachToRecyclerView(recyclerView)
        }
        recyclerView.apply {
            layoutManager = GridLayoutManager(this@NativeSlotsView.context, slotGrid.maxSpan, slotGrid.orientation, false).apply {
                // Each position spans the number of columns or rows given by slotGrid, out of
                // maxSpan.
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        return slotGrid.getItemSpan(position)
                    }
                }
            }
            addItemDecoration(PageIndicatorDecoration(slotGrid))

            if (slotGrid.orientation == RecyclerView.VERTICAL) {
                // In vertical grids, nested scrolling is turned off so the grid does not scroll on
                // its own within a scrolling parent.
                isNestedScrollingEnabled = false
            }
        }

        // The observer is attached before the adapter gets its list, so the slot views bound
        // afterwards are covered.
        val handle = recyclerView.observeRecyclerView(
            ViewGroupImpressionObserver(
                listOf(
                    createViewablePolicy(slots),
                    createImpressionPolicy(slots),
                ),
            ),
        )

        val slotAdapter = NativeSlotAdapter(
            clickHandler,
            opt,
            slotGrid,
            listener,
        )
        adapter = slotAdapter
        recyclerView.adapter = slotAdapter
        slotAdapter.submitList(slots)

        return handle
    }

    /**
     * GridLayout 에 슬롯 뷰 추가.
     */
    fun addSlotViews(
        slotGrid: TemplateSlotLayout,
        slots: List<NativeTemplateSlot>,
        clickHandler: ClickHandler,
        opt: NativeAdOptions,
        listener: RenderEventListener,
    ): ObserverHandle {
        // Each slot is built on its own. A failure is logged and that slot is skipped, while the
        // remaining slots are still added.
        slots.forEachIndexed { index, nativeSlot ->
            runCatching {
                val slotView = NativeTemplateFactory.createView(
                    context,
                    opt,
                    listener,
                    nativeSlot,
                    clickHandler,
                )
                // Margins depend on the slot index and the content padding, so each cell's spacing
                // follows its position in the grid.
                val slotViewParams = NativeTemplateFactory.createMarginedSlotLayoutParams(
                    context,
                    index,
                    opt.contentPadding,
                    slotGrid,
                )
                gridView.addView(slotView, slotViewParams)
            }.onFailure { e ->
                Logger.i(
                    TAG,
                    "Can't add a view in GridLayout (Template: ${nativeSlot.slotTemplate.name}, Error: ${e.message})",
                )
            }
        }
        return gridView.observeGridLayout(
            ViewGroupImpressionObserver(
                listOf(
                    createViewablePolicy(slots),
                    createImpressionPolicy(slots),
                ),
            ),
        )
    }

    /**
     * Lets callers create a concrete slots view for a resolved theme without knowing its subclass.
     */
    fun interface ViewFactory {
        fun create(context: Context, resolvedTheme: Theme): NativeSlotsView
    }

    private fun onViewableEntry(
        slots: List<NativeTemplateSlot>,
        newItem: ViewGroupObserverEntry,
    ) {
        // Each entry's viewId is used as an index into slots, so it must lie within 0 until
        // slots.size.
        newItem.itemObserverEntries.map { it.viewId }.forEach { position ->
            slots[position].getViewableTrackers(ViewableTrackerFilter)?.takeIf {
                it.isNotEmpty()
            }?.let { TrackerUtils.fireAll(it) }
        }
    }

    /**
     * slot impression 트래커 발송.
     */
    private fun onImpressionEntry(
        slots: List<NativeTemplateSlot>,
        newItem: ViewGroupObserverEntry,
    ) {
        newItem.itemObserverEntries.map { it.viewId }.forEach { position ->
            slots[position].getImpressionTrackers(ImpressionTrackerFilter)?.takeIf {
                it.isNotEmpty()
            }?.let { TrackerUtils.fireAll(it) }
        }
    }

    /**
     * The viewable rule needs the slot to stay visible for 1000 at a ratio of 0.5, while the
     * impression rule has a duration of zero.
     */
    private companion object {
        private const val TAG = "SlotsView"

        // viewable 발생 기준. 노출 시간 (duration) 과 노출 비율 (ratio).
        private const val DEFAULT_VIEWABLE_DURATION: Long = 1000
        private const val DEFAULT_VIEWABLE_RATIO: Double = 0.5

        // impression 발생 기준. 노출 시간 (duration).
        private const val DEFAULT_IMPRESSION_DURATION: Long = 0
    }
}
