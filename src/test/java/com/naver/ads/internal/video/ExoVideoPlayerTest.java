package com.naver.ads.internal.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioManager;

import ads.companion.PlaybackState;

import com.google.android.exoplayer2.ExoPlaybackException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import playback.Player;

/**
 * The video ad player (ExoVideoPlayer over ExoPlayer): it takes the audio focus, starts preparing
 * the media file it is given and reports a file that can't be played (the ad stand-in's landing
 * page, which no extractor reads).
 */
@RunWith(RobolectricTestRunner.class)
public class ExoVideoPlayerTest {

    @Test
    public void playerPreparesTheMediaFileAndReportsWhatItCannotPlay() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ExoVideoPlayer player = new ExoVideoPlayer(context);
        List<PlaybackState> states = new CopyOnWriteArrayList<>();
        AtomicReference<Exception> error = new AtomicReference<>();
        player.addPlayerListener(new Player.PlayerListener() {
            @Override
            public void onPlaybackStateChanged(PlaybackState playbackState) {
                states.add(playbackState);
            }

            @Override
            public void onMuteChanged(boolean mute) {
            }

            @Override
            public void onError(Exception e) {
                error.set(e);
            }
        });

        player.setPlayWhenReady(true);
        player.setVideoPath(System.getProperty("who.server") + "/ads/v1/landing?req=player_test");
        player.play();
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        assertNotNull(shadowOf(audio).getLastAudioFocusRequest());

        await(() -> error.get() != null);
        assertEquals(PlaybackState.PREPARING, states.get(0));
        assertTrue(error.get() instanceof ExoPlaybackException);
        assertEquals(ExoPlaybackException.TYPE_SOURCE, ((ExoPlaybackException) error.get()).type);

        player.release();
        assertFalse(player.isPlaying());
        assertEquals(PlaybackState.IDLE, player.getPlaybackState());
    }

    /**
     * Another app takes the focus for a short while as the ad plays: the system keeps the player's
     * request, so when the clip ends the player still gives it back.
     */
    @Test
    public void playerGivesBackTheFocusAtTheEndAfterAShortLoss() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ExoVideoPlayer player = new ExoVideoPlayer(context);
        player.setPlayWhenReady(true);
        player.setVideoPath(System.getProperty("who.server") + "/ads/v1/video?dur=1");
        player.play();
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        ShadowAudioManager.AudioFocusRequest request = shadowOf(audio).getLastAudioFocusRequest();
        request.listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);

        await(() -> player.getPlaybackState() == PlaybackState.ENDED);
        assertEquals(PlaybackState.ENDED, player.getPlaybackState());
        assertSame(request.audioFocusRequest, shadowOf(audio).getLastAbandonedAudioFocusRequest());
        player.release();
    }

    /**
     * Lets the main looper run until the condition holds (10 s at most), moving the clock on so
     * that the player's own thread does its timed work.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }
}
