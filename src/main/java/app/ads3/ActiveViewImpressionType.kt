/*
 * Describes a viewability threshold as a visible fraction of the ad plus a minimum visible time in
 * milliseconds, with a text label, and carries it across Parcel boundaries. Three preset
 * thresholds are provided. fromWaterfall builds a threshold from a ViewabilityConfig and falls
 * back to the half-visible-for-one-second preset when the config is absent or either value is
 * negative.
 */
package app.ads3

import android.os.Parcel
import android.os.Parcelable
import kotlin.math.min

data class ActiveViewImpressionType(
    val visibleRatio: Double,
    val visibleTimeMillis: Long,
    private val desc: String,
) : Parcelable {
    /**
     * Reads the fields in the same order writeToParcel writes them: ratio, then time, then label.
     * A null label string makes this constructor throw.
     */
    constructor(parcel: Parcel) : this(
        parcel.readDouble(),
        parcel.readLong(),
        parcel.readString()!!
    )

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeDouble(visibleRatio)
        out.writeLong(visibleTimeMillis)
        out.writeString(desc)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ActiveViewImpressionType?> =
            object : Parcelable.Creator<ActiveViewImpressionType?> {
                override fun createFromParcel(parcel: Parcel): ActiveViewImpressionType {
                    return ActiveViewImpressionType(parcel)
                }

                override fun newArray(size: Int): Array<ActiveViewImpressionType?> {
                    return arrayOfNulls(size)
                }
            }

        @JvmField
        val VISIBLE_HALF_1S = ActiveViewImpressionType(0.5, 1000L, "50%+1s")
        @JvmField
        val VISIBLE_HALF_2S = ActiveViewImpressionType(0.5, 2000L, "50%+2s")
        @JvmField
        val VISIBLE_FULL_0S = ActiveViewImpressionType(1.0, 0L, "100%+0s")

        fun fromWaterfall(config: ViewabilityConfig?): ActiveViewImpressionType {
            // Example: ratio 150 with 3000 ms gives a ratio of 1.0 and 3000 ms, ratio 40 gives
            // 0.4, and ratio -1 returns VISIBLE_HALF_1S.
            return if (config == null || config.ratio < 0 || config.viewableMs < 0) {
                VISIBLE_HALF_1S
            } else {
                // The waterfall gives the ratio as a percentage, capped at 100.
                val visibleRatio = min(config.ratio, 100.0) / 100
                ActiveViewImpressionType(visibleRatio, config.viewableMs, "From Waterfall")
            }
        }
    }
}
