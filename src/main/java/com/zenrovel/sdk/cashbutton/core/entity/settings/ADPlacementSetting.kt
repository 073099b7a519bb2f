package com.zenrovel.sdk.cashbutton.core.entity.settings

/**
 * The ad units of each place in the SDK. The settings answer names them by its own keys (the
 * constructor parameters); the ad code reads them by the unit's kind (the properties).
 */
data class ADPlacementSetting(
    val houseBanner: HouseBanner = HouseBanner(),
    val inApp: InApp = InApp(),
    val cashButton: CashButton = CashButton(),
    val cashTicket: CashTicket = CashTicket(),
    val rvTicket: RvTicket = RvTicket(),
    val cashBox: CashBox = CashBox(),
    val poppopBox: PopPopBox = PopPopBox(),
    val attendanceBox: AttendanceBox = AttendanceBox(),
) {
    class HouseBanner(val linear50: String = "", val linear100: String = "", cpReward: String = "") {
        val cpc: String = cpReward
        val linear: String get() = linear100.ifEmpty { linear50 }
    }

    class InApp(
        val linearSSP100: String = "",
        val linearNative100: String = "",
        linearSSP50: String = "",
        linearNative50: String = "",
        val cpcReward: String = "",
        val endingSSP: String = "",
        val endingNative: String = "",
    ) {
        val linearSSP: String = linearSSP50
        val linearNative: String = linearNative50
    }

    class CashButton(val popupSSP: String = "", val popupNative: String = "")

    class CashTicket(
        popupUnitSSP: String = "",
        popupUnitNative: String = "",
        linearUnitSSP: String = "",
        popupOpenUnitVideo: String = "",
        popupOpenUnitSSP: String = "",
        popupOpenUnitNative: String = "",
        popupOpenUnitBackFill: String = "",
        popupCloseUnitSSP: String = "",
        popupCloseUnitNative: String = "",
    ) {
        val popupSSP: String = popupUnitSSP
        val popupNative: String = popupUnitNative
        val linearSSP: String = linearUnitSSP
        val interstitialOpenVideo: String = popupOpenUnitVideo
        val interstitialOpenSSP: String = popupOpenUnitSSP
        val interstitialOpenNative: String = popupOpenUnitNative
        val interstitialOpenBackfill: String = popupOpenUnitBackFill
        val interstitialCloseSSP: String = popupCloseUnitSSP
        val interstitialCloseNative: String = popupCloseUnitNative
    }

    class CashBox(
        popupUnitSSP: String = "",
        popupUnitNative: String = "",
        linearUnitSSP: String = "",
        popupOpenUnitVideo: String = "",
        popupOpenUnitSSP: String = "",
        popupOpenUnitNative: String = "",
        popupOpenUnitBackFill: String = "",
        popupCloseUnitSSP: String = "",
        popupCloseUnitNative: String = "",
    ) {
        val popupSSP: String = popupUnitSSP
        val popupNative: String = popupUnitNative
        val linearSSP: String = linearUnitSSP
        val interstitialOpenVideo: String = popupOpenUnitVideo
        val interstitialOpenSSP: String = popupOpenUnitSSP
        val interstitialOpenNative: String = popupOpenUnitNative
        val interstitialOpenBackfill: String = popupOpenUnitBackFill
        val interstitialCloseSSP: String = popupCloseUnitSSP
        val interstitialCloseNative: String = popupCloseUnitNative
    }

    class PopPopBox(
        popupUnitSSP: String = "",
        popupUnitNative: String = "",
        linearUnitSSP: String = "",
        popupOpenUnitVideo: String = "",
        popupOpenUnitSSP: String = "",
        popupOpenUnitNative: String = "",
        popupOpenUnitBackFill: String = "",
        popupCloseUnitSSP: String = "",
        popupCloseUnitNative: String = "",
    ) {
        val popupSSP: String = popupUnitSSP
        val popupNative: String = popupUnitNative
        val linearSSP: String = linearUnitSSP
        val interstitialOpenVideo: String = popupOpenUnitVideo
        val interstitialOpenSSP: String = popupOpenUnitSSP
        val interstitialOpenNative: String = popupOpenUnitNative
        val interstitialOpenBackfill: String = popupOpenUnitBackFill
        val interstitialCloseSSP: String = popupCloseUnitSSP
        val interstitialCloseNative: String = popupCloseUnitNative
    }

    class AttendanceBox(
        popupUnitSSP: String = "",
        popupUnitNative: String = "",
        linearUnitSSP: String = "",
        popupOpenUnitVideo: String = "",
        popupOpenUnitSSP: String = "",
        popupOpenUnitNative: String = "",
        popupOpenUnitBackFill: String = "",
        popupCloseUnitSSP: String = "",
        popupCloseUnitNative: String = "",
    ) {
        val popupSSP: String = popupUnitSSP
        val popupNative: String = popupUnitNative
        val linearSSP: String = linearUnitSSP
        val interstitialOpenVideo: String = popupOpenUnitVideo
        val interstitialOpenSSP: String = popupOpenUnitSSP
        val interstitialOpenNative: String = popupOpenUnitNative
        val interstitialOpenBackfill: String = popupOpenUnitBackFill
        val interstitialCloseSSP: String = popupCloseUnitSSP
        val interstitialCloseNative: String = popupCloseUnitNative
    }

    class RvTicket(
        linearUnitSSP: String = "",
        popupOpenUnitVideo: String = "",
        popupOpenUnitSSP: String = "",
        popupOpenUnitNative: String = "",
        popupOpenUnitBackFill: String = "",
        popupCloseUnitSSP: String = "",
        popupCloseUnitNative: String = "",
    ) {
        val linearSSP: String = linearUnitSSP
        val interstitialOpenVideo: String = popupOpenUnitVideo
        val interstitialOpenSSP: String = popupOpenUnitSSP
        val interstitialOpenNative: String = popupOpenUnitNative
        val interstitialOpenBackfill: String = popupOpenUnitBackFill
        val interstitialCloseSSP: String = popupCloseUnitSSP
        val interstitialCloseNative: String = popupCloseUnitNative
    }
}
