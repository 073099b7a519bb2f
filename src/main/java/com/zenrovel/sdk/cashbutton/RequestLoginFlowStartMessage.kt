/*
 * Supplies the fixed log text recorded when requestLoginFlow begins.
 */
package com.zenrovel.sdk.cashbutton

internal object RequestLoginFlowStartMessage : () -> String {
    override fun invoke(): String = "ZenrovelSDK -> requestLoginFlow::start "
}
