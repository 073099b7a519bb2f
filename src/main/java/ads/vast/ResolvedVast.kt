/*
 * Carries a resolved VAST response (its ads, error URL templates and version) across Android
 * Parcel boundaries. writeToParcel writes the ad count, each ad, the string list and then the
 * version. ResolvedVastCreator reads them back in that same order, so the two methods must change
 * together.
 */
package ads.vast

import android.os.Parcel
import android.os.Parcelable

/**
 * Represents VAST that has been resolved.
 */
data class ResolvedVast(
    val resolvedAds: List<VastAd>,
    val errorUrlTemplates: List<String>,
    val version: String?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The count is written first so createFromParcel knows how many ads to read.
        out.writeInt(resolvedAds.size)
        for (resolvedAd in resolvedAds) {
            out.writeParcelable(resolvedAd, flags)
        }
        out.writeStringList(errorUrlTemplates)
        out.writeString(version)
    }

    class ResolvedVastCreator : Parcelable.Creator<ResolvedVast> {

        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): ResolvedVast {
            val resolvedAdsSize = parcel.readInt()
            val resolvedAds = ArrayList<VastAd?>(resolvedAdsSize)
            for (i in 0 until resolvedAdsSize) {
                resolvedAds.add(parcel.readParcelable<VastAd>(ResolvedVast::class.java.classLoader))
            }
            val errorUrlTemplates = parcel.createStringArrayList()
            val version = parcel.readString()
            // writeToParcel always writes a non-null list here, so the non-null assertion holds
            // for parcels it produced.
            return ResolvedVast(resolvedAds as List<VastAd>, errorUrlTemplates!!, version)
        }

        override fun newArray(size: Int): Array<ResolvedVast?> {
            return arrayOfNulls(size)
        }
    }

    @Suppress("unused")
    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where Android looks up a
         * Parcelable's creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ResolvedVast> = ResolvedVastCreator()
    }
}
