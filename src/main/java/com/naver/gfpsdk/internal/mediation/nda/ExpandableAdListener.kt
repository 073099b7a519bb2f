/*
 * Callbacks from an expandable ad for a ready image resource, expandable ad events and url events.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context
import android.view.View
import ads.core.ExpandableAdEvent

interface ExpandableAdListener {
    fun onResourceReady(view: View, resource: ImageAssetSource)
    fun onExpandableAdEvent(event: ExpandableAdEvent)
    fun onUrlEvent(context: Context?, event: String)
}
