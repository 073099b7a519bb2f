package vast

import android.os.Parcelable

/** A VAST InteractiveCreativeFile (interactive code run with the video). */
interface InteractiveCreativeFile : Parcelable {
    val uri: String
    val type: String?
}
