package com.zenrovel.sdk.cashbutton.core.entity.network.request.advertising

/** A click on an offerwall ad, under the impression it was shown in. */
data class ReqOfferWallClick(val advertiseID: String, val impressionID: String, val adid: String) {
    fun toMap(): Map<String, Any?> = mapOf("advertiseID" to advertiseID, "impressionID" to impressionID, "adid" to adid)
}
