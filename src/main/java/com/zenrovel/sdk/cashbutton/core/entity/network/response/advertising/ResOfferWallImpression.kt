package com.zenrovel.sdk.cashbutton.core.entity.network.response.advertising

import com.zenrovel.sdk.cashbutton.core.entity.base.OfferWallJourneyType
import com.zenrovel.sdk.cashbutton.core.entity.base.OfferWallProductType
import com.zenrovel.sdk.cashbutton.core.extension.toIntValue
import com.zenrovel.sdk.cashbutton.core.extension.toStringValue
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeSuccess
import org.joda.time.DateTime

/** One offerwall ad opened (POST advertising/offerwalls/impression): its texts, reward, the user's step and last click. */
class ResOfferWallImpression : EnvelopeSuccess() {
    var advertiseID: String = ""
        private set
    var impressionID: String = ""
        private set
    var title: String = ""
        private set
    var displayTitle: String = ""
        private set
    var iconUrl: String = ""
        private set
    var reward: Int = 0
        private set
    var productID: OfferWallProductType = OfferWallProductType.CPI
        private set
    var journeyState: OfferWallJourneyType = OfferWallJourneyType.NONE
        private set
    var actionName: String = ""
        private set
    var actionGuide: String = ""
        private set
    var userGuide: String = ""
        private set
    var packageName: String = ""
        private set
    var clickID: String = ""
        private set
    var clickDateTime: DateTime? = null
        private set
    /** The state of the user's reward inquiry about this ad (8: answered), 0 when none. */
    var contactState: Int = 0
        private set

    override fun makeBody(responseValue: String) {
        val body = json(responseValue)
        advertiseID = body.toStringValue("advertiseID")
        impressionID = body.toStringValue("impressionID")
        title = body.toStringValue("title")
        displayTitle = body.toStringValue("displayTitle")
        iconUrl = body.toStringValue("iconUrl")
        reward = body.toIntValue("reward")
        productID = OfferWallProductType.from(body.toStringValue("productID"))
        journeyState = OfferWallJourneyType.values().firstOrNull { it.getValue() == body.toStringValue("journeyState") } ?: OfferWallJourneyType.NONE
        actionName = body.toStringValue("actionName")
        actionGuide = body.toStringValue("actionGuide")
        userGuide = body.toStringValue("userGuide")
        packageName = body.toStringValue("packageName")
        clickID = body.toStringValue("clickID")
        clickDateTime = body.toStringValue("clickDateTime").ifEmpty { null }?.let { runCatching { DateTime.parse(it) }.getOrNull() }
        contactState = body.toIntValue("contactState")
    }
}
