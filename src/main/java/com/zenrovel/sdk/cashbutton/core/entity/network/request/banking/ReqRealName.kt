package com.zenrovel.sdk.cashbutton.core.entity.network.request.banking

/** The account whose holder's name is asked for (GET banking/real-name). */
data class ReqRealName(val bankCode: String, val accountNumber: String) {
    fun toMap(): Map<String, Any?> = mapOf("bankCode" to bankCode, "accountNumber" to accountNumber)
}
