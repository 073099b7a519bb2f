/*
 * Integer width and height pair that can travel through a Parcel, Java serialization or JSON, with
 * value equality on both fields.
 */
package app.ads3

import android.os.Parcel
import android.os.Parcelable
import app.json.JsonParser
import org.json.JSONObject

class AdSize2(val width: Int, val height: Int) : Parcelable, java.io.Serializable {
    class ParcelCreator : Parcelable.Creator<AdSize2> {
        /**
         * Reads width and then height, the same order in which writeToParcel writes them.
         */
        override fun createFromParcel(parcel: Parcel) =
            AdSize2(width = parcel.readInt(), height = parcel.readInt())

        override fun newArray(size: Int) = arrayOfNulls<AdSize2>(size)
    }

    companion object : JsonParser<AdSize2> {
        @JvmField
        val CREATOR = ParcelCreator()

        override fun parse(json: JSONObject?): AdSize2? {
            // A null object gives null, and missing keys become 0 through optInt.
            return json?.runCatching {
                AdSize2(
                    width = json.optInt("width"),
                    height = json.optInt("height")
                )
            }?.getOrNull()
        }
    }

    override fun toString(): String {
        return "AdSize(width=$width, height=$height)"
    }

    override fun hashCode(): Int {
        // An Int's hash code is its own value, so 320x50 hashes to 320 * 31 + 50 = 9970.
        return width.hashCode() * 31 + height.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is AdSize2 -> false
            else -> width == other.width && height == other.height
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(width)
        out.writeInt(height)
    }
}
