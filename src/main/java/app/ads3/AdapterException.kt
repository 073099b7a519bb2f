package app.ads3

import ads.core.AdError2
import ads.core.ErrorCode

/**
 * No adapter could be made for an ad of these types; [error] is what the mediation reports.
 */
abstract class AdapterException(
    val renderType: AdNetwork,
    val creativeType: AdFormat,
    val productType: AdType,
) : Exception() {
    /** The error's sub code; a blacklisted provider reports the same: no adapter for the ad. */
    protected open val subCode: String
        get() = "GFP_NOT_FOUND_ADAPTER"

    val error: AdError2
        get() = AdError2.create(ErrorCode.INTERNAL_ERROR, subCode, message)
}
