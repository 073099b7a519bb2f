package com.zenrovel.sdk.cashbutton.core.entity.network.response.roulette

import com.zenrovel.sdk.cashbutton.core.entity.network.response.roulette.item.RankingEntity
import com.zenrovel.sdk.cashbutton.core.extension.toStringValue
import com.zenrovel.sdk.cashbutton.core.extension.until
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeSuccess

/** The recent winners of the cash draws. */
class ResRanking : EnvelopeSuccess() {
    var rankingList: List<RankingEntity> = emptyList()
        private set

    override fun makeBody(responseValue: String) {
        val list = mutableListOf<RankingEntity>()
        json(responseValue).optJSONArray("rankings")?.until {
            list.add(RankingEntity(it.toStringValue("nickname"), it.toStringValue("rewardText"), it.toStringValue("createDateTime")))
        }
        rankingList = list
    }
}
