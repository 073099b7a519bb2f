package com.zenrovel.sdk.cashbutton.core.entity.network.response.advertising

import com.zenrovel.sdk.cashbutton.core.extension.toStringValue
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeSuccess

/** A click on an offerwall ad (POST advertising/offerwalls/click): the page it opens. */
class ResOfferWallClick : EnvelopeSuccess() {
    var clickID: String = ""
        private set
    var landingUrl: String = ""
        private set

    override fun makeBody(responseValue: String) {
        val body = json(responseValue)
        clickID = body.toStringValue("clickID")
        landingUrl = body.toStringValue("landingUrl")
    }
}
