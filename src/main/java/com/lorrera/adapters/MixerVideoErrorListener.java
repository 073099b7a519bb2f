/*
 * Handles MediaPlayer errors for MixerVideoAdapter: it reports the error to VastClient, stops and
 * releases the player through the adapter, then sends a load failure to the listener. Returning
 * true keeps MediaPlayer from also calling the completion listener.
 */
package com.lorrera.adapters;

import android.media.MediaPlayer;

import com.lorrera.manager.LogPrint;

class MixerVideoErrorListener implements MediaPlayer.OnErrorListener {
    final MixerVideoAdapter adapter;

    MixerVideoErrorListener(MixerVideoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Handle media player error
        LogPrint.d("MediaPlayer Error : " + what + " / " + extra);
        if (adapter.vastClient != null) {
            adapter.vastClient.sendError();
        }

        adapter.stopVideo();
        adapter.reset();
        adapter.sendOnAdFailedToLoad("Error in play video");
        return true; // Returning true indicates the error has been handled
    }
}
