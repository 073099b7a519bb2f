/*
 * Posts a daily-active-user event at most once per calendar day. The last posted date is kept in
 * PrefRepository.AppInfo.timeStamp as yyyy-MM-dd text. requestDAUSettings compares it with today's
 * formatted date, and only when they differ does it suspend on ApiAdmin.postDAU until
 * DAUSettingsCallback stores the date and resumes.
 */
package com.zenrovel.pointhome.network.entity

import com.zenrovel.pointhome.core.utils.LogTracer
import com.zenrovel.pointhome.network.reomte.ApiAdmin
import com.zenrovel.pointhome.repository.PrefRepository
import com.zenrovel.pointhome.repository.settings.PointHomeServiceData
import kotlinx.coroutines.suspendCancellableCoroutine
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal object DAUFunction {
    private const val TAG = "[TrackDAU]"

    /**
     * Date() is formatted in the device's default time zone, so the day rolls over at local
     * midnight.
     */
    private var dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    suspend fun requestDAUSettings(serviceData: PointHomeServiceData) {
        val timeStamp = PrefRepository.AppInfo.timeStamp
        val today = dateFormat.format(Date())
        LogTracer.s { "$TAG requestDAU::UpTime : $timeStamp" }
        // DAU is posted at most once per day
        if (timeStamp != today) {
            // If the post fails, the callback resumes with an exception and timeStamp is not
            // changed, so the next call on the same day tries again.
            suspendCancellableCoroutine<Unit> { cont ->
                ApiAdmin.postDAU(
                    serviceData,
                    response = DAUSettingsCallback(today, cont)
                )
            }
        } else {
            LogTracer.e { "$TAG requestDAU::already tracked today" }
        }
    }
}
