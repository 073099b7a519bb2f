/*
 * Logs the id of an offer wall entry being removed and assembles the text on demand.
 */
package com.zenrovel.sdk.cashbutton.core.repository.local

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

@Suppress("SpellCheckingInspection", "LocalVariableName", "unused", "PropertyName", "FunctionName", "NonAsciiCharacters")
internal class DashBoardOfferWallRemoveLog(
    private val id: String,
) : Lambda<String>(0), Function0<String> {
    override fun invoke(): String {
        // The id is appended as is, so an empty id leaves a trailing space.
        return "DashboardView -> showOfferWallItem -> remove $id"
    }
}
