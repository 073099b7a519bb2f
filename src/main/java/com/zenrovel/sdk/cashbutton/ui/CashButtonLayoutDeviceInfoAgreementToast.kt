/*
 * Logs the given device ADID at info level through LogTracer, passing the message builder as a
 * lambda.
 */
package com.zenrovel.sdk.cashbutton.ui

import com.zenrovel.sdk.cashbutton.core.logger.LogTracer

internal object CashButtonLayoutDeviceInfoAgreementToast : (String) -> Unit {
    override fun invoke(requestDeviceAdid: String) {
        LogTracer.i { CashButtonLayoutDeviceInfoAgreementLog(requestDeviceAdid)() }
    }
}
