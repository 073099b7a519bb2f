package com.zenrovel.sdk.cashbutton.core.repository.remote

import com.zenrovel.sdk.cashbutton.core.entity.network.response.news.ResNews
import com.zenrovel.sdk.cashbutton.core.entity.network.response.news.ResNewsList
import com.zenrovel.sdk.cashbutton.core.network.Envelope
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback

/** The news pick: its articles, one article, the reward for reading it. */
internal object ApiNews {
    fun getNewsList(page: Int, callback: IEnvelopeCallback<ResNewsList>) {
        Envelope(Envelope.MethodType.GET, "/news", params = mapOf("page" to page)).enqueue(ResNewsList::class.java, callback)
    }

    fun getNews(idx: String, callback: IEnvelopeCallback<ResNews>) {
        Envelope(Envelope.MethodType.GET, "/news/item", params = mapOf("newsID" to idx)).enqueue(ResNews::class.java, callback)
    }

    /** The reward for an article read far enough; once per article. */
    fun postNewsReward(idx: String, callback: IEnvelopeCallback<ResNews>) {
        Envelope(Envelope.MethodType.POST, "/news/reward", body = mapOf("newsID" to idx)).enqueue(ResNews::class.java, callback)
    }
}
