/*
 * Handed to the coin-fly animator and run from there. It bumps the empty-coin tip counter, adds
 * one to stored cash and sends the custom button event. It then verifies the account and forwards
 * index to callback when verification completes.
 */
package com.zenrovel.sdk.cashbutton.ui

import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.common.VerifyAccountLinkHelper
import com.zenrovel.sdk.cashbutton.core.entity.base.VerifyAccountActionType
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository

internal class CashAcquireCallback(private val layout: CashButtonLayout, private val callback: (Int) -> Unit, private val index: Int) : () -> Unit {
    override fun invoke() {
        PrefRepository.Tips.showDashBoardEmptyCoinTipsCount++
        AppDataStore.Cash.plus(1)
        layout.sendCustomButtonEvent()
        VerifyAccountLinkHelper.verifyAccount(layout.activity, VerifyAccountActionType.ACQUIRE_CASH, VerifyCompleteCallback(callback, index))
    }
}
