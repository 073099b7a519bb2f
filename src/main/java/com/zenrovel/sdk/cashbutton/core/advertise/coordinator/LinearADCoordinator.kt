/*
 * Loads one linear banner ad for a given placement, trying an AdPopcornSSP banner first and
 * falling back to a native ad. Both loaders are built from placement-specific IDs and sizes when
 * the coordinator is created. requestAD starts the chain only for age-verified accounts:
 * requestSSP swaps in a fresh SSP loader, and a non-blocked SSP failure makes CallbackSSPAD call
 * requestNative. The outcome reaches ILinearADCoordinatorCallback as oSuccess with the ad view or
 * onFailure with the blocked flag. Lifecycle and release calls are forwarded to whichever loaders
 * currently exist.
 */
package com.zenrovel.sdk.cashbutton.core.advertise.coordinator

import android.content.Context
import android.view.View
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.advertise.coordinator.loader.linear.ILinearADCallback
import com.zenrovel.sdk.cashbutton.core.advertise.coordinator.loader.linear.LinearADLoader
import com.zenrovel.sdk.cashbutton.core.advertise.coordinator.loader.linear.LinearADNativeLoader
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.igaworks.ssp.AdSize

class LinearADCoordinator(
    private val context: Context,
    val placementType: PlacementType,
    private val callback: ILinearADCoordinatorCallback
) : BaseCoordinator() {
    companion object {
        const val NAME = "LinearBanner#ADCoordinator"
    }

    enum class PlacementType {
        INAPP_50, TICKET, INAPP, CASH_BOX, RV_TICKET, POP_POP_BOX, ATTENDANCE_BOX
    }

    /**
     * Each request releases the current loader before replacing it, so at most one SSP and one
     * native loader are held; until the first request these fields hold the instances built in
     * init.
     */
    private var sspLoader: LinearADLoader? = null
    private var nativeLoader: LinearADNativeLoader? = null

    /**
     * Only INAPP_50 gets a 320x50 banner; every other placement, for example TICKET or CASH_BOX,
     * gets 320x100.
     */
    private fun getAdSize() = when (placementType) {
        PlacementType.INAPP_50 -> AdSize.BANNER_320x50
        else -> AdSize.BANNER_320x100
    }

    /**
     * Every placement except INAPP_50 shares the in-app linearNative100 ID, so native fallback
     * does not vary by box or ticket type.
     */
    private fun getNativeID() = when (placementType) {
        PlacementType.INAPP -> AppConstants.Setting.Advertise.placement.inApp.linearNative100
        PlacementType.INAPP_50 -> AppConstants.Setting.Advertise.placement.inApp.linearNative
        PlacementType.TICKET -> AppConstants.Setting.Advertise.placement.inApp.linearNative100
        PlacementType.CASH_BOX -> AppConstants.Setting.Advertise.placement.inApp.linearNative100
        PlacementType.RV_TICKET -> AppConstants.Setting.Advertise.placement.inApp.linearNative100
        PlacementType.POP_POP_BOX -> AppConstants.Setting.Advertise.placement.inApp.linearNative100
        PlacementType.ATTENDANCE_BOX -> AppConstants.Setting.Advertise.placement.inApp.linearNative100
    }

    private fun getSspAppKey() = AppConstants.Setting.Advertise.network.igaWorks.appKey

    /**
     * Unlike the native ID, each non-in-app placement reads the SSP ID from its own placement
     * section, for example CASH_BOX from cashBox.
     */
    private fun getSspID() = when (placementType) {
        PlacementType.INAPP -> AppConstants.Setting.Advertise.placement.inApp.linearSSP100
        PlacementType.INAPP_50 -> AppConstants.Setting.Advertise.placement.inApp.linearSSP
        PlacementType.TICKET -> AppConstants.Setting.Advertise.placement.cashTicket.linearSSP
        PlacementType.CASH_BOX -> AppConstants.Setting.Advertise.placement.cashBox.linearSSP
        PlacementType.RV_TICKET -> AppConstants.Setting.Advertise.placement.rvTicket.linearSSP
        PlacementType.POP_POP_BOX -> AppConstants.Setting.Advertise.placement.poppopBox.linearSSP
        PlacementType.ATTENDANCE_BOX -> AppConstants.Setting.Advertise.placement.attendanceBox.linearSSP
    }

    /**
     * Loaders are created here so that isLoaded, onPause and onResume have targets before any
     * request; no ad is requested until requestAD.
     */
    init {
        sspLoader = LinearADLoader(
            context = this.context,
            appKey = getSspAppKey(),
            placementID = getSspID(),
            placementType = placementType,
            callback = CallbackSSPAD(),
            adSize = getAdSize()
        )
        nativeLoader = LinearADNativeLoader(
            context = this.context,
            placementID = this.getNativeID(),
            callback = CallbackNativeAD()
        )
    }

    /**
     * While this flag is false, requestAD does nothing, and the owner's callback gets neither
     * success nor failure.
     */
    private fun isVerified(): Boolean {
        return PrefRepository.Account.ageVerified
    }

    /**
     * A new native loader is built for every fallback attempt, after the previous one is released.
     */
    private fun requestNative() {
        nativeLoader?.release()
        nativeLoader = LinearADNativeLoader(
            context = this.context,
            placementID = this.getNativeID(),
            callback = CallbackNativeAD()
        )
        nativeLoader?.requestAD() ?: this.callback.onFailure(false)
    }

    private fun requestSSP() {
        LogTracer.i { "$NAME -> $placementType -> requestSSP : ( appKey : ${getSspAppKey()} placementID:${getSspID()} adsize : ${getAdSize()})" }
        sspLoader?.release()
        sspLoader = LinearADLoader(
            context = this.context,
            appKey = getSspAppKey(),
            placementID = getSspID(),
            placementType = placementType,
            callback = CallbackSSPAD(),
            adSize = getAdSize()
        )
        sspLoader?.requestAD() ?: requestNative()
    }

    /**
     * True when either loader reports a loaded ad; a null loader counts as not loaded, and the SSP
     * loader is checked first.
     */
    fun isLoaded(): Boolean {
        var result = false
        when {
            sspLoader?.isLoaded ?: false -> result = true
            nativeLoader?.isLoaded ?: false -> result = true
        }
        return result
    }

    inner class CallbackSSPAD : ILinearADCallback {
        override fun onLoadSuccess(view: android.view.View) {
            LogTracer.i { "$NAME -> $placementType -> ${placementType.name} -> SSP -> onLoadSuccess" }
            callback.oSuccess(view)
        }

        override fun onLoadFailed(isBlocked: Boolean) {
            LogTracer.i { "$NAME -> $placementType -> ${placementType.name} -> SSP -> onLoadFailed -> Native -> requestLoad { isBlocked: $isBlocked }" }
            // fall back to the native loader unless the request was blocked
            when (isBlocked) {
                // A blocked SSP failure ends the chain right away, for example onLoadFailed(true)
                // gives the owner onFailure(true) and no native request is made.
                true -> callback.onFailure(isBlocked)
                else -> requestNative()
            }
        }
    }

    inner class CallbackNativeAD : ILinearADCallback {
        override fun onLoadSuccess(view: android.view.View) {
            LogTracer.i { "$NAME -> $placementType -> Native -> onLoadSuccess" }
            callback.oSuccess(view)
        }

        /**
         * The native loader is the last step of the chain, so its failure, blocked or not, is
         * passed straight to the owner.
         */
        override fun onLoadFailed(isBlocked: Boolean) {
            LogTracer.i { "$NAME -> $placementType  -> Native -> onLoadFailed { isBlocked: $isBlocked }" }
            callback.onFailure(isBlocked)
        }
    }

    /**
     * Both loaders are paused because either one may be the one showing the ad.
     */
    override fun onPause() {
        LogTracer.i { "$NAME -> $placementType -> onPause() " }
        sspLoader?.onPause()
        nativeLoader?.onPause()
    }

    override fun onResume() {
        LogTracer.i { "$NAME -> $placementType -> onResume()" }
        sspLoader?.onResume()
        nativeLoader?.onResume()
    }

    /**
     * Both releases share one try block, so if sspLoader.release throws, nativeLoader.release is
     * skipped and only the error is logged.
     */
    override fun release() {
        try {
            sspLoader?.release()
            nativeLoader?.release()
            LogTracer.i { "$NAME -> $placementType -> release -> success" }
        } catch (e: Exception) {
            LogTracer.e { "$NAME -> $placementType -> release -> exception(${e.message})" }
        }
    }

    /**
     * Entry point of the load chain: SSP first, then native only after a non-blocked SSP failure.
     */
    override fun requestAD() {
        if (isVerified()) {
            requestSSP()
        }
    }
}
