/*
 * Base for fragments hosted by AvtDashBoardMainActivity: onCreate casts the host and builds a
 * LoadingDialog on it, and both onStop and onDestroy dismiss that dialog. Subclasses override the
 * empty hooks receiveFlowerObserver and receiveHaruNotificationSetting, and onReceiveEvent routes
 * one action name to the latter.
 */
package com.zenrovel.sdk.cashbutton.ui.common.main

import android.os.Bundle
import com.zenrovel.sdk.cashbutton.core.flow.FlowerAction
import com.zenrovel.sdk.cashbutton.core.flow.FlowerBroadcast
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.platform.EventLogger
import com.zenrovel.sdk.cashbutton.core.widget.dialog.LoadingDialog
import com.zenrovel.sdk.cashbutton.ui.common.base.AppBaseFragment
import androidx.viewbinding.ViewBinding

abstract class MainBaseFragment<B : ViewBinding> : AppBaseFragment<B>() {

    lateinit var parentActivity: AvtDashBoardMainActivity
        protected set
    /**
     * Set only in onCreate, so reading it earlier throws UninitializedPropertyAccessException.
     */
    protected lateinit var loadingDialog: LoadingDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws if the host is not an AvtDashBoardMainActivity, failing onCreate before
        // the dialog is built.
        parentActivity = activity as AvtDashBoardMainActivity

        loadingDialog = LoadingDialog(parentActivity)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Any exception from dismiss is caught and logged, so onDestroy still finishes.
        try {            
            loadingDialog.dismiss()
            LogTracer.i { "${this::class.java.simpleName} -> LifeCycle -> onDestroy -> loadingDialog:dismiss" }
        } catch (e: Exception) {
            LogTracer.e { "${this::class.java.simpleName} -> onDestroy -> dismiss -> error -> ${e.message}" }
        }
    }

    open fun receiveFlowerObserver(action: FlowerAction, extras: Bundle) {}

    fun onReceiveEvent(actionName: String) {
        // Any other action name matches no branch and is ignored.
        when (actionName) {
            FlowerBroadcast.ACTION_NAME_CHANGE_HARU_NOTIFICATION_SETTING -> {
                receiveHaruNotificationSetting()
            }
        }
    }

    open fun receiveHaruNotificationSetting() {}

    override fun onResume() {
        super.onResume()
        LogTracer.i { "${this::class.java.simpleName} -> onResume()" }

        // javaClass is the runtime subclass, so each concrete fragment reports under its own
        // class.
        EventLogger.sendEvent(javaClass)
    }

    override fun onStop() {
        super.onStop()

        try {
            loadingDialog.dismiss()
            LogTracer.i { "${this::class.java.simpleName} -> LifeCycle -> onStop -> loadingDialog:dismiss" }
        } catch (e: Exception) {
            LogTracer.e { "${this::class.java.simpleName} -> onStop -> dismiss -> error -> ${e.message}" }
        }
    }
}
