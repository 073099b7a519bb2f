package com.zenrovel.sdk.cashbutton.core.entity.network.request.advertising

/** The user's claim that an offerwall ad's task is done (its click). */
data class ReqOfferWallConversion(val advertiseID: String, val clickID: String, val adid: String) {
    fun toMap(): Map<String, Any?> = mapOf("advertiseID" to advertiseID, "clickID" to clickID, "adid" to adid)
}
