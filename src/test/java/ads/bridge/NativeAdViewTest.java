package ads.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import ads.nativead.AdError2;
import ads.nativead.AdLoadListener;
import ads.nativead.NativeAd;
import ads.nativead.NativeAsset;
import ads.nativead.ViewBinder;
import app.res.ResourceIds;

import com.cyvelix.evine.who.activity.whoonnuriad.NativeBannerView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * The native ad the popups show in their NativeBannerView: loaded from the ad stand-in of
 * stubs/server through ads.bridge.NativeAdView, bound into the banner, with its impression and
 * click reported.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeAdViewTest {
    private final AtomicReference<Object> result = new AtomicReference<>();

    private NativeAdView load(Activity activity, NativeBannerView banner, String unit) throws Exception {
        return load(activity, banner, unit, new NativeAsset[]{NativeAsset.TITLE, NativeAsset.CTATEXT, NativeAsset.ICON, NativeAsset.DESC});
    }

    private NativeAdView load(Activity activity, NativeBannerView banner, String unit, NativeAsset[] assets) throws Exception {
        NativeAdView ad = new NativeAdView(activity, unit, new AdLoadListener() {
            @Override
            public void onFailed(AdError2 code, int reloadTime) {
                result.set(code);
            }

            @Override
            public void onLoaded() {
                result.set("loaded");
            }
        });
        ad.setNativeViewBinder(new ViewBinder.Builder(banner)
                .adViewId(ResourceIds.resIdLowerFe)
                .titleViewId(ResourceIds.resIdOl)
                .descViewId(ResourceIds.resIdPl)
                .iconViewId(ResourceIds.resIdLowerSl)
                .ctaViewId(ResourceIds.resIdLowerFe)
                .build());
        ad.setRequiredAsset(assets);
        ad.setTestMode(false);
        ad.loadAd();
        await(() -> result.get() != null);
        return ad;
    }

    @Test
    public void adFromTheStandInIsShownInTheBannerAndTracked() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NativeBannerView banner = new NativeBannerView(activity, null);
        activity.setContentView(banner);

        NativeAdView ad = load(activity, banner, "who_test_native_1");
        assertEquals("loaded", result.get());
        // What the popups do on onLoaded (they also start the banner's endless text animation).
        ad.showAd();

        NativeAd data = ad.getNativeAdData();
        assertNotNull(data);
        assertEquals("Ad for who_test_native_1", ((TextView) banner.findViewById(ResourceIds.resIdOl)).getText().toString());
        assertEquals(data.getDescription(), ((TextView) banner.findViewById(ResourceIds.resIdPl)).getText().toString());
        Button cta = banner.findViewById(ResourceIds.resIdLowerFe);
        assertEquals("Open", cta.getText().toString());

        String req = ad.getAdCreativeId().substring("cr-".length());
        await(() -> events(req).optInt("imp") == 1);

        cta.performClick();
        Intent opened = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertTrue(opened.getDataString().contains("/ads/v1/landing?req=" + req));
        await(() -> events(req).optInt("click") == 1);
    }

    @Test
    public void bannerShowsTitleAndDescriptionInTurn() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NativeBannerView banner = new NativeBannerView(activity, null);
        activity.setContentView(banner);
        load(activity, banner, "who_test_native_3").showAd();
        TextView title = banner.findViewById(ResourceIds.resIdOl);
        TextView desc = banner.findViewById(ResourceIds.resIdPl);
        assertEquals("Ad for who_test_native_3", title.getText().toString());

        // frames 16 ms apart on the looper's clock (unpaused, Robolectric draws them all at one instant)
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(java.time.Duration.ofMillis(16));
        banner.start();
        // two rounds: the second slides each text in again with the animator it already has
        for (int round = 0; round < 2; round++) {
            awaitOnClock(() -> desc.getVisibility() == View.VISIBLE && title.getVisibility() == View.GONE
                    && desc.getTranslationY() == 0f);
            awaitOnClock(() -> title.getVisibility() == View.VISIBLE && desc.getVisibility() == View.GONE
                    && title.getTranslationY() == 0f);
        }
        banner.stop();
    }

    /** Moves the main looper's clock on in 100 ms steps until the condition holds (20 s at most). */
    private static void awaitOnClock(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void videoAdIsReportedLoadedOnceItsFileIsCached() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NativeAdView ad = load(activity, new NativeBannerView(activity, null), "who_test_video",
                new NativeAsset[]{NativeAsset.TITLE, NativeAsset.VIDEO});
        assertEquals("loaded", result.get());
        assertTrue(ad.getNativeAdData().hasVideo());
        java.io.File[] cached = new java.io.File(activity.getCacheDir(), "ad-videos").listFiles((dir, name) -> name.endsWith(".mp4"));
        assertEquals(1, cached.length);
        // the stand-in's clip, an MP4 file (its first box is "ftyp")
        byte[] head = java.util.Arrays.copyOf(java.nio.file.Files.readAllBytes(cached[0].toPath()), 8);
        assertEquals("ftyp", new String(head, 4, 4, java.nio.charset.StandardCharsets.US_ASCII));
    }

    @Test
    public void twoAdsWithOneVideoUrlBothCacheTheWholeFile() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // two ads whose video is the same clip, downloaded at once as AdLoader downloads each ad's video
        String url = System.getProperty("who.server") + "/ads/v1/video?req=shared&dur=600";
        java.util.List<ads.video.VideoFile> done = new java.util.concurrent.CopyOnWriteArrayList<>();
        for (int i = 0; i < 2; i++) {
            ads.cache.VideoCacheFactory.get(activity).download(url, done::add, null, activity);
        }
        await(() -> done.size() == 2);
        byte[] clip;
        try (InputStream in = new URL(url).openStream()) {
            clip = in.readAllBytes();
        }
        for (ads.video.VideoFile file : done) {
            assertNotNull(file);
            assertTrue(java.util.Arrays.equals(clip, java.nio.file.Files.readAllBytes(file.file.toPath())));
        }
    }

    @Test
    public void pausedUnitIsNoFillAndNothingIsShown() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NativeBannerView banner = new NativeBannerView(activity, null);

        NativeAdView ad = load(activity, banner, "who_paused_unit");
        assertEquals(AdError2.NO_FILL, result.get());
        assertNull(ad.getNativeAdData());
        ad.showAd();
        assertEquals("", ((TextView) banner.findViewById(ResourceIds.resIdOl)).getText().toString());
    }

    @Test
    public void unreachableServerIsANetworkError() throws Exception {
        String server = System.getProperty("who.server");
        System.setProperty("who.server", "https://127.0.0.1:1");
        try {
            ads.config.SdkConfigurer.configure(null);
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            load(activity, new NativeBannerView(activity, null), "who_test_native_2");
            assertEquals(AdError2.NETWORK_EXCEPTION, result.get());
        } finally {
            System.setProperty("who.server", server);
            ads.config.SdkConfigurer.configure(null);
        }
    }

    private static JSONObject events(String req) {
        try (InputStream in = new URL(System.getProperty("who.server") + "/ads/v1/events?req=" + req).openStream()) {
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /** Lets the main looper run until the condition holds (10 s at most). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
