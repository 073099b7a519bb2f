/*
 * A BaseAd tracker with a uri, a one-time flag, a Long offset, and mutable fired and postfixPath
 * fields, which can be written to a Parcel and rebuilt from one.
 */
package app.ads3

import android.os.Parcel
import android.os.Parcelable

data class ProgressEventTracker(
    override val uri: String,
    override val oneTime: Boolean,
    val offset: Long,
    override var fired: Boolean,
    override var postfixPath: String
) : BaseAd(), Parcelable {

    override fun describeContents() = 0

    /**
     * Booleans are written as 1 or 0 and read back as true when nonzero; createFromParcel must
     * read the five values in this same order.
     */
    override fun writeToParcel(out: Parcel, flag: Int) = with(out) {
        writeString(uri)
        writeInt(if (oneTime) 1 else 0)
        writeLong(offset)
        writeInt(if (fired) 1 else 0)
        writeString(postfixPath)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ProgressEventTracker> = object : Parcelable.Creator<ProgressEventTracker> {
            override fun createFromParcel(parcel: Parcel): ProgressEventTracker = ProgressEventTracker(
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readLong(),
                parcel.readInt() != 0,
                parcel.readString()!!
            )

            override fun newArray(size: Int): Array<ProgressEventTracker?> = arrayOfNulls(size)
        }
    }
}
