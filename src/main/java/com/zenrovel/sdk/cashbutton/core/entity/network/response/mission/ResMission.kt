package com.zenrovel.sdk.cashbutton.core.entity.network.response.mission

import com.zenrovel.sdk.cashbutton.core.entity.network.response.mission.item.ResUserMissionStateEntity
import com.zenrovel.sdk.cashbutton.core.extension.toBooleanValue
import com.zenrovel.sdk.cashbutton.core.extension.toIntValue
import com.zenrovel.sdk.cashbutton.core.extension.toStringValue
import com.zenrovel.sdk.cashbutton.core.extension.until
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeSuccess

/** The user's missions (attendance), the popup to show about them, and the reward just given. */
class ResMission : EnvelopeSuccess() {
    var missionStates: List<ResUserMissionStateEntity> = emptyList()
        private set
    var show: Boolean = false
        private set
    var noticeID: String = ""
        private set
    var popupImgUrl: String = ""
        private set
    var rewardMessage: String = ""
        private set

    /** The attendance mission is done and its reward taken. */
    var isComplete: Boolean = false
        private set

    /** When the user last took part (server time text), null when never. */
    var participateDateTime: String? = null
        private set

    override fun makeBody(responseValue: String) {
        val body = json(responseValue)
        val list = mutableListOf<ResUserMissionStateEntity>()
        body.optJSONArray("missionStates")?.until {
            list.add(
                ResUserMissionStateEntity(
                    giveID = it.toStringValue("giveID"),
                    itemName = it.toStringValue("itemName"),
                    missionActionValue = it.toIntValue("missionActionValue"),
                    isDone = it.toBooleanValue("isDone"),
                    isRewardGived = it.toBooleanValue("isRewardGived"),
                )
            )
        }
        missionStates = list
        show = body.toBooleanValue("show")
        noticeID = body.toStringValue("noticeID")
        popupImgUrl = body.toStringValue("popupImgUrl")
        rewardMessage = body.toStringValue("rewardMessage")
        isComplete = body.toBooleanValue("isComplete")
        participateDateTime = body.toStringValue("participateDateTime").ifEmpty { null }
    }
}
