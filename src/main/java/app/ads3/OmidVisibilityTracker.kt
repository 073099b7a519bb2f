/*
 * Wraps an OMID ad session for an HTML display ad shown in a WebView, reporting load and viewable
 * impression events. create builds the session context and configuration, and returns null when
 * OMID throws IllegalArgumentException or IllegalStateException. The private constructor creates
 * the session and events and registers the WebView as the ad view. Callers start the session with
 * startTracking, report trackLoad and trackImpression, and end with stopTracking. The tracking and
 * impressionSent flags allow one impression per started session.
 */
package app.ads3

import android.view.View
import android.webkit.WebView
import com.iab.omid.library.navercorp.adsession.AdEvents
import com.iab.omid.library.navercorp.adsession.AdSession
import com.iab.omid.library.navercorp.adsession.AdSessionConfiguration
import com.iab.omid.library.navercorp.adsession.AdSessionContext
import com.iab.omid.library.navercorp.adsession.CreativeType
import com.iab.omid.library.navercorp.adsession.ImpressionType
import com.iab.omid.library.navercorp.adsession.Owner
import ads.util.Logger

/**
 * Instances come only from create.
 */
class OmidVisibilityTracker private constructor(
    config: AdSessionConfiguration,
    adSessionContext: AdSessionContext,
    rootView: View
) {
    /**
     * Created during construction, so an exception from createAdSession or createAdEvents escapes
     * the constructor and is caught in create, which then returns null.
     */
    private var adSession: AdSession? = AdSession.createAdSession(config, adSessionContext)
    private var adEvents: AdEvents? = AdEvents.createAdEvents(adSession)
    /**
     * Set after the first impression is sent, so repeat calls are only logged; stopTracking clears
     * it.
     */
    private var impressionSent = false
    private var tracking = false
    private var stopped = false

    init {
        adSession?.registerAdView(rootView)
    }

    fun stopTracking() {
        // finish() is only called when tracking started. Nulling the session and events turns later
        // calls into no-ops, so a stopped tracker cannot be started again.
        if (tracking) adSession?.finish()
        adSession = null
        adEvents = null
        tracking = false
        impressionSent = false
        stopped = false
        Logger.d("OmidVisibilityTracker", "[OMID] Finish tracking")
    }

    /**
     * The duplicate check runs before the not-started check, and only a started session with no
     * earlier impression sends the event.
     */
    fun trackImpression() {
        when {
            impressionSent -> Logger.d("OmidVisibilityTracker", "[OMID] Duplication Impression")
            !tracking -> Logger.i("OmidVisibilityTracker", "[OMID] Not Started, But Impression Occurred")
            else -> {
                adEvents?.impressionOccurred()
                impressionSent = true
                Logger.d("OmidVisibilityTracker", "[OMID] Impression - id: " + adSession?.adSessionId)
            }
        }
    }

    /**
     * Not gated on tracking, so a load can be reported before startTracking; after stopTracking it
     * only logs, with the id shown as null.
     */
    fun trackLoad() {
        adEvents?.loaded()
        Logger.d("OmidVisibilityTracker", "[OMID] Load - id: " + adSession?.adSessionId)
    }

    fun startTracking() {
        // tracking is only set when the session exists.
        adSession?.start()?.run {
            tracking = true
            Logger.d("OmidVisibilityTracker", "[OMID] Start to track - id: " + adSession?.adSessionId)
        }
    }

    companion object {
        fun create(webView: WebView): OmidVisibilityTracker? = try {
            val partner = OmidManager.partner
            val content = ""
            val customReferenceData = ""
            val context: AdSessionContext = AdSessionContext.createHtmlAdSessionContext(partner, webView, content, customReferenceData)
            // Viewable HTML display impressions owned by native code, with no media events owner
            // and verification scripts not isolated.
            val easConfig: AdSessionConfiguration = AdSessionConfiguration.createAdSessionConfiguration(
                CreativeType.HTML_DISPLAY,
                ImpressionType.VIEWABLE,
                Owner.NATIVE,
                Owner.NONE,
                false
            )
            Logger.d("OmidVisibilityTracker", "[OMID] getHtmlDisplayTracker")
            OmidVisibilityTracker(easConfig, context, webView)
        } catch (e: IllegalArgumentException) {
            Logger.i("OmidVisibilityTracker", "[OMID] Fail to create HtmlDisplayTracker - " + e.message)
            null
        } catch (e: IllegalStateException) {
            Logger.i("OmidVisibilityTracker", "[OMID] Fail to create HtmlDisplayTracker - " + e.message)
            null
        }
    }
}
