/*
 * Runs a two-stage popup ad request for one placement: an SSP ad first, then a native ad as the
 * fallback, with the outcome reported to an IPopupADCoordinatorCallback. requestAD starts the SSP
 * stage. Its callbacks either end the request or hand off to requestNative. A main-looper handler
 * posts a timeout for each stage, and the flags isEvent and isEventCanceled decide whether a
 * timeout or a late loader callback still acts. The host forwards lifecycle calls, and release
 * removes the pending timeouts and frees both loaders.
 */
package com.zenrovel.sdk.cashbutton.core.advertise.coordinator

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.advertise.coordinator.loader.popup.IPopupADCallback
import com.zenrovel.sdk.cashbutton.core.advertise.coordinator.loader.popup.PopupADLoader
import com.zenrovel.sdk.cashbutton.core.advertise.coordinator.loader.popup.PopupADNativeLoader
import com.zenrovel.sdk.cashbutton.core.common.SSPNetworkHelper
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository

internal class PopupADCoordinator(private val context: Context, val placementType: PlacementType, private val callback: IPopupADCoordinatorCallback) : BaseCoordinator() {

    /**
     * Holds the timeout runnables for both stages. Clearing it stops a pending timeout from firing
     * once the native fallback has started or the coordinator is released.
     */
    private val leakHandler: Handler = Handler(Looper.getMainLooper())

    enum class PlacementType {
        CASHBUTTON, ENDING, TICKET, CASH_BOX, POP_POP_BOX, ATTENDANCE_BOX
    }

    /**
     * Set to true by every loader callback that ends the request. A non-blocked SSP failure does
     * not set it, because it hands off to native instead. Timeouts do nothing once it is set, and
     * nothing in this class sets it back to false.
     */
    private var isEvent = false
    /**
     * Set to true by a stage timeout so that callback is not notified by that loader's later
     * result. Each request stage resets it to false when it starts.
     */
    internal var isEventCanceled = false

    private var nativeLoader: PopupADNativeLoader? = null
    /**
     * Maps the placement type to its native placement ID. ENDING reads the in-app ending entry
     * rather than a popupNative field.
     */
    private fun getNativeID() = when (placementType) {
        PlacementType.CASHBUTTON -> AppConstants.Setting.Advertise.placement.cashButton.popupNative
        PlacementType.ENDING -> AppConstants.Setting.Advertise.placement.inApp.endingNative
        PlacementType.TICKET -> AppConstants.Setting.Advertise.placement.cashTicket.popupNative
        PlacementType.CASH_BOX -> AppConstants.Setting.Advertise.placement.cashBox.popupNative
        PlacementType.POP_POP_BOX -> AppConstants.Setting.Advertise.placement.poppopBox.popupNative
        PlacementType.ATTENDANCE_BOX -> AppConstants.Setting.Advertise.placement.attendanceBox.popupNative
    }

    private var sspLoader: PopupADLoader? = null
    /**
     * Maps the placement type to its SSP placement ID, following the same table as getNativeID.
     */
    private fun getSspID() = when (placementType) {
        PlacementType.CASHBUTTON -> AppConstants.Setting.Advertise.placement.cashButton.popupSSP
        PlacementType.ENDING -> AppConstants.Setting.Advertise.placement.inApp.endingSSP
        PlacementType.TICKET -> AppConstants.Setting.Advertise.placement.cashTicket.popupSSP
        PlacementType.CASH_BOX -> AppConstants.Setting.Advertise.placement.cashBox.popupSSP
        PlacementType.POP_POP_BOX -> AppConstants.Setting.Advertise.placement.poppopBox.popupSSP
        PlacementType.ATTENDANCE_BOX -> AppConstants.Setting.Advertise.placement.attendanceBox.popupSSP
    }

    /**
     * Forwards the pause to whichever loaders exist; both are null before a request and after
     * release.
     */
    override fun onPause() {
        sspLoader?.onPause()
        nativeLoader?.onPause()
    }

    override fun onResume() {
        sspLoader?.onResume()
        nativeLoader?.onResume()
    }

    /**
     * Timeouts are removed first, so a pending runnable cannot call requestNative or onFailure
     * after the loaders are gone. Exceptions are logged and not rethrown.
     */
    override fun release() {
        try {
            leakHandler.removeCallbacksAndMessages(null)
            sspLoader?.release()
            sspLoader = null

            nativeLoader?.release()
            nativeLoader = null
            LogTracer.i { "$TAG -> PopupADCoordinator -> release -> success" }
        } catch (e: Exception) {
            LogTracer.e { "$TAG -> PopupADCoordinator -> release -> exception(${e.message})" }
        }
    }

    private fun isVerified() = PrefRepository.Account.ageVerified

    /**
     * Handles SSP results. A blocked failure ends the request, while any other failure falls
     * through to the native stage.
     */
    inner class CallbackSSPAD : IPopupADCallback {
        override fun onLoadFailed(isBlocked: Boolean) {
            LogTracer.e { "$TAG -> PopupADCoordinator -> ${placementType.name} -> SSP -> onLoadFailed { isBlocked: $isBlocked, isEventCanceled: $isEventCanceled }" }
            if (isBlocked) {
                isEvent = true
                if (!isEventCanceled) {
                    // A blocked SSP result is final and skips the native fallback; it is reported
                    // as onFailure(true).
                    callback.onFailure(true)
                }
            } else {
                // Drops the SSP timeout before the native stage posts its own, so the old runnable
                // cannot start a second native request.
                leakHandler.removeCallbacksAndMessages(null)
                requestNative()
            }
        }

        override fun onLoadSuccess(view: View, currentNetwork: Int) {
            LogTracer.i { "$TAG -> PopupADCoordinator -> ${placementType.name} -> SSP -> onLoadSuccess { isEventCanceled: $isEventCanceled }" }
            isEvent = true
            if (!isEventCanceled) {
                // The second argument tells the caller whether SSPNetworkHelper treats the serving
                // network as excluded for this placement.
                callback.onSuccess(view, SSPNetworkHelper.isExcludedNetwork(currentNetwork, placementType))
            }
        }
    }

    /**
     * Every native result is terminal, and isBlocked is passed through unchanged.
     */
    inner class CallbackNativeAD : IPopupADCallback {
        override fun onLoadFailed(isBlocked: Boolean) {
            LogTracer.e { "$TAG -> PopupADCoordinator -> ${placementType.name} -> Native -> onLoadFailed { isBlocked: $isBlocked, isEventCanceled: $isEventCanceled }" }
            isEvent = true
            if (!isEventCanceled) {
                callback.onFailure(isBlocked)
            }
        }

        override fun onLoadSuccess(view: View, currentNetwork: Int) {
            LogTracer.i { "$TAG -> PopupADCoordinator -> ${placementType.name} -> Native -> onLoadSuccess { isEventCanceled: $isEventCanceled }" }
            isEvent = true
            if (!isEventCanceled) {
                callback.onSuccess(view, SSPNetworkHelper.isExcludedNetwork(currentNetwork, placementType))
            }
        }
    }

    /**
     * When the account is not age-verified, no request is made and no callback is invoked, except
     * for the ENDING placement.
     */
    override fun requestAD() {
        if (isVerified() || placementType == PlacementType.ENDING) {
            requestSSP()
        }
    }

    private fun requestSSP() {
        isEventCanceled = false
        sspLoader = PopupADLoader(
            context = context,
            placementID = getSspID(),
            callback = CallbackSSPAD()
        )

        if (sspLoader != null) {
            sspLoader?.requestAD()
            // on timeout, cancel the SSP request and fall back to the native ad
            leakHandler.postDelayed({
                // Acts only when no callback has finished the request within popupADTimeout
                // milliseconds; for example, a value of 3000 shows as 3sec in the log.
                if (!isEvent) {
                    LogTracer.e { "PopupADCoordinator -> requestSSP -> fail(time over: ${AppConstants.Setting.Advertise.popupADTimeout / 1000}sec) // POPUP" }
                    isEventCanceled = true
                    sspLoader?.release()
                    requestNative()
                }
            }, AppConstants.Setting.Advertise.popupADTimeout)
        } else {
            requestNative()
        }
    }


    /**
     * The last stage. If it times out or its loader is absent, the result is reported as
     * onFailure(false).
     */
    private fun requestNative() {
        isEventCanceled = false
        nativeLoader = PopupADNativeLoader(
            context = context,
            placementID = getNativeID(),
            callback = CallbackNativeAD()
        )
        if (nativeLoader != null) {
            nativeLoader?.requestAD()
            leakHandler.postDelayed({
                // This timeout reports failure directly, since there is no later stage to fall
                // back to.
                if (!isEvent) {
                    LogTracer.e { "PopupADCoordinator -> requestNative -> fail(time over: ${AppConstants.Setting.Advertise.popupADTimeout / 1000}sec) // POPUP_NATIVE" }
                    isEventCanceled = true
                    nativeLoader?.release()
                    callback.onFailure(false)
                }
            }, AppConstants.Setting.Advertise.popupADTimeout)
        } else {
            callback.onFailure(false)
        }
    }

    companion object {
        const val NAME = "PopupADCoordinator"
    }
}
