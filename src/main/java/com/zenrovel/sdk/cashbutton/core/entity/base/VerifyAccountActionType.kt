package com.zenrovel.sdk.cashbutton.core.entity.base

/** What the user wanted to do when asked to verify the account. */
enum class VerifyAccountActionType(private val value: String) {
    ACQUIRE_CASH("acquire_cash"),
    BANKING("banking"),
    BARCODE("barcode"),
    CONTACT_REWARD("contact_reward"),
    COPY_INVITE_CODE("copy_invite_code"),
    INPUT_INVITE_CODE("input_invite_code"),
    INVITE_FRIEND("invite_friend"),
    PICK("pick"),
    PURCHASE("purchase");

    fun getValue(): String = value
}
