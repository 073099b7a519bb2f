/*
 * Holds an id and key pair for an ad style, which can be rebuilt from a Parcel or from a JSON
 * object. The companion serves as both the Parcelable creator and the JSON parser.
 */
package app.ads3

import android.os.Parcel
import android.os.Parcelable
import app.json.JsonParser
import org.json.JSONObject

data class AdStyleVisual(
    val id: String,
    val key: String,
) : Parcelable {
    /**
     * Reads id, then key, matching the order writeToParcel uses.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(key)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object : JsonParser<AdStyleVisual> {
        @JvmField
        val CREATOR: Parcelable.Creator<AdStyleVisual?> =
            object : Parcelable.Creator<AdStyleVisual?> {
                override fun createFromParcel(parcel: Parcel): AdStyleVisual {
                    return AdStyleVisual(parcel)
                }

                override fun newArray(size: Int): Array<AdStyleVisual?> {
                    return arrayOfNulls(size)
                }
            }

        /**
         * A missing key makes getString throw, and the catch turns that into null. A missing id
         * becomes an empty string through optString. Null input also yields null.
         */
        override fun parse(jsonObject: JSONObject?): AdStyleVisual? {
            return try {
                jsonObject?.let {
                    AdStyleVisual(
                        id = it.optString("id"),
                        key = it.getString("key"),
                    )
                }
            } catch (th: Throwable) {
                null
            }
        }
    }
}
