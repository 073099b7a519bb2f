/*
 * Handles the offer-wall tab response. On success it computes the next refresh point and stores
 * it, together with the raw response, in PrefRepository.OfferWall. Both paths invoke the caller's
 * callback before logging.
 */
package com.zenrovel.sdk.cashbutton.core

import com.zenrovel.sdk.cashbutton.core.entity.network.response.ResVoid
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository

import org.joda.time.DateTime

class OfferwallTabSynchronizationCallback(
    private val callback: () -> Unit
) : IEnvelopeCallback<ResVoid> {
    override fun onFailure(failure: EnvelopeFailure) {
        // Nothing is stored on failure, so the previous condition time and tab JSON stay in place.
        callback.invoke()
        LogTracer.i { "AppDataStore#OfferwallTab -> synchronization -> onFailure -> ${failure.rawValue}" }
    }

    override fun onSuccess(success: ResVoid) {
        // The next condition time is a yyyyMMddHH number whose hour is only 00 or 12. Before noon
        // it is noon today; from noon on it is midnight at the start of tomorrow. For example, at
        // hour 09 the value is today's date followed by 12, and at hour 15 it is tomorrow's date
        // followed by 00.
        val conditionTime = DateTime().toString("HH").toLong().run {
            if (this >= 12) {
                DateTime().plusDays(1).toString("yyyyMMdd00").toLong()
            } else {
                DateTime().toString("yyyyMMdd12").toLong()
            }
        }
        PrefRepository.OfferWall.apply {
            this.conditionTime = conditionTime
            this.tabJson = success.rawValue
        }
        callback.invoke()
        LogTracer.i { "AppDataStore#OfferwallTab -> synchronization -> onSuccess -> ${success.rawValue}" }
    }
}
