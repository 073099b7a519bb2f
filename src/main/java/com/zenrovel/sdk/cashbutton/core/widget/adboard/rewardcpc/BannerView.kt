/*
 * Provides a base layout for ad banners that show web content. Subclasses supply a
 * RewardCPCSetting and implement loading, release and pause/resume. This class builds a configured
 * WebView and a client that passes page-finished and link events to caller lambdas. It also turns
 * a clicked URL into an activity launch. In the usual flow, a subclass makes the view with
 * getWebView and attaches getWebViewClient with a click lambda that calls
 * openDeepLinkBrowserActivity, whose Boolean tells the WebView whether the navigation was handled.
 */
package com.zenrovel.sdk.cashbutton.core.widget.adboard.rewardcpc

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.AttributeSet
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.RelativeLayout
import com.zenrovel.sdk.cashbutton.core.entity.settings.RewardCPCSetting
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.widget.adboard.rewardcpc.common.RewardCpcListener
import com.zenrovel.sdk.cashbutton.core.widget.adboard.rewardcpc.common.RewardCpcWebViewClient
import kotlin.math.roundToInt

abstract class BannerView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1) : RelativeLayout(context, attrs, defStyleAttr) {
    companion object {
        /**
         * Resolves to the simple name of BannerView itself, not of a subclass, and tags every log
         * line here and the RewardCpcWebViewClient.
         */
        internal val NAME = BannerView::class.java.simpleName
    }

    abstract val setting: RewardCPCSetting

    /**
     * Read from PrefRepository.Account on each access, so it reflects the value stored at that
     * moment rather than at construction.
     */
    protected val deviceAdid
        get() = PrefRepository.Account.adid

    /**
     * Rounds to the nearest pixel: 50 dp at density 2.75 gives 137.5, which becomes 138.
     */
    protected fun getDpToPx(dp: Int): Int {
        val density = context.resources.displayMetrics.density
        return (dp.toFloat() * density).roundToInt()
    }

    /**
     * Returns a new WebView with LayoutParams of the given width and height but does not add it to
     * this layout, so the caller must add it.
     */
    protected fun getWebView(width: Int, height: Int): WebView {
        return WebView(context).also { webView: WebView ->
            webView.layoutParams = RelativeLayout.LayoutParams(width, height)
            webView.isVerticalScrollBarEnabled = false
            webView.isHorizontalScrollBarEnabled = false
            webView.settings?.let { settings: WebSettings ->
                settings.setSupportZoom(false)
                settings.builtInZoomControls = false
                settings.displayZoomControls = false
                // JavaScript, DOM storage and script-opened windows are enabled, so ad pages that
                // rely on scripts can run.
                settings.javaScriptEnabled = true
                settings.domStorageEnabled = true
                settings.javaScriptCanOpenWindowsAutomatically = true
                settings.loadWithOverviewMode = true
                settings.setGeolocationEnabled(true)
                // mixedContentMode exists only from API 21, so older devices skip this setting.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
                }
            }
        }
    }

    /**
     * finish and click are optional, while error is required and passed to the
     * RewardCpcWebViewClient constructor.
     */
    protected fun getWebViewClient(
        finish: (() -> Unit)? = null,
        click: ((String) -> Boolean)? = null,
        error: () -> Unit
    ): RewardCpcWebViewClient {
        return object : RewardCpcWebViewClient(NAME, error) {
            override fun onPageFinished(view: WebView?, url: String?) {
                LogTracer.i { "${NAME} -> getWebViewClient -> onPageFinished -> $url" }
                // The base class handles the event first, then the caller's finish callback runs.
                super.onPageFinished(view, url)
                finish?.invoke()
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                val url = getUrl(view, request)
                LogTracer.i { "${NAME} -> getWebViewClient -> shouldOverrideUrlLoading -> url: $url" }
                // The method bails out only when the view is null and the URL is also empty; false
                // lets the WebView load the URL itself.
                if (view == null && url.isEmpty()) return false
                // Without a click lambda the answer is false and the WebView navigates normally;
                // otherwise the lambda's result decides.
                return click?.invoke(url) ?: false
            }
        }
    }

    protected fun openDeepLinkBrowserActivity(url: String): Boolean {
        val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME).apply {
            addCategory(Intent.CATEGORY_BROWSABLE)
            // With component and selector cleared, the intent resolves only by its action, data,
            // categories and package, never by a named class.
            component = null
            selector = null
        }
        LogTracer.i { "$NAME -> openDeepLinkBrowserActivity -> url -> : $url, scheme : ${intent.scheme}" }
        var result = false
        if (url.startsWith("intent://")) {
            LogTracer.i { "$NAME -> openDeepLinkBrowserActivity -> startWith -> intent" }
            result = try {
                val packageName = intent.`package`
                if (packageName != null) {
                    LogTracer.i { "$NAME -> openDeepLinkBrowserActivity -> startWith -> intent -> getPackage: $packageName" }
                    val packageManager = context.packageManager
                    if (packageManager.getLaunchIntentForPackage(packageName) != null) {
                        context.startActivity(intent)
                    } else {
                        val packageIntent = Intent(Intent.ACTION_VIEW).apply { data = Uri.parse("market://details?id=$packageName") }
                        context.startActivity(packageIntent)
                    }
                    true
                } else {
                    LogTracer.i { "$NAME -> openDeepLinkBrowserActivity -> startWith -> intent getPackage null" }
                    false
                }
            } catch (error: Exception) {
                LogTracer.i { "$NAME -> openDeepLinkBrowserActivity -> startWith -> intent error -> ${error.message}" }
                false
            }
        } else if (url.startsWith("market://")) {
            LogTracer.i { "$NAME -> openDeepLinkBrowserActivity -> startWith -> market" }
            result = try {
                if (intent != null) {
                    context.startActivity(intent)
                    true
                } else {
                    LogTracer.i { "$NAME -> openDeepLinkBrowserActivity -> startWith -> market intent null" }
                    false
                }
            } catch (error: Exception) {
                LogTracer.i { "$NAME -> openDeepLinkBrowserActivity -> startWith -> market error -> ${error.message}" }
                false
            }
        } else {
            LogTracer.i { "$NAME -> openDeepLinkBrowserActivity -> startWith -> else" }
            result = try {
                // When a package is set, this is the parsed intent if that app is installed, or
                // its store page if not; when no package is set it stays null.
                var pushIntent: Intent? = intent.`package`?.let {
                    LogTracer.i { "$NAME -> openDeepLinkBrowserActivity -> startWith -> else -> scheme -> getPackage: $it" }
                    val packageManager = context.packageManager
                    if (packageManager.getLaunchIntentForPackage(it) != null) {
                        LogTracer.i { "$NAME -> openDeepLinkBrowserActivity -> startWith -> else -> existPackage true" }
                        intent
                    } else {
                        LogTracer.i { "$NAME -> openDeepLinkBrowserActivity -> startWith -> else -> existPackage false" }
                        Intent(Intent.ACTION_VIEW).apply { data = Uri.parse("market://details?id=$it") }
                    }
                }
                // Without a package, the raw URL is opened as a plain browsable VIEW intent.
                pushIntent = pushIntent ?: run {
                    LogTracer.i { "$NAME -> openDeepLinkBrowserActivity -> startWith -> else -> getPackage null" }
                    Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply { addCategory(Intent.CATEGORY_BROWSABLE) }
                }
                // The target is started only if some activity can handle it, so no launch is tried
                // for an unresolved intent.
                if (pushIntent.resolveActivity(context.packageManager) != null) {
                    LogTracer.i { "$NAME -> openDeepLinkBrowserActivity -> startWith -> else -> resolveActivity -> true" }
                    context.startActivity(pushIntent)
                    true
                } else {
                    LogTracer.i { "$NAME -> openDeepLinkBrowserActivity -> startWith -> else -> resolveActivity -> false" }
                    // If nothing resolves, a single hard-coded scheme falls back to a fixed store
                    // page; every other scheme returns false.
                    when (intent.scheme) {
                        "coupang" -> {
                            val packageIntent = Intent(Intent.ACTION_VIEW).apply { data = Uri.parse("market://details?id=com.coupang.mobile") }
                            context.startActivity(packageIntent)
                            true
                        }
                        else -> false
                    }
                }
            } catch (error: Exception) {
                LogTracer.i { "$NAME -> openDeepLinkBrowserActivity -> startWith -> else error -> ${error.message}" }
                false
            }
        }
        return result
    }

    /**
     * requestAD, release, cpcListener, onPause and onResume are left to subclasses; this class
     * never calls them.
     */
    abstract fun requestAD()

    abstract fun release()

    abstract var cpcListener: RewardCpcListener?

    abstract fun onPause()

    abstract fun onResume()
}
