package com.zenrovel.sdk.cashbutton.core.repository.remote

import com.zenrovel.sdk.cashbutton.core.entity.base.VerificationPurposeType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.verification.ResVerificationCode
import com.zenrovel.sdk.cashbutton.core.entity.network.response.verification.ResVerify
import com.zenrovel.sdk.cashbutton.core.network.Envelope
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback

/** Verifying the user's phone number by a code sent to it. */
internal object ApiVerification {
    /** Sends a code to the number; the answer's verificationID names the check. */
    fun postVerification(purposeType: VerificationPurposeType, phoneNumber: String, callback: IEnvelopeCallback<ResVerificationCode>) {
        Envelope(Envelope.MethodType.POST, "/verification", body = mapOf("purpose" to purposeType.getValue(), "phoneNumber" to phoneNumber))
            .enqueue(ResVerificationCode::class.java, callback)
    }

    /** Checks the code the user typed. */
    fun putVerification(verificationID: String, code: String, callback: IEnvelopeCallback<ResVerify>) {
        Envelope(Envelope.MethodType.PUT, "/verification", body = mapOf("verificationID" to verificationID, "code" to code))
            .enqueue(ResVerify::class.java, callback)
    }
}
