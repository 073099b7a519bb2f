/*
 * Models a video ad schedule response as four parcelable data classes: a header, an error, an ad
 * source and an ad break. Each class has a companion parser that builds it from a JSONObject and a
 * ParcelCreator that rebuilds it from a Parcel. The parser returns null for a null object or when
 * construction throws. The creator reads fields in the same order writeToParcel writes them.
 * AdBreak holds a list of AdSource, parsed from a JSON array and written to a parcel as a count
 * followed by each source, and it derives its roll position and millisecond offsets from
 * startDelay and preFetch.
 */
package com.naver.gfpsdk

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import ads.core.AdBreakPosition
import app.json.JsonParser
import org.json.JSONObject

/**
 * Models of a video schedule response.
 */
class VideoScheduleResponse {

    @Keep
    data class Head(
        val version: String,
        val description: String
    ) : Parcelable {

        companion object : JsonParser<Head> {

            private const val KEY_VERSION = "version"
            private const val KEY_DESCRIPTION = "description"

            @JvmField
            val CREATOR: Parcelable.Creator<Head> = ParcelCreator()

            @JvmStatic
            override fun parse(json: JSONObject?): Head? {
                // A null object yields null at once, and runCatching turns any exception thrown
                // while building Head into null rather than letting it propagate; missing keys
                // give empty strings through optString instead of failing.
                json ?: return null
                return json.runCatching {
                    Head(
                        version = optString(KEY_VERSION),
                        description = optString(KEY_DESCRIPTION)
                    )
                }.getOrNull()
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The write order must match the read order in createFromParcel, because Parcel fields
            // carry no names; swapping these lines would swap version and description on the
            // receiving side.
            dest.writeString(version)
            dest.writeString(description)
        }

        class ParcelCreator : Parcelable.Creator<Head> {

            override fun createFromParcel(source: Parcel): Head {
                // Each non-null assertion throws if the parcel holds a null string at that
                // position; writeToParcel writes the non-null String properties in this order.
                return Head(
                    version = source.readString()!!,
                    description = source.readString()!!
                )
            }

            override fun newArray(size: Int): Array<Head?> {
                return arrayOfNulls(size)
            }
        }
    }

    @Keep
    data class Error(
        val code: Int,
        val message: String
    ) : Parcelable {

        companion object : JsonParser<Error> {

            private const val KEY_CODE = "code"
            private const val KEY_MESSAGE = "message"

            @JvmField
            val CREATOR: Parcelable.Creator<Error> = ParcelCreator()

            @JvmStatic
            override fun parse(json: JSONObject?): Error? {
                json ?: return null
                return json.runCatching {
                    // optInt yields 0 when the code key is missing or not numeric, so a parsed
                    // Error with code 0 may mean the field was absent.
                    Error(
                        code = optInt(KEY_CODE),
                        message = optString(KEY_MESSAGE)
                    )
                }.getOrNull()
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(code)
            dest.writeString(message)
        }

        class ParcelCreator : Parcelable.Creator<Error> {

            override fun createFromParcel(source: Parcel): Error {
                return Error(
                    code = source.readInt(),
                    message = source.readString()!!
                )
            }

            override fun newArray(size: Int): Array<Error?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * parse fills only id and withRemindAd, so delayMills and isLiveContent keep their defaults of
     * 0 and false after JSON parsing, yet both are carried through parcels.
     */
    @Keep
    data class AdSource(
        val id: String,
        val withRemindAd: Int,
        val delayMills: Long = 0,
        val isLiveContent: Boolean = false
    ) : Parcelable {

        companion object : JsonParser<AdSource> {

            private const val KEY_ID = "id"
            private const val KEY_WITH_REMIND_AD = "withRemindAd"

            @JvmField
            val CREATOR: Parcelable.Creator<AdSource> = ParcelCreator()

            @JvmStatic
            override fun parse(json: JSONObject?): AdSource? {
                json ?: return null
                return json.runCatching {
                    AdSource(
                        id = optString(KEY_ID),
                        withRemindAd = optInt(KEY_WITH_REMIND_AD)
                    )
                }.getOrNull()
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(id)
            dest.writeInt(withRemindAd)
            dest.writeLong(delayMills)
            // The Boolean is stored as an int, 1 for true and 0 for false, and createFromParcel
            // treats any nonzero value as true.
            dest.writeInt(if (isLiveContent) 1 else 0)
        }

        class ParcelCreator : Parcelable.Creator<AdSource> {

            override fun createFromParcel(source: Parcel): AdSource {
                return AdSource(
                    id = source.readString()!!,
                    withRemindAd = source.readInt(),
                    delayMills = source.readLong(),
                    isLiveContent = source.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<AdSource?> {
                return arrayOfNulls(size)
            }
        }
    }

    @Keep
    data class AdBreak(
        val id: String,
        /**
         * indicates the time in seconds for the advertisement
         * to begin. A value of 0 means the ad is positioned at
         * the start of the content (pre-roll), and a value of
         * -2 signifies that the ad is at the end of the content
         * (post-roll).
         */
        val startDelay: Long,
        /**
         * time in seconds used to pre-fetch ads.
         */
        val preFetch: Long,
        /**
         * Ad unit id
         */
        val adUnitId: String,
        /**
         * Ad sources of this ad break.
         */
        val adSources: List<AdSource>
    ) : Parcelable {

        /**
         * Worked values: startDelay 0 gives PRE_ROLL, -2 gives POST_ROLL, and anything else, such
         * as 30 or -1, gives MID_ROLL.
         */
        val linearAdType: AdBreakPosition
            get() = when (startDelay) {
                0L -> AdBreakPosition.PRE_ROLL
                -2L -> AdBreakPosition.POST_ROLL
                else -> AdBreakPosition.MID_ROLL
            }

        /**
         * Only positive values are converted, so preFetch 5 gives 5000, while 0 or any negative
         * value gives 0.
         */
        val preFetchMillis: Long
            get() = preFetch.takeIf { it > 0 }?.let { preFetchSec ->
                preFetchSec * 1000
            } ?: 0L

        /**
         * Returns time offset in milliseconds
         * @param durationSec For post-roll, this duration in seconds is used instead of the start delay
         */
        fun getTimeOffsetMillis(durationSec: Long): Long {
            // The chosen value is multiplied by 1000 after the when: a MID_ROLL with startDelay 30
            // gives 30000 whatever durationSec is, a PRE_ROLL gives 0, and a POST_ROLL with
            // durationSec 600 gives 600000.
            return when (linearAdType) {
                AdBreakPosition.PRE_ROLL, AdBreakPosition.MID_ROLL -> startDelay
                else -> durationSec
            } * 1000
        }

        companion object : JsonParser<AdBreak> {

            private const val KEY_ID = "id"
            private const val KEY_START_DELAY = "startDelay"
            private const val KEY_PRE_FETCH = "preFetch"
            private const val KEY_AD_UNIT_ID = "adUnitId"
            private const val KEY_AD_SOURCES = "adSources"

            @JvmField
            val CREATOR: Parcelable.Creator<AdBreak> = ParcelCreator()

            @JvmStatic
            override fun parse(json: JSONObject?): AdBreak? {
                json ?: return null
                return json.runCatching {
                    AdBreak(
                        id = optString(KEY_ID),
                        startDelay = optLong(KEY_START_DELAY),
                        preFetch = optLong(KEY_PRE_FETCH),
                        adUnitId = optString(KEY_AD_UNIT_ID),
                        adSources = parseList(optJSONArray(KEY_AD_SOURCES)) {
                            // Each element of the adSources array is handed to AdSource.parse,
                            // which returns null for a null element or a failed build.
                            AdSource.parse(it)
                        }
                    )
                }.getOrNull()
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(id)
            dest.writeLong(startDelay)
            dest.writeLong(preFetch)
            dest.writeString(adUnitId)
            // The count goes before the sources because createFromParcel reads it first to know
            // how many AdSource records follow; the nested writes must stay contiguous right after
            // it.
            dest.writeInt(adSources.size)
            // Each source writes its fields inline rather than through writeParcelable, so no
            // class name precedes them, and the reader has to call AdSource.CREATOR directly.
            adSources.forEach { adSource ->
                adSource.writeToParcel(dest, flags)
            }
        }

        class ParcelCreator : Parcelable.Creator<AdBreak> {

            override fun createFromParcel(source: Parcel): AdBreak {
                return AdBreak(
                    id = source.readString()!!,
                    startDelay = source.readLong(),
                    preFetch = source.readLong(),
                    adUnitId = source.readString()!!,
                    adSources = (0 until source.readInt()).map {
                        // The range is built once from the count read above, and each iteration
                        // consumes one AdSource's fields in their written order.
                        AdSource.CREATOR.createFromParcel(source)
                    }
                )
            }

            override fun newArray(size: Int): Array<AdBreak?> {
                return arrayOfNulls(size)
            }
        }
    }
}
