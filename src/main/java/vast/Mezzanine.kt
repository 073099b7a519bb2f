package vast

import android.os.Parcelable

/** A VAST Mezzanine file (the source video for ad servers to transcode). */
interface Mezzanine : Parcelable {
    val uri: String
}
