/*
 * Shows the device-info agreement toast; BottomSheetStateCallback passes it to showPriorityPopups.
 */
package com.zenrovel.sdk.cashbutton.ui

class ShowDeviceInfoToastCallback(private val layout: CashButtonLayout) : () -> Unit {
    override fun invoke() {
        layout.deviceInfoAgreementToast()
    }
}
