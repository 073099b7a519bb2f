package com.zenrovel.pointhome.webview

/** What WebViewFactory's client reports about the page it loads. */
internal interface OnWebViewListener {
    fun loadFinish(url: String)
    fun httpError(errorCode: Int)
}
