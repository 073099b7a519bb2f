package com.naver.gfpsdk.mediation

/** Answer of RtbProviderConfiguration.collectSignals. */
interface SignalListener {
    fun onSuccess(signals: String)

    fun onFailure(error: String)
}
