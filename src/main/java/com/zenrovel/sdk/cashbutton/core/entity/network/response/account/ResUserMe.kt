package com.zenrovel.sdk.cashbutton.core.entity.network.response.account

import com.zenrovel.sdk.cashbutton.core.entity.base.UserGenderType
import com.zenrovel.sdk.cashbutton.core.entity.base.UserProviderType
import com.zenrovel.sdk.cashbutton.core.extension.toBooleanValue
import com.zenrovel.sdk.cashbutton.core.extension.toJSONObjectValue
import com.zenrovel.sdk.cashbutton.core.extension.toStringValue
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeSuccess

import org.json.JSONObject

/** The signed-in user's profile. */
class ResUserMe : EnvelopeSuccess() {
    data class AppUser(
        val nickname: String = "",
        val gender: UserGenderType = UserGenderType.NONE,
        val birthDate: String = "",
        val inviteCode: String = "",
    )

    data class Terms(val type: String = "", val content: String = "")

    var userID: String = ""
        private set
    var providerType: UserProviderType = UserProviderType.GUEST
        private set
    var providerUserID: String = ""
        private set
    var email: String = ""
        private set
    var emailVerified: Boolean = false
        private set
    var phone: String = ""
        private set
    var phoneVerified: Boolean = false
        private set
    var userGroupName: String = ""
        private set
    var ageVerified: Boolean = false
        private set
    var appUser: AppUser = AppUser()
        private set
    var terms: Terms = Terms()
        private set

    override fun makeBody(responseValue: String) {
        val body = json(responseValue)
        userID = body.toStringValue("userID")
        providerType = UserProviderType.from(body.toStringValue("providerType"))
        providerUserID = body.toStringValue("providerUserID")
        email = body.toStringValue("email")
        emailVerified = body.toBooleanValue("emailVerified")
        phone = body.toStringValue("phone")
        phoneVerified = body.toBooleanValue("phoneVerified")
        userGroupName = body.toStringValue("userGroupName")
        ageVerified = body.toBooleanValue("ageVerified")
        body.toJSONObjectValue("appUser")?.let {
            appUser = AppUser(
                nickname = it.toStringValue("nickname"),
                gender = UserGenderType.from(it.toStringValue("gender")),
                birthDate = it.toStringValue("birthDate"),
                inviteCode = it.toStringValue("inviteCode"),
            )
        }
        body.toJSONObjectValue("terms")?.let {
            terms = Terms(type = it.toStringValue("type"), content = it.toStringValue("content"))
        }
    }

    override fun toString(): String = "ResUserMe(userID=$userID, providerType=$providerType, userGroupName=$userGroupName)"
}
