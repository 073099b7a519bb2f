/*
 * Wraps a VAST ad, one of its linear creatives and the chosen media file as a linear creative ad
 * that can travel through a Parcel. Size and bitrate come straight from the media file, while
 * duration and skip offset come from the creative. The tracker and the resolved media info are
 * built once, at construction. writeToParcel writes four values that CREATOR reads back in the
 * same order, so the two must change together.
 */
package com.naver.ads.internal.video

import android.os.Parcel
import android.os.Parcelable
import vast.MediaFile
import util.Checks
import ads.vast.VastAd
import ads.vast.ResolvedAdMediaInfo

internal class LinearCreative(
    private val ad: VastAd,
    private val suggestedCreative: vast.LinearCreative,
    private val mediaFile: MediaFile,
    private val maxBitrateKbps: Int,
) : AdapterValidationException.CreativeAd<vast.LinearCreative>(ad) {

    /**
     * getCreative() already works at this point because it only returns the constructor's
     * suggestedCreative.
     */
    private val tracker: CreativeTracker =
        Checks.checkNotNull(createCreativeTracker(getCreative()), "Tracker of Linear creative is required.") as CreativeTracker

    override val linearBitrate: Int = mediaFile.bitrate
    override val linearWidth: Int = mediaFile.width
    override val linearHeight: Int = mediaFile.height
    override val isLinear: Boolean = true

    val duration: Long = getCreative().duration

    val skipOffset: Long = getCreative().skipOffset

    /**
     * Joins the media file's own attributes with the maxBitrateKbps limit passed in, so callers
     * get both from one object.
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
     * A linear creative has no non-linear size, so both dimensions stay 0.
     */
    override val nonLinearWidth: Int = 0
    override val nonLinearHeight: Int = 0

    fun getAd(): VastAd {
        return ad
    }

    fun getResolvedMediaInfo(): ResolvedAdMediaInfo {
        return resolvedMediaInfo
    }

    override fun getCreative(): vast.LinearCreative {
        return suggestedCreative
    }

    override fun getCreativeTracker(): CreativeTracker = tracker

    override fun describeContents(): Int = 0

    /**
     * Writes the ad, the creative, the media file and then the bitrate limit; createFromParcel
     * depends on this exact order.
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
                // Reads the values in the order they were written, using this class's loader. A
                // null read throws at the !! before any constructor runs.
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
