/*
 * Chooses what to open after the start flow, checked in priority order: the inspection screen,
 * then the cash button, then the channeling screen. The loginAction argument is ignored; only
 * ZenrovelSDK and PrefRepository state decide the branch.
 */
package com.zenrovel.sdk.cashbutton

import android.app.Activity
import com.zenrovel.sdk.cashbutton.core.entity.base.UserProviderType
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.ui.CashButtonLayout
import com.zenrovel.sdk.cashbutton.ui.cashbutton.CashButtonMainActivity
import com.zenrovel.sdk.cashbutton.ui.cashmore.CashMoreMainActivity
import com.zenrovel.sdk.cashbutton.ui.common.inspection.InspectionActivity

internal class StartAction(
    private val activity: Activity,
    private val buttonCallback: ICashButtonCallback?,
    private val channelingCallback: ICashButtonChannelingCallback?
) : (Boolean) -> Unit {
    override fun invoke(loginAction: Boolean) {
        when {
            ZenrovelSDK.getInspecting() -> InspectionActivity.start(activity)
            ZenrovelSDK.isCashButton -> when {
                // With a custom button the main activity opens and buttonCallback is not called;
                // otherwise a new CashButtonLayout is passed to buttonCallback.
                ZenrovelSDK.useCustomCashButton -> CashButtonMainActivity.start(activity)
                else -> buttonCallback?.onSuccess(CashButtonLayout(activity, false, buttonCallback))
            }
            else -> when (PrefRepository.Account.providerType) {
                // Guest accounts report failure and never open CashMoreMainActivity.
                UserProviderType.GUEST -> channelingCallback?.onFailure()
                else -> {
                    CashMoreMainActivity.start(activity)
                    channelingCallback?.onSuccess()
                }
            }
        }
    }
}
