package com.naver.gfpsdk.internal.mediation.nda

import android.content.res.Configuration

/**
 * What the full-screen ad's activity tells its adapter (through FullScreenBroadcastReceiver): it
 * is ready to render, shown, hidden, destroyed, or its configuration changed.
 */
internal interface SimpleDialog {
    fun onAdReadyToStart()

    fun onAdShown()

    fun onAdHidden()

    fun onAdDestroyed()

    fun onConfigurationChanged(newConfig: Configuration?)
}
