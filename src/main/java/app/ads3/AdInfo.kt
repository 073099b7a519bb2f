/*
 * Holds one ad response and converts it from JSON and to and from an Android Parcel. Both
 * companion parsers read every key with org.json opt getters, so absent keys give empty strings or
 * zero. Any exception inside them yields null instead of a partial object. writeToParcel and
 * AdInfoCreator.createFromParcel form one byte contract: they must list the same fields in the
 * same order. Nullable nested objects carry a 0/1 presence int, and lists and the map carry a size
 * prefix.
 */
package app.ads3

import ads.core.ApiUrls
import android.os.Parcel
import android.os.Parcelable
import app.json.JsonParser
import org.json.JSONObject

data class AdInfo(
    val adm: String,
    val responseSize: AdSize2?,
    val requestSizes: List<AdSize2>,
    val sdkRequestInfo: Map<String, String>,
    val timeout: Long,
    val template: String,
    val bidPrice: String,
    val nativeData: NativeData?,
    val adStyle: AdStyle?,
    val adChoice: AdChoice?,
    val expireTime: Long,
    private val baseUrl: String?,
    val videoLoadTimeout: Long,
    val rewardedInfo: RewardedInfo?,
    val creativeId: String,
    val slots: List<Ad>,
) : Parcelable {
    /**
     * Computed once at construction from the "exp" value, scaled by 1000; for example, exp = 300
     * gives 300000.
     */
    val expireTimeMillis: Long = 1000 * expireTime
    /**
     * Re-evaluated on every read. A null, empty or whitespace-only baseUrl falls back to
     * ApiUrls.getServerUrl(). JSON parsing stores "" for a missing key, so that case also uses the
     * server URL.
     */
    val resolvedBaseUrl: String
        get() = baseUrl?.takeIf { it.isNotBlank() } ?: ApiUrls.getServerUrl()

    override fun describeContents(): Int = 0

    /**
     * Every write here must match a read at the same position in AdInfoCreator.createFromParcel.
     * Adding, removing or reordering one field shifts all later reads.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(adm)
        // A 0 marks absence. A 1 means the nested object's own fields follow, and the reader
        // checks this flag before calling the nested creator.
        if (responseSize == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            responseSize.writeToParcel(out, flags)
        }
        // The count comes first so the reader knows how many AdSize2 records to rebuild with
        // List(size).
        out.writeInt(requestSizes.size)
        requestSizes.forEach { it.writeToParcel(out, flags) }
        out.writeInt(sdkRequestInfo.size)
        // Each entry is written as a key followed by its value. The reader fills a LinkedHashMap
        // in that order, so iteration order survives the round trip.
        sdkRequestInfo.forEach {
            out.writeString(it.key)
            out.writeString(it.value)
        }
        out.writeLong(timeout)
        out.writeString(template)
        out.writeString(bidPrice)
        if (nativeData == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            nativeData.writeToParcel(out, flags)
        }
        if (adStyle == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            adStyle.writeToParcel(out, flags)
        }
        if (adChoice == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            adChoice.writeToParcel(out, flags)
        }
        out.writeLong(expireTime)
        // baseUrl is the only nullable string written, and the reader takes it with readString
        // without a non-null assertion.
        out.writeString(baseUrl)
        out.writeLong(videoLoadTimeout)
        if (rewardedInfo == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            rewardedInfo.writeToParcel(out, flags)
        }
        out.writeString(creativeId)
        out.writeInt(slots.size)
        slots.forEach { it.writeToParcel(out, flags) }
    }

    companion object : JsonParser<AdInfo> {
        @JvmField
        val CREATOR: Parcelable.Creator<AdInfo> = AdInfoCreator()

        /**
         * Returns null for a null object, or when any nested parse throws.
         */
        override fun parse(obj: JSONObject?): AdInfo? {
            if (obj == null) return null

            return kotlin.runCatching {
                // Parsed before slots, because its link is passed into every slot's decoder below.
                val nativeData = NativeData.parse(obj.optJSONObject("nativeData"))
                val adm = obj.optString("adm")
                val responseSize = AdSize2.parse(obj.optJSONObject("responseSize"))
                val requestSizes = parseList(obj.optJSONArray("requestSizes")) { json ->
                    AdSize2.parse(json)
                }
                val sdkRequestInfo = parseMap(obj.optJSONObject("sdkRequestInfo"))
                val timeout = obj.optLong("timeout")
                val template = obj.optString("template")
                val bidPrice = obj.optString("bidPrice")
                val adStyle = AdStyle.parse(obj.optJSONObject("adStyle"))
                // The JSON key is all lowercase "adchoice", unlike the property name.
                val adChoice = AdChoice.parser.parse(obj.optJSONObject("adchoice"))
                val expireTime = obj.optLong("exp")
                // optString gives "" when the key is missing, which resolvedBaseUrl then treats as
                // absent.
                val baseUrl = obj.optString("baseUrl")
                val videoLoadTimeout = obj.optLong("videoLoadTimeout")
                val rewardedInfo = RewardedInfo.PARSER.parse(obj.optJSONObject("rewardedInfo"))
                val creativeId = obj.optString("crid")
                // Each slot is decoded with the link from this response's own nativeData. It gets
                // null when nativeData is null.
                val slots = parseList(obj.optJSONArray("slots")) { json ->
                    Ad.parser.parseWithInfoDecoder(json, nativeData?.link)
                }
                AdInfo(
                    adm,
                    responseSize,
                    requestSizes,
                    sdkRequestInfo,
                    timeout,
                    template,
                    bidPrice,
                    nativeData,
                    adStyle,
                    adChoice,
                    expireTime,
                    baseUrl,
                    videoLoadTimeout,
                    rewardedInfo,
                    creativeId,
                    slots,
                )
            }.getOrNull()
        }

        /**
         * Same field mapping as parse, except that the caller's link is used for both nativeData
         * and every slot. Links found in the JSON are not used for this.
         */
        fun parseWithCallback(obj: JSONObject?, link: NativeData.Link?): AdInfo? {
            if (obj == null) return null

            return kotlin.runCatching {
                val nativeData = NativeData.fromJsonWithLink(obj.optJSONObject("nativeData"), link)
                val slots = parseList(obj.optJSONArray("slots")) { json ->
                    Ad.parser.parseWithInfoDecoder(json, link)
                }
                val adm = obj.optString("adm")
                val responseSize = AdSize2.parse(obj.optJSONObject("responseSize"))
                val requestSizes = parseList(obj.optJSONArray("requestSizes")) { json ->
                    AdSize2.parse(json)
                }
                val sdkRequestInfo = parseMap(obj.optJSONObject("sdkRequestInfo"))
                val timeout = obj.optLong("timeout")
                val template = obj.optString("template")
                val bidPrice = obj.optString("bidPrice")
                val adStyle = AdStyle.parse(obj.optJSONObject("adStyle"))
                val adChoice = AdChoice.parser.parse(obj.optJSONObject("adchoice"))
                val expireTime = obj.optLong("exp")
                val baseUrl = obj.optString("baseUrl")
                val videoLoadTimeout = obj.optLong("videoLoadTimeout")
                val rewardedInfo = RewardedInfo.PARSER.parse(obj.optJSONObject("rewardedInfo"))
                val creativeId = obj.optString("crid")
                AdInfo(
                    adm,
                    responseSize,
                    requestSizes,
                    sdkRequestInfo,
                    timeout,
                    template,
                    bidPrice,
                    nativeData,
                    adStyle,
                    adChoice,
                    expireTime,
                    baseUrl,
                    videoLoadTimeout,
                    rewardedInfo,
                    creativeId,
                    slots,
                )
            }.getOrNull()
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. Each "readInt() == 0" consumes
     * the presence flag before the nested creator runs.
     */
    class AdInfoCreator : Parcelable.Creator<AdInfo> {
        override fun createFromParcel(parcel: Parcel): AdInfo {
            // Non-null string fields use !!, so a parcel holding a null string in one of those
            // positions throws here.
            return AdInfo(
                adm = parcel.readString()!!,
                responseSize = if (parcel.readInt() == 0) null else AdSize2.CREATOR.createFromParcel(parcel),
                requestSizes = List(parcel.readInt()) { AdSize2.CREATOR.createFromParcel(parcel) },
                sdkRequestInfo = LinkedHashMap<String?, String?>().also { map ->
                    repeat(parcel.readInt()) {
                        // The key is read before the value, matching the writer. The map is then
                        // cast to Map<String, String>.
                        map[parcel.readString()] = parcel.readString()
                    }
                } as Map<String, String>,
                timeout = parcel.readLong(),
                template = parcel.readString()!!,
                bidPrice = parcel.readString()!!,
                nativeData = if (parcel.readInt() == 0) null else NativeData.CREATOR.createFromParcel(parcel),
                adStyle = if (parcel.readInt() == 0) null else AdStyle.CREATOR.createFromParcel(parcel),
                adChoice = if (parcel.readInt() == 0) null else AdChoice.CREATOR.createFromParcel(parcel),
                expireTime = parcel.readLong(),
                baseUrl = parcel.readString(),
                videoLoadTimeout = parcel.readLong(),
                rewardedInfo = if (parcel.readInt() == 0) null else RewardedInfo.CREATOR.createFromParcel(parcel),
                creativeId = parcel.readString()!!,
                slots = List(parcel.readInt()) { Ad.CREATOR.createFromParcel(parcel) },
            )
        }

        override fun newArray(size: Int): Array<AdInfo?> = arrayOfNulls(size)
    }
}
