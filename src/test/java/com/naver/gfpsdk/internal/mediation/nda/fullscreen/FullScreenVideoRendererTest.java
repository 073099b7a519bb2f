package com.naver.gfpsdk.internal.mediation.nda.fullscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ads.core.AdError2;
import ads.core.ErrorCode;
import ads.core.ExpandableAdEvent;
import ads.vast.ResolvedVast;
import ads.vast.VastListener;
import app.util.DefaultClickHandler;
import app.video.AdsRequest;
import app.video.LoadException;
import app.video.MediaSource;
import app.video.VideoAdsRenderingOptions;
import com.naver.ads.internal.video.VastLoader;
import com.naver.gfpsdk.internal.mediation.nda.AdEvent;
import com.naver.gfpsdk.internal.mediation.nda.AdRenderer;
import com.naver.gfpsdk.internal.mediation.nda.FullScreenAdRenderingOptions;
import com.naver.gfpsdk.internal.mediation.nda.NdaMediaView;
import com.naver.gfpsdk.internal.mediation.nda.ResolvedAdResources;
import com.naver.gfpsdk.internal.mediation.nda.VideoResource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import model.Ad;
import vast.CreativeExtension;
import vast.RawVast;

/**
 * The rewarded video renderer: it plays the ad's VAST (from the ad stand-in, stubs/server) on an
 * out-stream player in the full-screen activity's media view, with the reward overlay over it, and
 * reports start and errors to the adapter; here the ad's media file is swapped for a page no player
 * reads (its landing page), so the renderer reports the error.
 */
@RunWith(RobolectricTestRunner.class)
public class FullScreenVideoRendererTest {
    private final List<AdEvent.AdEventType> events = new CopyOnWriteArrayList<>();
    private final List<AdError2> errors = new CopyOnWriteArrayList<>();

    @Test
    public void rewardedVideoShowsItsOverlayAndReportsWhatItCannotPlay() throws Exception {
        String xml;
        try (java.io.InputStream in = new java.net.URL(System.getProperty("who.server") + "/ads/v1/vast?unit=who_rewarded_1&dur=8").openStream()) {
            xml = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
        MediaSource source = new MediaSource.XmlSource(xml.replace("/ads/v1/video?", "/ads/v1/landing?"));
        Bundle extras = new Bundle();
        extras.putString("tag", "main_video");
        AdsRequest request = new AdsRequest(source, true, true, false, 3, false, extras);
        List<ResolvedVast> parsed = new CopyOnWriteArrayList<>();
        new VastLoader(0, new VideoAdsRenderingOptions.Builder().build()).parse(source, request, new VastListener() {
            @Override
            public void onFetching(Uri uri, int wrapperDepth, Ad wrapper) {
            }

            @Override
            public void onFetched(Uri uri, int wrapperDepth, long elapsedTimeMillis) {
            }

            @Override
            public void onParsedRawVast(RawVast vast, Uri uri, int wrapperDepth) {
            }

            @Override
            public void onParsedResolvedVast(ResolvedVast resolvedVast) {
                parsed.add(resolvedVast);
            }

            @Override
            public void onFailedToParse(LoadException error, List<? extends CreativeExtension> extensions) {
            }
        });
        await(() -> !parsed.isEmpty());

        ResolvedAdResources resources = new ResolvedAdResources(null, Collections.emptyList(),
                Collections.singletonList(request), Collections.emptyMap(), Collections.emptyMap(),
                Map.of("main_video", new VideoResource("main_video", null, parsed.get(0))),
                Collections.emptyMap(), Collections.emptyMap(), Collections.emptyMap(), null, Collections.emptyList());
        FullScreenVideoRenderer renderer = new FullScreenVideoRenderer(resources);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityTracker.setActivityRef(new WeakReference<>(activity));
        NdaMediaView mediaView = new NdaMediaView(activity);
        activity.setContentView(mediaView);
        renderer.render(activity,
                new FullScreenAdRenderingOptions(new DefaultClickHandler(), mediaView).toFullScreenRenderingOptions(),
                new AdRenderer.RenderEventListener() {
                    @Override
                    public void onAdEvent(AdEvent adEvent) {
                        events.add(adEvent.getType());
                    }

                    @Override
                    public void onAdError(AdError2 error) {
                        errors.add(error);
                    }

                    @Override
                    public void onExpandableAdEvent(ExpandableAdEvent event) {
                    }
                });

        assertEquals(AdEvent.AdEventType.FULL_SCREEN_AD_START, events.get(0));
        // The reward overlay sits over the player and counts down to the reward (the whole 8 s video).
        RewardVideoAdViewGroup overlay = find(mediaView, RewardVideoAdViewGroup.class);
        assertNotNull(overlay);
        RewardVideoCloseButton closeButton = find(overlay, RewardVideoCloseButton.class);
        assertTrue(closeButton.getStatusDescription().contains("8"));
        // The request's extras say nothing of the close button, so it is shown (the user can leave).
        assertEquals(View.VISIBLE, closeButton.getChildAt(1).getVisibility());

        await(() -> !errors.isEmpty());
        assertEquals(ErrorCode.REWARDED_RENDERING_ERROR, errors.get(0).getErrorCode());
        renderer.release();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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
