/*
 * Builds the log text for the inspection error check in the cash-button task. Account provider
 * type, phone verification and the layout's bottom-sheet state are read when the message is
 * invoked, not when it is constructed.
 */
package com.zenrovel.sdk.cashbutton.ui

import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository

class TaskErrorLogMessage(private val hasError: Boolean, private val layout: CashButtonLayout) : () -> String {
    override fun invoke(): String = """
                CashButtonLayout -> actionCashButtonTask ->  InspectionView::hasErrorCaseCheck {
                    HasError: $hasError,
                    PrefRepository.Account.providerType: ${PrefRepository.Account.providerType.name},
                    PrefRepository.Account.phoneNumberVerified: ${PrefRepository.Account.phoneNumberVerified},
                    BottomSheetBehavior.State: ${layout.bottomSheetBehavior.state}
                }
                """.trimIndent()
}
