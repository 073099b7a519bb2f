/*
 * Single-string slot description for an ad style, readable from JSON or from a Parcel, and
 * compared by its type.
 */
package app.ads3

import android.os.Parcel
import android.os.Parcelable
import app.json.JsonParser
import org.json.JSONObject

class AdStyleSlots(
    val type: String
) : Parcelable {
    class ParcelCreator : Parcelable.Creator<AdStyleSlots> {
        override fun createFromParcel(parcel: Parcel) = AdStyleSlots(
            type = parcel.readString()
        )

        override fun newArray(size: Int) = arrayOfNulls<AdStyleSlots>(size)
    }

    companion object : JsonParser<AdStyleSlots> {
        @JvmField
        val CREATOR = ParcelCreator()

        override fun parse(json: JSONObject?): AdStyleSlots? {
            // getString throws when type is absent, and runCatching turns that into a null result,
            // so the enclosing AdStyle gets no slots.
            return json?.runCatching {
                AdStyleSlots(
                    type = getString("type")
                )
            }?.getOrNull()
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes only type, matching the single read in the creator.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(type)
    }

    override fun toString(): String {
        return "AdStyleSlots(type=$type)"
    }

    override fun hashCode(): Int {
        return type.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is AdStyleSlots -> false
            type != other.type -> false
            else -> true
        }
    }
}
