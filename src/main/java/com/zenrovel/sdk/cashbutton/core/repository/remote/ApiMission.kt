package com.zenrovel.sdk.cashbutton.core.repository.remote

import com.zenrovel.sdk.cashbutton.core.entity.network.response.mission.ResMission
import com.zenrovel.sdk.cashbutton.core.network.Envelope
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback

/** The user's missions (attendance). */
internal object ApiMission {
    fun getUser(callback: IEnvelopeCallback<ResMission>) {
        Envelope(Envelope.MethodType.GET, "/mission/user").enqueue(ResMission::class.java, callback)
    }

    /** The missions with the popup to show about them. */
    fun getMissionUserPopup(callback: IEnvelopeCallback<ResMission>) {
        Envelope(Envelope.MethodType.GET, "/mission/user/popup").enqueue(ResMission::class.java, callback)
    }

    /** Records today's action (attendance). */
    fun postAction(callback: IEnvelopeCallback<ResMission>) {
        Envelope(Envelope.MethodType.POST, "/mission/action").enqueue(ResMission::class.java, callback)
    }

    /** Takes the reward of a done mission. */
    fun postGive(giveID: String, callback: IEnvelopeCallback<ResMission>) {
        Envelope(Envelope.MethodType.POST, "/mission/give", body = mapOf("giveID" to giveID)).enqueue(ResMission::class.java, callback)
    }
}
