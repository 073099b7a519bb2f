/*
 * Stores a resolved string as ZenrovelSDK.appID, with no validation or filtering.
 */
package com.zenrovel.sdk.cashbutton

internal object ResolveMetaInfoAppIdSetter : (String) -> Unit {
    override fun invoke(it: String) {
        ZenrovelSDK.appID = it
    }
}
