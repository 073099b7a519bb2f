/*
 * Shows a web-hosted house banner in a WebView and falls back to a local drawable when the main
 * page fails to load. load picks a unit code from the placement and the CPC flag, then builds the
 * banner URL from it. The page's script calls back through the "Android" interface, whose onClick
 * parses a landing string and runs it on the UI thread against the hosting Activity. backfillRes
 * is shared by load and the error handler, so the image shown depends on earlier load calls. show
 * and dismiss only toggle visibility and never reload.
 */
package com.zenrovel.sdk.cashbutton.core.widget.adboard

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.webkit.JavascriptInterface
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.advertise.coordinator.LinearADCoordinator
import com.zenrovel.sdk.cashbutton.core.common.LandingHelper
import com.zenrovel.sdk.cashbutton.core.entity.base.AppLandingType
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.widget.base.BaseFrameLayout
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyComponentBannerHouseBinding
import com.zenrovel.sdk.cashbutton.ui.common.roulette.RouletteListActivity

@SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
class HouseBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : BaseFrameLayout<AvtcbLyComponentBannerHouseBinding>(context, attrs = attrs) {
    companion object {
        const val NAME = "HouseBannerView"
    }

    /**
     * The identity hash keeps log lines from separate instances on the same screen apart.
     */
    internal val TAG: String = "$NAME:${context.javaClass.simpleName}:${System.identityHashCode(this)}"

    private val baseBannerUrl = "https://banner.adboard.example?id="
    /**
     * The image the error handler shows. load switches it to the 100-size drawable for any
     * non-INAPP_50, non-CPC placement, and once switched it stays that way for this instance.
     */
    private var backfillRes: Int = R.drawable.avt_cm_house_banner

    init {
        // A tap opens RouletteListActivity only when the view's context is an Activity; otherwise
        // it does nothing.
        binding.avtCpCbhlBackfillBanner.setOnClickListener {
            if (context is Activity) {
                RouletteListActivity.start(context)
            }
        }
        with(binding.avtCpCbhlHouseBanner) {
            settings.apply {
                javaScriptEnabled = true
            }
            // Page script reaches onClick and onLoad under the name "Android".
            addJavascriptInterface(WebAppInterface(), "Android")
            webViewClient = object : WebViewClient() {
                override fun onReceivedError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    error: WebResourceError?
                ) {
                    // On a main-page load error the backfill image is set and the failing page is
                    // replaced with a blank one.
                    if (request?.isForMainFrame != true) return
                    binding.avtCpCbhlBackfillBanner.setImageResource(backfillRes)
                    view?.loadUrl("about:blank")
                }
            }
        }
    }

    fun dismiss() {
        toVisible(false)
    }

    fun load(placementType: LinearADCoordinator.PlacementType = LinearADCoordinator.PlacementType.INAPP_50, isCpcBanner: Boolean = false) {
        // Clears the old backfill so a previous failure's image isn't shown while the new page
        // loads.
        binding.avtCpCbhlBackfillBanner.setImageResource(0)
        // The CPC flag overrides the placement: load(INAPP, true) uses the cpc code and leaves
        // backfillRes alone, while load(INAPP, false) takes the else branch and uses linear100.
        val unitCode = if (isCpcBanner) {
            AppConstants.Setting.Advertise.placement.houseBanner.cpc
        } else {
            when (placementType) {
                LinearADCoordinator.PlacementType.INAPP_50 -> {
                    AppConstants.Setting.Advertise.placement.houseBanner.linear50
                }

                else -> {
                    backfillRes = R.drawable.avt_cm_house_banner_100
                    AppConstants.Setting.Advertise.placement.houseBanner.linear100
                }
            }
        }

        binding.avtCpCbhlHouseBanner.loadUrl(
            "$baseBannerUrl${unitCode}"
        )
    }

    fun show() {
        toVisible(true)
    }

    inner class WebAppInterface {
        @JavascriptInterface
        fun onClick(data: String?) {
            if (data != null) {
                try {
                    // Splits at the first colon only: "a:b:c" gives type "a" and value "b:c", and
                    // input with no colon gives value "".
                    val (type, value) = data.split(":", limit = 2)
                        .let { it[0] to if (it.size == 2) it[1] else "" }
                    val landingType = AppLandingType.from(type)
                    post {
                        // When the context isn't an Activity, the landing is skipped without a
                        // log.
                        val activity = context as? Activity ?: return@post
                        LandingHelper.executeLanding(
                            activity,
                            landingType,
                            value
                        )
                    }
                } catch (exception: Exception) {
                    LogTracer.e { "$TAG -> WebAppInterface -> onClick -> Exception { ${exception.message} }" }
                }
            }
        }

        @JavascriptInterface
        fun onLoad() {
            LogTracer.i { "$TAG -> WebAppInterface -> onLoad" }
        }
    }
}
