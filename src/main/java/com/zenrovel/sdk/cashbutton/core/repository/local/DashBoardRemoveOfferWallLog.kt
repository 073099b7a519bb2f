package com.zenrovel.sdk.cashbutton.core.repository.local

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

@Suppress("SpellCheckingInspection", "LocalVariableName", "unused", "PropertyName", "FunctionName", "NonAsciiCharacters")
internal class DashBoardRemoveOfferWallLog(
    private val advertiseID: String,
) : Lambda<String>(0), Function0<String> {
    override fun invoke(): String {
        // The advertise ID follows Function0 single space, with no quoting or key name.
        return "DashboardView -> removeOfferWalls $advertiseID"
    }
}
