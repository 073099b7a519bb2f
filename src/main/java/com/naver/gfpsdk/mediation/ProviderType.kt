package com.naver.gfpsdk.mediation

import app.ads3.AdNetwork

/**
 * The ad networks the mediation knows. c2sRenderType is the render type a provider bids with
 * client-side; none of the providers in this SDK does, so it is null for all.
 */
enum class ProviderType(val c2sRenderType: AdNetwork? = null) {
    NDA,
    NDA_VIDEO,
    DIRECT,
    GUEST,
    KAKAO,
    RECOVERY,
    FAN,
    DFP,
    IMA,
    INMOBI,
    UNITY,
    APPLOVIN,
    VUNGLE,
    DT,
    IRONSOURCE,
    APS,
    LAN,
    CHARTBOOST,
    BIDMACHINE,
}
