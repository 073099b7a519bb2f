/*
 * Wraps a parsed VAST ad in an object that carries over the ad's metadata and lists and picks one
 * suggested creative to play. create builds a ParcelableAd from the first linear creative, or
 * failing that the first non-linear one, together with a tracker for it, and that object can be
 * written to a Parcel and read back. createOptimized instead filters and reorders each linear
 * creative's media files through optimizeLinear, rebuilds the creative list, and returns a
 * CreativeAd for a linear or a non-linear suggestion, throwing when neither exists. The bitrate,
 * size and isLinear members are left to each concrete subclass.
 */
package com.naver.ads.internal.video

import android.os.Parcel
import android.os.Parcelable
import util.Checks
import ads.vast.VastAd
import vast.Creative
import vast.LinearCreative
import ads.vast.LinearCreative2
import ads.vast.MediaConstraints
import vast.NonLinearCreative
import ads.vast.TimeOffset
import vast.AdCategory
import vast.AdSystem
import vast.AdType
import vast.AdVerification
import vast.Advertiser
import vast.CreativeExtension
import vast.MediaDelivery
import vast.MediaFile
import vast.Pricing
import vast.ViewableImpression
import app.video.BitrateComparators
import app.video.ParserOptions
import java.util.Collections

/**
 * Every field below is read from the given VastAd once, at construction.
 */
internal sealed class AdapterValidationException(ad: VastAd) : AdTracker(ad), LinearCreative2 {

    override val impressionUrlTemplates: List<String> = ad.impressionUrlTemplates
    override val id: String? = ad.id
    override val sequence: Int? = ad.sequence
    override val adPodInfo: TimeOffset = ad.adPodInfo
    override val adType: AdType = ad.adType
    override val adServingId: String? = ad.adServingId
    override val categories: List<AdCategory> = ad.categories
    override val expires: Int? = ad.expires
    override val viewableImpression: ViewableImpression? = ad.viewableImpression
    override val adSystem: AdSystem? = ad.adSystem
    override val adTitle: String? = ad.adTitle
    override val description: String? = ad.description
    override val advertiser: Advertiser? = ad.advertiser
    override val pricing: Pricing? = ad.pricing
    override val survey: String? = ad.survey
    override val errorUrlTemplates: List<String> = ad.errorUrlTemplates
    /**
     * The only value here turned into a new list, so adding to or removing from ad.creatives later
     * does not change this one.
     */
    override val creatives: List<Creative> = ad.creatives.toMutableList()
    override val extensions: List<CreativeExtension> = ad.extensions
    override val adVerifications: List<AdVerification> = ad.adVerifications
    override val blockedAdCategories: List<String> = ad.blockedAdCategories
    override val followAdditionalWrappers: Boolean = ad.followAdditionalWrappers
    override val allowMultipleAds: Boolean = ad.allowMultipleAds
    override val fallbackOnNoAd: Boolean? = ad.fallbackOnNoAd
    override val adChoiceUrl: String? = ad.adChoiceUrl
    /**
     * Keeps list order and returns an empty list when no creative implements MediaConstraints.
     */
    fun getCompanions() = creatives.filterIsInstance<MediaConstraints>()

    /**
     * Defined by each concrete subclass; ParcelableAd sets all of them to zero and isLinear to
     * false.
     */
    abstract val linearBitrate: Int
    abstract override val linearHeight: Int
    abstract override val linearWidth: Int
    abstract val nonLinearHeight: Int
    abstract val nonLinearWidth: Int
    abstract override val isLinear: Boolean

    companion object {
        @JvmStatic
        fun create(ad: VastAd): ParcelableAd {
            // Only the first creative of each kind counts, and a linear creative wins wherever it
            // sits in the list, so for [NonLinear, Linear] the Linear one is suggested.
            val linearCreative = ad.creatives.filterIsInstance<LinearCreative>().getOrNull(0)
            val nonLinearCreative = ad.creatives.filterIsInstance<NonLinearCreative>().getOrNull(0)
            val suggestedCreative: Creative? = linearCreative ?: nonLinearCreative

            // A tracker is built only when a creative is suggested; with neither kind present both
            // suggested values stay null and, unlike createOptimized, nothing is thrown.
            val adTracker = AdTracker(ad)
            return ParcelableAd(
                ad = ad,
                suggestedCreative = suggestedCreative,
                suggestedCreativeTracker = suggestedCreative?.let { adTracker.createCreativeTracker(it) }
            )
        }

        @JvmStatic
        fun createOptimized(ad: VastAd, optimizationOptions: ParserOptions): CreativeAd<*> {
            // Starts from the creatives that implement MediaConstraints; the loop then appends
            // each linear creative (optimized) and each non-linear one in source order, and other
            // creatives are left out.
            val creatives: MutableList<Creative> =
                ad.creatives.filterIsInstance<MediaConstraints>().toMutableList<Creative>()
            var suggestedLinearCreative: LinearCreative? = null
            var suggestedNonLinearCreative: NonLinearCreative? = null
            for (creative in ad.creatives) {
                when (creative) {
                    is LinearCreative -> {
                        val optimizedLinearCreative = optimizeLinear(creative, optimizationOptions)
                        creatives.add(optimizedLinearCreative)
                        // Both nulls are checked, so the suggestion is whichever linear or
                        // non-linear creative comes first: for [NonLinear, Linear] the NonLinear
                        // one is suggested, unlike create.
                        if (suggestedLinearCreative == null && suggestedNonLinearCreative == null) {
                            suggestedLinearCreative = optimizedLinearCreative
                        }
                    }
                    is NonLinearCreative -> {
                        creatives.add(creative)
                        if (suggestedNonLinearCreative == null && suggestedLinearCreative == null) {
                            suggestedNonLinearCreative = creative
                        }
                    }
                }
            }

            return Ad2.Resolved(ad, creatives).let { resolvedAd ->
                when {
                    // The mediaFile is the first file left after optimizeLinear: the first
                    // streaming file if any, otherwise the top of the sorted progressive files, so
                    // the suggested linear creative must keep at least one file to pass
                    // checkNotNull.
                    suggestedLinearCreative != null -> com.naver.ads.internal.video.LinearCreative(
                        ad = resolvedAd,
                        suggestedCreative = suggestedLinearCreative,
                        mediaFile = Checks.checkNotNull(
                            suggestedLinearCreative.mediaFiles.getOrNull(0),
                            "MediaFile is required."
                        ),
                        maxBitrateKbps = optimizationOptions.maxBitrateKbps
                    )
                    suggestedNonLinearCreative != null -> NonLinearAd(
                        ad = resolvedAd,
                        suggestedCreative = suggestedNonLinearCreative
                    )
                    else -> {
                        // Reached when the ad has no linear and no non-linear creative.
                        throw IllegalStateException("Required at least on of the following creatives: Linear, NonLinear.")
                    }
                }
            }
        }

        // Keeps only supported media files: streaming ones first, then the sorted progressive ones.
        fun optimizeLinear(creative: LinearCreative, parserOptions: ParserOptions): LinearCreative {
            val mediaFiles = creative.mediaFiles.toMutableList()

            val progressive = mutableListOf<MediaFile>()
            val streaming = mutableListOf<MediaFile>()
            // A file is kept only if its type equals the value of one of the configured MIME types
            // and its URI is not blank; files whose delivery is neither progressive nor streaming
            // are dropped as well.
            mediaFiles.asSequence().mapNotNull { mediaFile ->
                mediaFile.takeIf { parserOptions.mimeTypes.map { it.value }.contains(mediaFile.type) && mediaFile.uri.isNotBlank() }
            }.forEach {
                when (it.delivery) {
                    MediaDelivery.PROGRESSIVE -> progressive.add(it)
                    MediaDelivery.STREAMING -> streaming.add(it)
                    else -> {}
                }
            }
            // Only progressive files are sorted, using the comparator built from parserOptions;
            // streaming files keep their source order.
            Collections.sort(progressive, BitrateComparators.createBitrateOrderComparator(parserOptions))

            // The copied list is refilled with streaming files first: for [P1, S1, P2] with P2
            // ranked above P1, the result is [S1, P2, P1].
            mediaFiles.clear()
            mediaFiles.addAll(streaming + progressive)

            return ResolvedLinearImpl(creative, mediaFiles)
        }
    }

    /**
     * Base for the ads returned by createOptimized, exposing the suggested creative typed as T and
     * a tracker that may be null.
     */
    sealed class CreativeAd<T : Creative>(ad: VastAd) : AdapterValidationException(ad) {
        abstract fun getCreative(): T

        abstract fun getCreativeTracker(): CreativeTracker?

        abstract override val linearBitrate: Int
        abstract override val linearHeight: Int
        abstract override val linearWidth: Int
        abstract override val nonLinearHeight: Int
        abstract override val nonLinearWidth: Int
        abstract override val isLinear: Boolean
    }

    /**
     * Result of create: the source ad plus the suggested creative and its tracker, both null when
     * the ad has neither linear nor non-linear creatives.
     */
    class ParcelableAd(
        val ad: VastAd,
        private val suggestedCreative: Creative?,
        private val suggestedCreativeTracker: CreativeTracker?
    ): AdapterValidationException(ad), Parcelable {

        fun getSuggestedCreative(): Creative? = suggestedCreative

        fun getSuggestedCreativeTracker(): CreativeTracker? = suggestedCreativeTracker

        override val linearBitrate: Int = 0
        override val linearWidth: Int = 0
        override val linearHeight: Int = 0
        override val nonLinearWidth: Int = 0
        override val nonLinearHeight: Int = 0
        override val isLinear: Boolean = false

        override fun describeContents(): Int {
            return 0
        }

        /**
         * The write order here must match createFromParcel: ad, suggested creative, then a 0/1
         * flag followed by the tracker's own data only when the flag is 1.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(ad, flags)
            parcel.writeParcelable(suggestedCreative, flags)
            if (suggestedCreativeTracker == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                suggestedCreativeTracker.writeToParcel(parcel, flags)
            }
        }

        companion object CREATOR : Parcelable.Creator<ParcelableAd> {

            /**
             * Reads in the order writeToParcel wrote, and the int flag decides whether
             * CreativeTracker.CREATOR reads a tracker from the following data or null is used.
             */
            override fun createFromParcel(parcel: Parcel): ParcelableAd {
                return ParcelableAd(
                    ad = parcel.readParcelable(ParcelableAd::class.java.classLoader)!!,
                    suggestedCreative = parcel.readParcelable(ParcelableAd::class.java.classLoader),
                    suggestedCreativeTracker = if (parcel.readInt() == 0) null else CreativeTracker.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<ParcelableAd?> {
                return arrayOfNulls(size)
            }
        }
    }
}
