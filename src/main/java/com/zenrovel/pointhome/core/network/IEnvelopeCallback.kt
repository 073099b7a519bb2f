package com.zenrovel.pointhome.core.network

internal interface IEnvelopeCallback<T : EnvelopeSuccess> {
    fun onSuccess(success: T)
    fun onFailure(failure: EnvelopeFailure)
}
