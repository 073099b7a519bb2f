/*
 * Lets a GridLayout or RecyclerView be observed for viewability by handing
 * ViewObserverUtils.observe a function that snapshots the container's children. Each snapshot
 * keeps only the children whose entry is observable and tags each one with an id. For a grid the
 * id is the child index, and for a RecyclerView it is the adapter position.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.view.View
import android.widget.GridLayout
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import observer.ViewObserverUtils

internal object ViewGroupObserverEntries {

    fun GridLayout.observeGridLayout(context: ViewabilityObserver): ViewObserverUtils {
        return ViewObserverUtils.observe(
            this,
            context,
            ::currentGridLayoutObserverEntry
        )
    }

    internal fun currentGridLayoutObserverEntry(targetView: View, ignoreBackgroundState: Boolean): ViewGroupObserverEntry {
        // A view of any other type gives an empty entry instead of failing.
        val gridLayout = targetView as? GridLayout ?: return ViewGroupObserverEntry(emptyList())
        // The index counts every child, including those filtered out. If child 1 is not
        // observable, the ids are 0 and 2.
        val viewObserverList = gridLayout.children
            .mapIndexedNotNull { index, itemView ->
                ViewObserverUtils.entryOf(itemView, ignoreBackgroundState)
                    .takeIf { it.isObservable() }
                    ?.let { ViewObserverEntryWithId(index, it) }
            }
            .toList()
        return ViewGroupObserverEntry(viewObserverList)
    }

    fun RecyclerView.observeRecyclerView(
        context: ViewabilityObserver,
    ): ViewObserverUtils {
        return ViewObserverUtils.observe(this, context, ::currentRecyclerViewObserverEntry)
    }

    internal fun currentRecyclerViewObserverEntry(targetView: View, ignoreBackgroundState: Boolean): ViewGroupObserverEntry {
        // With no layout manager attached there is nothing to read, so the result is empty.
        val layoutManager = (targetView as? RecyclerView)?.layoutManager ?: return ViewGroupObserverEntry(emptyList())
        val pair = mutableMapOf<Int, View>()

        // The loop runs up to itemCount but collects only the indices where getChildAt returns a
        // view. Null results are skipped.
        for (index in 0 until layoutManager.itemCount) {
            val view = layoutManager.getChildAt(index)
            if (view != null) {
                val position = layoutManager.getPosition(view)
                // The key is the adapter position, so an id follows its item as it scrolls. A
                // repeated position overwrites the earlier view.
                pair[position] = view
            }
        }

        val viewObserverList = pair.entries.mapNotNull { (index, view) ->
            ViewObserverUtils
                .entryOf(view, ignoreBackgroundState)
                .takeIf { it.isObservable() }
                ?.let { viewObserverEntry ->
                    ViewObserverEntryWithId(index, viewObserverEntry)
                }
        }
        return ViewGroupObserverEntry(viewObserverList)
    }
}
