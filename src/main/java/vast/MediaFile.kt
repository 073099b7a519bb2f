package vast

import android.os.Parcelable

/**
 * One VAST MediaFile: where the video is, how it is delivered, its type, size and bitrate (kbps).
 */
interface MediaFile : Parcelable {
    val uri: String
    val delivery: MediaDelivery?
    val type: String
    val width: Int
    val height: Int
    val bitrate: Int
    val codec: String?
}
