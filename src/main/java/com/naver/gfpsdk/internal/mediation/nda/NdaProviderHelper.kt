/*
 * Fills in provider-level defaults for NDA ads from the global provider options. Theme lookups
 * fall back to defaultTheme, which takes the options' theme or Theme.LIGHT, and that same default
 * seeds banner extra params when none are given. Other helpers size the video cache, build mute
 * feedback items from paired resources, and write creative ids into QoE tracking info in place.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context
import ads.companion.Cache
import ads.companion.CacheManager
import ads.core.AdConfig
import ads.core.AdProviderSource
import ads.core.BannerAdOptions
import ads.core.ExtraParams
import ads.core.MuteFeedback
import ads.core.NativeAdOptions
import ads.core.Theme
import app.ads3.AdInfo
import app.ads3.GfpNativeVideoOptions
import com.naver.gfpsdk.mediation.NdaProviderOptions
import com.naver.gfpsdk.mediation.QoeTrackingInfo
import com.naver.gfpsdk.mediation.nda.R
import kotlin.math.min

internal object NdaProviderHelper {

    internal const val THEME_KEY = "theme"

    @JvmStatic()
    internal fun applyCacheSize() {
        // Missing options give -1, and only a positive size enables the cache, so 0 also disables
        // it. The value still goes to CacheManager when the cache is disabled.
        val cacheSizeMb =
            NdaProviderOptions.instance?.outStreamVideoCacheSizeMb
                ?: -1
        Cache.setCacheEnabled(cacheSizeMb > 0)

        CacheManager.getInstance()
            ?.setCacheSizeMb(cacheSizeMb)
    }

    @JvmStatic()
    internal fun bannerExtraParams(bannerAdOptions: BannerAdOptions): ExtraParams {
        val extraParams = bannerAdOptions.extraParams

        // Params that are given come back unchanged, with no theme added; only when they are
        // absent is a set built holding just the default theme's provider string.
        return extraParams
            ?: (ExtraParams.ExtraParamsBuilder()
                .put(THEME_KEY, defaultTheme().provider.str).build())
    }

    @JvmStatic()
    internal fun bannerTheme(bannerAdOptions: BannerAdOptions): AdProviderSource {
        val theme = bannerAdOptions
            .extraParams
            ?.map
            ?.takeIf { it.containsKey(THEME_KEY) }
            ?.get(THEME_KEY)

        // A theme value that is not a String fails the cast with ClassCastException; a name the
        // factory maps to null falls back to the default.
        val provider = AdProviderSource.FACTORY.createProvider(theme as String?)

        return provider ?: defaultTheme()
    }

    fun defaultTheme(): AdProviderSource {
        return NdaProviderOptions.instance
            ?.theme
            ?: Theme.LIGHT
    }

    @JvmStatic()
    internal fun nativeSimpleTheme(nativeSimpleAdOptions: AdConfig): AdProviderSource {
        val provider: AdProviderSource? = nativeSimpleAdOptions.adProvider
        return provider ?: defaultTheme()
    }

    @JvmStatic()
    internal fun nativeTheme(nativeAdOptions: NativeAdOptions): AdProviderSource {
        val provider: AdProviderSource? = nativeAdOptions.theme
        return provider ?: defaultTheme()
    }

    @JvmStatic()
    internal fun muteFeedbackItems(context: Context, muteUrl: String): List<MuteFeedback> {
        val resources = context.resources

        val codes = resources.getStringArray(R.array.gfp__ad__ad_mute_feedback_codes)
        val descResIds = listOf(
            R.string.gfp__ad__ad_mute_feedback_desc_one,
            R.string.gfp__ad__ad_mute_feedback_desc_two,
            R.string.gfp__ad__ad_mute_feedback_desc_three,
            R.string.gfp__ad__ad_mute_feedback_desc_four,
            R.string.gfp__ad__ad_mute_feedback_desc_five,
            R.string.gfp__ad__ad_mute_feedback_desc_six
        )

        // Codes and descriptions pair by index; for example 4 codes give 4 items using the first
        // four descriptions, and 8 codes still give 6.
        val maxSize = min(descResIds.size, codes.size)

        return descResIds
            .take(maxSize)
            .mapIndexed { index, resId ->
                val code = codes[index]
                val desc = resources.getString(resId)

                // reasonId is the description's string resource id.
                MuteFeedback(
                    muteUrl = muteUrl,
                    code = code,
                    description = desc,
                    reasonId = resId
                )
            }
    }

    internal fun nativeVideoOptions(adInfo: AdInfo?, nativeAdOptions: NativeAdOptions): GfpNativeVideoOptions {
        val videoOptions: GfpNativeVideoOptions = nativeAdOptions.videoOptions

        val trackingInfo: QoeTrackingInfo = videoOptions.qoeTrackingInfo
            ?: return videoOptions
        val creativeId = adInfo?.creativeId
        // Changes the tracking info in place, so the returned options are the same object; a null
        // adInfo sets the id to null.
        trackingInfo.creativeId = creativeId
        return videoOptions
    }
}
