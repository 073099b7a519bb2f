/*
 * Provides a base activity for SDK screens, parameterised by the view binding class that each
 * subclass names as its generic argument. onCreate registers an optional result launcher, inflates
 * the binding by reflection, creates the Glide request manager and the loading dialog, and
 * subscribes a listener to FlowerEventObserver, which onDestroy unsubscribes. Six broadcast
 * actions are handled by the base listener, mostly by finishing the screen, and every other action
 * is forwarded to the subclass's eventObserver. onResume may show a one-time prompt that opens a
 * store URL, and finish tears down the launcher and the dialog before applying the configured exit
 * transition.
 */
package com.zenrovel.sdk.cashbutton.ui.common.base

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.zenrovel.sdk.cashbutton.CashButtonConfig
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.common.MessageDialogHelper
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.extension.partnerAppName
import com.zenrovel.sdk.cashbutton.core.flow.FlowerAction
import com.zenrovel.sdk.cashbutton.core.flow.FlowerEventListener
import com.zenrovel.sdk.cashbutton.core.flow.FlowerEventObserver
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.widget.dialog.LoadingDialog
import com.zenrovel.sdk.cashbutton.ui.common.account.verify.VerifyPhoneNumberActivity
import com.zenrovel.sdk.cashbutton.ui.common.inspection.InspectionActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.ParameterizedType

abstract class AppBaseActivity<B : ViewBinding> : AppCompatActivity() {

    lateinit var binding: B
        protected set

    protected lateinit var currentActivity: Activity

    lateinit var loadingDialog: LoadingDialog
        protected set

    protected lateinit var glider: RequestManager

    /**
     * Subclasses override this to receive every action the base listener does not handle itself;
     * when it is null, those actions are dropped.
     */
    protected open val eventObserver: FlowerEventListener? = null

    internal var activityResultLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * This is read once in onCreate; if it is null there, no launcher is registered and
     * activityResultLauncher stays null.
     */
    open val onActivityResultCallBack: ((result: ActivityResult) -> Unit)? = null
    /**
     * Its pair of animation values is passed to overridePendingTransition on every call to finish.
     */
    open val activityTransitionType: ActivityTransitionType = ActivityTransitionType.NONE

    /**
     * Four of the handled actions finish the screen unconditionally, while phone verification and
     * inspection finish every screen except the one that serves that flow.
     */
    private val baseEventListener: FlowerEventListener = object : FlowerEventListener {
        override fun onAction(action: FlowerAction, extras: Bundle) {
            when (action) {
                FlowerAction.ACTION_NAME_CONFIG_UPDATE -> {
                    LogTracer.i { "$NAME -> FlowAction.ACTION_NAME_CONFIG_UPDATE" }
                    finishForMainLooper()
                }
                FlowerAction.ACTION_NAME_WITHDRAW -> {
                    LogTracer.i { "$NAME -> FlowAction.ACTION_NAME_WITHDRAW" }
                    finishForMainLooper()
                }
                FlowerAction.ACTION_NAME_NEED_PHONE_VERIFICATION -> {
                    LogTracer.i { "$NAME -> FlowAction.ACTION_NAME_NEED_PHONE_VERIFICATION" }
                    needPhoneVerification()
                }
                FlowerAction.ACTION_NAME_FORBIDDEN -> {
                    LogTracer.i { "$NAME -> FlowAction.ACTION_NAME_FORBIDDEN" }
                    finishForMainLooper()
                }
                FlowerAction.ACTION_NAME_UNAUTHORIZED -> {
                    LogTracer.i { "$NAME -> FlowAction.ACTION_NAME_UNAUTHORIZED" }
                    finishForMainLooper()
                }
                FlowerAction.ACTION_NAME_INSPECTION -> {
                    LogTracer.i { "$NAME -> FlowAction.ACTION_NAME_INSPECTION" }
                    inspection()
                }
                else -> {
                    eventObserver?.onAction(action, extras)
                }
            }
        }
    }

    override fun finish() {
        super.finish()
        // Unregistering and dismissing share one try block, so if unregister throws, the dialog is
        // not dismissed. If onCreate failed before loadingDialog was set, the lateinit access
        // throws here and is caught.
        try {
            activityResultLauncher?.unregister()
            loadingDialog.dismiss()
        } catch (e: Exception) {
            LogTracer.e { "loadingDialog -> dismiss -> error -> ${e.message}" }
        }
        // This runs after super.finish so that the transition applies to this close.
        overridePendingTransition(activityTransitionType.value.first, activityTransitionType.value.second)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This takes the runtime subclass name, so log lines from the shared listener name the
        // concrete screen.
        NAME = this::class.java.simpleName
        // The launcher is registered during onCreate, because the Activity Result API requires
        // registration before the activity is started.
        this.setActivityForResultLauncher()
        this.bindViewActivity()
        this.currentActivity = this
        this.glider = Glide.with(this)
        this.loadingDialog = LoadingDialog(this)
        // The listener is removed again by clearObserveActivity in onDestroy.
        FlowerEventObserver.addObserveActivity(this, this.baseEventListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        FlowerEventObserver.clearObserveActivity(this)
        LogTracer.i { "${this.javaClass.simpleName} -> onDestroy" }
    }

    override fun onResume() {
        super.onResume()
        if (AppConstants.Setting.App.hasCommentPopup) {
            // The flag is cleared before showing, so only the first activity to resume afterwards
            // shows the prompt.
            AppConstants.Setting.App.hasCommentPopup = false
            this.showStoreCommentPopup()
        }
    }

    override fun onStop() {
        super.onStop()
        try {
            // Any failure, such as an uninitialized loadingDialog, is only logged so that onStop
            // always completes.
            loadingDialog.dismiss()
        } catch (e: Exception) {
            LogTracer.e { "loadingDialog -> dismiss -> error -> ${e.message}" }
        }
    }

    // Inflates the binding class given as the generic argument through its static inflate(LayoutInflater)
    @Suppress("UNCHECKED_CAST")
    private fun bindViewActivity() {
        // The type is read from the direct superclass, so the subclass must extend AppBaseActivity
        // directly with a concrete binding class. Otherwise one of the casts throws before the try
        // block.
        val type = (this.javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<*>
        try {
            val inflater = type.getDeclaredMethod("inflate", LayoutInflater::class.java)
            // inflate is static, so it is invoked with a null receiver. On the two caught
            // reflection exceptions, binding stays unset and no content view is set; an exception
            // thrown by inflate itself is rethrown.
            this.binding = inflater.invoke(null, this.layoutInflater) as B
            setContentView(binding.root)
        } catch (exception: InvocationTargetException) {
            exception.printStackTrace()
            // The exception thrown inside inflate is rethrown instead of the reflection wrapper.
            throw exception.cause ?: exception
        } catch (exception: NoSuchMethodException) {
            exception.printStackTrace()
        } catch (exception: IllegalAccessException) {
            exception.printStackTrace()
        }
    }

    private fun finishForMainLooper() {
        // finish always runs as a posted main-thread task, whichever thread delivered the action.
        postMainLooper {
            this@AppBaseActivity.finish()
        }
    }

    private fun inspection() {
        if (this !is InspectionActivity) {
            this.finishForMainLooper()
        }
    }

    private fun needPhoneVerification() {
        if (this !is VerifyPhoneNumberActivity) {
            this.finishForMainLooper()
        }
    }

    private fun setActivityForResultLauncher() {
        // For example, a subclass that overrides the callback as a lambda gets a
        // StartActivityForResult launcher whose results are passed to that lambda.
        this.onActivityResultCallBack?.let { resultCallback ->
            this.activityResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                resultCallback.invoke(result)
            }
        }
    }

    private fun showStoreCommentPopup() {
        AppConstants.Setting.AppInfo.storeSetting?.let { storeSetting ->
            val storeURL = storeSetting.url
            // Nothing is shown when storeSetting is null or its URL is empty.
            if (storeURL.isNotEmpty()) {
                val partnerApp = AppConstants.Setting.AppInfo
                // If the configured app name is empty, the name comes from the partnerAppName
                // extension.
                val appName = if (partnerApp.name.isNotEmpty()) partnerApp.name else this.partnerAppName()
                var comment = CashButtonConfig.cashButtonStoreLandingComment
                // A non-empty configured comment replaces the default string formatted with the
                // app name.
                if (comment.isNullOrEmpty()) {
                    comment = getString(R.string.zenrovel_string_landing_comment, appName, "캐시버튼")
                }
                MessageDialogHelper.determine(
                    this,
                    comment,
                    R.string.zenrovel_string_button_comment,
                    R.string.zenrovel_string_button_cancel,
                    {
                        // The confirm button opens the store URL with a generic view intent, and
                        // the cancel callback does nothing.
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(storeURL))
                        this@AppBaseActivity.startActivity(intent)
                    },
                    {}
                ).show()
            }
        }
    }

    open fun postMainLooper(delayMillis: Long = 0L, callback: () -> Unit = {}) {
        // A new Handler on the main looper is created per call; even with the default zero delay,
        // the callback is queued and runs after the current main-thread work.
        Handler(this.mainLooper).postDelayed({
            callback.invoke()
        }, delayMillis)
    }

    /**
     * This is empty until onCreate assigns the subclass name.
     */
    internal var NAME: String = ""
}
