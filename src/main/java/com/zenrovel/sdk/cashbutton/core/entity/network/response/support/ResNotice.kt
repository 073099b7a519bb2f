package com.zenrovel.sdk.cashbutton.core.entity.network.response.support

import com.zenrovel.sdk.cashbutton.core.extension.toLongValue
import com.zenrovel.sdk.cashbutton.core.extension.toStringValue
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeSuccess
import org.joda.time.DateTime

/** One notice: subject, HTML body and date. */
class ResNotice : EnvelopeSuccess() {
    var subject: String = ""
        private set
    var body: String = ""
        private set
    var noticeDateTime: DateTime? = null
        private set

    override fun makeBody(responseValue: String) {
        val json = json(responseValue)
        subject = json.toStringValue("subject")
        body = json.toStringValue("body")
        noticeDateTime = json.toLongValue("noticeDateTime").takeIf { it > 0 }?.let { DateTime(it) }
    }
}
