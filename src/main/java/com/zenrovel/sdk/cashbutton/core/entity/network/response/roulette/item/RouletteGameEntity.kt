package com.zenrovel.sdk.cashbutton.core.entity.network.response.roulette.item

/** One roulette of the list: how it shows (title, icon, image, text colour) and the cash it can give. */
data class RouletteGameEntity(
    val rouletteID: String,
    val displayTitle: String,
    val iconUrl: String,
    val imageUrl: String,
    val textColor: String,
    val participateItems: List<ParticipateItem>,
) {
    data class ParticipateItem(val amount: Int)
}
