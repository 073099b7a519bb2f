/*
 * Stores a resolved string as ZenrovelSDK.appSecret, accepting any value unchanged.
 */
package com.zenrovel.sdk.cashbutton

internal object ResolveMetaInfoAppSecretSetter : (String) -> Unit {
    override fun invoke(it: String) {
        ZenrovelSDK.appSecret = it
    }
}
