/*
 * Builds an ADQueue for a named ad slot and fills it with that slot's fallback list of loader
 * types and placement IDs from AppConstants. The list is added only when the stored account is
 * age-verified. Otherwise the queue stays empty, and its requestAD reports onFailed() at once.
 * Open slots try four loaders: a video type first, then INTERSTITIAL, INTERSTITIAL_NATIVE and
 * INTERSTITIAL_BACKFILL. Close slots try INTERSTITIAL and then INTERSTITIAL_NATIVE.
 */
package com.zenrovel.sdk.cashbutton.core.advertise.queue

import android.app.Activity
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.advertise.queue.loader.ADLoaderType
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository

internal object ADQueueFactory {

    /**
     * Each slot has an OPEN and a CLOSE value. createADQueue maps TICKET to the cashTicket
     * placements and RV_TICKET to the rvTicket ones.
     */
    internal enum class ADQueueType {
        TICKET_OPEN,
        TICKET_CLOSE,
        RV_TICKET_OPEN,
        RV_TICKET_CLOSE,
        CASH_BOX_OPEN,
        CASH_BOX_CLOSE,
        POP_POP_BOX_OPEN,
        POP_POP_BOX_CLOSE,
        ATTENDANCE_BOX_OPEN,
        ATTENDANCE_BOX_CLOSE,
    }

    /**
     * This is read on each createADQueue call, so a change to the stored flag applies to the next
     * queue built.
     */
    private fun isVerified(): Boolean {
        return PrefRepository.Account.ageVerified
    }

    /**
     * Close lists have two entries and no video or backfill step. The list order is the order in
     * which ADQueue tries them.
     */
    private fun makeQueueAttendanceBoxClose(): List<Pair<ADLoaderType, String>> {
        return listOf(
            ADLoaderType.INTERSTITIAL to AppConstants.Setting.Advertise.placement.attendanceBox.interstitialCloseSSP,
            ADLoaderType.INTERSTITIAL_NATIVE to AppConstants.Setting.Advertise.placement.attendanceBox.interstitialCloseNative,
        )
    }

    /**
     * INTERSTITIAL_VIDEO is tried first. If it times out or fails with a code other than 9999,
     * ADQueue moves to INTERSTITIAL, then to native, then to backfill.
     */
    private fun makeQueueAttendanceBoxOpen(): List<Pair<ADLoaderType, String>> {
        return listOf(
            ADLoaderType.INTERSTITIAL_VIDEO to AppConstants.Setting.Advertise.placement.attendanceBox.interstitialOpenVideo,
            ADLoaderType.INTERSTITIAL to AppConstants.Setting.Advertise.placement.attendanceBox.interstitialOpenSSP,
            ADLoaderType.INTERSTITIAL_NATIVE to AppConstants.Setting.Advertise.placement.attendanceBox.interstitialOpenNative,
            ADLoaderType.INTERSTITIAL_BACKFILL to AppConstants.Setting.Advertise.placement.attendanceBox.interstitialOpenBackfill,
        )
    }

    /**
     * Same two-step shape as the attendance box close list, with cashBox placements.
     */
    private fun makeQueueCashBoxClose(): List<Pair<ADLoaderType, String>> {
        return listOf(
            ADLoaderType.INTERSTITIAL to AppConstants.Setting.Advertise.placement.cashBox.interstitialCloseSSP,
            ADLoaderType.INTERSTITIAL_NATIVE to AppConstants.Setting.Advertise.placement.cashBox.interstitialCloseNative,
        )
    }

    /**
     * Same four-step order as the attendance box open list, with cashBox placements.
     */
    private fun makeQueueCashBoxOpen(): List<Pair<ADLoaderType, String>> {
        return listOf(
            ADLoaderType.INTERSTITIAL_VIDEO to AppConstants.Setting.Advertise.placement.cashBox.interstitialOpenVideo,
            ADLoaderType.INTERSTITIAL to AppConstants.Setting.Advertise.placement.cashBox.interstitialOpenSSP,
            ADLoaderType.INTERSTITIAL_NATIVE to AppConstants.Setting.Advertise.placement.cashBox.interstitialOpenNative,
            ADLoaderType.INTERSTITIAL_BACKFILL to AppConstants.Setting.Advertise.placement.cashBox.interstitialOpenBackfill,
        )
    }

    /**
     * Uses the poppopBox placements in the two-step close order.
     */
    private fun makeQueuePopPopBoxClose(): List<Pair<ADLoaderType, String>> {
        return listOf(
            ADLoaderType.INTERSTITIAL to AppConstants.Setting.Advertise.placement.poppopBox.interstitialCloseSSP,
            ADLoaderType.INTERSTITIAL_NATIVE to AppConstants.Setting.Advertise.placement.poppopBox.interstitialCloseNative,
        )
    }

    /**
     * Uses the poppopBox placements in the four-step open order.
     */
    private fun makeQueuePopPopBoxOpen(): List<Pair<ADLoaderType, String>> {
        return listOf(
            ADLoaderType.INTERSTITIAL_VIDEO to AppConstants.Setting.Advertise.placement.poppopBox.interstitialOpenVideo,
            ADLoaderType.INTERSTITIAL to AppConstants.Setting.Advertise.placement.poppopBox.interstitialOpenSSP,
            ADLoaderType.INTERSTITIAL_NATIVE to AppConstants.Setting.Advertise.placement.poppopBox.interstitialOpenNative,
            ADLoaderType.INTERSTITIAL_BACKFILL to AppConstants.Setting.Advertise.placement.poppopBox.interstitialOpenBackfill,
        )
    }

    /**
     * Serves TICKET_CLOSE with the cashTicket placements.
     */
    private fun makeQueueTouchTicketClose(): List<Pair<ADLoaderType, String>> {
        return listOf(
            ADLoaderType.INTERSTITIAL to AppConstants.Setting.Advertise.placement.cashTicket.interstitialCloseSSP,
            ADLoaderType.INTERSTITIAL_NATIVE to AppConstants.Setting.Advertise.placement.cashTicket.interstitialCloseNative,
        )
    }

    /**
     * Serves TICKET_OPEN with the cashTicket placements in the four-step open order.
     */
    private fun makeQueueTouchTicketOpen(): List<Pair<ADLoaderType, String>> {
        return listOf(
            ADLoaderType.INTERSTITIAL_VIDEO to AppConstants.Setting.Advertise.placement.cashTicket.interstitialOpenVideo,
            ADLoaderType.INTERSTITIAL to AppConstants.Setting.Advertise.placement.cashTicket.interstitialOpenSSP,
            ADLoaderType.INTERSTITIAL_NATIVE to AppConstants.Setting.Advertise.placement.cashTicket.interstitialOpenNative,
            ADLoaderType.INTERSTITIAL_BACKFILL to AppConstants.Setting.Advertise.placement.cashTicket.interstitialOpenBackfill,
        )
    }

    /**
     * Serves RV_TICKET_CLOSE with the rvTicket placements.
     */
    private fun makeQueueVideoTicketClose(): List<Pair<ADLoaderType, String>> {
        return listOf(
            ADLoaderType.INTERSTITIAL to AppConstants.Setting.Advertise.placement.rvTicket.interstitialCloseSSP,
            ADLoaderType.INTERSTITIAL_NATIVE to AppConstants.Setting.Advertise.placement.rvTicket.interstitialCloseNative,
        )
    }

    /**
     * This is the only open list led by REWARD_VIDEO instead of INTERSTITIAL_VIDEO. That first
     * entry uses the rvTicket interstitialOpenVideo placement.
     */
    private fun makeQueueVideoTicketOpen(): List<Pair<ADLoaderType, String>> {
        return listOf(
            ADLoaderType.REWARD_VIDEO to AppConstants.Setting.Advertise.placement.rvTicket.interstitialOpenVideo,
            ADLoaderType.INTERSTITIAL to AppConstants.Setting.Advertise.placement.rvTicket.interstitialOpenSSP,
            ADLoaderType.INTERSTITIAL_NATIVE to AppConstants.Setting.Advertise.placement.rvTicket.interstitialOpenNative,
            ADLoaderType.INTERSTITIAL_BACKFILL to AppConstants.Setting.Advertise.placement.rvTicket.interstitialOpenBackfill,
        )
    }

    fun createADQueue(
        activity: Activity,
        adQueueType: ADQueueType,
        callback: IADQueueCallback
    ): ADQueue {
        // The queue is returned whether or not entries were added. The caller still has to call
        // requestAD to start loading.
        return ADQueue(activity = activity, callback = callback).also {
            if (isVerified()) {
                val adList = when (adQueueType) {
                    ADQueueType.TICKET_OPEN -> makeQueueTouchTicketOpen()
                    ADQueueType.TICKET_CLOSE -> makeQueueTouchTicketClose()
                    ADQueueType.RV_TICKET_OPEN -> makeQueueVideoTicketOpen()
                    ADQueueType.RV_TICKET_CLOSE -> makeQueueVideoTicketClose()
                    ADQueueType.CASH_BOX_OPEN -> makeQueueCashBoxOpen()
                    ADQueueType.CASH_BOX_CLOSE -> makeQueueCashBoxClose()
                    ADQueueType.POP_POP_BOX_OPEN -> makeQueuePopPopBoxOpen()
                    ADQueueType.POP_POP_BOX_CLOSE -> makeQueuePopPopBoxClose()
                    ADQueueType.ATTENDANCE_BOX_OPEN -> makeQueueAttendanceBoxOpen()
                    ADQueueType.ATTENDANCE_BOX_CLOSE -> makeQueueAttendanceBoxClose()
                }
                // Adds the whole list in order. With four entries, ADQueue creates at most four
                // loaders before it reports onFailed().
                it.add(adList)
            }
        }
    }
}
