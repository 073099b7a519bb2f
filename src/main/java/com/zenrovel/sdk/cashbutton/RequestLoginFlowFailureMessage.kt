/*
 * Builds the fixed log text for an unauthenticated LOGIN_TYPE1 failure that opens the login
 * dialog.
 */
package com.zenrovel.sdk.cashbutton

internal object RequestLoginFlowFailureMessage : () -> String {
    override fun invoke(): String {
        return "ZenrovelSDK -> requestLoginFlow::onFailure {\n" +
            "    UNAUTHENTICATED -> LOGIN_TYPE1 -> 'show cashmore(button-channeling) dialog'\n" +
            "}"
    }
}
