/*
 * Multi-line log message that reads isInitialized through ZenrovelSDK and sdkType from the passed
 * instance, both taken when the message is invoked.
 */
package com.zenrovel.sdk.cashbutton

internal class PreLoadInitStatusLog(private val sdk: ZenrovelSDK) : (() -> String) {
    override fun invoke(): String {
        return """
                ZenrovelSDK -> isInitialized {
                    isInitialized: ${ZenrovelSDK.isInitialized},
                    initSDKType: ${sdk.sdkType}
                }
                """.trimIndent()
    }
}
