package com.zenrovel.sdk.cashbutton.core.advertise.coordinator

/** An ad placement's loaders, tried in turn (LinearADCoordinator, PopupADCoordinator), following the host screen's lifecycle. */
abstract class BaseCoordinator {
    protected val TAG: String = "Zenrovel#ADCoordinator"

    abstract fun requestAD()
    abstract fun onPause()
    abstract fun onResume()
    abstract fun release()
}
