/*
 * Hosts the full-screen point home web view and turns back presses, web-side close requests and
 * in-web-browser events into calls on the two host callbacks. A back press first walks the web
 * view's history and closes only when there is nothing left to go back to. closeMain reads a JSON
 * string nested in the "parameter" field, may clear the stored account, and then either closes at
 * once or shows a single confirm dialog that closes when confirmed. On every close path the SDK
 * caller is set before closedCallback runs: NATIVE for back presses and WEB for web-initiated
 * closes.
 */
package com.zenrovel.pointhome.view

import android.annotation.SuppressLint
import android.content.Context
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
import org.json.JSONObject

/**
 * closedCallback runs whenever this view should close; inWebBrowsingMode receives the full-screen
 * flag of each in-web-browser event after the base class has handled it.
 */
@SuppressLint("ViewConstructor", "JavascriptInterface", "SetJavaScriptEnabled")
class PointHomePresenter(
    context: Context,
    attrs: AttributeSet? = null,
    override val serviceData: PointHomeServiceData,
    private val closedCallback: () -> Unit,
    private val inWebBrowsingMode: (Boolean) -> Unit
) : BasePointHomePresenter(context, attrs, serviceData) {
    companion object {
        private const val TAG = "[PointHomePresenter]"
    }

    override fun handleBackPress() {
        LogTracer.d { "[PointHomePresenter] handleBackPress called" }
        // A null web view does not compare equal to true, so it takes the close branch just like
        // an empty history.
        if (this.webView?.canGoBack() == true) {
            LogTracer.d { "[PointHomePresenter] handleBackPress :: WebView can go back, calling goBack()" }
            this.webView?.goBack()
        } else {
            LogTracer.d { "[PointHomePresenter] handleBackPress :: WebView cannot go back or is null, calling closedCallback and setting caller to NATIVE" }
            // The caller is set before the callback so it is already in place when closedCallback
            // runs.
            PointHomeSDK.setCaller(PointHomeSDK.CallResource.NATIVE)
            closedCallback.invoke()
            // Focus is cleared only on the close path; stepping back through history keeps it.
            clearWebViewFocus()
            LogTracer.d { "[PointHomePresenter] handleBackPress :: Cleaned up" }
        }
    }

    override fun closeMain(data: JSONObject) {
            LogTracer.i { "[PointHomePresenter] :: closeMain() RawData $data" }

            try {
                // For example, a parameter of {"isExpired":true} gives an empty message and
                // isExpired true, so the account is cleared and the view closes with no dialog.
                val parameter = data.toStringValue("parameter", "")
                // A missing or empty parameter yields an empty object. A malformed one throws and
                // is caught below, so nothing closes.
                val parameterJson = if (parameter.isNotEmpty()) JSONObject(parameter) else JSONObject()
                val message = parameterJson.toStringValue("message", "")
                val isExpired = parameterJson.toBooleanValue("isExpired", false)

                LogTracer.d {
                    """
                [PointHomePresenter] MainBackEvent
                message : $message
                isExpired: $isExpired
                """.trimIndent()
                }

                // 만료된 계정 처리
                if (isExpired) {
                    // The account for this appID is cleared before the close path is chosen, so
                    // clearing happens whether or not a dialog follows.
                    PrefRepository.Account(serviceData.appID).apply {
                        LogTracer.w { "[PointHomePresenter] MainBackEvent :: account expired, clearing account" }
                        clear()
                    }
                }

                if (message.isEmpty()) {
                    LogTracer.d { "[PointHomePresenter] MainBackEvent :: no message, closing" }
                    PointHomeSDK.setCaller(PointHomeSDK.CallResource.WEB)
                    closedCallback.invoke()
                } else {
                    // A second closeMain while the dialog is visible is dropped, including its
                    // message, though any account clearing above has already run.
                    if (dialog?.isShowing == true) {
                        LogTracer.d { "[PointHomePresenter] MainBackEvent :: dialog is already showing" }
                        return
                    }

                    dialog = AlertDialog.Builder(context, R.style.MyDialogTheme).apply {
                        setTitle("알림")
                        setMessage(message)
                        // The dialog cannot be cancelled, so the back key and outside taps do not
                        // dismiss it and closing goes through the confirm handler.
                        setCancelable(false)
                        setPositiveButton("확인") { dialogInterface, _ ->
                            LogTracer.d { "[PointHomePresenter] MainBackEvent :: dialog confirmed" }
                            dialogInterface.dismiss()

                            PointHomeSDK.setCaller(PointHomeSDK.CallResource.WEB)
                            closedCallback.invoke()
                            LogTracer.d { "[PointHomePresenter] MainBackEvent :: closedCallback invoked, resetting state" }

                            // After the close, the state layer is left on a blank page and hidden.
                            webViewStateUI?.requestStateUrl("about:blank")
                            binding.stateContainer.visibility = View.GONE
                        }
                    }.create()

                    dialog?.setOnDismissListener {
                        LogTracer.d { "[PointHomePresenter] MainBackEvent :: dialog dismissed" }
                        // Clearing the field on dismiss lets the next closeMain build a fresh
                        // dialog.
                        dialog = null
                    }
                    dialog?.show()
                    LogTracer.d { "[PointHomePresenter] MainBackEvent :: dialog shown" }
                }

            } catch (e: Exception) {
                // Any failure, such as a malformed parameter, is only logged; no callback runs and
                // the view stays open.
                e.message?.let { LogTracer.e { "[PointHomePresenter] MainBack error $it" } }
                    ?: LogTracer.e { "[PointHomePresenter] MainBack error" }
            }
        }

    override fun handleInWebBrowser(event: Event.InWebBrowser) {
        LogTracer.d { "[PointHomePresenter] handleInWebBrowser called with isFullScreen=${event.isFullScreen}" }
        
        // Call the parent's implementation
        super.handleInWebBrowser(event)
        // The host is told after the base class has handled the event.
        inWebBrowsingMode.invoke(event.isFullScreen)
    }

    /**
     * 외부 앱으로부터 받은 JSON을 처리하는 메서드
     * 이 메서드는 MainBridgeHandler의 sendHostAppMessage를 통해 iframe으로 메시지를 전달합니다.
     * @param message 처리할 JSON 객체
     */
    fun sendMessageToIFrame(message: JSONObject) {
        LogTracer.d { "[PointHomePresenter] sendMessageToIFrame called with message: $message" }
        // With no bridge handler the message is silently dropped.
        mainBridgeHandler?.sendHostAppMessage(message)
    }
}
