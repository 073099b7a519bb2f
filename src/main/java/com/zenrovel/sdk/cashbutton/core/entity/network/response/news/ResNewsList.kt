package com.zenrovel.sdk.cashbutton.core.entity.network.response.news

import com.zenrovel.sdk.cashbutton.core.entity.network.response.news.item.NewsItemEntity
import com.zenrovel.sdk.cashbutton.core.extension.toBooleanValue
import com.zenrovel.sdk.cashbutton.core.extension.toIntValue
import com.zenrovel.sdk.cashbutton.core.extension.toStringValue
import com.zenrovel.sdk.cashbutton.core.extension.until
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeSuccess
import org.joda.time.DateTime
import org.json.JSONObject

/** One page of the news pick list (GET news): its articles, the cash an article pays and the scroll share (percent) that earns it. */
class ResNewsList : EnvelopeSuccess() {
    var page: Int = 1
        private set
    var hasMore: Boolean = false
        private set
    var cash: Int = 0
        private set
    var scroll: Int = 0
        private set
    var newsItems: List<NewsItemEntity> = emptyList()
        private set

    override fun makeBody(responseValue: String) {
        val body = json(responseValue)
        page = body.toIntValue("page", 1)
        hasMore = body.toBooleanValue("hasMore")
        cash = body.toIntValue("cash")
        scroll = body.toIntValue("scroll")
        val list = mutableListOf<NewsItemEntity>()
        body.optJSONArray("items")?.until { list.add(parseItem(it)) }
        newsItems = list
    }

    companion object {
        internal fun parseItem(it: JSONObject) = NewsItemEntity(
            it.toStringValue("newsID"), it.toStringValue("title"), it.toStringValue("author"), it.toStringValue("image"),
            it.toStringValue("link"), it.toStringValue("pubDate").ifEmpty { null }?.let { runCatching { DateTime.parse(it) }.getOrNull() },
        )
    }
}
