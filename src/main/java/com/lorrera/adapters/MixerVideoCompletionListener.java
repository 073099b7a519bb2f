/*
 * Forwards the end of playback to the adapter's VastClient when one exists and then logs it;
 * MixerVideoAdapter registers it on each MediaPlayer it creates.
 */
package com.lorrera.adapters;

import android.media.MediaPlayer;

import com.lorrera.manager.LogPrint;

class MixerVideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final MixerVideoAdapter adapter;

    MixerVideoCompletionListener(MixerVideoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (adapter.vastClient != null) {
            adapter.vastClient.completeAd();
        }
        LogPrint.d("MediaPlayer Completion");
    }
}
