/*
 * Holds one ad's delivery and rendering descriptors, and moves it in and out of JSON and Android
 * Parcels. AdJsonParser has two parse paths that build the same fields and differ only in how
 * adInfo is decoded. In both paths an exception thrown while building the ad is caught by
 * runCatching and becomes null instead of propagating. writeToParcel and AdCreator must write and
 * read the fields in the same order, and each nullable nested object is preceded by an int
 * presence flag.
 */
package app.ads3

import android.os.Parcel
import android.os.Parcelable
import app.json.JsonParser
import org.json.JSONObject

data class Ad(
    val encrypted: String,
    val connectionType: String,
    val adProviderName: String,
    val adInfo: AdInfo?,
    val eventTracking: EventTracking?,
    val creativeType: String,
    val renderType: String,
    val layoutType: String,
    val videoOutput: String,
    val vastSkippable: Boolean,
    val vastMaxRedirect: Int,
) : Parcelable {

    class AdJsonParser : JsonParser<Ad> {
        /**
         * Missing keys fall back to the org.json defaults (empty string, false, 0) instead of
         * failing, so the result is null only for a null json or a thrown exception, for example
         * one raised inside a nested parser.
         */
        override fun parse(json: JSONObject?) = json?.runCatching {
            Ad(
                encrypted = optString("encrypted"),
                connectionType = optString("connectionType"),
                adProviderName = optString("adProviderName"),
                adInfo = AdInfo.parse(optJSONObject("adInfo")),
                eventTracking = EventTracking.PARSER.parse(optJSONObject("eventTracking")),
                creativeType = optString("creativeType"),
                renderType = optString("renderType"),
                layoutType = optString("layoutType"),
                videoOutput = optString("videoOutput"),
                vastSkippable = optBoolean("vastSkippable"),
                vastMaxRedirect = optInt("vastMaxRedirect"),
            )
        }?.getOrNull()

        /**
         * Same result as parse except that adInfo goes through AdInfo.parseWithCallback together
         * with infoDecoder, which may be null.
         */
        fun parseWithInfoDecoder(json: JSONObject?, infoDecoder: NativeData.Link?) =
            json?.runCatching {
                Ad(
                    encrypted = optString("encrypted"),
                    connectionType = optString("connectionType"),
                    adProviderName = optString("adProviderName"),
                    adInfo = AdInfo.parseWithCallback(
                        optJSONObject("adInfo"),
                        infoDecoder
                    ),
                    eventTracking = EventTracking.PARSER.parse(optJSONObject("eventTracking")),
                    creativeType = optString("creativeType"),
                    renderType = optString("renderType"),
                    layoutType = optString("layoutType"),
                    videoOutput = optString("videoOutput"),
                    vastSkippable = optBoolean("vastSkippable"),
                    vastMaxRedirect = optInt("vastMaxRedirect"),
                )
            }?.getOrNull()
    }

    class AdCreator : Parcelable.Creator<Ad> {
        /**
         * Reads the fields in exactly the order writeToParcel writes them, so any reordering on
         * either side corrupts every later field; the !! calls throw if a string slot reads back
         * as null.
         */
        override fun createFromParcel(parcel: Parcel) = Ad(
            encrypted = parcel.readString()!!,
            connectionType = parcel.readString()!!,
            adProviderName = parcel.readString()!!,
            adInfo = if (parcel.readInt() == 0) null else AdInfo.CREATOR.createFromParcel(parcel),
            eventTracking = if (parcel.readInt() == 0) null else EventTracking.CREATOR.createFromParcel(
                parcel
            ),
            creativeType = parcel.readString()!!,
            renderType = parcel.readString()!!,
            layoutType = parcel.readString()!!,
            videoOutput = parcel.readString()!!,
            vastSkippable = parcel.readInt() != 0,
            vastMaxRedirect = parcel.readInt(),
        )

        override fun newArray(size: Int): Array<Ad?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(encrypted)
        dest.writeString(connectionType)
        dest.writeString(adProviderName)
        // Writes 0 for an absent adInfo, or 1 followed by the object's own fields, so the reader
        // knows whether to call the nested creator.
        if (adInfo == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            adInfo.writeToParcel(dest, flags)
        }
        if (eventTracking == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            eventTracking.writeToParcel(dest, flags)
        }
        dest.writeString(creativeType)
        dest.writeString(renderType)
        dest.writeString(layoutType)
        dest.writeString(videoOutput)
        // The boolean is stored as the int 1 or 0, and the reader treats any nonzero value as
        // true.
        dest.writeInt(if (vastSkippable) 1 else 0)
        dest.writeInt(vastMaxRedirect)
    }

    companion object {
        @JvmField
        val parser = AdJsonParser()

        @JvmField
        val CREATOR = AdCreator()
    }
}
