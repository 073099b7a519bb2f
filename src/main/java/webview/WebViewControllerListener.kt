package webview

/** What an ad web view controller reports to its renderer. */
interface WebViewControllerListener {
    fun onAdLoaded()
    fun onAdMetaChanged(params: Map<String, String>)
    fun onAdError(errorCode: WebViewErrorCode)
    fun onAdClicked()
    fun onAdMuted()
    fun onAdResize()
    fun onAdUnloaded()
}
