package model

import android.os.Parcelable

/**
 * One VAST Tracking element: the event, the URL template to call and, for progress, the offset
 * ("00:00:05" or "25%").
 */
interface TrackingEntry : Parcelable {
    val event: TrackingEvent
    val url: String
    val offset: String?
}
