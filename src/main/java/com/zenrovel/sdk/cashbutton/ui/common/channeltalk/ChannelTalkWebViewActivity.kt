/*
 * Hosts a support-messenger web page in a WebView, either the bundled asset page with account
 * details passed as query parameters or any other URL handed in through the "url" extra. The asset
 * page talks back through a JavaScript bridge that closes the screen, hides the loading dialog or
 * falls back to a suggestion dialog. Pop-up windows opened by the page are caught in a throwaway
 * WebView and sent on to the dialer, a mail app or a new instance of this activity. File chooser
 * requests go through the activity result launcher, and the pending WebView callback is kept in a
 * field until the picked result comes back.
 */
package com.zenrovel.sdk.cashbutton.ui.common.channeltalk

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.webkit.JavascriptInterface
import android.webkit.MimeTypeMap
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import com.zenrovel.sdk.cashbutton.ZenrovelSDK
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.common.MessageDialogHelper
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.extension.verifyPhoneNumber
import com.zenrovel.sdk.cashbutton.core.extension.partnerAppName
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyChannelTalkWebViewActivityBinding
import com.zenrovel.sdk.cashbutton.ui.common.base.AppBaseActivity

@SuppressLint("SetJavaScriptEnabled, AddJavascriptInterface")
internal class ChannelTalkWebViewActivity : AppBaseActivity<AvtcbLyChannelTalkWebViewActivityBinding>() {
    companion object {
        val NAME: String = ChannelTalkWebViewActivity::class.java.simpleName

        /**
         * Opens the web screen only on API 21+ and only when the setting flag is on. In every
         * other case it shows the suggestion dialog instead.
         */
        fun start(
            activity: Activity,
        ) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (AppConstants.Setting.ChannelTalk.use) {
                    activity.start(
                        Intent(activity, ChannelTalkWebViewActivity::class.java),
                        ActivityTransitionType.NONE.value
                    )
                } else {
                    if (AppConstants.Setting.ChannelTalk.use.not()) MessageDialogHelper.requestSuggestion(activity)
                }
            } else {
                MessageDialogHelper.requestSuggestion(activity)
            }
        }
    }

    /**
     * Set by onShowFileChooser and answered once by onActivityResultCallBack. Any non-null value
     * here means the WebView is still waiting for a file answer.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    /**
     * Only this bundled page gets file access, the JavaScript bridge, the account query string and
     * the loading dialog.
     */
    private val defaultUrl = "file:///android_asset/channel_talk.html"
    /**
     * The name the page's script uses to reach ChannelTalkJavaScriptInterface.
     */
    private val webViewBridge = "ChannelTalkBridge"

    /**
     * On RESULT_OK, a non-null picked Uri goes to the pending WebView callback. A missing Uri or
     * any other result code sends null. The callback is answered once, then dropped.
     */
    override val onActivityResultCallBack: (result: ActivityResult) -> Unit = {
        LogTracer.i { "$NAME -> registerForActivityResult -> resultCode: ${it.resultCode}" }
        if (it.resultCode == Activity.RESULT_OK) {
            // The picked content Uri, not a Bundle. It is wrapped in a one-item array because the
            // WebView callback takes an array.
            val bundle = it.data?.data
            filePathCallback?.onReceiveValue(if (bundle != null) arrayOf(bundle) else null)
        } else {
            filePathCallback?.onReceiveValue(null)
        }
        filePathCallback = null
    }

    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            LogTracer.i { "$NAME -> handleOnBackPressed" }
            // Walks back through the WebView history first. The activity closes only when there is
            // no earlier page.
            if (binding.avtCpCtwvaWebView.canGoBack()) {
                LogTracer.i { "$NAME -> onBackPressed -> canGoBack:true" }
                binding.avtCpCtwvaWebView.goBack()
            } else {
                LogTracer.i { "$NAME -> onBackPressed -> canGoBack:false" }
                finish()
            }
        }
    }

    /**
     * The page calls these methods through the bridge, off the main thread, so any UI work goes
     * through dismissDialog's main-looper post.
     */
    inner class ChannelTalkJavaScriptInterface {
        @JavascriptInterface
        fun onHideMessenger() {
            LogTracer.i { "$NAME -> ChannelTalkJavaScriptInterface -> onHideMessenger" }
            dismissDialog()
            finish()
        }

        @JavascriptInterface
        fun onShowMessenger() {
            LogTracer.i { "$NAME -> ChannelTalkJavaScriptInterface -> onShowMessenger" }
        }

        @JavascriptInterface
        fun result(result: String?, msg: String?) {
            LogTracer.i { "$NAME -> ChannelTalkJavaScriptInterface -> result: $result, msg: $msg" }
            // Any value other than "success", null included, closes the screen and shows the
            // suggestion dialog. The loading dialog is dismissed either way.
            if (result != "success") {
                finish()
                MessageDialogHelper.requestSuggestion(this@ChannelTalkWebViewActivity)
            }

            dismissDialog()
        }
    }

    /**
     * Posts to the main looper because bridge calls arrive on a WebView thread. A failing dismiss
     * is only logged.
     */
    private fun dismissDialog() {
        Handler(Looper.getMainLooper()).post {
            try {
                loadingDialog.dismiss()
            } catch (e: Exception) {
                LogTracer.e { "${e.message ?: ""}" }
            }
        }
    }

    private fun getMimeTypesFromAcceptTypes(acceptTypes: Array<String>): Array<String> {
        return acceptTypes
            .map { acceptType ->
                if (acceptType.startsWith(".")) MimeTypeMap.getSingleton().getMimeTypeFromExtension(acceptType.substring(1)) else acceptType
            }
            .filterNotNull()
            .filter { !it.isBlank() }
            .ifEmpty { listOf("*/*") }
            .toTypedArray()
    }

    private fun loadUrl(url: String, isDefaultUrl: Boolean) {
        LogTracer.i { "$NAME -> loadUrl" }
        binding.avtCpCtwvaWebView.settings.javaScriptEnabled = true
        binding.avtCpCtwvaWebView.webViewClient = WebViewClient()

        with(binding.avtCpCtwvaWebView) {
            with(settings) {
                javaScriptEnabled = true
                domStorageEnabled = true
                // File access is tied to the asset page, so URLs passed in through the extra get
                // none.
                allowFileAccess = isDefaultUrl
                // Multiple-window support, together with script-opened windows, makes the page's
                // pop-ups reach onCreateWindow below.
                setSupportMultipleWindows(true)
                javaScriptCanOpenWindowsAutomatically = true
            }
            if (isDefaultUrl) {
                addJavascriptInterface(ChannelTalkJavaScriptInterface(), webViewBridge)
            }

            webChromeClient = object : WebChromeClient() {
                override fun onCloseWindow(window: WebView?) {
                    super.onCloseWindow(window)
                    LogTracer.i { "$NAME -> WebChromeClient -> onCloseWindow" }
                    finish()
                }

                override fun onCreateWindow(
                    view: WebView?,
                    isDialog: Boolean,
                    isUserGesture: Boolean,
                    resultMsg: Message?
                ): Boolean {
                    LogTracer.i { "$NAME -> WebChromeClient -> onCreateWindow" }
                    // The transport carries the new WebView back to the engine. sendToTarget must
                    // come after it is set, or the pop-up has no view to load into.
                    val transport = resultMsg?.obj as? WebView.WebViewTransport

                    val newWebView = WebView(this@ChannelTalkWebViewActivity)
                    if (view != null) view.addView(newWebView)
                    transport?.webView = newWebView
                    resultMsg?.sendToTarget()
                    // This client catches the pop-up's first navigation and sends it elsewhere, so
                    // the helper WebView never shows content itself.
                    newWebView.webViewClient = object : WebViewClient() {
                        private fun compatUrl(view: WebView?, request: WebResourceRequest?): String = when {
                            // From API 21 the request carries the URL. Older versions fall back to
                            // the view's current URL.
                            Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP -> request?.url.toString()
                            else -> view?.url.toString()
                        }

                        private fun executeUrl(view: WebView?, url: String): Boolean {

                            when {
                                url.startsWith("tel:") -> {
                                    LogTracer.i { "$NAME -> WebChromeClient -> onCreateWindow -> executeUrl -> prefix -> tel: $url" }
                                    startActivity(Intent(Intent.ACTION_DIAL, Uri.parse(url)))
                                }
                                url.startsWith("mailto:") -> {
                                    LogTracer.i { "$NAME -> WebChromeClient -> onCreateWindow -> executeUrl -> prefix -> mailto: $url" }
                                    startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse(url)))
                                }
                                else -> {
                                    view?.apply {
                                        LogTracer.i { "$NAME -> WebChromeClient -> onCreateWindow -> executeUrl -> prefix -> else: $url" }

                                        startActivity(
                                            Intent(
                                                context,
                                                ChannelTalkWebViewActivity::class.java
                                            ).apply {
                                                putExtra("url", url)
                                            }
                                        )
                                    }
                                }
                            }
                            // Returning true stops the helper WebView from loading the URL itself.
                            return true
                        }

                        override fun shouldOverrideUrlLoading(
                            view: WebView?,
                            request: WebResourceRequest?
                        ): Boolean {
                            return executeUrl(view, compatUrl(view, request))
                        }
                    }
                    // True tells the WebView that a window was supplied through the transport.
                    return true
                }

                override fun onShowFileChooser(
                    webView: WebView,
                    filePathCallback: ValueCallback<Array<Uri>>,
                    fileChooserParams: FileChooserParams
                ): Boolean {
                    LogTracer.i { "$NAME -> WebChromeClient -> onShowFileChooser" }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // A still-pending callback is answered with null before it is replaced.
                        // The WebView expects each chooser callback to get exactly one answer.
                        this@ChannelTalkWebViewActivity.filePathCallback?.onReceiveValue(null)

                        this@ChannelTalkWebViewActivity.filePathCallback = null

                        this@ChannelTalkWebViewActivity.filePathCallback = filePathCallback

                        val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
                            addCategory(Intent.CATEGORY_OPENABLE)
                            // The broad type lets the picker open, while EXTRA_MIME_TYPES narrows
                            // what can be picked.
                            type = "*/*"
                            putExtra(
                                Intent.EXTRA_MIME_TYPES,
                                getMimeTypesFromAcceptTypes(fileChooserParams.acceptTypes)
                            )
                        }

                        // The result comes back through onActivityResultCallBack, which answers
                        // and clears the stored callback.
                        activityResultLauncher?.launch(intent)
                    }
                    // True means the chooser request is handled here, so the WebView waits on
                    // filePathCallback.
                    return true
                }
            }
        }

        // Builds the query for the asset page. Nickname, email, app name and app version are
        // Uri-encoded, while memberId, appID and mobileNumber are appended as they are.
        val urlQueryString = StringBuilder().apply {
            append("?")
            append("pluginKey=${AppConstants.Setting.ChannelTalk.pluginKey}")
            val account = PrefRepository.Account
            append("&name=${Uri.encode(account.nickname)}")
            append("&memberId=${account.userID}")
            append("&email=${Uri.encode(account.email)}")
            // The "_CB" suffix is added after encoding, so it always reaches the page literally.
            append("&appName=${Uri.encode(baseContext.partnerAppName())}_CB")
            append("&appID=${ZenrovelSDK.appID}")
            append("&sdkVersion=1.7.7.147")
            append("&appVersion=${Uri.encode(ZenrovelSDK.partnerAppInfo.appVersionName)}")
            // The phone number is sent only when verifyPhoneNumber accepts it. Otherwise the
            // parameter is left out.
            if (account.phoneNumber.verifyPhoneNumber) append("&mobileNumber=${account.phoneNumber}")
        }

        // The loading dialog opens only for the asset page, whose bridge calls dismiss it. Other
        // URLs drop the query and load exactly as given.
        if (isDefaultUrl) {
            loadingDialog.show()
        } else {
            urlQueryString.clear()
        }

        LogTracer.i { "$NAME -> loadUrl -> url : ${url + urlQueryString}" }

        // For the asset page this loads defaultUrl followed by "?pluginKey=…&name=…". For any
        // other URL it loads url plus an empty string.
        binding.avtCpCtwvaWebView.loadUrl(url + urlQueryString)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogTracer.i { "$NAME -> onCreate" }
        // With no "url" extra, as when start() launches the screen, the bundled page is used.
        // Matching it by value grants the bridge and file access.
        val url = intent.getStringExtra("url") ?: defaultUrl
        loadUrl(url, url == defaultUrl)
        // The callback is tied to this activity's lifecycle, so it is removed when the activity is
        // destroyed.
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
    }
}
