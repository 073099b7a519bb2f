/*
 * Builds trace text for step B-2, embedding the needAction flag given at construction.
 */
package com.zenrovel.sdk.cashbutton.ui

internal class GuidePopupCallbackLogMessage(private val needAction: Boolean) : () -> String {
    override fun invoke(): String = "B-2 'showGuidePopup@callback needAction:${needAction}"
}
