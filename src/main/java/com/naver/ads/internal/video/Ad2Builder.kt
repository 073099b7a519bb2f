package com.naver.ads.internal.video

import app.video.LoadException
import vast.AdCategory
import vast.AdSystem
import vast.AdType
import vast.AdVerification
import vast.Advertiser
import vast.CreativeExtension
import vast.LinearCreative
import vast.Pricing
import vast.ViewableImpression

/**
 * Gathers one ad of a VAST response while its wrappers are unwound: an InLine ad becomes an
 * [Ad2.Resolved], a wrapper that led nowhere an [Ad2.Failed]. Each wrapper the ad came through adds
 * its impressions, error URLs, extensions, verifications, linear tracking and, through
 * [AdWrapper.resolveWith], its companion click tracking and non-linear tracking.
 */
sealed class Ad2Builder {
    protected val wrapperImpressions = mutableListOf<String>()
    protected val wrapperErrors = mutableListOf<String>()
    protected val wrapperExtensions = mutableListOf<CreativeExtension>()
    protected val wrapperVerifications = mutableListOf<AdVerification>()
    protected val wrapperLinears = mutableListOf<LinearCreative>()
    protected val wrapperCreatives = mutableListOf<Creative>()

    /** The ad built from what was gathered. */
    abstract val result: Ad2

    /** Adds what the wrapper [ad] carries. Inner wrappers are attached first. */
    fun attachWrapper(ad: AdImpl) {
        val wrapper = ad.wrapper ?: return
        wrapperImpressions += wrapper.impressions
        wrapperErrors += wrapper.errors
        wrapperExtensions += wrapper.extensions
        wrapperVerifications += wrapper.adVerifications
        wrapper.creatives.mapNotNullTo(wrapperLinears) { it.linear }
        wrapperCreatives += wrapper.creatives
    }

    class ResolvedBuilder(private val ad: AdImpl) : Ad2Builder() {
        private val inLine = checkNotNull(ad.inLine)

        override val result: Ad2
            get() = Ad2.Resolved(this)

        fun id(): String? = ad.id
        fun sequence(): Int? = ad.sequence
        fun adType(): AdType = ad.adType
        fun adServingId(): String? = inLine.adServingId
        fun categories(): List<AdCategory> = emptyList()
        fun expires(): Int? = inLine.expires
        fun viewableImpression(): ViewableImpression? = inLine.viewableImpression
        fun adSystem(): AdSystem? = inLine.adSystem
        fun adTitle(): String? = inLine.adTitle
        fun description(): String? = inLine.description
        fun advertiser(): Advertiser? = inLine.advertiser
        fun pricing(): Pricing? = null
        fun survey(): String? = inLine.survey
        fun errorUrlTemplates(): List<String> = inLine.errors + wrapperErrors
        fun impressionUrlTemplates(): List<String> = inLine.impressions + wrapperImpressions
        fun extensions(): List<CreativeExtension> = inLine.extensions + wrapperExtensions
        fun adVerifications(): List<AdVerification> = inLine.adVerifications + wrapperVerifications
        fun blockedAdCategories(): List<String> = emptyList()
        fun followAdditionalWrappers(): Boolean = true
        fun allowMultipleAds(): Boolean = false
        fun fallbackOnNoAd(): Boolean? = null

        /**
         * One builder per linear, companion and non-linear creative of the InLine ad, each with what
         * the wrappers add.
         */
        internal fun creatives(): List<AdWrapper<*>> = inLine.creatives.flatMap { creative ->
            val wrappers = mutableListOf<AdWrapper<*>>()
            creative.linear?.let { linear ->
                wrappers += object : AdWrapper<LinearCreative>(creative) {
                    override fun resolveWith(resolvedWrapper: Creative) = Unit
                    override fun buildAd(): LinearCreative = withWrapperTracking(linear)
                }
            }
            creative.companionAds?.companions?.mapTo(wrappers) { CompanionAdWrapper(creative, it) }
            creative.nonLinearAds?.let { ads -> ads.nonLinears.mapTo(wrappers) { NonLinearAdWrapper(creative, ads, it) } }
            wrappers.onEach { builder -> wrapperCreatives.forEach { builder.resolveWith(it) } }
        }

        /** The linear creative with the wrappers' tracking and click tracking added. */
        private fun withWrapperTracking(linear: LinearCreative): LinearCreative =
            if (wrapperLinears.isEmpty()) {
                linear
            } else {
                ResolvedLinearImpl(
                    id = linear.id,
                    adId = linear.adId,
                    sequence = linear.sequence,
                    apiFramework = linear.apiFramework,
                    universalAdIds = linear.universalAdIds,
                    creativeExtensions = linear.creativeExtensions,
                    trackingEvents = linear.trackingEvents + wrapperLinears.flatMap { it.trackingEvents },
                    clickThroughUrlTemplate = linear.clickThroughUrlTemplate,
                    clickTrackingUrlTemplates =
                        linear.clickTrackingUrlTemplates + wrapperLinears.flatMap { it.clickTrackingUrlTemplates },
                    customClickUrlTemplates = linear.customClickUrlTemplates,
                    duration = linear.duration,
                    skipOffset = linear.skipOffset,
                    mediaFiles = linear.mediaFiles,
                    mezzanine = linear.mezzanine,
                    interactiveCreativeFile = linear.interactiveCreativeFile,
                    closedCaptionFiles = linear.closedCaptionFiles,
                    icons = linear.icons,
                )
            }
    }

    class FailedBuilder(private val wrapper: VastWrapper, private val error: LoadException) : Ad2Builder() {
        override val result: Ad2
            get() = Ad2.Failed(this)

        fun error(): LoadException = error
        fun errorUrlTemplates(): List<String> = wrapper.errors + wrapperErrors
        fun extensions(): List<CreativeExtension> = wrapper.extensions + wrapperExtensions
    }
}
