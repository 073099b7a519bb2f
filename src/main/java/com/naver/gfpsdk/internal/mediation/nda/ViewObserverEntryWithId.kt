package com.naver.gfpsdk.internal.mediation.nda

import observer.ViewObserverEntry

/**
 * Pairs a ViewObserverEntry with an integer view id as one value.
 */
internal data class ViewObserverEntryWithId(
    val viewId: Int,
    val observerEntry: ViewObserverEntry
)
