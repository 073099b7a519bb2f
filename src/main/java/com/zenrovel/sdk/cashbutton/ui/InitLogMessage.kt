/*
 * Builds the log text for layout initialization, recording the SDK's initialized flag and the
 * overlay and start-position arguments.
 */
package com.zenrovel.sdk.cashbutton.ui

import com.zenrovel.sdk.cashbutton.ZenrovelSDK

internal class InitLogMessage(
    private val useOverlayButton: Boolean,
    private val startPositionX: Float,
    private val startPositionY: Float
) : () -> String {
    /**
     * The version fields are literal text here, so they must be edited by hand when the build
     * version changes.
     */
    override fun invoke(): String = """
                CashButtonLayout -> init {
                    versionName: 1.7.7.147,
                    versionCode: 147,
                    CashButtonConfig.isInitialized: ${ZenrovelSDK.isInitialized},
                    init.useOverlayButton: $useOverlayButton,
                    init.startPositionX: $startPositionX,
                    init.startPositionY: $startPositionY
                }
                """.trimIndent()
}
