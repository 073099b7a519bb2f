package com.zenrovel.sdk.cashbutton.core.entity.network.response.app

import com.zenrovel.sdk.cashbutton.core.network.EnvelopeSuccess

import org.json.JSONObject

/** The app's settings, one JSON object per section; a section the answer lacks is null. */
class ResSettings : EnvelopeSuccess() {
    private var body: JSONObject = JSONObject()

    fun optJSONObject(name: String): JSONObject? = body.optJSONObject(name)

    val appInfo get() = optJSONObject("appInfo")
    val buttonRefresh get() = optJSONObject("buttonRefresh")
    val slideAD get() = optJSONObject("slideAD")
    val popAD get() = optJSONObject("popAD")
    val invite get() = optJSONObject("invite")
    val cashWithdraw get() = optJSONObject("cashWithdraw")
    val ticket get() = optJSONObject("ticket")
    val cashTicket get() = optJSONObject("cashTicket")
    val cashRvTicket get() = optJSONObject("cashRvTicket")
    val mission get() = optJSONObject("mission")
    val cashBox get() = optJSONObject("cashBox")
    val poppopBox get() = optJSONObject("poppopBox")
    val attendanceBox get() = optJSONObject("attendanceBox")
    val notificationBar get() = optJSONObject("notificationBar")
    val channelTalk get() = optJSONObject("channelTalk")
    val bubbleTip get() = optJSONObject("bubbleTip")
    val news get() = optJSONObject("news")
    val tutorial get() = optJSONObject("tutorial")
    val snooze get() = optJSONObject("snooze")
    val rewardBanner get() = optJSONObject("rewardBanner")
    val adNetwork get() = optJSONObject("adNetwork")
    val adPlacement get() = optJSONObject("adPlacement")
    val adLoadTimeout get() = optJSONObject("adLoadTimeout")

    override fun makeBody(responseValue: String) {
        val body = json(responseValue)
        this.body = body
    }
}
