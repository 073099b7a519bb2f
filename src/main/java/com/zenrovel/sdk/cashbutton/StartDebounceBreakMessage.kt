/*
 * Builds the log for a debounced, skipped start call with sdkType and isCashButton; trimMargin
 * strips each | prefix.
 */
package com.zenrovel.sdk.cashbutton

internal object StartDebounceBreakMessage : () -> String {
    override fun invoke() = """ZenrovelSDK -> start -> Execute - Debounce -> break
        |{ 
        |   sdkType: ${ZenrovelSDK.sdkType.name}, 
        |   isCashButton: ${ZenrovelSDK.isCashButton} 
        |}
        """.trimMargin()
}
