package com.zenrovel.sdk.cashbutton.core.entity.network.request.banking

/** A transfer of cash to a bank account (POST banking/transfer). */
data class ReqTransfer(
    val bankCode: String,
    val accountNumber: String,
    val accountName: String,
    val won: Int,
    val cash: Int,
) {
    fun toMap(): Map<String, Any?> = mapOf(
        "bankCode" to bankCode, "accountNumber" to accountNumber, "accountName" to accountName, "won" to won, "cash" to cash,
    )
}
