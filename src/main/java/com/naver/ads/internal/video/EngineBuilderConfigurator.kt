package com.naver.ads.internal.video

import android.content.Context
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.SimpleExoPlayer

/**
 * Settings of the ExoPlayer an ad plays in on low-RAM devices: shorter buffers.
 */
internal object EngineBuilderConfigurator {
    private const val MIN_BUFFER_MS = 2_500
    private const val MAX_BUFFER_MS = 15_000

    @JvmStatic
    fun configure(builder: SimpleExoPlayer.Builder, context: Context) {
        builder.setLoadControl(
            DefaultLoadControl.Builder()
                .setBufferDurationsMs(MIN_BUFFER_MS, MAX_BUFFER_MS, 1_000, 2_000)
                .build(),
        )
    }
}
