package com.zenrovel.sdk.cashbutton.core.flow

import android.os.Bundle

/** Receives the SDK's events (FlowerAction) with their extras. */
fun interface FlowerEventListener {
    fun onAction(action: FlowerAction, extra: Bundle)
}
