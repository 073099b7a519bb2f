package vast

import android.os.Parcelable

/** A VAST Extension or CreativeExtension: its type attribute and raw content. */
interface CreativeExtension : Parcelable {
    val type: String?
    val value: String?
}
