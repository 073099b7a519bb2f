/*
 * Carries one ad call response: the companion's parse builds it from a JSON object, and
 * writeToParcel with AdCallResponseCreator moves it through an Android Parcel. The writer and the
 * creator must handle fields in the same order, because a Parcel holds no field names. Each
 * nullable nested object (head, eventTracking, config) is written after an int flag, and the ads
 * list after its size, so that the reader knows what follows.
 */
package app.ads3

import android.os.Parcel
import android.os.Parcelable
import app.json.JsonParser
import org.json.JSONObject

public data class AdCallResponse(
    val requestId: String,
    val head: Head?,
    val eventTracking: EventTracking?,
    val adUnit: String,
    val ads: List<Ad>,
    val randomNumber: Int,
    val adDuplicationKeys: List<String>,
    val advertiserDomains: List<String>,
    val videoSkipMin: Int,
    val videoSkipAfter: Int,
    val config: Config?
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(requestId)
        // Writes 1 and then the object when head is present, or only 0 when it is null. The
        // creator treats any nonzero flag as present.
        head?.let {
            out.writeInt(1)
            it.writeToParcel(out, flags)
        } ?: out.writeInt(0)

        eventTracking?.let {
            out.writeInt(1)
            it.writeToParcel(out, flags)
        } ?: out.writeInt(0)

        out.writeString(adUnit)
        // The count comes before the elements so that the creator can rebuild the list with
        // List(size), reading exactly that many ads.
        out.writeInt(ads.size)
        ads.forEach { it.writeToParcel(out, flags) }
        out.writeInt(randomNumber)
        // Both string lists are non-null, so createStringArrayList on the reading side is expected
        // to return a list, which the creator asserts with !!.
        out.writeStringList(adDuplicationKeys)
        out.writeStringList(advertiserDomains)
        out.writeInt(videoSkipMin)
        out.writeInt(videoSkipAfter)
        config?.let {
            out.writeInt(1)
            it.writeToParcel(out, flags)
        } ?: out.writeInt(0)
    }

    class AdCallResponseCreator : Parcelable.Creator<AdCallResponse> {
        override fun createFromParcel(parcel: Parcel): AdCallResponse {
            // Each read here mirrors one write in writeToParcel, in the same position. Adding,
            // removing or reordering a field in only one of the two shifts every later read.
            return AdCallResponse(
                requestId = parcel.readString()!!,
                head = if (parcel.readInt() != 0) Head.CREATOR.createFromParcel(parcel) else null,
                eventTracking = if (parcel.readInt() != 0) EventTracking.CREATOR.createFromParcel(parcel) else null,
                adUnit = parcel.readString()!!,
                ads = List(parcel.readInt()) { Ad.CREATOR.createFromParcel(parcel) },
                randomNumber = parcel.readInt(),
                adDuplicationKeys = parcel.createStringArrayList()!!,
                advertiserDomains = parcel.createStringArrayList()!!,
                videoSkipMin = parcel.readInt(),
                videoSkipAfter = parcel.readInt(),
                config = if (parcel.readInt() != 0) Config.CREATOR.createFromParcel(parcel) else null
            )
        }

        override fun newArray(size: Int): Array<AdCallResponse?> = arrayOfNulls(size)
    }

    public companion object : JsonParser<AdCallResponse?> {
        @JvmField
        val CREATOR: Parcelable.Creator<AdCallResponse> = AdCallResponseCreator()

        /**
         * A null json gives null. Missing string keys become "" and missing int keys become 0
         * through optString and optInt. Any exception while building, including one from a nested
         * parser, is caught by runCatching and turns the whole response into null.
         */
        override fun parse(json: JSONObject?): AdCallResponse? {
            return json?.let {
                runCatching {
                    AdCallResponse(
                        requestId = it.optString("requestId"),
                        head = Head.parse(it.optJSONObject("head")),
                        eventTracking = EventTracking.PARSER.parse(it.optJSONObject("eventTracking")),
                        adUnit = it.optString("adUnit"),
                        ads = parseList(it.optJSONArray("ads")) { adJson -> Ad.parser.parse(adJson) },
                        randomNumber = it.optInt("randomNumber"),
                        adDuplicationKeys = it.optJSONArray("adDuplicationKeys").parseStringList(),
                        advertiserDomains = it.optJSONArray("advertiserDomains").parseStringList(),
                        videoSkipMin = it.optInt("videoSkipMin"),
                        videoSkipAfter = it.optInt("videoSkipAfter"),
                        config = Config.PARSER.parse(it.optJSONObject("config"))
                    )
                }.getOrNull()
            }
        }
    }
}
