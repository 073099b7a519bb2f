package com.zenrovel.sdk.cashbutton.core.entity.network.response.itempick

import com.zenrovel.sdk.cashbutton.core.entity.network.response.itempick.item.WinnerEntity
import com.zenrovel.sdk.cashbutton.core.extension.toStringValue
import com.zenrovel.sdk.cashbutton.core.extension.until
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeSuccess

/** The latest pick winners (GET itempick/winners). */
class ResPickWinners : EnvelopeSuccess() {
    var winnerList: ArrayList<WinnerEntity> = arrayListOf()
        private set

    override fun makeBody(responseValue: String) {
        val list = arrayListOf<WinnerEntity>()
        json(responseValue).optJSONArray("winners")?.until {
            list.add(WinnerEntity(it.toStringValue("nickname"), it.toStringValue("rewardText"), it.toStringValue("createDateTime").ifEmpty { null }))
        }
        winnerList = list
    }
}
