/*
 * Holds the optional values reported with an ad event and turns them into a short-keyed query map.
 * toMap includes only the fields that are set, and drops negative response and ad-call times and
 * the NOT_PREMIUM resolve result. writeToParcel and CREATOR move the same nine fields across a
 * Parcel in one fixed order. Each field is preceded by an int presence flag, except bannerAdSize.
 * Builder gathers values through chained setters before build creates the object, and equals and
 * hashCode compare all nine fields.
 */
package app.ads3

import ads.core.AdError2
import ads.core.AdStatus
import android.os.Parcel
import android.os.Parcelable
import com.naver.gfpsdk.mediation.NativeAdResolveResult

class EventReporterQueries(
    val creativeType: AdFormat? = null,
    val bannerAdSize: AdSize2? = null,
    val error: AdError2? = null,
    val eventTrackingStatType: AdStatus? = null,
    val responseTimeMillis: Long? = null,
    val adCallResTimeMillis: Long? = null,
    val nativeAdResolveResult: NativeAdResolveResult? = null,
    val elapsedTimeMillis: Long? = null,
    val bounceBackTimeMillis: Long? = null,
) : Parcelable {
    /**
     * Builds a fresh map on each call from whichever fields are non-null, so an object with every
     * field null yields an empty map. For example, a status of X plus an error whose status is Y
     * produces "st"=Y together with that error's "erc", "ersc" and "erm".
     */
    fun toMap(): Map<String, Any> {
        return buildMap {
            creativeType
                ?.let { this["ct"] = it }
            bannerAdSize
                ?.let { this["sz"] = it }
            eventTrackingStatType
                ?.let { this["st"] = it }
            // This runs after the eventTrackingStatType entry, so when an error is present its status
            // replaces any "st" value already set.
            error
                ?.let {
                    this["st"] = it.status
                    this["erc"] = it.code
                    this["ersc"] = it.subCode
                    this["erm"] = it.message
                }
            // Negative values are skipped while zero is kept, so -1 adds no "rt" entry and 0 adds
            // "rt"=0; "t0" below follows the same rule.
            responseTimeMillis
                ?.takeIf { it >= 0 }
                ?.let { this["rt"] = it }
            adCallResTimeMillis
                ?.takeIf { it >= 0 }
                ?.let { this["t0"] = it }
            // Stores the result's value property rather than the enum itself, and leaves "prm" out
            // entirely for NOT_PREMIUM.
            nativeAdResolveResult
                ?.takeIf { it != NativeAdResolveResult.NOT_PREMIUM }
                ?.let { this["prm"] = it.value }
            // Unlike "rt" and "t0", these two times are written without a sign check, so a
            // negative value still appears in the map.
            elapsedTimeMillis
                ?.let { this["t2"] = it }
            bounceBackTimeMillis
                ?.let { this["bbt"] = it }
        }
    }

    override fun describeContents(): Int = 0
    /**
     * For each field, writes the int 1 and then the value, or the int 0 alone when the field is
     * null. createFromParcel reads the fields back positionally in exactly this order, so
     * reordering, adding or removing a field here without the same change there shifts every later
     * read.
     */
    override fun writeToParcel(
        out: Parcel,
        flags: Int,
    ) {
        creativeType
            ?.let {
                out.writeInt(1)
                // Enums are written by name and rebuilt with valueOf, so renaming a constant makes
                // reading data written under the old name throw.
                out.writeString(it.name)
            }
            ?: run { out.writeInt(0) }
        // bannerAdSize has no presence flag here; writeSerializable records null itself, and
        // readSerializable reads it back at the same position.
        out.writeSerializable(bannerAdSize)
        error
            ?.let {
                out.writeInt(1)
                // The error's layout is owned by AdError2, which writes it and is read back
                // through AdError2.CREATOR, so those two must stay in step.
                it.writeToParcel(out, flags)
            }
            ?: run { out.writeInt(0) }
        eventTrackingStatType
            ?.let {
                out.writeInt(1)
                out.writeString(it.name)
            }
            ?: run { out.writeInt(0) }
        responseTimeMillis
            ?.let {
                out.writeInt(1)
                out.writeLong(it)
            }
            ?: run { out.writeInt(0) }
        adCallResTimeMillis
            ?.let {
                out.writeInt(1)
                out.writeLong(it)
            }
            ?: run { out.writeInt(0) }
        nativeAdResolveResult
            ?.let {
                out.writeInt(1)
                out.writeString(it.name)
            }
            ?: run { out.writeInt(0) }
        elapsedTimeMillis
            ?.let {
                out.writeInt(1)
                out.writeLong(it)
            }
            ?: run { out.writeInt(0) }
        bounceBackTimeMillis
            ?.let {
                out.writeInt(1)
                out.writeLong(it)
            }
            ?: run { out.writeInt(0) }
    }

    /**
     * Mutable staging for the constructor arguments; every setter returns this same Builder for
     * chaining, and any field never set stays null. responseTime, elapsed and bounce-back setters
     * take non-null Longs, while setBannerAdSize and setNativeAdResolveResult also accept null to
     * clear a value.
     */
    class Builder {
        private var creativeType: AdFormat? = null
        private var bannerAdSize: AdSize2? = null
        private var error: AdError2? = null
        private var eventTrackingStatType: AdStatus? = null
        private var responseTimeMillis: Long? = null
        private var adCallResTimeMillis: Long? = null
        private var nativeAdResolveResult: NativeAdResolveResult? = null
        private var elapsedTimeMillis: Long? = null
        private var bounceBackTimeMillis: Long? = null

        fun setAdCallResTimeMillis(adCallResTimeMillis: Long): Builder {
            this.adCallResTimeMillis = adCallResTimeMillis
            return this
        }

        fun setNativeAdResolveResult(nativeAdResolveResult: NativeAdResolveResult?): Builder {
            this.nativeAdResolveResult = nativeAdResolveResult
            return this
        }

        fun setEventTrackingStatType(eventTrackingStatType: AdStatus): Builder {
            this.eventTrackingStatType = eventTrackingStatType
            return this
        }

        fun setBannerAdSize(bannerAdSize: AdSize2?): Builder {
            this.bannerAdSize = bannerAdSize
            return this
        }

        fun setError(error: AdError2): Builder {
            this.error = error
            return this
        }

        fun setCreativeType(creativeType: AdFormat): Builder {
            this.creativeType = creativeType
            return this
        }


        /**
         * Each call creates a new EventReporterQueries from the current values, so one Builder can
         * produce several objects as setters change in between.
         */
        fun build(): EventReporterQueries {
            return EventReporterQueries(
                creativeType = creativeType,
                bannerAdSize = bannerAdSize,
                error = error,
                eventTrackingStatType = eventTrackingStatType,
                responseTimeMillis = responseTimeMillis,
                adCallResTimeMillis = adCallResTimeMillis,
                nativeAdResolveResult = nativeAdResolveResult,
                elapsedTimeMillis = elapsedTimeMillis,
                bounceBackTimeMillis = bounceBackTimeMillis
            )
        }

        fun setBounceBackTimeMillis(bounceBackTimeMillis: Long): Builder {
            this.bounceBackTimeMillis = bounceBackTimeMillis
            return this
        }

        fun setElapsedTimeMillis(elapsedTimeMillis: Long): Builder {
            this.elapsedTimeMillis = elapsedTimeMillis
            return this
        }

        fun setResponseTimeMillis(responseTimeMillis: Long): Builder {
            this.responseTimeMillis = responseTimeMillis
            return this
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EventReporterQueries> =
            object : Parcelable.Creator<EventReporterQueries> {
                /* ktlint-disable max-line-length */
                override fun createFromParcel(parcel: Parcel): EventReporterQueries = EventReporterQueries(
                    if (parcel.readInt() == 0) null else AdFormat.valueOf(parcel.readString()!!),
                    parcel.readSerializable() as AdSize2?,
                    if (parcel.readInt() == 0) null else AdError2.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else AdStatus.valueOf(parcel.readString()!!),
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    if (parcel.readInt() == 0) null else NativeAdResolveResult.valueOf(parcel.readString()!!),
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                )

                override fun newArray(size: Int): Array<EventReporterQueries?> = arrayOfNulls(size)
            }
    }

    /**
     * Compares the same nine fields that hashCode combines, so a field added to one must be added
     * to the other to keep equal objects hashing equally.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EventReporterQueries) return false

        if (creativeType != other.creativeType) return false
        if (bannerAdSize != other.bannerAdSize) return false
        if (error != other.error) return false
        if (eventTrackingStatType != other.eventTrackingStatType) return false
        if (responseTimeMillis != other.responseTimeMillis) return false
        if (adCallResTimeMillis != other.adCallResTimeMillis) return false
        if (nativeAdResolveResult != other.nativeAdResolveResult) return false
        if (elapsedTimeMillis != other.elapsedTimeMillis) return false
        if (bounceBackTimeMillis != other.bounceBackTimeMillis) return false

        return true
    }

    override fun hashCode(): Int {
        // Null fields contribute 0, and each step multiplies the running result by 31 before
        // adding the next field's hash.
        var result = creativeType?.hashCode() ?: 0
        result = 31 * result + (bannerAdSize?.hashCode() ?: 0)
        result = 31 * result + (error?.hashCode() ?: 0)
        result = 31 * result + (eventTrackingStatType?.hashCode() ?: 0)
        result = 31 * result + (responseTimeMillis?.hashCode() ?: 0)
        result = 31 * result + (adCallResTimeMillis?.hashCode() ?: 0)
        result = 31 * result + (nativeAdResolveResult?.hashCode() ?: 0)
        result = 31 * result + (elapsedTimeMillis?.hashCode() ?: 0)
        result = 31 * result + (bounceBackTimeMillis?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "EventReporterQueries(creativeType=$creativeType, bannerAdSize=$bannerAdSize, error=$error, eventTrackingStatType=$eventTrackingStatType, responseTimeMillis=$responseTimeMillis, adCallResTimeMillis=$adCallResTimeMillis, nativeAdResolveResult=$nativeAdResolveResult, elapsedTimeMillis=$elapsedTimeMillis, bounceBackTimeMillis=$bounceBackTimeMillis)"
    }
}
