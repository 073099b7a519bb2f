package com.zenrovel.pointhome.advertise.entity

import com.zenrovel.adcash.BannerAdSize

/** Which ad the page asks for: the ADCash placement and its banner size. */
data class ADLoadEntity(
    val placementID: String,
    val adSize: BannerAdSize = BannerAdSize.W320XH50,
)

/** Where a loaded banner is shown, in dp from the bottom-end corner; -1 centres on that axis. */
data class BannerPositionEntity(
    val positionX: Int,
    val positionY: Int,
    val width: Int,
    val height: Int,
    val bgColor: String,
)

/** Where the native popup is shown, and how its close button behaves (closeDelay in ms). */
data class NativePositionEntity(
    val positionX: Int,
    val positionY: Int,
    val closeDelay: Long,
    val closeButtonSize: Int,
    val closeMargin: Int,
    val backdrop: Boolean,
    val closeButton: Boolean,
)
