package com.zenrovel.sdk.cashbutton.core.repository.remote

import com.zenrovel.sdk.cashbutton.core.entity.network.response.ResVoid
import com.zenrovel.sdk.cashbutton.core.network.Envelope
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback

/** Invitations between users. */
internal object ApiInvite {
    /** Records that this user came by the invitation of userID of appID (the install referrer). */
    fun getInviting(appID: String, userID: String, callback: IEnvelopeCallback<ResVoid>) {
        Envelope(Envelope.MethodType.GET, "/invite/inviting", params = mapOf("appID" to appID, "userID" to userID))
            .enqueue(ResVoid::class.java, callback)
    }

    /** Registers the friend's invite code the user entered. */
    fun postInviteUser(inviteCode: String, callback: IEnvelopeCallback<ResVoid>) {
        Envelope(Envelope.MethodType.POST, "/invite/user", body = mapOf("inviteCode" to inviteCode)).enqueue(ResVoid::class.java, callback)
    }
}
