/*
 * Wraps a PointHomeWidgetPresenter and ties it to the lifecycle of the hosting context, forwarding
 * resume, pause and destroy to it. serviceStart runs on the main dispatcher: it fills in the
 * custom data, collects validation results, picks the page to open from the app settings, and then
 * either asks for user agreement or starts the presenter and reports the dashboard as open. When
 * agreement is accepted, the user is registered on the IO dispatcher and serviceStart runs again.
 * serviceStop tears everything down and clears the references, so later calls that go through the
 * presenter do nothing.
 */
package com.zenrovel.pointhome.builder

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.zenrovel.pointhome.LifecycleObserver
import com.zenrovel.pointhome.PointHomeSDK
import com.zenrovel.pointhome.core.utils.LogTracer
import com.zenrovel.pointhome.core.utils.error.PointHomeError
import com.zenrovel.pointhome.core.utils.error.PointHomeErrorUnit
import com.zenrovel.pointhome.core.utils.toBooleanValue
import com.zenrovel.pointhome.core.utils.toStringValue
import com.zenrovel.pointhome.network.entity.SessionFunctions
import com.zenrovel.pointhome.repository.PrefRepository
import com.zenrovel.pointhome.repository.settings.PointHomeServiceData
import com.zenrovel.pointhome.statehelper.PointHomeDataValidate
import com.zenrovel.pointhome.view.PointHomeWidgetPresenter
import org.json.JSONObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Must be built with a context that is a LifecycleOwner; any other context makes the constructor
 * throw IllegalArgumentException.
 */
@SuppressLint("ViewConstructor")
class PointHomeWidget(context: Context, internal val serviceData: PointHomeServiceData) {
    /**
     * Receives open, close and failure notifications, and is cleared by serviceStop.
     */
    var dashboardStateListener: DashboardStateListener? = null
    /**
     * Consulted only by agreementRequest; while it is null, a start that needs agreement goes no
     * further.
     */
    private var requestAgreementListener: RequestAgreementListener? = null
    private var widgetEventListener: WidgetEventListener? = null
    /**
     * Set to null by serviceStop, after which every presenter call here becomes a no-op through
     * the safe calls.
     */
    internal var pointHomeWidgetPresenter: PointHomeWidgetPresenter? = null
    private var lifecycle: Lifecycle? = null
    private var lifecycleObserver: LifecycleObserver? = null
    init {
        if (context !is LifecycleOwner) {
            LogTracer.e { "$TAG Context is not a LifecycleOwner" }
            throw IllegalArgumentException("Context is not a LifecycleOwner")
        }
        // The callbacks read widgetEventListener when an event fires, so a listener set after
        // construction still receives events.
        this.pointHomeWidgetPresenter = PointHomeWidgetPresenter(
            context = context,
            serviceData = serviceData,
            eventCallback = {
                this@PointHomeWidget.widgetEventListener?.onWidgetEvent(it)
            },
            closedCallback = {
                this@PointHomeWidget.widgetEventListener?.onClosed()
            }
        )
        this.lifecycle = context.lifecycle
        val observer = LifecycleObserver(onResume = {
            LogTracer.d { "$TAG Lifecycle :: Widget ${(context as Activity).localClassName} :: onResumed" }
            pointHomeWidgetPresenter?.onResumed()
        }, onPause = {
            LogTracer.d { "$TAG Lifecycle :: Widget ${(context as Activity).localClassName} :: onPaused" }
            pointHomeWidgetPresenter?.onPaused()
        }, onDestroy = {
            LogTracer.d { "$TAG Lifecycle :: Widget ${(context as Activity).localClassName} :: onDestroyed" }
            pointHomeWidgetPresenter?.onDestroyed()
        })
        this.lifecycleObserver = observer
        // The observer stays registered until serviceStop removes it.
        this.lifecycle?.addObserver(observer)

        LogTracer.d { "$TAG initialized" }
    }

    /**
     * The key, widget ID and action ID are only carried through to the serviceStart call that
     * follows a successful registration.
     */
    internal fun agreementRequest(key: String, widgetID: String = "", actionID: String = "") {
        // The user key is read from preferences scoped to the app ID.
        val userKey = PrefRepository.Account(serviceData.appID).userKey
        LogTracer.d { "$TAG agreementRequest called for userKey=$userKey" }
        // If no agreement listener is set, this safe call skips the whole request, so the service
        // never opens.
        requestAgreementListener?.RequestAgreemenResult { result ->

            if (result) {
                // The retried serviceStart passes no customData, so serviceData.customData is
                // reset to PointHomeSDK.widgetCustomData.
                CoroutineScope(Dispatchers.IO).launch {
                    try {
                        SessionFunctions.userRegistration(serviceData, userKey)
                        this@PointHomeWidget.serviceStart(key = key, widgetID = widgetID, actionID = actionID)
                    } catch (userRegistrationFailed: PointHomeError) {
                        LogTracer.e { "$TAG userRegistration failed: ${userRegistrationFailed.message}" }
                        dashboardStateListener?.openFail(
                            PointHomeError.of(PointHomeErrorUnit.EXCEPTION)
                        )
                    }
                }
            } else {
                if (!result) {
                    LogTracer.e { "$TAG agreement rejected" }
                }
            }
        }
    }

    fun serviceReload() {
        LogTracer.d { "$TAG serviceReload called" }
        pointHomeWidgetPresenter?.webViewReload()
    }

    fun serviceStart(key: String = "", widgetID: String = "", actionID: String = "", customData: String = "") {
        LogTracer.d {
            "$TAG serviceStart called with key=$key, widgetID=$widgetID, actionID=$actionID, customData=$customData"
        }
        // Every failure inside this block, including JSON parse errors, ends in openFail through
        // the catch at the bottom.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                // An empty argument means the SDK-wide widget custom data is used instead.
                if (customData.length == 0) {
                    PointHomeSDK.widgetCustomData.also {
                        serviceData.customData = it
                    }
                    LogTracer.d { "$TAG customData is empty, using widget custom data" }
                } else {
                    customData.also {
                        serviceData.customData = it
                    }
                    LogTracer.d { "$TAG customData set" }
                }

                // Each result emitted by the flow is handled in turn, so several emissions can
                // lead to several open or fail calls.
                PointHomeDataValidate.handleResultRequests(serviceData).collect {
                    when {
                        it.isSuccess -> {
                            // Page registered for the key, else the default point home page
                            val openPage = serviceData.appSettingData?.openPage?.raw?.let { raw ->
                                JSONObject(raw).toStringValue(key, "")?.takeIf { openPage ->
                                    openPage.isNotEmpty()
                                } ?: kotlin.run {
                                    // Used when the key is missing or maps to an empty string. For
                                    // example, with raw {"shop":"/s"}, key "shop" gives "/s",
                                    // while key "" falls back to pointhome. If raw itself is null,
                                    // openPage stays null.
                                    serviceData.appSettingData?.openPage?.pointhome
                                }
                            }
                            // With no page to open, openFail fires only if the result carries an
                            // error; otherwise nothing is reported.
                            if (openPage.isNullOrEmpty()) {
                                LogTracer.e { "$TAG openPage is empty" }
                                if (it.error != null) {
                                    dashboardStateListener?.openFail(
                                        PointHomeError.of(PointHomeErrorUnit.EXCEPTION)
                                    )
                                }
                            } else {
                                // needAgreement is read from the login JSON and defaults to false
                                // when the field is absent.
                                val needAgreementResult = JSONObject(serviceData.loginRaw).toBooleanValue("needAgreement", false)
                                LogTracer.d { "$TAG needAgreementResult: $needAgreementResult" }
                                if (needAgreementResult) {
                                    // Nothing opens here; the page opens only after agreement,
                                    // registration and a second pass through serviceStart.
                                    agreementRequest(key = key, widgetID = widgetID, actionID = actionID)
                                } else {
                                    this@PointHomeWidget.pointHomeWidgetPresenter?.startServiceSetup(openPage = openPage, widgetID = widgetID, actionID = actionID)
                                    // Reported right after setup is requested, always with the
                                    // NATIVE resource.
                                    this@PointHomeWidget.dashboardStateListener?.dashboardOpen(PointHomeSDK.CallResource.NATIVE)
                                }
                            }
                        }
                        else -> {
                            // Any result that is not a success is reported as a generic exception.
                            this@PointHomeWidget.dashboardStateListener?.openFail(
                                PointHomeError.of(PointHomeErrorUnit.EXCEPTION)
                            )
                        }
                    }
                }
            } catch (serviceStartException: Exception) {
                LogTracer.e { "$TAG serviceStart Exception: $serviceStartException" }
                dashboardStateListener?.openFail(
                    PointHomeError.of(PointHomeErrorUnit.EXCEPTION)
                )
            }
        }
    }

    /**
     * The presenter is destroyed directly, and the observer is removed so the lifecycle's own
     * destroy event does not reach it again.
     */
    fun serviceStop() {
        LogTracer.d { "$TAG serviceStop called" }
        try {
            pointHomeWidgetPresenter?.clearWebViewFocus()
            pointHomeWidgetPresenter?.onDestroyed()
            // dashboardClose is sent only when PointHomeSDK.caller is set, and it must happen
            // before the finally block clears the listener.
            PointHomeSDK.caller?.let {
                dashboardStateListener?.dashboardClose(it)
            }
            lifecycleObserver?.let {
                lifecycle?.removeObserver(it)
            }
            LogTracer.d { "$TAG serviceStop completed" }
        } catch (e: Exception) {
            LogTracer.e { "$TAG serviceStop Exception: ${e.message}" }
        } finally {
            // Runs whether or not teardown threw, so the widget can't be restarted afterwards.
            pointHomeWidgetPresenter = null
            widgetEventListener = null
            dashboardStateListener = null
            lifecycle = null
            lifecycleObserver = null
            LogTracer.d { "$TAG serviceStop finished" }
        }
    }

    /**
     * Can be called at any time before an agreement is needed, because the listener is read only
     * when agreementRequest runs.
     */
    fun setAgreementListener(listener: RequestAgreementListener) {
        this.requestAgreementListener = listener
        LogTracer.d { "$TAG setAgreementListener called" }
    }

    fun setWidgetEventListener(listener: WidgetEventListener) {
        this.widgetEventListener = listener
        LogTracer.d { "$TAG setWidgetEventListener called" }
    }

    companion object {
        /**
         * Prefixes every log line from this class.
         */
        private const val TAG: String = "[PointHomeWidget]"
    }
}
