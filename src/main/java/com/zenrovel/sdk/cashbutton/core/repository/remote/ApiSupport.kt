package com.zenrovel.sdk.cashbutton.core.repository.remote

import com.zenrovel.sdk.cashbutton.core.entity.network.response.support.ResPopup
import com.zenrovel.sdk.cashbutton.core.entity.network.response.support.ResContactRewardList
import com.zenrovel.sdk.cashbutton.core.entity.network.response.support.ResNoticeList
import com.zenrovel.sdk.cashbutton.core.entity.network.request.support.ReqContactReward
import com.zenrovel.sdk.cashbutton.core.entity.network.response.ResVoid
import com.zenrovel.sdk.cashbutton.core.entity.network.response.support.ResContactRewardInfo
import com.zenrovel.sdk.cashbutton.core.entity.network.response.support.ResNotice
import com.zenrovel.sdk.cashbutton.core.network.Envelope
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback

/** Notices and support. */
internal object ApiSupport {
    fun getPopups(onResponse: (Envelope, ResPopup) -> Unit) {
        Envelope(Envelope.MethodType.GET, "/support/popups").enqueue(ResPopup::class.java, onResponse)
    }

    fun getNotices(callback: IEnvelopeCallback<ResNoticeList>) {
        Envelope(Envelope.MethodType.GET, "/support/notices").enqueue(ResNoticeList::class.java, callback)
    }

    fun getContactRewards(callback: IEnvelopeCallback<ResContactRewardList>) {
        Envelope(Envelope.MethodType.GET, "/support/contacts/reward").enqueue(ResContactRewardList::class.java, callback)
    }

    fun getNotice(noticeID: String, callback: IEnvelopeCallback<ResNotice>) {
        Envelope(Envelope.MethodType.GET, "/support/notices/$noticeID").enqueue(ResNotice::class.java, callback)
    }

    fun getContactRewardInfo(contactID: String, handler: IEnvelopeCallback<ResContactRewardInfo>) {
        Envelope(Envelope.MethodType.GET, "/support/contacts/reward/$contactID").enqueue(ResContactRewardInfo::class.java, handler)
    }

    fun postContactReward(request: ReqContactReward, handler: IEnvelopeCallback<ResVoid>) {
        Envelope(Envelope.MethodType.POST, "/support/contacts/reward", body = request.toMap()).enqueue(ResVoid::class.java, handler)
    }
}
