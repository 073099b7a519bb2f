package com.zenrovel.sdk.cashbutton.core.entity.network.response.roulette

import com.zenrovel.sdk.cashbutton.core.entity.network.response.roulette.item.RouletteGameEntity
import com.zenrovel.sdk.cashbutton.core.extension.toIntValue
import com.zenrovel.sdk.cashbutton.core.extension.toStringValue
import com.zenrovel.sdk.cashbutton.core.extension.until
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeSuccess

/** The roulettes the user can spin. */
class ResRouletteGames : EnvelopeSuccess() {
    var rouletteGameList: List<RouletteGameEntity> = emptyList()
        private set

    override fun makeBody(responseValue: String) {
        val list = mutableListOf<RouletteGameEntity>()
        json(responseValue).optJSONArray("games")?.until { game ->
            val items = mutableListOf<RouletteGameEntity.ParticipateItem>()
            game.optJSONArray("participateItems")?.until { items.add(RouletteGameEntity.ParticipateItem(it.toIntValue("amount"))) }
            list.add(
                RouletteGameEntity(
                    game.toStringValue("rouletteID"), game.toStringValue("displayTitle"), game.toStringValue("iconUrl"),
                    game.toStringValue("imageUrl"), game.toStringValue("textColor"), items
                )
            )
        }
        rouletteGameList = list
    }
}
