package com.zenrovel.sdk.cashbutton.core.entity.network.response.support

import com.zenrovel.sdk.cashbutton.core.extension.toStringValue
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeSuccess

/** What an inquiry about one ad has to say (prefilled into the inquiry form). */
class ResContactRewardInfo : EnvelopeSuccess() {
    var contactRequireMsg: String = ""
        private set

    override fun makeBody(responseValue: String) {
        contactRequireMsg = json(responseValue).toStringValue("contactRequireMsg")
    }
}
