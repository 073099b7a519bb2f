package com.zenrovel.pointhome.network.response

import com.zenrovel.pointhome.core.network.EnvelopeSuccess
import com.zenrovel.pointhome.core.utils.toBooleanValue
import com.zenrovel.pointhome.core.utils.toJSONObjectValue
import com.zenrovel.pointhome.core.utils.toStringValue
import org.json.JSONObject

/** An answer with no fields the SDK reads. */
class ResVoid : EnvelopeSuccess() {
    override fun parse(body: JSONObject) = Unit
}

/** GET /settings: the "pointhome" settings object (app, openPage, isChanneling). */
class ResSettings : EnvelopeSuccess() {
    var settingData: JSONObject? = null
        private set

    override fun parse(body: JSONObject) {
        settingData = body.toJSONObjectValue("pointhome")
    }
}

/** PUT /account/token/encrypt: the access token made for the host's key. */
class ResEncrypt : EnvelopeSuccess() {
    var token: String = ""
        private set

    override fun parse(body: JSONObject) {
        token = body.toStringValue("token")
    }
}

/** PUT /signin and POST /signup: the signed-in user; the whole answer is the page's loginRaw. */
class ResPointHomeToken : EnvelopeSuccess() {
    var userID: String = ""
        private set
    var token: String = ""
        private set
    var isGuest: Boolean = false
        private set

    override fun parse(body: JSONObject) {
        userID = body.toStringValue("userID")
        token = body.toStringValue("token")
        isGuest = body.toBooleanValue("isGuest")
    }
}

/**
 * GET /info: one object per requested resource ("profile", "button", ...). The profile object
 * is the sign-in state (userID, isGuest, needAgreement) that loginRaw holds.
 */
class ResProfile : EnvelopeSuccess() {
    var profileData: JSONObject = JSONObject()
        private set
    var loginRaw: String = ""
        private set

    override fun parse(body: JSONObject) {
        profileData = body
        loginRaw = body.toJSONObjectValue("profile")?.toString() ?: ""
    }
}

/** The cash the floating button shows, with the server's colour and icon for it. */
class ResAbleCoin : EnvelopeSuccess() {
    var cash: String = "0"
        private set
    var colorRes: String = ""
        private set
    var iconRes: String = ""
        private set

    override fun parse(body: JSONObject) {
        cash = body.toStringValue("gettableCash", "0")
        colorRes = body.toStringValue("color")
        iconRes = body.toStringValue("icon")
    }
}
