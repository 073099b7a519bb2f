/*
 * Formats a log line carrying the requested device ADID under the deviceInfoAgreementToast label.
 */
package com.zenrovel.sdk.cashbutton.ui

internal class CashButtonLayoutDeviceInfoAgreementLog(
    private val requestDeviceAdid: String,
) : () -> String {
    override fun invoke(): String = "CashButtonLayout -> deviceInfoAgreementToast { requestDeviceADID : $requestDeviceAdid }"
}
