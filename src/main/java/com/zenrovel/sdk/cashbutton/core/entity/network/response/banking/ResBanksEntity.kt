package com.zenrovel.sdk.cashbutton.core.entity.network.response.banking

import com.zenrovel.sdk.cashbutton.core.entity.network.response.banking.item.BankItemEntity
import com.zenrovel.sdk.cashbutton.core.extension.toStringValue
import com.zenrovel.sdk.cashbutton.core.extension.until
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeSuccess

/** The banks money can be sent to (GET banking/banks). */
class ResBanksEntity : EnvelopeSuccess() {
    var bankList: List<BankItemEntity> = emptyList()
        private set

    override fun makeBody(responseValue: String) {
        val list = mutableListOf<BankItemEntity>()
        json(responseValue).optJSONArray("banks")?.until {
            list.add(BankItemEntity(it.toStringValue("bankCode"), it.toStringValue("name"), it.toStringValue("iconUrl"), it.toStringValue("imageUrl")))
        }
        bankList = list
    }
}
