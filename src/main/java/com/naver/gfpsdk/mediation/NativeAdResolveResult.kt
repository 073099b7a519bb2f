package com.naver.gfpsdk.mediation

/**
 * How a native ad's premium (rich) part resolved; reported with the ad's events.
 */
enum class NativeAdResolveResult {
    NOT_PREMIUM,
    PREMIUM,
    PREMIUM_BUT_FAILED,
}
