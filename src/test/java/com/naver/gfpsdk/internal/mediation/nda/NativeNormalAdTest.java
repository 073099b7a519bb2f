package com.naver.gfpsdk.internal.mediation.nda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import ads.core.NativeAdOptions;
import app.ads3.AdInfo;
import app.ads3.AutoPlayConfig;
import app.ads3.GfpNativeVideoOptions;
import observer.ViewObserverEntry;

import org.robolectric.RuntimeEnvironment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tasks.Deferred;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A GFP native ad as NdaNativeNormalAdapter resolves it from the ad call's adInfo. */
@RunWith(RobolectricTestRunner.class)
public class NativeNormalAdTest {

    private static AdInfo adInfo(String styleType) throws Exception {
        JSONObject link = new JSONObject().put("curl", "https://click.example").put("furl", "");
        JSONObject nativeData = new JSONObject()
                .put("link", link)
                .put("title", new JSONObject().put("text", "Title"))
                .put("cta", new JSONObject().put("text", "Go"));
        return AdInfo.Companion.parse(new JSONObject()
                .put("nativeData", nativeData)
                .put("adStyle", new JSONObject().put("type", styleType).put("id", "1")));
    }

    private static Deferred<NativeNormalAd> resolve(String styleType) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        NativeAdOptions options = new NativeAdOptions.Builder().setVideoEnabled(false).setHasMediaView(false).build();
        Deferred<NativeNormalAd> deferred = NativeNormalAd.create(context, adInfo(styleType), options,
                new AutoPlayConfig(Integer.MAX_VALUE, AutoPlayConfig.AutoPlayControlType.DEFAULT), 1);
        long end = System.currentTimeMillis() + 5000;
        while (!deferred.isComplete() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertTrue(deferred.isComplete());
        return deferred;
    }

    @Test
    public void textAssetsResolveWithTheAdLink() throws Exception {
        NativeNormalAd ad = resolve("feed_native").getResult();

        LabelResource title = ad.getLabelResource("title");
        assertEquals("Title", title.getTextValue());
        assertEquals("https://click.example", title.getLink().getCurl());
        assertEquals("Go", ad.getLabelResource("call_to_action").getTextValue());
    }

    @Test
    public void imageBannerStyleIsNotANormalAd() throws Exception {
        Deferred<NativeNormalAd> deferred = resolve("banner_image");

        assertTrue(deferred.getException() instanceof IllegalArgumentException);
    }

    @Test
    public void mediaOutOfViewIsNotStartedWhenItsBehaviorIsReapplied() {
        AdResourceProvider ad = (AdResourceProvider) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {AdResourceProvider.class}, (proxy, method, args) -> null);
        List<Boolean> playWhenReady = new ArrayList<>();
        MediaRenderer renderer = new MediaRenderer(ad, new MediaRenderer.ResolvedObservationCondition.Percentage(50)) {
            @Override
            protected void updatePlayWhenReady(boolean play) {
                playWhenReady.add(play);
            }
        };

        // No visibility entry yet, so the media counts as off screen.
        renderer.changeBehavior(GfpNativeVideoOptions.AutoPlayBehavior.Never.INSTANCE,
                GfpNativeVideoOptions.AutoPlayBehavior.Never.INSTANCE);

        assertFalse(playWhenReady.isEmpty());
        assertFalse(playWhenReady.contains(true));
    }

    @Test
    public void aSlotSeenAfterAnotherStillFiresItsImpression() {
        List<Integer> fired = new ArrayList<>();
        // As NativeSlotsView.createImpressionPolicy sets it up for two slots.
        VisibilityTimeObserver impressions = new VisibilityTimeObserver((prev, curr) -> {
            for (ViewObserverEntryWithId entry : curr.getItemObserverEntries()) fired.add(entry.getViewId());
        }, 2, 0L, 1, 0.0, true);

        impressions.check(slots(100, 0));
        impressions.check(slots(0, 100));

        assertEquals(Arrays.asList(0, 1), fired);
    }

    private static ViewGroupObserverEntry slots(int... visiblePx) {
        List<ViewObserverEntryWithId> entries = new ArrayList<>();
        for (int i = 0; i < visiblePx.length; i++) {
            entries.add(new ViewObserverEntryWithId(i,
                    new ViewObserverEntry(null, visiblePx[i] > 0 ? 1.0 : 0.0, visiblePx[i], true, true, false, false)));
        }
        return new ViewGroupObserverEntry(entries);
    }
}
