package com.zenrovel.sdk.cashbutton.core.entity.network.request.account

import com.zenrovel.sdk.cashbutton.core.entity.base.UserGenderType

/** A change of the user's profile: only the fields given (not null) are sent. */
data class ReqUser(
    val phoneNumber: String? = null,
    val phoneVerified: Boolean? = null,
    val phoneNumberVerified: Boolean? = null,
    val email: String? = null,
    val nickname: String? = null,
    val gender: UserGenderType? = null,
    val age: String? = null,
    val agreePrivacyPolicy: Boolean? = null,
) {
    fun toMap(): Map<String, Any?> = mapOf(
        "phoneNumber" to phoneNumber,
        "phoneVerified" to (phoneVerified ?: phoneNumberVerified),
        "email" to email,
        "nickname" to nickname,
        "gender" to gender?.getValue(),
        "age" to age,
        "agreePrivacyPolicy" to agreePrivacyPolicy,
    )
}
