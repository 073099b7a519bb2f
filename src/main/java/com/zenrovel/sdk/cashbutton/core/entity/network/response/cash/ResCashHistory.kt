package com.zenrovel.sdk.cashbutton.core.entity.network.response.cash

import com.zenrovel.sdk.cashbutton.core.entity.base.CashHistoryRelationType
import com.zenrovel.sdk.cashbutton.core.entity.base.CashHistoryType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.cash.item.HistoryCashEntity
import com.zenrovel.sdk.cashbutton.core.extension.toIntValue
import com.zenrovel.sdk.cashbutton.core.extension.toLongValue
import com.zenrovel.sdk.cashbutton.core.extension.toStringValue
import com.zenrovel.sdk.cashbutton.core.extension.until
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeSuccess
import org.joda.time.DateTime

/** One page of a day's cash history: the cash the button gave that day, the rows, and the day's row total. */
class ResCashHistory : EnvelopeSuccess() {
    var button: Int = 0
        private set
    var history: MutableList<HistoryCashEntity> = mutableListOf()
        private set
    var totalCount: Int = 0
        private set

    override fun makeBody(responseValue: String) {
        val body = json(responseValue)
        button = body.toIntValue("button")
        totalCount = body.toIntValue("totalCount")
        val list = mutableListOf<HistoryCashEntity>()
        body.optJSONArray("history")?.until {
            val created = it.toLongValue("createDateTime")
            list.add(
                HistoryCashEntity(
                    historyType = CashHistoryType.from(it.toStringValue("type")),
                    historyRelationType = CashHistoryRelationType.from(it.toStringValue("relationType")),
                    subject = it.toStringValue("subject"),
                    description = it.toStringValue("description"),
                    cash = it.toIntValue("cash"),
                    createDateTime = if (created > 0) DateTime(created) else null,
                )
            )
        }
        history = list
    }
}
