package com.zenrovel.sdk.cashbutton.core.entity.network.response.banking.item

/** A bank transfer product: the won sent for the cash it costs. */
data class ProductItemEntity(val productID: String, val name: String, val won: Int, val cash: Int, val iconUrl: String, var bgResId: Int = 0)
