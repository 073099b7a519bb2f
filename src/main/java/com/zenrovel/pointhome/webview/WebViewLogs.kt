package com.zenrovel.pointhome.webview

internal object WebViewRegisteredLog {
    fun instance(): String = "[WebViewFactory] WebView registered with the ad SDK"
}

internal object WebViewRegisterMissingLog {
    fun instance(): String = "[WebViewFactory] ad SDK not found, WebView not registered"
}

internal object IntentNotParsedLog {
    fun instance(): String = "[WebViewFactory] actionIntentTask :: intent could not be parsed"
}

internal object AppNotFoundLog {
    fun instance(): String = "[WebViewFactory] actionIntentTask :: no app handles the intent"
}
