package com.zenrovel.sdk.cashbutton.core.entity.network.request.account

import com.zenrovel.sdk.cashbutton.core.entity.base.UserGenderType
import com.zenrovel.sdk.cashbutton.core.entity.base.UserProviderType

/** Links the guest account to a member account of the given provider, with its profile. */
data class ReqUserLink(
    val guestToken: String? = null,
    val providerType: UserProviderType? = null,
    val providerUserID: String? = null,
    val phoneNumber: String? = null,
    val phoneVerified: Boolean? = null,
    val phoneNumberVerified: Boolean? = null,
    val email: String? = null,
    val emailVerified: Boolean? = null,
    val inviteCode: String? = null,
    val nickname: String? = null,
    val gender: UserGenderType? = null,
    val genderType: UserGenderType? = null,
    val age: String? = null,
    val birthday: String? = null,
) {
    fun toMap(): Map<String, Any?> = mapOf(
        "guestToken" to guestToken,
        "providerType" to providerType?.getValue(),
        "providerUserID" to providerUserID,
        "phoneNumber" to phoneNumber,
        "phoneVerified" to (phoneVerified ?: phoneNumberVerified),
        "email" to email,
        "emailVerified" to emailVerified,
        "inviteCode" to inviteCode,
        "nickname" to nickname,
        "gender" to (gender ?: genderType)?.getValue(),
        "age" to (age ?: birthday),
    )
}
