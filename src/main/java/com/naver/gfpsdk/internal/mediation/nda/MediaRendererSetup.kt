package com.naver.gfpsdk.internal.mediation.nda

import ads.startup.AdsSdk
import app.ads3.OmidManager

/**
 * What a video renderer needs before it loads its video: Open Measurement activated (with the
 * SDK's application context), so the video's viewability can be measured. Activating twice does
 * nothing.
 */
internal object MediaRendererSetup {
    fun initialize() {
        AdsSdk.getApplicationContext()?.let { OmidManager.activate(it) }
    }
}
