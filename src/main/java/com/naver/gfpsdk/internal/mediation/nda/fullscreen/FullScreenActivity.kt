package com.naver.gfpsdk.internal.mediation.nda.fullscreen

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import com.naver.gfpsdk.internal.mediation.nda.FullScreenBroadcastReceiver
import com.naver.gfpsdk.internal.mediation.nda.NdaMediaView
import java.lang.ref.WeakReference

/**
 * The screen a rewarded ad plays in. It holds one media view for the ad and tells the adapter of
 * its lifecycle through broadcasts of the channel named in its intent; the adapter then starts,
 * shows, hides or releases the ad (ActivityTracker).
 */
class FullScreenActivity : Activity() {

    private var channelId: String = ""

    lateinit var mediaView: NdaMediaView
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        channelId = intent.getStringExtra(FullScreenBroadcastReceiver.KEY_RECEIVE_CHANNEL_ID).orEmpty()
        // Keeps the orientation of the screen the ad was shown from, when the adapter gave one.
        if (intent.hasExtra(KEY_ORIENTATION)) {
            requestedOrientation = intent.getIntExtra(KEY_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
        }
        mediaView = NdaMediaView(this)
        setContentView(FrameLayout(this).apply {
            setBackgroundColor(Color.BLACK)
            addView(mediaView, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        })
        ActivityTracker.activityRef = WeakReference(this)
        send(FullScreenBroadcastReceiver.ACTION_READY_TO_START)
    }

    override fun onResume() {
        super.onResume()
        ActivityTracker.isResumed.set(true)
        send(FullScreenBroadcastReceiver.ACTION_SHOWN)
    }

    override fun onPause() {
        ActivityTracker.isResumed.set(false)
        send(FullScreenBroadcastReceiver.ACTION_HIDDEN)
        super.onPause()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        send(FullScreenBroadcastReceiver.ACTION_CONFIGURATION_CHANGED, newConfig)
    }

    override fun onDestroy() {
        send(FullScreenBroadcastReceiver.ACTION_DESTROYED)
        super.onDestroy()
    }

    private fun send(action: String, newConfig: Configuration? = null) {
        FullScreenBroadcastReceiver.send(this, channelId, action, newConfig)
    }

    companion object {
        private const val KEY_ORIENTATION = "gfp_orientation"

        @JvmStatic
        fun newIntent(context: Context): Intent = Intent(context, FullScreenActivity::class.java)

        @JvmStatic
        fun start(activity: Activity, intent: Intent) {
            activity.startActivity(intent)
        }
    }
}
