/*
 * Logs the count of dashboard offer wall items held by a response object and builds the text on
 * demand.
 */
package com.zenrovel.sdk.cashbutton.core.repository.local

import com.zenrovel.sdk.cashbutton.core.widget.dashboard.ResDashboardOfferWall

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

@Suppress("SpellCheckingInspection", "LocalVariableName", "unused", "PropertyName", "FunctionName", "NonAsciiCharacters")
internal class DashBoardOfferWallItemsLog(
    private val offerWallItem: ResDashboardOfferWall,
) : Lambda<String>(0), Function0<String> {
    override fun invoke(): String {
        // The count is read at invoke time, and an empty list prints 0.
        return "DashboardView -> showOfferWallItem -> ${offerWallItem.dashboardOfferWallItems.size}"
    }
}
