package com.zenrovel.sdk.cashbutton.core.entity.network.response.banking

import com.zenrovel.sdk.cashbutton.core.entity.network.response.banking.item.ProductItemEntity
import com.zenrovel.sdk.cashbutton.core.extension.toBooleanValue
import com.zenrovel.sdk.cashbutton.core.extension.toIntValue
import com.zenrovel.sdk.cashbutton.core.extension.toStringValue
import com.zenrovel.sdk.cashbutton.core.extension.until
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeSuccess

/** The bank transfer products (GET banking/products). */
class ResProductEntity : EnvelopeSuccess() {
    /** Whether transfers are open now, and the maintenance message when they are not. */
    data class Inspect(val available: Boolean = true, val maintenanceMsg: String = "")

    var productList: List<ProductItemEntity> = emptyList()
        private set

    var inspect: Inspect = Inspect()
        private set

    override fun makeBody(responseValue: String) {
        val list = mutableListOf<ProductItemEntity>()
        json(responseValue).optJSONArray("products")?.until {
            list.add(ProductItemEntity(it.toStringValue("productID"), it.toStringValue("name"), it.toIntValue("won"), it.toIntValue("cash"), it.toStringValue("iconUrl")))
        }
        productList = list
        json(responseValue).optJSONObject("inspect")?.let {
            inspect = Inspect(it.toBooleanValue("available", true), it.toStringValue("maintenanceMsg"))
        }
    }
}
