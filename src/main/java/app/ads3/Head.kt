/*
 * Holds a version and a description, which can be read from a JSONObject through the companion
 * parse and passed between components as a Parcelable.
 */
package app.ads3

import android.os.Parcel
import android.os.Parcelable
import app.json.JsonParser
import org.json.JSONObject

data class Head(
    val version: String,
    val description: String
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flag: Int) {
        // The write order must match the read order in createFromParcel.
        out.writeString(version)
        out.writeString(description)
    }

    companion object : JsonParser<Head?> {
        @JvmField val CREATOR: Parcelable.Creator<Head> = object : Parcelable.Creator<Head> {
            override fun createFromParcel(parcel: Parcel): Head = Head(
                parcel.readString()!!,
                parcel.readString()!!
            )

            override fun newArray(size: Int): Array<Head?> = arrayOfNulls(size)
        }

        /**
         * Returns null for a null object or if building fails; optString supplies a default string
         * instead of throwing when a key is absent.
         */
        override fun parse(obj: JSONObject?): Head? {
            return obj?.let {
                runCatching {
                    val version = it.optString("version")
                    val description = it.optString("description")
                    Head(version, description)
                }.getOrNull()
            }
        }
    }
}
