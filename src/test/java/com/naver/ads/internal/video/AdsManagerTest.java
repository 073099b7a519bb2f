package com.naver.ads.internal.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import ads.companion.AdControlsView;
import app.res.ViewIds;
import app.video.AdErrorType;
import app.video.AdEventType;
import app.video.AdsLoader;
import app.video.AdsManager;
import app.video.AdsRequest;
import app.video.ErrorException;
import app.video.MediaSource;
import app.video.VideoAdsRenderingOptions;
import com.naver.ads.video.player.OutStreamVideoAdPlayback;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The video ad SDK's ads manager layer as a host uses it: the player view gives the display
 * container, AdsLoader loads the VAST of the ad stand-in (stubs/server) and hands over an AdsManager,
 * which puts its controls over the player, plays the ad's media file and reports what happens.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsManagerTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private final List<AdEventType> events = new CopyOnWriteArrayList<>();
    private final List<ErrorException> errors = new CopyOnWriteArrayList<>();
    private OutStreamVideoAdPlayback playback;

    private static MediaSource vast(String unit) {
        return new MediaSource.UriSource(
                Uri.parse(System.getProperty("who.server") + "/ads/v1/vast?unit=" + unit + "&dur=8"));
    }

    /** The stand-in's VAST ad with its media file swapped for a page no player reads (its landing page). */
    private static MediaSource unplayable(String unit) throws Exception {
        try (InputStream in = new URL(System.getProperty("who.server") + "/ads/v1/vast?unit=" + unit + "&dur=8").openStream()) {
            String xml = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            return new MediaSource.XmlSource(xml.replace("/ads/v1/video?", "/ads/v1/landing?"));
        }
    }

    private AdsManager loadAndInitialize(String unit) throws Exception {
        return loadAndInitialize(new AdsRequest(vast(unit)));
    }

    private AdsManager loadAndInitialize(AdsRequest request) throws Exception {
        AdsManager manager = load(request);
        manager.initialize(new VideoAdsRenderingOptions.Builder().build());
        return manager;
    }

    private AdsManager load(AdsRequest request) throws Exception {
        playback = new OutStreamVideoAdPlayback(context);
        playback.loadAdRequest(request);

        List<AdsManager> managers = new CopyOnWriteArrayList<>();
        AdsLoader loader = AdsLoader.Factory.createAdsLoader(context, playback.getAdDisplayContainer());
        loader.addAdErrorListener(errors::add);
        loader.addAdsLoadedListener(managers::add);
        loader.requestAds(request);
        await(() -> !managers.isEmpty() || !errors.isEmpty());
        assertTrue(errors.isEmpty());

        AdsManager manager = managers.get(0);
        manager.addAdEventListener(event -> events.add(event.getType()));
        manager.addAdErrorListener(errors::add);
        return manager;
    }

    @Test
    public void adThatCannotPlayIsReportedToTheHostAndToItsErrorUrl() throws Exception {
        AdsManager manager = loadAndInitialize(new AdsRequest(unplayable("who_vast_manager_1")));
        assertTrue(events.contains(AdEventType.LOADED));
        // The ad's controls sit in the player view's overlay.
        AdControlsView controls = manager.getCurrentAdControllerView();
        assertNotNull(controls);
        assertNotNull(controls.getParent());
        String req = ((AdsManagerImpl) manager).getCurrentAd().getId();
        manager.start();

        await(() -> !errors.isEmpty());
        assertEquals(AdErrorType.VIDEO_PLAY_ERROR, errors.get(0).getErrorCode());
        await(() -> tracked(req).optInt("error") == 1);
        manager.destroy();
    }

    @Test
    public void clickOnTheControlsOpensTheClickThroughAndIsTracked() throws Exception {
        AdsManager manager = loadAndInitialize("who_vast_manager_2");
        String req = ((AdsManagerImpl) manager).getCurrentAd().getId();

        View cta = manager.getCurrentAdControllerView().findViewById(ViewIds.cta_button);
        cta.performClick();

        assertTrue(events.contains(AdEventType.AD_CLICKED));
        Intent opened = shadowOf(context).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertTrue(opened.getDataString().endsWith("/ads/v1/landing?req=" + req));
        await(() -> tracked(req).optInt("click") == 1);

        // Skipping an ad that is not yet skippable still ends it: no SKIPPED, and the host hears
        // that all ads are done.
        manager.skip();
        assertTrue(events.contains(AdEventType.ALL_ADS_COMPLETED));
        assertTrue(!events.contains(AdEventType.SKIPPED));
        assertNull(((AdsManagerImpl) manager).getCurrentAd());
        manager.destroy();
    }

    @Test
    public void pausedManagerHoldsItsAdBackUntilResumedHoweverOftenPaused() throws Exception {
        AdsManager manager = load(new AdsRequest(vast("who_vast_manager_4")));
        // Paused before its ad is handed over: LOADED waits, and pausing again keeps it waiting.
        manager.pause();
        manager.initialize(new VideoAdsRenderingOptions.Builder().build());
        manager.pause();
        assertFalse(events.contains(AdEventType.LOADED));

        manager.resume();
        assertTrue(events.contains(AdEventType.LOADED));
        manager.destroy();
    }

    @Test
    public void contentDrivenRequestWithoutContentProgressIsRefused() throws Exception {
        // autoPlay, muted, content-driven, and no ContentProgressProvider set.
        AdsManager manager = loadAndInitialize(new AdsRequest(vast("who_vast_manager_3"), true, true, true));
        assertEquals(AdErrorType.PLAYLIST_NO_CONTENT_TRACKING, errors.get(0).getErrorCode());
        assertTrue(events.isEmpty());

        // Not initialized, so start is refused too.
        manager.start();
        assertEquals(AdErrorType.VIDEO_PLAY_ERROR, errors.get(1).getErrorCode());
        assertNull(((AdsManagerImpl) manager).getCurrentAd());
    }

    private static JSONObject tracked(String req) {
        try (InputStream in = new URL(System.getProperty("who.server") + "/ads/v1/tracked?req=" + req).openStream()) {
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } catch (Exception e) {
            return new JSONObject();
        }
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
