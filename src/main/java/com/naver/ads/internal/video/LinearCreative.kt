package com.naver.ads.internal.video

import android.os.Parcel
import android.os.Parcelable
import media.MediaFile
import util.Checks
import vast.Ad
import ads.vast.ResolvedAdMediaInfo

class LinearCreative(
    private val ad: Ad,
    private val suggestedCreative: vast.LinearCreative,
    private val mediaFile: MediaFile,
    private val maxBitrateKbps: Int,
) : VastAd.CreativeAd<vast.LinearCreative>(ad, null) {

    /**
     * Construction throws through Checks when the creative yields no tracker, so every instance
     * holds one.
     */
    private val tracker: CreativeTracker =
        Checks.checkNotNull(toCreativeTracker(getCreative()), "Tracker of Linear creative is required.") as CreativeTracker

    private val linearBitrate: Int = mediaFile.bitrate
    private val linearWidth: Int = mediaFile.width
    private val linearHeight: Int = mediaFile.height
    private val linear: Boolean = true

    val duration: Long = getCreative().duration

    val skipOffset: Long = getCreative().skipOffset

    /**
     * Built once from the chosen media file plus the bitrate cap passed in.
     */
    private val resolvedMediaInfo: ResolvedAdMediaInfo = ResolvedAdMediaInfo(
        mediaFile.uri,
        mediaFile.bitrate,
        mediaFile.width,
        mediaFile.height,
        mediaFile.type,
        mediaFile.delivery,
        maxBitrateKbps
    )

    /**
     * Never reassigned in this class, so the non-linear size always reports 0.
     */
    private var nonLinearWidth: Int = 0
    private var nonLinearHeight: Int = 0

    fun getAd(): Ad {
        return ad
    }

    fun getResolvedMediaInfo(): ResolvedAdMediaInfo {
        return resolvedMediaInfo
    }

    override fun getCreative(): vast.LinearCreative {
        return suggestedCreative
    }

    override fun getCreativeTracker(): CreativeTracker = tracker
    override fun getLinearBitrate(): Int = linearBitrate
    override fun getLinearWidth(): Int = linearWidth
    override fun getLinearHeight(): Int = linearHeight
    override fun isLinear(): Boolean = linear
    override fun getNonLinearWidth(): Int = nonLinearWidth
    override fun getNonLinearHeight(): Int = nonLinearHeight

    override fun describeContents(): Int = 0

    /**
     * Fields are written in constructor order, and CREATOR reads them back in that same order, so
     * changing one side alone breaks the other.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(ad, flags)
        out.writeParcelable(suggestedCreative, flags)
        out.writeParcelable(mediaFile, flags)
        out.writeInt(maxBitrateKbps)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<LinearCreative> = object : Parcelable.Creator<LinearCreative> {
            override fun createFromParcel(parcel: Parcel): LinearCreative {
                // Each read ends in !!, so a null in the parcel throws instead of building a
                // creative with missing parts.
                return LinearCreative(
                    parcel.readParcelable(LinearCreative::class.java.classLoader)!!,
                    parcel.readParcelable(LinearCreative::class.java.classLoader)!!,
                    parcel.readParcelable(LinearCreative::class.java.classLoader)!!,
                    parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<LinearCreative?> {
                return arrayOfNulls(size)
            }
        }
    }
}
