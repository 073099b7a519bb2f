package com.zenrovel.sdk.cashbutton.core.repository.remote

import com.zenrovel.sdk.cashbutton.core.entity.network.response.attendancebox.ResAttendanceBoxUse
import com.zenrovel.sdk.cashbutton.core.entity.network.response.attendancebox.ResAttendanceBoxUser
import com.zenrovel.sdk.cashbutton.core.network.Envelope
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback

/** The user's reward box (attendance-box): its state, and opening it. */
internal object ApiAttendanceBox {
    fun getAttendanceBoxUser(onResponse: (Envelope, ResAttendanceBoxUser) -> Unit) {
        Envelope(Envelope.MethodType.GET, "/attendance-box/user").enqueue(ResAttendanceBoxUser::class.java, onResponse)
    }

    fun postAttendanceBoxUse(callback: IEnvelopeCallback<ResAttendanceBoxUse>) {
        Envelope(Envelope.MethodType.POST, "/attendance-box/use").enqueue(ResAttendanceBoxUse::class.java, callback)
    }
}
