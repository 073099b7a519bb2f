package com.zenrovel.sdk.cashbutton.core.entity.banking

/** The bank transfer being filled in on the banking confirm screen: bank, account and amount. */
data class BankingTransferEntity(
    var bankCode: String = "",
    var bankName: String = "",
    var bankIcon: String = "",
    var imageUrl: String = "",
    var accountNumber: String = "",
    var accountName: String = "",
    var won: Int = 0,
    var cash: Int = 0,
) {
    /** A bank and an account number are chosen. */
    val isValid: Boolean get() = bankCode.isNotEmpty() && accountNumber.isNotEmpty()
}
