package com.zenrovel.sdk.cashbutton.core.entity.network.response.support

import com.zenrovel.sdk.cashbutton.core.extension.toStringValue
import com.zenrovel.sdk.cashbutton.core.extension.until
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeSuccess

/** The notices, newest first: id, subject and date of each. */
class ResNoticeList : EnvelopeSuccess() {
    data class NoticeItem(val noticeID: String, val subject: String, val noticeDate: String)

    var notices: List<NoticeItem> = emptyList()
        private set

    override fun makeBody(responseValue: String) {
        val list = mutableListOf<NoticeItem>()
        json(responseValue).optJSONArray("notices")?.until {
            list.add(NoticeItem(it.toStringValue("noticeID"), it.toStringValue("subject"), it.toStringValue("noticeDate")))
        }
        notices = list
    }
}
