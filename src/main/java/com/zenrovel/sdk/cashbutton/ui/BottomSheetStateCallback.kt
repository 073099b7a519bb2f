/*
 * Runs when the bottom sheet settles. It reveals the background action layer, requests the
 * mediation banner, and shows bubble tips and priority popups. On the first expand from HIDDEN it
 * then either acquires cash or shows pending popups.
 */
package com.zenrovel.sdk.cashbutton.ui

import android.view.View

import com.zenrovel.sdk.cashbutton.core.common.PopupDialogHelper
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository

class BottomSheetStateCallback(private val layout: CashButtonLayout) : (Boolean) -> Unit {
    override fun invoke(skipBottomSheetAction: Boolean) {
        layout.binding.avtCpBaseViewBackgroundActionLayer.visibility = View.VISIBLE
        layout.binding.avtCpBaseMediationBanner.requestAD()
        layout.showDashBoardBubbleTips()
        layout.showPriorityPopups(
            ShowDeviceInfoToastCallback(layout)
        )
        // Only the HIDDEN-to-EXPANDED change triggers cash acquisition, so later calls while
        // already expanded go no further than the popups above.
        if (layout.clickState == CashButtonLayout.State.HIDDEN) {
            layout.clickState = CashButtonLayout.State.EXPANDED
            if (!skipBottomSheetAction) {
                layout.actionCashAcquire(
                    AdidToastPopupCallback(layout)
                )
            } else {
                if (!PrefRepository.Account.hasShowGoogleAdidToast) {
                    PopupDialogHelper.requestPopups(layout.activity)
                }
            }
        }
    }
}
