package com.zenrovel.sdk.cashbutton.core.entity.network.response.news

import com.zenrovel.sdk.cashbutton.core.entity.network.response.news.item.NewsItemEntity
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeSuccess

/** One news article (GET news/item, POST news/reward). */
class ResNews : EnvelopeSuccess() {
    var newsItem: NewsItemEntity? = null
        private set

    override fun makeBody(responseValue: String) {
        val body = json(responseValue)
        newsItem = if (body.has("newsID")) ResNewsList.parseItem(body) else null
    }
}
