/*
 * Classifies SSP ad outcomes. isBlocked compares an error code against 9999. isExcludedNetwork
 * decides by network number and placement whether a network is skipped, reading flags from
 * AppConstants.Setting.AppInfo.
 */
package com.zenrovel.sdk.cashbutton.core.common

import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.advertise.coordinator.PopupADCoordinator
import com.zenrovel.sdk.cashbutton.core.entity.base.ADNetworkType
import com.igaworks.ssp.SSPErrorCode

object SSPNetworkHelper {
    fun isBlocked(sspErrorCode: SSPErrorCode?): Boolean {
        // A null error object falls back to 0, so it never counts as blocked; the Int overload
        // below applies the same comparison.
        return (sspErrorCode?.errorCode ?: 0) == 9999
    }
    internal fun isExcludedNetwork(networkNo: Int, placementType: PopupADCoordinator.PlacementType): Boolean {
        return when (networkNo) {
            ADNetworkType.ADFIT.value -> true
            // ADFIT is excluded for every placement and unlisted networks never are. MOBON depends
            // on its placement's flag: ENDING and CASHBUTTON share one, TICKET has its own, and
            // the three box placements share a third.
            ADNetworkType.MOBON.value -> {
                when (placementType) {
                    PopupADCoordinator.PlacementType.ENDING, PopupADCoordinator.PlacementType.CASHBUTTON -> {
                        AppConstants.Setting.AppInfo.useExcludeADNetwork
                    }
                    PopupADCoordinator.PlacementType.TICKET -> {
                        AppConstants.Setting.AppInfo.useExcludeTicketADNetwork
                    }
                    PopupADCoordinator.PlacementType.POP_POP_BOX,
                    PopupADCoordinator.PlacementType.ATTENDANCE_BOX,
                    PopupADCoordinator.PlacementType.CASH_BOX -> {
                        AppConstants.Setting.AppInfo.useExcludeBoxADNetwork
                    }
                }
            }
            else -> false
        }
    }
    fun isBlocked(sspErrorCode: Int): Boolean {
        return sspErrorCode == 9999
    }
}
