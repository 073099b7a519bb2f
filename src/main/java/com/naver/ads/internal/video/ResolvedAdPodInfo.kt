/*
 * Records an ad's position within its pod, the pod's size and a time offset in milliseconds, and
 * makes them Parcelable. The defaults of 1, 1 and 0 describe a single ad at the start, and CREATOR
 * rebuilds an instance from the int, int, long sequence that writeToParcel writes.
 */
package com.naver.ads.internal.video

import android.os.Parcel
import android.os.Parcelable
import ads.vast.TimeOffset

internal data class ResolvedAdPodInfo(
    val adPosition: Int = 1,
    val totalAds: Int = 1,
    override val timeOffsetMillis: Long = 0L
): TimeOffset, Parcelable {

    class ResolvedAdPodInfoCreator: Parcelable.Creator<ResolvedAdPodInfo> {
        override fun createFromParcel(parcel: Parcel): ResolvedAdPodInfo {
            // Must mirror writeToParcel exactly: two ints, then a long. Changing the order on only
            // one side would shift adPosition into totalAds.
            return ResolvedAdPodInfo(
                adPosition = parcel.readInt(),
                totalAds = parcel.readInt(),
                timeOffsetMillis = parcel.readLong(),
            )
        }

        override fun newArray(size: Int): Array<ResolvedAdPodInfo?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(adPosition)
        out.writeInt(totalAds)
        out.writeLong(timeOffsetMillis)
    }

    override fun toString(): String {
        return "ResolvedAdPodInfoImpl(adPosition=$adPosition, totalAds=$totalAds, timeOffsetMillis=$timeOffsetMillis)"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ResolvedAdPodInfo> = ResolvedAdPodInfoCreator()
    }
}
