/*
 * Builds the log for an executed start call, including startLastExecutionTime, sdkType and
 * isCashButton, read at invocation.
 */
package com.zenrovel.sdk.cashbutton

internal object StartElapsedRealtimeMessage : () -> String {
    override fun invoke() = """ZenrovelSDK -> start -> Execute[ElapsedRealtime: ${ZenrovelSDK.startLastExecutionTime}]
        |{ 
        |   sdkType: ${ZenrovelSDK.sdkType.name}, 
        |   isCashButton: ${ZenrovelSDK.isCashButton} 
        |}
        """.trimMargin()
}
