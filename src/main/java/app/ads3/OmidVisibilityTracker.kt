package app.ads3

import android.view.View
import android.webkit.WebView
import E4.a_2
import E4.b_2
import E4.c_2
import E4.d_2
import E4.f_2
import E4.h_2
import E4.j_2
import ads.util.Logger

/**
 * Instances come only from createHtmlTracker.
 */
class OmidVisibilityTracker private constructor(
    config: c_2,
    adSessionContext: d_2,
    rootView: View
) {
    private var adSession: b_2? = b_2.a(config, adSessionContext)
    private var adEvents: a_2? = a_2.a(adSession)
    private var impressionSent = false
    private var tracking = false
    private var stopped = false

    init {
        adSession?.d(rootView)
    }

    fun stopTracking() {
        // b() is only called when tracking started. Nulling the session and events turns later
        // calls into no-ops, so a stopped tracker cannot be started again.
        if (tracking) adSession?.b()
        adSession = null
        adEvents = null
        tracking = false
        impressionSent = false
        stopped = false
        Logger.d("OmidVisibilityTracker", "[OMID] Finish tracking")
    }

    fun trackImpression() {
        // Only one impression is sent per tracker. An impression before startTracking is logged
        // and dropped.
        when {
            impressionSent -> Logger.d("OmidVisibilityTracker", "[OMID] Duplication Impression")
            !tracking -> Logger.i("OmidVisibilityTracker", "[OMID] Not Started, But Impression Occurred")
            else -> {
                adEvents?.b()
                impressionSent = true
                Logger.d("OmidVisibilityTracker", "[OMID] Impression - id: " + adSession?.c())
            }
        }
    }

    fun trackLoad() {
        // Not gated on tracking; runs whenever adEvents is still set.
        adEvents?.c()
        Logger.d("OmidVisibilityTracker", "[OMID] Load - id: " + adSession?.c())
    }

    fun startTracking() {
        // tracking is only set when the session exists and e() returns non-null.
        adSession?.e()?.run {
            tracking = true
            Logger.d("OmidVisibilityTracker", "[OMID] Start to track - id: " + adSession?.c())
        }
    }

    companion object {
        fun createHtmlTracker(webView: WebView): OmidVisibilityTracker? = try {
            val partner = OmidManager.getPartner()
            val content = ""
            val customReferenceData = ""
            val context: d_2 = d_2.a(partner, webView, content, customReferenceData)
            val easConfig: c_2 = c_2.a(
                f_2.HTML_DISPLAY,
                h_2.VIEWABLE,
                j_2.NATIVE,
                j_2.NONE,
                false
            )
            Logger.d("OmidVisibilityTracker", "[OMID] getHtmlDisplayTracker")
            OmidVisibilityTracker(easConfig, context, webView)
        } catch (e: IllegalArgumentException) {
            Logger.i("OmidVisibilityTracker", "[OMID] Fail to create HtmlDisplayTracker - " + e.message)
            null
        }
    }
}
