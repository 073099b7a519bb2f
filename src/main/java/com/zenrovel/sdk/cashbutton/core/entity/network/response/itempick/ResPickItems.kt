package com.zenrovel.sdk.cashbutton.core.entity.network.response.itempick

import com.zenrovel.sdk.cashbutton.core.entity.network.response.itempick.item.PickItemEntity
import com.zenrovel.sdk.cashbutton.core.extension.toBooleanValue
import com.zenrovel.sdk.cashbutton.core.extension.toIntValue
import com.zenrovel.sdk.cashbutton.core.extension.toStringValue
import com.zenrovel.sdk.cashbutton.core.extension.until
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeSuccess
import org.json.JSONObject

/** The pick (draw) or purchase items (GET itempick/items). */
class ResPickItems : EnvelopeSuccess() {
    var pickList: ArrayList<PickItemEntity> = arrayListOf()
        private set

    override fun makeBody(responseValue: String) {
        val list = arrayListOf<PickItemEntity>()
        json(responseValue).optJSONArray("items")?.until { list.add(parseItem(it)) }
        pickList = list
    }

    companion object {
        internal fun parseItem(it: JSONObject) = PickItemEntity(
            it.toStringValue("pickItemID"), it.toStringValue("brandName"), it.toStringValue("title"),
            it.toIntValue("amount"), it.toStringValue("imageUrl"), it.toBooleanValue("absolute"),
            it.toStringValue("categoryName"), it.toIntValue("entryCount"), it.toStringValue("nickname"),
            it.toStringValue("winDateTime").ifEmpty { null },
        )
    }
}
