/*
 * Holds a native ad view that is inflated off the main thread and attached as this frame's single
 * child once ready. inflateLayout starts the AsyncLayoutInflater, whose callback runs on the main
 * thread, adds the inflated view and flushes any listeners queued by addOnAdViewReadyListener;
 * listeners added afterwards are called at once. The inflated flag and the pending list are only
 * touched on the main thread, which the main-thread checks enforce.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import app.util.Preconditions
import com.naver.gfpsdk.GfpNativeAdView

internal class AsyncNativeAdViewStub @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), AsyncLayoutInflater.OnInflateFinishedListener {
    var useDynamicAspectRatio: Boolean = false
        private set
    private var inflated = false
    private var inflater: AsyncLayoutInflater = AsyncLayoutInflater(context)
    private val pendingListeners = mutableListOf<OnAdViewReadyListener>()

    init {
        layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    val adView: GfpNativeAdView?
        get() = getChildAt(0) as? GfpNativeAdView

    /**
     * A second inflateLayout on the same stub would fail here when its inflation finishes, since
     * one child already exists.
     */
    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        Preconditions.checkState(
            childCount == 0,
            "AsyncNativeAdViewStub can have only one child added."
        )
        super.addView(child, index, params)
    }

    override fun onInflateFinished(view: View, resid: Int, parent: ViewGroup?) {
        inflated = true
        addView(view)
        // Listeners receive adView, that is child 0 cast to GfpNativeAdView, so an inflated root
        // of another type yields null.
        pendingListeners.forEach { it.onAdViewReady(adView) }
        pendingListeners.clear()
    }

    fun inflateLayout(layoutResource: Int, useDynamicAspectRatio: Boolean) {
        Preconditions.checkMainThread()
        this.useDynamicAspectRatio = useDynamicAspectRatio
        inflater.inflate(layoutResource, this, this)
    }

    fun interface OnAdViewReadyListener {
        fun onAdViewReady(gfpNativeAdView: GfpNativeAdView?)
    }

    fun addOnAdViewReadyListener(listener: OnAdViewReadyListener) {
        Preconditions.checkMainThread()
        when {
            inflated -> listener.onAdViewReady(adView)
            else -> pendingListeners.add(listener)
        }
    }
}
