package vast

import android.os.Parcelable

/** A VAST UniversalAdId: registry and id value. */
interface UniversalAdId : Parcelable {
    val idRegistry: String?
    val value: String?
}
