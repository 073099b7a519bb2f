package vast

import android.os.Parcelable

/** A VAST ViewableImpression: URLs for viewable, not viewable and undetermined. */
interface ViewableImpression : Parcelable {
    val viewable: List<String>
    val notViewable: List<String>
    val viewUndetermined: List<String>
}
