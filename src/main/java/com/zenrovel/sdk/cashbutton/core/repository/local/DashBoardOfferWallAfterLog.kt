/*
 * Logs how many items an offer wall list holds and reports only its size.
 */
package com.zenrovel.sdk.cashbutton.core.repository.local

import com.zenrovel.sdk.cashbutton.core.widget.dashboard.DashboardOfferWallItemEntity

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

@Suppress("SpellCheckingInspection", "LocalVariableName", "unused", "PropertyName", "FunctionName", "NonAsciiCharacters")
internal class DashBoardOfferWallAfterLog(
    private val afterList: List<DashboardOfferWallItemEntity>,
) : Lambda<String>(0), Function0<String> {
    override fun invoke(): String {
        // The size is read when invoke runs, so any change made to the list before then shows up.
        return "DashboardView -> showOfferWallItem2 -> ${afterList.size}"
    }
}
