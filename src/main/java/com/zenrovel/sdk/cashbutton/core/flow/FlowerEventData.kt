package com.zenrovel.sdk.cashbutton.core.flow

import android.os.Bundle

/** One posted event: its action, the tag of who it is for (may be empty) and its extras. */
data class FlowerEventData(
    val action: FlowerAction,
    val tag: String = "",
    val extras: Bundle = Bundle(),
)
