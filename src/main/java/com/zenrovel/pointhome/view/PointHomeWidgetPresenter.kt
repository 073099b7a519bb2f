/*
 * Hosts the point home web view as a widget, passes widget event data to the host as strings, and
 * opens in-web-browser URLs in a separate PointHomeActivityPresenter activity rather than inside
 * this view. A back press walks the web history before closing. closeMain reads a JSON string
 * nested in the "parameter" field and may clear the stored account. It then either shows the state
 * container with a bundled network-error page straight away, or shows one confirm dialog that does
 * the same once it is confirmed.
 */
package com.zenrovel.pointhome.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.zenrovel.pointhome.PointHomeSDK
import com.zenrovel.pointhome.R
import com.zenrovel.pointhome.core.eventbus.Event
import com.zenrovel.pointhome.core.utils.LogTracer
import com.zenrovel.pointhome.core.utils.toBooleanValue
import com.zenrovel.pointhome.core.utils.toStringValue
import com.zenrovel.pointhome.repository.PrefRepository
import com.zenrovel.pointhome.repository.settings.PointHomeServiceData
import com.zenrovel.pointhome.view.base.BasePointHomePresenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * eventCallback receives the data string of each widget event; closedCallback runs on the close
 * paths.
 */
@SuppressLint("ViewConstructor", "JavascriptInterface", "SetJavaScriptEnabled")
class PointHomeWidgetPresenter(
    context: Context,
    serviceData: PointHomeServiceData,
    attrs: AttributeSet? = null,
    private val eventCallback: (String) -> Unit,
    private val closedCallback: () -> Unit
) : BasePointHomePresenter(context, attrs, serviceData) {

    override fun handleBackPress() {
        // A null web view falls to the close branch just like an empty history.
        if (this.webView?.canGoBack() == true) {
            this.webView?.goBack()
        } else {
            // The caller is set before the callback so it is already in place when closedCallback
            // runs.
            PointHomeSDK.setCaller(PointHomeSDK.CallResource.NATIVE)
            closedCallback.invoke()
            clearWebViewFocus()
            LogTracer.d { "[PointHomeWidgetPresenter] handleBackPress :: closed" }
        }
    }

    override fun closeMain(data: JSONObject) {
        LogTracer.i { " :: closeMain() RawData $data" }

        try {
            // The account object wraps all of the parsing so that clear() below refers to it; it
            // is created even when nothing has expired.
            PrefRepository.Account(serviceData.appID).apply {
                val parameter = data.toStringValue("parameter", "")
                // For example, an empty parameter gives an empty object, so the message is empty
                // and the network-error path is taken.
                val parameterJson = if (parameter.isNotEmpty()) JSONObject(parameter) else JSONObject()
                val message = parameterJson.toStringValue("message", "")
                val isExpired = parameterJson.toBooleanValue("isExpired", false)

                LogTracer.d { "[PointHomeWidgetPresenter] closeMain :: message : $message, isExpired: $isExpired" }

                // Clearing runs before either path, so it happens even when a dialog is already
                // showing.
                if (isExpired) {
                    LogTracer.w { "[PointHomeWidgetPresenter] closeMain :: account expired, clearing account" }
                    clear()
                }

                // An empty message, including a missing parameter, is treated as a network error.
                if (message.isEmpty()) {
                    // Network error case
                    if (binding.stateContainer.visibility != View.VISIBLE) {
                        binding.stateContainer.visibility = View.VISIBLE
                    }

                    // The page load is dispatched to the main thread instead of running inline.
                    CoroutineScope(Dispatchers.Main).launch {
                        webViewStateUI?.requestStateUrl("https://appassets.androidplatform.net/assets/pointhome-networkerror.html")
                    }
                    closedCallback.invoke()
                } else {
                    // Only one dialog is shown at a time; a repeated request while it is visible
                    // is ignored.
                    if (dialog?.isShowing != true) {
                        dialog = AlertDialog.Builder(context, R.style.MyDialogTheme).apply {
                            setTitle("알림")
                            setMessage(message)
                            setCancelable(false)
                            setPositiveButton("확인") { dialogInterface, _ ->
                                dialogInterface.dismiss()
                                // The callback runs only when this press makes the container
                                // visible; if the container was already visible, no close is
                                // reported.
                                if (binding.stateContainer.visibility != View.VISIBLE) {
                                    binding.stateContainer.visibility = View.VISIBLE
                                    closedCallback.invoke()
                                }

                                CoroutineScope(Dispatchers.Main).launch {
                                    webViewStateUI?.requestStateUrl("https://appassets.androidplatform.net/assets/pointhome-networkerror.html")
                                }
                            }
                        }.create()

                        // Dropping the reference on dismiss lets the next request build a new
                        // dialog.
                        dialog?.setOnDismissListener { dialog = null }
                        dialog?.show()
                    }
                }
            }
        } catch (e: Exception) {
            e.message?.let { LogTracer.e { "[PointHomeWidgetPresenter] closeMain error $it" } }
                ?: LogTracer.e { "[PointHomeWidgetPresenter] closeMain error" }
        }
    }

    override fun handleInWebBrowser(event: Event.InWebBrowser) {
        // serviceKey carries the event URL. Passing serviceData as an extra requires
        // PointHomeServiceData to be Parcelable or Serializable.
        val webBrowserIntent = Intent(context, PointHomeActivityPresenter::class.java).apply {
            putExtra("serviceKey", event.url)
            putExtra("serviceData", serviceData)
            // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity
            // context.
            if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        try {
            context.startActivity(webBrowserIntent)
        } catch (e: ActivityNotFoundException) {
            LogTracer.e { "[PointHomeWidgetPresenter] handleInWebBrowser :: activity not found" }
        }
    }

    override fun handleWidgetEvent(event: Event.Widget) {
        // The event data is passed through unchanged.
        eventCallback.invoke(event.eventData)
    }

    fun webViewReload() {
        try {
            LogTracer.d { "[PointHomeWidgetPresenter] webViewReload" }
            // A null web view does nothing, and any exception is only logged.
            webView?.reload()
        } catch (e: Exception) {
            LogTracer.e { "[PointHomeWidgetPresenter] webViewReload error" }
        }
    }
}
