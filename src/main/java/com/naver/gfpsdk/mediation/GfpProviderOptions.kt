package com.naver.gfpsdk.mediation

/** Options the host gives one provider (see NdaProviderOptions); looked up by provider type. */
interface GfpProviderOptions {
    val providerType: ProviderType
}
