/*
 * Forwards the lifecycle events of one activity to its optional popup ad view, its optional banner
 * view and caller-supplied hooks. Each handler compares the incoming activity with ownerActivity,
 * so events from any other activity are ignored. Only resume, pause and destroy act; the other
 * callbacks are empty.
 */
package com.zenrovel.sdk.cashbutton.ui

import android.app.Activity
import android.os.Bundle
import com.zenrovel.sdk.cashbutton.core.entity.miscellaneous.ActivityLifeEventCallbacks
import com.zenrovel.sdk.cashbutton.core.widget.adboard.MediationBannerView
import com.zenrovel.sdk.cashbutton.core.widget.popup.PopupADView

internal class ActivityEventCallbacks(
    private val ownerActivity: Activity,
    private val popupAdsView: PopupADView? = null,
    private val mediationBannerView: MediationBannerView? = null,
    private val onResumed: () -> Unit = {},
    private val onPaused: () -> Unit = {},
    private val onDestroyed: () -> Unit = {},
) : ActivityLifeEventCallbacks {

    override fun onActivityDestroyed(appActivity: Activity) {
        // Both views are released before onDestroyed runs, so the hook sees them already released.
        if (ownerActivity == appActivity) {
            popupAdsView?.release()
            mediationBannerView?.release()
            onDestroyed()
        }
    }

    override fun onActivityPaused(appActivity: Activity) {
        // On pause the popup is only paused while the banner is released; on resume both receive
        // onResume.
        if (ownerActivity == appActivity) {
            popupAdsView?.onPause()
            mediationBannerView?.release()
            onPaused()
        }
    }

    override fun onActivityResumed(appActivity: Activity) {
        if (ownerActivity == appActivity) {
            popupAdsView?.onResume()
            mediationBannerView?.onResume()
            onResumed()
        }
    }

    override fun onActivityCreated(appActivity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivitySaveInstanceState(appActivity: Activity, outState: Bundle) {
    }

    override fun onActivityStarted(appActivity: Activity) {
    }

    override fun onActivityStopped(appActivity: Activity) {
    }
}
