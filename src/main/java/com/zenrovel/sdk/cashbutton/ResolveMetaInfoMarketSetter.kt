/*
 * Maps a resolved market string through AppMarketType.from; an empty string leaves the current
 * appMarketType unchanged.
 */
package com.zenrovel.sdk.cashbutton

import com.zenrovel.sdk.cashbutton.core.entity.base.AppMarketType

internal object ResolveMetaInfoMarketSetter : (String) -> Unit {
    override fun invoke(it: String) {
        if (it.isNotEmpty()) {
            ZenrovelSDK.appMarketType = AppMarketType.from(it)
        }
    }
}
