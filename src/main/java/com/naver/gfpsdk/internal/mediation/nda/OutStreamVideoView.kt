/*
 * Inflates one of two out-stream video layouts into this frame and exposes its playback view and
 * auto-play notice. It shows or hides that notice from the network type and a playback time
 * restriction. The layout choice is fixed at construction by useClickableControlView.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.naver.ads.video.player.OutStreamVideoAdPlayback
import com.naver.gfpsdk.mediation.nda.R
import network.NetworkUtils
import network.NetworkType
import java.text.MessageFormat

class OutStreamVideoView @JvmOverloads constructor(
    context: Context,
    useClickableControlView: Boolean = false,
) : FrameLayout(context) {
    var scale = 1f
    val playback: OutStreamVideoAdPlayback
    val autoPlayNotice: TextView

    init {
        View.inflate(
            context,
            if (useClickableControlView) {
                R.layout.gfp__ad__out_stream_video_view_for_clickable
            } else {
                R.layout.gfp__ad__out_stream_video_view
            },
            this,
        )
        isFocusable = true
        // These lookups run after inflate, so the inflated layout must contain both ids.
        playback = findViewById(R.id.gfp__ad__video_ad_playback)
        autoPlayNotice = findViewById(R.id.auto_play_notice)
    }

    /**
     * For example, off Wi-Fi with a restriction of 5000, a current time of 3000 and playWhenReady
     * true, the notice shows 5, from integer division by 1000; Int.MAX_VALUE, zero or a negative
     * restriction hides it.
     */
    fun updateAutoPlayNotice(playbackRestrictionMillis: Int, currentTimeMillis: Long, playWhenReady: Boolean) {
        // The notice is shown only off Wi-Fi while a playback time restriction is still pending.
        if (NetworkUtils.getNetworkType() != NetworkType.NETWORK_TYPE_WIFI && playbackRestrictionMillis > 0 &&
            playbackRestrictionMillis != Int.MAX_VALUE &&
            playbackRestrictionMillis > currentTimeMillis &&
            playWhenReady
        ) {
            autoPlayNotice.visibility = VISIBLE
            autoPlayNotice.text = MessageFormat.format(
                resources.getString(R.string.gfp__ad__out_stream_video_auto_play_with_time_restriction),
                playbackRestrictionMillis / 1000,
            )
        } else {
            autoPlayNotice.visibility = GONE
            // The text is cleared as well as hidden, so a stale countdown never remains.
            autoPlayNotice.text = ""
        }
    }
}
