package com.zenrovel.sdk.cashbutton.core.entity.network.response.itempick

import com.zenrovel.sdk.cashbutton.core.network.EnvelopeSuccess

/** One pick item (GET itempick/item). */
class ResPickItem : EnvelopeSuccess() {
    var pickItemID: String = ""
        private set
    var brandName: String = ""
        private set
    var title: String = ""
        private set
    var amount: Int = 0
        private set
    var imageUrl: String = ""
        private set

    override fun makeBody(responseValue: String) {
        val item = ResPickItems.parseItem(json(responseValue))
        pickItemID = item.pickItemID
        brandName = item.brandName
        title = item.title
        amount = item.amount
        imageUrl = item.imageUrl
    }
}
