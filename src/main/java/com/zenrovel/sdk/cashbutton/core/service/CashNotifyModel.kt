/*
 * Holds the inputs for a cash notification: a Context, a permission flag, an optional name and two
 * icon resource ids, each defaulting to 0.
 */
package com.zenrovel.sdk.cashbutton.core.service

import android.content.Context

data class CashNotifyModel(
    val context: Context,
    val allowNotify: Boolean = false,
    val name: String? = null,
    val appIconResourceId: Int = 0,
    val statusIconResourceId: Int = 0
)
