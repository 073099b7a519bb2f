/*
 * Controls an in-stream video player must offer: start, pause, resume, destroy and the ad info
 * getters are required, while skip, click and overlay calls default to no-ops.
 */
package com.naver.gfpsdk.mediation

import ads.core.GfpVideoAdQoeInfo
import ads.core.NonLinearAdInfo

interface InStreamVideoPlayerController {
    fun start(hasAudioPermission: Boolean)
    fun pause()
    fun resume()
    fun destroy()
    fun skip() {}
    fun clickVideoAd() {}
    fun showOverlayUi() {}
    fun hideOverlayUi() {}
    fun getNonLinearAdInfo(): NonLinearAdInfo

    val gfpVideoAdQoeInfo: GfpVideoAdQoeInfo

    val loudnessInfo: String?
}
