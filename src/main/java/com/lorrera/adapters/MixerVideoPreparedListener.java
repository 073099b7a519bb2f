/*
 * Runs when MediaPlayer finishes asynchronous preparation. It marks the ad loaded through
 * sendOnLoadAd, then binds the player to the TextureView surface if that surface already exists;
 * otherwise the adapter's surface listener binds it later. textureView is always set by setLayout
 * before the player is created.
 */
package com.lorrera.adapters;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;

class MixerVideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final MixerVideoAdapter adapter;

    MixerVideoPreparedListener(MixerVideoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        adapter.sendOnLoadAd();

        SurfaceTexture surfaceTexture = adapter.textureView.getSurfaceTexture();
        if (surfaceTexture != null) {
            adapter.isSurfaceTextureAvailable = true;
            Surface surface = new Surface(surfaceTexture);
            adapter.mediaPlayer.setSurface(surface);
            surface.release();
        }
    }
}
