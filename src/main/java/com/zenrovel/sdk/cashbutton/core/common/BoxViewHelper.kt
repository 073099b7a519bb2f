/*
 * Runs the ad flow around a box screen. On entry it checks age, may load an interstitial, then
 * requests a popup ad and plays a completion animation. After the animation it shows the held
 * interstitial, or hands off to setBoxViewCallback if there is none. On exit it loads a second
 * queue behind a loading dialog and finishes the activity once that ad completes or fails.
 * Settings for each box type decide whether a missing ad is tolerated or ends the screen with a
 * snackbar. The host must forward onResume, onPause and onDestroy so the queues and coordinator
 * follow its lifecycle.
 */
package com.zenrovel.sdk.cashbutton.core.common

import android.animation.Animator
import android.app.Activity
import android.view.View
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.advertise.ADNetworkInitializer
import com.zenrovel.sdk.cashbutton.core.advertise.coordinator.IPopupADCoordinatorCallback
import com.zenrovel.sdk.cashbutton.core.advertise.coordinator.PopupADCoordinator
import com.zenrovel.sdk.cashbutton.core.advertise.queue.ADQueue
import com.zenrovel.sdk.cashbutton.core.advertise.queue.ADQueueFactory
import com.zenrovel.sdk.cashbutton.core.advertise.queue.IADQueueCallback
import com.zenrovel.sdk.cashbutton.core.advertise.queue.loader.ADLoaderBase
import com.zenrovel.sdk.cashbutton.core.entity.base.BoxViewType
import com.zenrovel.sdk.cashbutton.core.entity.miscellaneous.AnimatorEventCallback
import com.zenrovel.sdk.cashbutton.core.extension.showSnackBar
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.widget.dialog.LoadingDialog
import com.zenrovel.sdk.cashbutton.ui.common.boxAnimator.BoxAnimator

/**
 * adQueueType.first builds the entry queue in requestInterstitial and adQueueType.second builds
 * the exit queue in exitActivityAD. popupADSuccessCallback receives the loaded popup view and its
 * exclude-network flag so the host can place it.
 */
internal class BoxViewHelper(
    private val activity: Activity,
    private val boxViewType: BoxViewType,
    private val adQueueType: Pair<ADQueueFactory.ADQueueType, ADQueueFactory.ADQueueType>,
    private val popupADPlacementType: PopupADCoordinator.PlacementType,
    private val boxAnimator: BoxAnimator,
    private val loadingDialog: LoadingDialog,
    private val popupADSuccessCallback: (View, Boolean) -> Unit,
    private val setBoxViewCallback: () -> Unit
) {
    /**
     * Each of these stays null until its request method runs, and the lifecycle methods use safe
     * calls, so they do nothing before that point.
     */
    private var openADQueue: ADQueue? = null
    private var closeADQueue: ADQueue? = null
    private var popupADCoordinator: PopupADCoordinator? = null

    /**
     * Read from settings on every access, so a changed setting applies to the next failure without
     * rebuilding the helper.
     */
    private val passNoAD: Boolean
        get() = when (boxViewType) {
            BoxViewType.CASH_BOX -> AppConstants.Setting.CashBox.passNoAD
            BoxViewType.POP_POP_BOX -> AppConstants.Setting.PopPopBox.passNoAD
            BoxViewType.ATTENDANCE_BOX -> AppConstants.Setting.AttendanceBox.passNoAD
        }

    private fun insufficientMessageResId(): Int = when (boxViewType) {
        BoxViewType.CASH_BOX -> R.string.zenrovel_string_cash_box_advertisement_is_insufficient
        BoxViewType.POP_POP_BOX -> R.string.zenrovel_string_poppop_box_advertisement_is_insufficient
        BoxViewType.ATTENDANCE_BOX -> R.string.zenrovel_string_attendance_box_advertisement_is_insufficient
    }

    /**
     * Error code 9999 selects the unknown-server message. Any other code, including the default 0,
     * selects the insufficient-ad message for this box type. The (I) or (P) tag is appended only
     * when LogTracer.logWritable is set. The activity finishes in the snackbar callback, not
     * straight away.
     */
    private fun adOnFailed(errorCode: Int = 0, message: String) {
        val resId = when (errorCode) {
            9999 -> R.string.zenrovel_string_advertisement_is_unknown_server
            else -> insufficientMessageResId()
        }
        val msg = "${activity.getString(resId)} ${if (!LogTracer.logWritable) "" else message}"

        activity.showSnackBar(msg, callback = {
            exit()
        })
    }

    private fun exit() {
        activity.finish()
    }

    private val showInterstitial: Boolean
        get() = when (boxViewType) {
            BoxViewType.CASH_BOX -> AppDataStore.CashBox.showInterstitial
            BoxViewType.POP_POP_BOX -> AppDataStore.PopPopBox.showInterstitial
            BoxViewType.ATTENDANCE_BOX -> AppDataStore.AttendanceBox.showInterstitial
        }
    /**
     * The attendance box never counts as first, so for it a popup failure is tolerated only
     * through passNoAD.
     */
    private val isFirst: Boolean
        get() = when (boxViewType) {
            BoxViewType.CASH_BOX -> AppDataStore.CashBox.isFirst
            BoxViewType.POP_POP_BOX -> AppDataStore.PopPopBox.isFirst
            BoxViewType.ATTENDANCE_BOX -> false
        }

    /**
     * The interstitial is shown, or setBoxViewCallback runs, only when the animation ends. With a
     * null loader no interstitial is shown and the box view is set directly.
     */
    private fun loadingCompleteAnimation(openADLoader: ADLoaderBase? = null) {
        boxAnimator.loadingCompletedAnimation(object : AnimatorEventCallback() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                LogTracer.i { "BoxViewHelper(${boxViewType.name}) --> loadingCompleteAnimation ->onAnimationEnd -> openADLoader?.show()" }

                if (openADLoader != null) {
                    openADLoader.show()
                } else {
                    setBoxViewCallback()
                }
            }
        })
    }

    /**
     * Each call builds a new coordinator and replaces the field. The loader travels through the
     * callbacks so the interstitial waits for the popup result.
     */
    private fun requestPopupAdvertise(openADLoader: ADLoaderBase? = null) {
        this.popupADCoordinator = PopupADCoordinator(
            context = activity,
            placementType = popupADPlacementType,
            callback = object : IPopupADCoordinatorCallback {
                override fun onSuccess(adView: View, isExcludeNetwork: Boolean) {
                    LogTracer.i { "BoxViewHelper (${boxViewType.name}) -> requestPopupAdvertise  -> oSuccess" }
                    // The animation starts before the host gets the popup view, and both happen in
                    // the same callback.
                    loadingCompleteAnimation(openADLoader)
                    popupADSuccessCallback(adView, isExcludeNetwork)
                }

                // isBlocked is not consulted. Example: CASH_BOX with passNoAD false and isFirst
                // true still plays the animation and later shows the held interstitial. With both
                // false, the snackbar tagged (P) appears and the activity finishes.
                override fun onFailure(isBlocked: Boolean) {
                    if (passNoAD || isFirst) {
                        loadingCompleteAnimation(openADLoader)
                    } else {
                        adOnFailed(message = MESSAGE_POPUP_AD)
                    }
                }
            }
        )
        this.popupADCoordinator?.requestAD()
    }

    /**
     * The activity finishes only when the user confirms the dialog.
     */
    fun actionAlwaysActivityFinished() {
        MessageDialogHelper.confirm(
            activity,
            R.string.zenrovel_string_message_is_always_activity_finished_on_warn_text
        ) { exit() }
            .show()
    }

    /**
     * An empty app key means settings have not arrived yet, so they are synchronized first. In
     * both branches the network is initialized before callback runs, but in the sync branch
     * callback runs later, asynchronously.
     */
    fun checkADNetworkAndADSettings(callback: () -> Unit) {
        if (AppConstants.Setting.Advertise.network.igaWorks.appKey.isNotEmpty()) {
            ADNetworkInitializer.initialize(activity)
            callback()
        } else {
            LogTracer.e { "BoxViewHelper (${boxViewType.name}) -> checkADNetworkAndADSettings -> AppDataStore.AppSettings.synchronization" }
            AppDataStore.AppSettings.synchronization {
                ADNetworkInitializer.initialize(activity)
                callback()
            }
        }
    }

    /**
     * This releases everything the request methods created and clears the animator, so it belongs
     * in the host's destroy step.
     */
    fun onDestroy() {
        this.openADQueue?.release()
        this.closeADQueue?.release()
        this.popupADCoordinator?.release()
        boxAnimator.clear()
    }

    fun onResume() {
        this.openADQueue?.onResume()
        this.closeADQueue?.onResume()
        this.popupADCoordinator?.onResume()
    }

    fun onPause() {
        this.openADQueue?.onPause()
        this.closeADQueue?.onPause()
        this.popupADCoordinator?.onPause()
    }

    /**
     * Age verification comes first. Its dismissCallback finishes the activity, and a skip result
     * bypasses all ads and only plays the animation.
     */
    fun requestInterstitial() {
        LogTracer.i { "BoxViewHelper (${boxViewType.name}) -> requestInterstitial -> showInterstitial : $showInterstitial" }

        AgeVerifyHelper.ageVerify(
            activity = activity,
            position = AgeVerifyHelper.Position.BOX,
            callback = { skip ->
                if (skip) {
                    loadingCompleteAnimation(null)
                } else {
                    // With interstitials off, the popup is requested without a loader, so the
                    // animation end leads straight to setBoxViewCallback.
                    if (showInterstitial) {
                        openADQueue = ADQueueFactory.createADQueue(
                            activity = activity,
                            adQueueType = adQueueType.first,
                            callback = object : IADQueueCallback {
                                // The interstitial is loaded here but not shown yet. It is held
                                // until the popup resolves and the completion animation ends.
                                override fun onLoaded(loader: ADLoaderBase) {
                                    requestPopupAdvertise(loader)
                                }

                                override fun onOpened() {
                                    /*no-op*/
                                }

                                // With passNoAD, the popup is still requested but without an
                                // interstitial. Otherwise the error code picks the snackbar text
                                // and the tag is (I).
                                override fun onFailed(errorCode: Int) {
                                    LogTracer.i { "BoxViewHelper (${boxViewType.name}) -> requestInterstitial -> ondFailed -> passNoAd : $passNoAD" }
                                    if (passNoAD) {
                                        requestPopupAdvertise()
                                    } else {
                                        adOnFailed(errorCode, MESSAGE_INTERSTITIAL_AD)
                                    }
                                }

                                // The box view is set after the interstitial finishes, whatever
                                // the value of success.
                                override fun onComplete(success: Boolean) {
                                    setBoxViewCallback()
                                }
                            }
                        )
                        openADQueue?.requestAD()
                    } else {
                        requestPopupAdvertise()
                    }
                }
            },
            dismissCallback = {
                activity.finish()
            }
        )
    }

    /**
     * Unlike the entry flow, a loaded exit ad is shown immediately. Failure or completion both
     * finish the activity, so no path keeps the screen open.
     */
    fun exitActivityAD() {
        closeADQueue = ADQueueFactory.createADQueue(
            activity = activity,
            adQueueType = adQueueType.second,
            callback = object : IADQueueCallback {
                override fun onLoaded(loader: ADLoaderBase) {
                    LogTracer.i { "BoxViewHelper (${boxViewType.name}) --> exitActivity --> onLoaded " }
                    loadingDialog.dismiss()
                    loader.show()
                }

                override fun onOpened() {
                    LogTracer.i { "BoxViewHelper (${boxViewType.name}) --> exitActivity --> onOpened " }
                    loadingDialog.dismiss()
                }

                override fun onFailed(errorCode: Int) {
                    LogTracer.e { "BoxViewHelper (${boxViewType.name}) --> exitActivity --> onFailed " }
                    loadingDialog.dismiss()
                    exit()
                }

                override fun onComplete(success: Boolean) {
                    LogTracer.i { "BoxViewHelper (${boxViewType.name}) --> exitActivity --> onComplete " }
                    loadingDialog.dismiss()
                    exit()
                }
            }
        )
        // The dialog is shown before requestAD, so even a callback delivered during the request
        // dismisses a dialog that is already up.
        loadingDialog.show()
        closeADQueue?.requestAD()
    }


    /**
     * Tickets are synchronized only when the reward text contains the literal checked here. No
     * other reward text has any effect.
     */
    fun showToast(rewardText: String) {
        if (rewardText.contains("티켓")) {
            AppDataStore.Ticket.synchronization()
        }
    }

    companion object {
        const val NAME: String = "BoxViewHelper"
        /**
         * These tags mark which ad stage failed in the debug suffix of adOnFailed: (I) for the
         * interstitial queue and (P) for the popup coordinator.
         */
        const val MESSAGE_INTERSTITIAL_AD: String = "(I)"
        const val MESSAGE_POPUP_AD: String = "(P)"
    }
}
