package com.naver.gfpsdk.internal.mediation.nda

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration

/**
 * Hears the full-screen activity's lifecycle broadcasts and hands those of its own channel to the
 * listener. The channel id tells apart the ads of several adapters.
 */
internal class FullScreenBroadcastReceiver(
    private val listener: SimpleDialog,
    private val channelId: String,
) : BroadcastReceiver() {

    val intentFilter: IntentFilter = IntentFilter().apply {
        ACTIONS.forEach { addAction(it) }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // Broadcasts of another ad's activity are ignored.
        if (intent == null || intent.getStringExtra(KEY_RECEIVE_CHANNEL_ID) != channelId) {
            return
        }
        when (intent.action) {
            ACTION_READY_TO_START -> listener.onAdReadyToStart()
            ACTION_SHOWN -> listener.onAdShown()
            ACTION_HIDDEN -> listener.onAdHidden()
            ACTION_DESTROYED -> listener.onAdDestroyed()
            @Suppress("DEPRECATION")
            ACTION_CONFIGURATION_CHANGED -> listener.onConfigurationChanged(intent.getParcelableExtra(KEY_CONFIGURATION))
        }
    }

    companion object {
        const val KEY_RECEIVE_CHANNEL_ID = "gfp_receive_channel_id"
        private const val KEY_CONFIGURATION = "gfp_configuration"

        const val ACTION_READY_TO_START = "com.naver.gfpsdk.fullscreen.READY_TO_START"
        const val ACTION_SHOWN = "com.naver.gfpsdk.fullscreen.SHOWN"
        const val ACTION_HIDDEN = "com.naver.gfpsdk.fullscreen.HIDDEN"
        const val ACTION_DESTROYED = "com.naver.gfpsdk.fullscreen.DESTROYED"
        const val ACTION_CONFIGURATION_CHANGED = "com.naver.gfpsdk.fullscreen.CONFIGURATION_CHANGED"

        private val ACTIONS = listOf(
            ACTION_READY_TO_START, ACTION_SHOWN, ACTION_HIDDEN, ACTION_DESTROYED, ACTION_CONFIGURATION_CHANGED,
        )

        /**
         * Sends one lifecycle broadcast of the given channel, inside this app only.
         */
        fun send(context: Context, channelId: String, action: String, newConfig: Configuration? = null) {
            val intent = Intent(action)
                .setPackage(context.packageName)
                .putExtra(KEY_RECEIVE_CHANNEL_ID, channelId)
            newConfig?.let { intent.putExtra(KEY_CONFIGURATION, it) }
            context.sendBroadcast(intent)
        }
    }
}
