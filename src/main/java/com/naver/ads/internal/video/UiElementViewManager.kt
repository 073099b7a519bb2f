/*
 * Tracks the ad UI components inside a view tree and routes their events. attachView walks a view
 * and records every AdComponent for update calls. It also records the manager of each nested
 * UiEventDispatcher and gives it this manager's view as parent; detachView undoes both steps. A
 * child manager that has a parent forwards dispatchEvent upward, so events bubble to the topmost
 * manager, whose block handles them.
 */
package com.naver.ads.internal.video

import android.view.View
import android.view.ViewGroup
import ads.companion.AdComponent
import ads.companion.BaseAdView
import ads.companion.Dispatchable
import ads.companion.EventProvider
import ads.companion.UiEventDispatcher
import app.video.AdProgress
import app.video.AdState

class UiElementViewManager(
    private val uiElementView: BaseAdView<*>,
    private val block: (EventProvider) -> Unit,
) : Dispatchable {

    /**
     * Null means this manager is top level and its own block receives events.
     */
    private var parentGroup: BaseAdView<*>? = null
    /**
     * Sets keep a component that is attached twice from receiving each update twice.
     */
    private val updatables = mutableSetOf<AdComponent>()
    private val dispatchables = mutableSetOf<Dispatchable>()

    override fun getParentUiElementViewGroup(): BaseAdView<*>? = parentGroup
    override fun setParentUiElementViewGroup(value: BaseAdView<*>?) {
        parentGroup = value
    }

    // Events go to the parent group's manager when there is one, otherwise to the local block.
    override fun dispatchEvent(eventProvider: EventProvider) {
        // The block also runs when the parent exists but has no manager. Since dispatchEvent
        // returns Unit, an event that was forwarded never reaches the block as well.
        getParentUiElementViewGroup()?.uiElementViewManager?.dispatchEvent(eventProvider) ?: block(eventProvider)
    }

    fun update(state: AdState, adProgress: AdProgress, muted: Boolean) {
        updatables.forEach {
            it.update(state, adProgress, muted)
        }
    }

    fun attachView(view: View) {
        traverseViews(
            view = view,
            updatableBlock = { updatables.add(it) },
            dispatchableBlock = { dispatchables.add(it); it.setParentUiElementViewGroup(uiElementView) }
        )
    }

    fun detachView(view: View) {
        traverseViews(
            view = view,
            updatableBlock = { updatables.remove(it) },
            dispatchableBlock = { dispatchables.remove(it); it.setParentUiElementViewGroup(null) }
        )
    }

    /**
     * Children are unlinked before the set is cleared, so afterwards their events go to their own
     * blocks.
     */
    fun clearAll() {
        updatables.clear()
        dispatchables.forEach {
            it.setParentUiElementViewGroup(null)
        }
        dispatchables.clear()
    }

    // Walks the view tree; a nested dispatcher ends the descent into its children.
    fun traverseViews(
        view: View,
        updatableBlock: (AdComponent) -> Unit,
        dispatchableBlock: (Dispatchable) -> Unit
    ) {
        if (view is AdComponent) {
            updatableBlock(view)
        }

        // Returning here leaves the components under a nested dispatcher to that dispatcher's
        // manager, though the dispatcher view itself may still be recorded above as an
        // AdComponent.
        if (view is UiEventDispatcher<*>) {
            dispatchableBlock(view.uiElementViewManager)
            return
        }
        // The recursion goes as deep as the view tree, visiting children in index order.
        if (view is ViewGroup) {
            (0 until view.childCount).forEach { index ->
                traverseViews(
                    view = view.getChildAt(index),
                    updatableBlock = updatableBlock,
                    dispatchableBlock = dispatchableBlock
                )
            }
        }
    }
}
