/*
 * Ad style record made of a type, an id and optional visual and slot parts, built from JSON or
 * from a Parcel. Parsing hands the nested objects to the parsers of AdStyleVisual and
 * AdStyleSlots. Parceling writes a 0/1 presence flag before each optional part, so the creator
 * knows whether to read that part.
 */
package app.ads3

import android.os.Parcel
import android.os.Parcelable
import app.json.JsonParser
import org.json.JSONObject

class AdStyle(
    val type: String,
    val id: String,
    val visual: AdStyleVisual?,
    val slots: AdStyleSlots?
) : Parcelable {
    class ParcelCreator : Parcelable.Creator<AdStyle> {
        /**
         * The field order and the presence flags must match writeToParcel exactly, or later reads
         * take the wrong bytes.
         */
        override fun createFromParcel(parcel: Parcel) = AdStyle(
            type = parcel.readString(),
            id = parcel.readString(),
            visual = if (parcel.readInt() == 0) null else AdStyleVisual.CREATOR.createFromParcel(parcel),
            slots = if (parcel.readInt() == 0) null else AdStyleSlots.CREATOR.createFromParcel(parcel)
        )

        override fun newArray(size: Int) = arrayOfNulls<AdStyle>(size)
    }

    companion object : JsonParser<AdStyle> {
        @JvmField
        val CREATOR = ParcelCreator()

        override fun parse(json: JSONObject?): AdStyle? {
            // A missing type or id becomes an empty string through optString, and a missing nested
            // object is handed to its parser as null.
            return json?.runCatching {
                AdStyle(
                    type = json.optString("type"),
                    id = json.optString("id"),
                    visual = AdStyleVisual.parse(json.optJSONObject("visual")),
                    slots = AdStyleSlots.parse(json.optJSONObject("slots"))
                )
            }?.getOrNull()
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(type)
        out.writeString(id)
        if (visual == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            visual.writeToParcel(out, flags)
        }
        if (slots == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            slots.writeToParcel(out, flags)
        }
    }

    override fun toString(): String {
        return "AdStyle(type=$type, id=$id, visual=$visual, slots=$slots)"
    }

    /**
     * Combines the fields with the usual 31 multiplier and counts a null part as 0, which stays
     * consistent with equals comparing the same four fields.
     */
    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + (visual?.hashCode() ?: 0)
        result = 31 * result + (slots?.hashCode() ?: 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is AdStyle -> false
            type != other.type -> false
            id != other.id -> false
            visual != other.visual -> false
            slots != other.slots -> false
            else -> true
        }
    }
}
