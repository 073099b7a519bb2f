package com.naver.gfpsdk.mediation

import ads.core.AdProviderSource
import ads.core.Theme
import app.ads3.InternalSdk

class NdaProviderOptions(
    val theme: AdProviderSource,
    val outStreamVideoCacheSizeMb: Int,
) : GfpProviderOptions {

    override val providerType = ProviderType.NDA

    class Builder {
        private var theme: AdProviderSource = Theme.LIGHT
        /**
         * -1 is kept when the setter is never called. This builder does not validate the value.
         */
        private var outStreamVideoCacheSizeMb: Int = -1

        fun setTheme(theme: AdProviderSource) = apply { this.theme = theme }

        fun setOutStreamVideoCacheSizeMb(cacheSizeMb: Int) =
            apply { this.outStreamVideoCacheSizeMb = cacheSizeMb }

        fun build(): NdaProviderOptions {
            return NdaProviderOptions(theme, outStreamVideoCacheSizeMb)
        }
    }

    companion object {
        /**
         * The NDA options registered in the SDK's settings; null if none are registered or if the
         * registered options are of another type.
         */
        @JvmStatic
        val instance: NdaProviderOptions?
            get() = InternalSdk.sdkProperties.getProviderOptions(ProviderType.NDA) as? NdaProviderOptions
    }
}
