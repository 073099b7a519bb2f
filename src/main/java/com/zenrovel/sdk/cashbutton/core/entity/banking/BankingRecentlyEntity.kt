package com.zenrovel.sdk.cashbutton.core.entity.banking

import org.json.JSONObject

/** An account transferred to before (PrefRepository.BankTransfer), offered again on the confirm screen. */
data class BankingRecentlyEntity(
    val bankCode: String,
    val bankName: String,
    val bankIcon: String,
    val imageUrl: String,
    val bankAccountName: String,
    val bankAccountNumber: String,
) {
    var isSelected: Boolean = false

    fun toJson(): JSONObject = JSONObject()
        .put("bankCode", bankCode).put("bankName", bankName).put("bankIcon", bankIcon).put("imageUrl", imageUrl)
        .put("bankAccountName", bankAccountName).put("bankAccountNumber", bankAccountNumber)
}
