package com.zenrovel.sdk.cashbutton.core.entity.network.response.advertising

import com.zenrovel.sdk.cashbutton.core.extension.toIntValue
import com.zenrovel.sdk.cashbutton.core.extension.toStringValue
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeSuccess

/** A random reward ad: its script or image and how long it shows. */
class ResRandomReward : EnvelopeSuccess() {
    var advertiseID: String = ""
        private set
    var imageUrl: String = ""
        private set
    var script: String = ""
        private set
    var displayInterval: Int = 0
        private set
    var limitSeconds: Int = 0
        private set

    override fun makeBody(responseValue: String) {
        val body = json(responseValue)
        advertiseID = body.toStringValue("advertiseID")
        imageUrl = body.toStringValue("imageUrl")
        script = body.toStringValue("script")
        displayInterval = body.toIntValue("displayInterval")
        limitSeconds = body.toIntValue("limitSeconds")
    }
}
