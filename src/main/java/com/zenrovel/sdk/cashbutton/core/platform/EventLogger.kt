/*
 * Sends analytics events to the server through ApiLog.postLog, and limits four visit and
 * notification events to one successful send per calendar day. The class-based sendEvent maps a
 * class to an event name and compares a yyyyMMdd number stored in PrefRepository.Log with today.
 * The string-based sendEvent stamps the params with the current time, posts them, and on success
 * records today for that event, so later calls on the same day are skipped. The callback reports
 * only the result of a post; when sending is skipped, it is never called.
 */
package com.zenrovel.sdk.cashbutton.core.platform

import com.zenrovel.sdk.cashbutton.core.common.NotifyHelper
import com.zenrovel.sdk.cashbutton.core.entity.network.response.ResVoid
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiLog
import com.zenrovel.sdk.cashbutton.ui.common.feed.FeedMainFragment
import com.zenrovel.sdk.cashbutton.ui.common.offerwall.OfferWallMainFragment
import com.zenrovel.sdk.cashbutton.ui.common.poppopbox.cashpop.CashPopFeedHeaderViewAdapter
import org.joda.time.DateTime
import org.json.JSONObject

object EventLogger {
    const val NAME = "EventLogger"
    private const val LOG_EVENT_NAME_OFFERWALL = "cb_visit_offerwall"
    private const val LOG_EVENT_NAME_FEED = "cb_visit_feed"
    private const val LOG_EVENT_NAME_POP_FEED = "cb_visit_pop_feed"
    private const val LOG_EVENT_NAME_NOTIFICATION = "cb_notification_bar_active"

    const val LOG_EVENT_NAME_POP_AD_REQ = "cb_pop_ad_request"
    const val LOG_EVENT_NAME_POP_AD_FAILUER = "cb_pop_ad_failed"
    const val LOG_EVENT_NAME_POP_AD_SHOW = "cb_pop_ad_show"
    const val LOG_EVENT_NAME_POP_AD_SUCCESS = "cb_pop_ad_success"

    /**
     * Classes not listed get an empty name, but isSendEventLog returns false for those same
     * classes, so that name is never posted through the class-based path.
     */
    private fun getEventName(cls: Class<*>): String {
        return if (cls == OfferWallMainFragment::class.java) LOG_EVENT_NAME_OFFERWALL
        else if (cls == FeedMainFragment::class.java) LOG_EVENT_NAME_FEED
        else if (cls == CashPopFeedHeaderViewAdapter::class.java) LOG_EVENT_NAME_POP_FEED
        else if (cls == NotifyHelper::class.java) LOG_EVENT_NAME_NOTIFICATION
        else ""
    }

    private fun isSendEventLog(cls: Class<*>): Boolean {
        // The local date is formatted as yyyyMMdd and parsed to a Long, so each calendar day gives
        // one value. The check is for inequality, so a stored value from any other day, earlier or
        // later, allows a send.
        val today = DateTime().toString("yyyyMMdd").toLong()
        return if (cls == OfferWallMainFragment::class.java) {
            today != PrefRepository.Log.offerWallVisitLogTime
        } else if (cls == FeedMainFragment::class.java) {
            today != PrefRepository.Log.feedVisitLogTime
        } else if (cls == CashPopFeedHeaderViewAdapter::class.java) {
            today != PrefRepository.Log.popFeedVisitLogTime
        } else if (cls == NotifyHelper::class.java) {
            today != PrefRepository.Log.allowNotificationBarLogTime
        } else {
            false
        }
    }

    /**
     * Only the four daily-limited events are stamped. Other keys, such as the pop-ad events, fall
     * through the when and leave no record, so they are never limited.
     */
    private fun setLogTime(eventKey: String) {
        val today = DateTime().toString("yyyyMMdd").toLong()
        when (eventKey) {
            LOG_EVENT_NAME_OFFERWALL -> PrefRepository.Log.offerWallVisitLogTime = today
            LOG_EVENT_NAME_FEED -> PrefRepository.Log.feedVisitLogTime = today
            LOG_EVENT_NAME_POP_FEED -> PrefRepository.Log.popFeedVisitLogTime = today
            LOG_EVENT_NAME_NOTIFICATION -> PrefRepository.Log.allowNotificationBarLogTime = today
        }
    }

    /**
     * Delegates to the string-based overload with the computed daily gate, so params starts as a
     * fresh JSONObject.
     */
    fun sendEvent(cls: Class<*>, callback: ((isSuccess: Boolean) -> Unit) = {}) {
        val eventKey = getEventName(cls)
        val isSendLog = isSendEventLog(cls)

        sendEvent(eventKey, isSendLog, callback = callback)
    }

    fun sendEvent(
        eventKey: String,
        isSendLog: Boolean = true,
        params: JSONObject = JSONObject(),
        callback: ((isSuccess: Boolean) -> Unit) = {}
    ) {
        // Mutates the caller's params object: a passed-in JSONObject keeps this field afterwards,
        // and put replaces any earlier value under the same key.
        params.put("event_log_time", System.currentTimeMillis())

        LogTracer.i { "EventLogger -> sendEvent($isSendLog) -> eventKey : $eventKey params : $params" }

        // The event is traced before this check, so skipped events still appear in the log output.
        if (!isSendLog) {
            return
        }

        ApiLog.postLog(eventKey, params, object : IEnvelopeCallback<ResVoid> {
            override fun onSuccess(success: ResVoid) {
                LogTracer.i { "EventLogger -> sendEvent -> onSuccess" }
                // The day is recorded only after the server accepts the event, so a failed post is
                // tried again on the next call that same day.
                setLogTime(eventKey)
                callback.invoke(true)
            }

            override fun onFailure(failure: EnvelopeFailure) {
                LogTracer.i { "EventLogger -> sendEvent -> onFailure ${failure.serverMessage}" }
                // A failure leaves the stored day unchanged.
                callback.invoke(false)
            }
        })
    }

}
