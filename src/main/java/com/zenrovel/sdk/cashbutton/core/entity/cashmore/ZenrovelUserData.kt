package com.zenrovel.sdk.cashbutton.core.entity.cashmore

import com.zenrovel.sdk.cashbutton.ZenrovelSDK
import com.zenrovel.sdk.cashbutton.core.entity.base.UserGenderType

/**
 * The host app's own user, handed to the SDK (CashButtonConfig.userData / zenvitecUserProfile):
 * the SDK links its account to this profile instead of a guest one.
 */
data class ZenrovelUserData(
    val userID: String = "",
    val phoneNumber: String? = null,
    val email: String? = null,
    val nickname: String? = null,
    val gender: UserGenderType = UserGenderType.NONE,
    val birthYear: String = "",
    val loginType: ZenrovelSDK.LoginType = ZenrovelSDK.LoginType.LOGIN_TYPE2,
) {
    fun isNotEmpty(): Boolean = userID.isNotEmpty()
}
