package app.video

import android.content.Context
import ads.companion.AdDisplayContainer
import com.naver.ads.internal.video.AdsLoaderImpl

/**
 * Obtain instances through Factory.createAdsLoader. Loaded managers and errors reach callers only
 * through the listeners added here.
 */
interface AdsLoader {
    /**
     * Interface for receiving [AdsManager] from the loader.
     */
    interface AdsLoadedListener {
        /**
         * Called when ads have been loaded.
         *
         * @param adsManager The [AdsManager] object that is loaded.
         *
         * @see AdsManager
         */
        fun onAdsLoaded(adsManager: AdsManager)
    }


    fun requestAds(request: AdsRequest)

    fun addAdsLoadedListener(adsLoadedListener: AdsLoadedListener)

    fun addAdErrorListener(adErrorListener: AdErrorListener)

    fun release()

    companion object Factory {
        fun createAdsLoader(
            context: Context,
            adDisplayContainer: AdDisplayContainer
        ): AdsLoader {
            // Each call builds a new loader tied to the given context and display container.
            return AdsLoaderImpl(context, adDisplayContainer)
        }
    }
}
