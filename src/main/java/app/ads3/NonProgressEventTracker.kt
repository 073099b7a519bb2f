/*
 * Describes a tracking URI that can be limited to firing once, and records whether it has fired.
 * It also stores a postfixPath string. The object is parcelled as four values: the two booleans
 * travel as ints, and the reader must follow the writer's order.
 */
package app.ads3

import android.os.Parcel
import android.os.Parcelable

data class NonProgressEventTracker(
    override val uri: String,
    override val oneTime: Boolean,
    override var fired: Boolean = false,
    override var postfixPath: String = "",
) : BaseAd(), Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Booleans are written as 1 or 0. The creator reads any nonzero value as true.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(uri)
        out.writeInt(if (oneTime) 1 else 0)
        out.writeInt(if (fired) 1 else 0)
        out.writeString(postfixPath)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NonProgressEventTracker> = TrackerCreator()
    }

    class TrackerCreator : Parcelable.Creator<NonProgressEventTracker> {
        /**
         * The fired state is restored from the parcel rather than reset, so a one-time tracker
         * stays suppressed after the round trip.
         */
        override fun createFromParcel(parcel: Parcel): NonProgressEventTracker {
            return NonProgressEventTracker(
                uri = parcel.readString()!!,
                oneTime = parcel.readInt() != 0,
                fired = parcel.readInt() != 0,
                postfixPath = parcel.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<NonProgressEventTracker?> = arrayOfNulls(size)
    }
}
