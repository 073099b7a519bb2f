package ads.companion

import app.video.AdProgress

/**
 * What a playing ad tells about its playback.
 */
interface AdPlaybackControl {
    fun getAdProgress(): AdProgress
}
