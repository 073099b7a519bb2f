/*
 * Wraps a VAST ad together with the non-linear creative chosen for it. It reports the creative's
 * width and height, and fixed zero values for every linear field. One CreativeTracker is built for
 * that creative during construction and returned on every getCreativeTracker call.
 */
package com.naver.ads.internal.video

import android.os.Parcel
import android.os.Parcelable
import util.Checks
import vast.NonLinearCreative
import ads.vast.VastAd

internal class NonLinearAd constructor(
    val ad: VastAd,
    private val suggestedCreative: NonLinearCreative,
) : AdapterValidationException.CreativeAd<NonLinearCreative>(ad) {
    /**
     * Built once during construction and never parceled, so a NonLinearAd rebuilt from a Parcel
     * gets a fresh tracker with none of the earlier firing history.
     */
    private val tracker: CreativeTracker =
        Checks.checkNotNull(
            this.createCreativeTracker(this.getCreative()),
            "Tracker of Non Linear creative is required.",
        )

    override fun getCreative(): NonLinearCreative = suggestedCreative

    override fun getCreativeTracker(): CreativeTracker = tracker

    /**
     * A creative without a width reports 0, and a creative without a height does the same below.
     */
    override val nonLinearWidth: Int
        get() = getCreative().width ?: 0

    override val nonLinearHeight: Int
        get() = getCreative().height ?: 0

    override val linearBitrate: Int = 0

    override val linearWidth: Int = 0

    override val linearHeight: Int = 0

    override val isLinear: Boolean = false

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(
        out: Parcel,
        flags: Int,
    ) {
        // The ad is written before the creative, and createFromParcel reads them back in that
        // order.
        out.writeParcelable(ad, flags)
        out.writeParcelable(suggestedCreative, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NonLinearAd> = NonLinearAdCreator()
    }

    internal class NonLinearAdCreator : Parcelable.Creator<NonLinearAd> {
        /**
         * A null value read for either field throws at its !! operator.
         */
        override fun createFromParcel(parcel: Parcel) =
            NonLinearAd(
                parcel.readParcelable(NonLinearAd::class.java.classLoader)!!,
                parcel.readParcelable(NonLinearAd::class.java.classLoader)!!,
            )

        override fun newArray(size: Int): Array<NonLinearAd?> = arrayOfNulls(size)
    }
}
