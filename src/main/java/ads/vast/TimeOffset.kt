package ads.vast

import android.os.Parcelable

/**
 * Where an ad sits in its pod, in milliseconds from the start of the content.
 */
interface TimeOffset : Parcelable {
    val timeOffsetMillis: Long
}
