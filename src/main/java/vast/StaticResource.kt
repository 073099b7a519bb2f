package vast

import android.os.Parcelable

/** A VAST StaticResource: an image or script address and its type. */
interface StaticResource : Parcelable {
    val creativeType: String?
    val uri: String
}
