package com.zenrovel.sdk.cashbutton.core.entity.network.response.advertising

import com.zenrovel.sdk.cashbutton.core.extension.toBooleanValue
import com.zenrovel.sdk.cashbutton.core.extension.toIntValue
import com.zenrovel.sdk.cashbutton.core.extension.toLongValue
import com.zenrovel.sdk.cashbutton.core.extension.toStringValue
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeSuccess

/** An external reward banner: its size, script, reward and whether it pays. */
class ResRewardExternalCpc : EnvelopeSuccess() {
    var cpcID: String = ""
        private set
    var width: Int = 0
        private set
    var height: Int = 0
        private set
    var reward: Int = 0
        private set
    var rewardDelay: Long = 0L
        private set
    var script: String = ""
        private set
    var landingUrl: String = ""
        private set
    var rewardAble: Boolean = false
        private set

    /** The banner's ID, which its reward is paid under (postExternalRewardCpc). */
    val bannerId: String get() = cpcID

    override fun makeBody(responseValue: String) {
        val body = json(responseValue)
        cpcID = body.toStringValue("cpcID")
        width = body.toIntValue("width")
        height = body.toIntValue("height")
        reward = body.toIntValue("reward")
        rewardDelay = body.toLongValue("rewardDelay")
        script = body.toStringValue("script")
        landingUrl = body.toStringValue("landingUrl")
        rewardAble = body.toBooleanValue("rewardAble")
    }
}
