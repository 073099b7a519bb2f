/*
 * WebView for ad markup that routes special-scheme links to the ad listener and lets data urls
 * load in place. It sends other links to the click handler only once the user has tapped. A
 * gesture detector fed from the touch listener records single taps while still letting the WebView
 * handle each touch. It also owns an optional OMID visibility tracker: initOmidSession creates and
 * starts it, startOmidSession records the impression, and destroyInternal stops it before the base
 * teardown.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import app.ads3.OmidManager
import app.ads3.OmidVisibilityTracker
import ads.util.Logger
import com.iab.omid.library.navercorp.Omid
import webview.BaseWebView
import webview.AdWebViewRenderingOptions

@SuppressLint("ClickableViewAccessibility", "ViewConstructor")
internal class AdWebView(context: Context, renderingOptions: AdWebViewRenderingOptions) :
    BaseWebView(context, renderingOptions) {

    var omidSession: OmidVisibilityTracker? = null

    private var userTapped = false
    private val gestureListener = object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            userTapped = true
            return super.onSingleTapUp(e)
        }
    }
    private val gestureDetector = GestureDetector(context, gestureListener).apply {
        setIsLongpressEnabled(false)
    }

    init {
        settings.mediaPlaybackRequiresUserGesture = false
        setOnTouchListener { view, e -> return@setOnTouchListener handleTouch(view, e) }
    }

    /**
     * Returning true keeps the WebView from loading the url itself, and blank urls are dropped
     * that way.
     */
    override fun shouldOverrideUrlLoading(url: String?): Boolean {
        if (url.isNullOrBlank()) {
            return true
        }

        val uri = Uri.parse(url)
        when (RichMediaType.fromKey(uri.scheme)) {
            RichMediaType.MRAID -> adWebViewListener?.onUriRequested(uri)
            RichMediaType.GFP_TAG -> adWebViewListener?.onUriRequested(uri)
            // Returning false lets the WebView load data urls itself.
            RichMediaType.DATA_URL -> return false
            RichMediaType.GLAD_MEDIATOR -> adWebViewListener?.onUriRequested(uri)
            RichMediaType.GLAD_AD_MUTE -> adWebViewListener?.onUriRequested(uri)
            RichMediaType.NOT_SUPPORTED -> {
                // Other urls are only handed to the click handler after a user tap
                if (!userTapped) {
                    return true
                }

                // onAdClicked is reported only when the click handler says it handled the url.
                if (clickHandler.handleClick(context, url)) {
                    adWebViewListener?.onAdClicked()
                }
            }
        }

        return true
    }

    private fun handleTouch(view: View, event: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(event)
        when (event.action) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_OUTSIDE -> {
                parent?.let {
                    it.requestDisallowInterceptTouchEvent(false)
                }
            }
        }
        // Returning false leaves the event to the WebView. At the end of a gesture, the parent may
        // intercept touches again.
        return false
    }

    override fun destroyInternal() {
        omidSession?.stopTracking()
        omidSession = null
        super.destroyInternal()
    }

    companion object {
        private val LOG_TAG: String = AdWebView::class.java.simpleName
    }

    /**
     * Does nothing unless initOmidSession created a tracker and OMID is active.
     */
    fun startOmidSession() {
        omidSession?.let {
            (it.takeIf { OmidManager.isActivated() })?.let {
                it.trackImpression()
            }
        }
    }

    fun initOmidSession() {
        Logger.log(LOG_TAG, "[OMID] version: ${Omid.getVersion()}, isActivated: ${Omid.isActive()}")
        if (OmidManager.isActivated()) {
            omidSession = OmidVisibilityTracker.create(this)?.apply {
                startTracking()
                trackLoad()
            }
        }
    }
}
