package com.zenrovel.sdk.cashbutton.core.entity.network.response.attendancebox

import com.zenrovel.sdk.cashbutton.core.extension.toBooleanValue
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeSuccess

/** The user's state of the box: whether it can be opened now, and how. */
class ResAttendanceBoxUser : EnvelopeSuccess() {
    var isAvailable: Boolean = false
        private set
    var showInterstitial: Boolean = false
        private set
    var needAgeVerification: Boolean = false
        private set

    override fun makeBody(responseValue: String) {
        val body = json(responseValue)
        isAvailable = body.toBooleanValue("isAvailable")
        showInterstitial = body.toBooleanValue("showInterstitial")
        needAgeVerification = body.toBooleanValue("needAgeVerification")
    }
}
