package com.zenrovel.sdk.cashbutton.core.entity.network.response.news.item

import org.joda.time.DateTime

/** One news article of the news pick list. */
data class NewsItemEntity(
    val newsID: String,
    val title: String,
    val author: String,
    val image: String,
    val link: String,
    val pubDate: DateTime?,
)
