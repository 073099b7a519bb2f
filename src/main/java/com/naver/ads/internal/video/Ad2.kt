/*
 * Represents the result of loading a VAST ad: either a failure that carries the load error with
 * its error-tracking URLs and extensions, or a fully resolved ad. A resolved ad can be built from
 * a builder, copied from another VastAd with a new creative list, or rebuilt from a Parcel.
 * writeToParcel and CREATOR.createFromParcel form a pair: each field is read back positionally, in
 * exactly the order it was written, so the two must always be changed together.
 */
package com.naver.ads.internal.video

import android.os.Parcel
import android.os.Parcelable
import vast.Creative
import ads.vast.TimeOffset
import ads.vast.VastAd
import app.video.LoadException
import vast.AdCategory
import vast.AdSystem
import vast.AdType
import vast.Advertiser
import vast.AdVerification
import vast.CreativeExtension
import vast.Pricing
import vast.ViewableImpression

/**
 * Because the class is sealed, Failed and Resolved are its only subclasses, so a `when` over an
 * Ad2 can be exhaustive without an else branch.
 */
sealed class Ad2 {

    /**
     * Reads every value from the builder once, at construction, so the object holds whatever the
     * builder returned at that moment.
     */
    class Failed(builder: Ad2Builder.FailedBuilder) : Ad2(), AdIdentifiers {

        override val error: LoadException = builder.error()

        override val errorUrlTemplates: List<String> = builder.errorUrlTemplates()
        override val extensions: List<CreativeExtension> = builder.extensions()
    }

    /**
     * As a data class, its equals, hashCode and copy cover every constructor parameter, including
     * the mutable adChoiceUrl and adPodInfo, so reassigning either one changes equality and hash
     * results.
     */
    data class Resolved(
        override val id: String?,
        override val sequence: Int?,
        override val adType: AdType,
        override val adServingId: String?,
        override val categories: List<AdCategory>,
        override val expires: Int?,
        override val viewableImpression: ViewableImpression?,
        override val adSystem: AdSystem?,
        override val adTitle: String?,
        override val description: String?,
        override val advertiser: Advertiser?,
        override val pricing: Pricing?,
        override val survey: String?,
        override val errorUrlTemplates: List<String>,
        override val impressionUrlTemplates: List<String>,
        override val creatives: List<Creative>,
        override val extensions: List<CreativeExtension>,
        override val adVerifications: List<AdVerification>,
        override val blockedAdCategories: List<String>,
        override val followAdditionalWrappers: Boolean,
        override val allowMultipleAds: Boolean,
        override val fallbackOnNoAd: Boolean?,
        override var adChoiceUrl: String? = null,
        override var adPodInfo: TimeOffset = ResolvedAdPodInfo()
    ) : Ad2(), VastAd {

        /**
         * adChoiceUrl and adPodInfo are left at their defaults (null and a fresh
         * ResolvedAdPodInfo). Each creative builder is built through buildAd() and cast, so a
         * builder that yields something other than a Creative throws ClassCastException.
         */
        constructor(builder: Ad2Builder.ResolvedBuilder) : this(
            id = builder.id(),
            sequence = builder.sequence(),
            adType = builder.adType(),
            adServingId = builder.adServingId(),
            categories = builder.categories(),
            expires = builder.expires(),
            viewableImpression = builder.viewableImpression(),
            adSystem = builder.adSystem(),
            adTitle = builder.adTitle(),
            description = builder.description(),
            advertiser = builder.advertiser(),
            pricing = builder.pricing(),
            survey = builder.survey(),
            errorUrlTemplates = builder.errorUrlTemplates(),
            impressionUrlTemplates = builder.impressionUrlTemplates(),
            creatives = builder.creatives().map { it.buildAd() as Creative }.toMutableList(),
            extensions = builder.extensions(),
            adVerifications = builder.adVerifications(),
            blockedAdCategories = builder.blockedAdCategories().toList(),
            followAdditionalWrappers = builder.followAdditionalWrappers(),
            allowMultipleAds = builder.allowMultipleAds(),
            fallbackOnNoAd = builder.fallbackOnNoAd(),
        )

        /**
         * Takes every field from ad except creatives, which are replaced by newCreatives.
         * adPodInfo is not passed, so it starts as a fresh ResolvedAdPodInfo rather than ad's
         * value.
         */
        constructor(ad: VastAd, newCreatives: List<Creative>) : this(
            id = ad.id,
            sequence = ad.sequence,
            adType = ad.adType,
            adServingId = ad.adServingId,
            categories = ad.categories,
            expires = ad.expires,
            viewableImpression = ad.viewableImpression,
            adSystem = ad.adSystem,
            adTitle = ad.adTitle,
            description = ad.description,
            advertiser = ad.advertiser,
            pricing = ad.pricing,
            survey = ad.survey,
            errorUrlTemplates = ad.errorUrlTemplates,
            impressionUrlTemplates = ad.impressionUrlTemplates,
            creatives = newCreatives,
            extensions = ad.extensions,
            adVerifications = ad.adVerifications,
            blockedAdCategories = ad.blockedAdCategories,
            followAdditionalWrappers = ad.followAdditionalWrappers,
            allowMultipleAds = ad.allowMultipleAds,
            fallbackOnNoAd = ad.fallbackOnNoAd,
            adChoiceUrl = ad.adChoiceUrl
        )

        /**
         * Zero declares that the parcel carries no file descriptors.
         */
        override fun describeContents(): Int = 0

        // Nullable numbers and flags are preceded by a presence marker (1 = present, 0 = null).
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(id)
            // The elvis branch runs only when sequence is null, because let returns the Unit from
            // writeInt, which is non-null. For example, sequence 3 writes 1 then 3, and null
            // writes just 0.
            sequence?.let {
                dest.writeInt(1)
                dest.writeInt(it)
            } ?: dest.writeInt(0)
            // The enum is stored by name and restored with AdType.valueOf, which throws
            // IllegalArgumentException if the name matches no constant.
            dest.writeString(adType.name)
            dest.writeString(adServingId)
            // A count is written before the elements so that the reader can size its ArrayList and
            // loop exactly that many times.
            dest.writeInt(categories.size)
            categories.forEach {
                dest.writeParcelable(it, flags)
            }
            expires?.let {
                dest.writeInt(1)
                dest.writeInt(it)
            } ?: dest.writeInt(0)
            // writeParcelable also accepts null and records it, so readParcelable on the reading
            // side returns null for these optional objects.
            dest.writeParcelable(viewableImpression, flags)
            dest.writeParcelable(adSystem, flags)
            dest.writeString(adTitle)
            dest.writeString(description)
            dest.writeParcelable(advertiser, flags)
            dest.writeParcelable(pricing, flags)
            dest.writeString(survey)
            // These lists are non-null here, so the matching createStringArrayList calls return
            // non-null lists and the `!!` assertions hold.
            dest.writeStringList(errorUrlTemplates)
            dest.writeStringList(impressionUrlTemplates)
            dest.writeInt(creatives.size)
            creatives.forEach {
                dest.writeParcelable(it, flags)
            }
            dest.writeInt(extensions.size)
            extensions.forEach {
                dest.writeParcelable(it, flags)
            }
            dest.writeInt(adVerifications.size)
            adVerifications.forEach {
                dest.writeParcelable(it, flags)
            }
            dest.writeStringList(blockedAdCategories)
            // Booleans are encoded as 1 or 0, and the reader treats any non-zero value as true.
            dest.writeInt(if (followAdditionalWrappers) 1 else 0)
            dest.writeInt(if (allowMultipleAds) 1 else 0)
            // There are three states: null writes 0, true writes 1 then 1, and false writes 1 then
            // 0.
            fallbackOnNoAd?.let {
                dest.writeInt(1)
                dest.writeInt(if (it) 1 else 0)
            } ?: dest.writeInt(0)
            dest.writeString(adChoiceUrl)
            // adPodInfo is never null, which is what allows the reader to apply `!!` to this
            // value.
            dest.writeParcelable(adPodInfo, flags)
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<Resolved> = object : Parcelable.Creator<Resolved> {

                override fun createFromParcel(source: Parcel): Resolved {
                    // Kotlin evaluates call arguments in the order they are written, even when
                    // they are named, so the order of these arguments is the read order. Moving
                    // one would desynchronise every later read.
                    return Resolved(
                        id = source.readString(),
                        sequence = if (source.readInt() == 0) null else source.readInt(),
                        adType = AdType.valueOf(source.readString()!!),
                        adServingId = source.readString(),
                        categories = source.readInt().let { size ->
                            ArrayList<AdCategory>(size).apply {
                                // The element class is loaded with Resolved's class loader, and
                                // `!!` throws a NullPointerException if a null element was stored.
                                repeat(size) {
                                    add(source.readParcelable(Resolved::class.java.classLoader)!!)
                                }
                            }
                        },
                        expires = if (source.readInt() == 0) null else source.readInt(),
                        viewableImpression = source.readParcelable(Resolved::class.java.classLoader),
                        adSystem = source.readParcelable(Resolved::class.java.classLoader),
                        adTitle = source.readString(),
                        description = source.readString(),
                        advertiser = source.readParcelable(Resolved::class.java.classLoader),
                        pricing = source.readParcelable(Resolved::class.java.classLoader),
                        survey = source.readString(),
                        errorUrlTemplates = source.createStringArrayList()!!,
                        impressionUrlTemplates = source.createStringArrayList()!!,
                        creatives = source.readInt().let { size ->
                            ArrayList<Creative>(size).apply {
                                // Creatives are restored from their own Parcelable form, not
                                // rebuilt through buildAd, so no builder is involved on this path.
                                repeat(size) {
                                    add(source.readParcelable(Resolved::class.java.classLoader)!!)
                                }
                            }
                        },
                        extensions = source.readInt().let { size ->
                            ArrayList<CreativeExtension>(size).apply {
                                repeat(size) {
                                    add(source.readParcelable(Resolved::class.java.classLoader)!!)
                                }
                            }
                        },
                        adVerifications = source.readInt().let { size ->
                            ArrayList<AdVerification>(size).apply {
                                repeat(size) {
                                    add(source.readParcelable(Resolved::class.java.classLoader)!!)
                                }
                            }
                        },
                        blockedAdCategories = source.createStringArrayList()!!,
                        followAdditionalWrappers = source.readInt() != 0,
                        allowMultipleAds = source.readInt() != 0,
                        fallbackOnNoAd = if (source.readInt() == 0) null else source.readInt() != 0,
                        adChoiceUrl = source.readString(),
                        adPodInfo = source.readParcelable(Resolved::class.java.classLoader)!!
                    )
                }

                // Returns an array of nulls of the requested length, for Parcel code that reads
                // arrays of Resolved.
                override fun newArray(size: Int): Array<Resolved?> = arrayOfNulls(size)
            }
        }
    }
}
