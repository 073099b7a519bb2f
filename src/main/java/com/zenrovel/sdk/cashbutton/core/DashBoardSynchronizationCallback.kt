/*
 * Handles the dashboard offer-wall response. On success it saves the raw response and stamps
 * today's date. It then removes from the saved list every offer wall the user already participates
 * in, and finally invokes the callback with false.
 */
package com.zenrovel.sdk.cashbutton.core

import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.widget.dashboard.ResDashboardOfferWall

import org.joda.time.DateTime

class DashBoardSynchronizationCallback(
    private val callback: (Boolean) -> Unit
) : IEnvelopeCallback<ResDashboardOfferWall> {

    /**
     * Failure leaves stored data unchanged and never invokes the callback.
     */
    override fun onFailure(failure: EnvelopeFailure) {}

    override fun onSuccess(success: ResDashboardOfferWall) {

        PrefRepository.DashBoard.offerWalls = success.rawValue
        // Formatted as yyyyMMdd in the device's default time zone.
        PrefRepository.DashBoard.setOfferWallShowDay(DateTime().toString("yyyyMMdd"))

        // This must run after the save above, because it removes entries from the offerWalls just
        // stored; each participated entry is matched by its string form.
        val joinArray = PrefRepository.DashBoard.getParticipateOfferWalls()
        for (i in 0 until joinArray.length()) {
            val joinArrayData = joinArray[i].toString()
            PrefRepository.DashBoard.removeOfferWalls(joinArrayData)
        }
        callback.invoke(false)
    }
}
