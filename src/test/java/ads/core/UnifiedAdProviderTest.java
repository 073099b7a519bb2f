package ads.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ads.startup.NasFlags;
import app.ads3.InternalSdk;
import com.naver.ads.NasInitProvider;
import com.naver.gfpsdk.GfpMediaView;
import com.naver.gfpsdk.GfpNativeAdView;

import org.json.JSONObject;

import start.UserTouch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

/**
 * The GFP SDK's unified ad loader: UnifiedAdProvider runs one mediation per load against the ad
 * stand-in of stubs/server (GET gfp/v1) and hands the result to the app's listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class UnifiedAdProviderTest {
    private volatile NativeAd loaded;
    private volatile AdError2 error;
    private volatile AdLoadMetrics metrics;
    private volatile boolean impressed;

    @Before
    public void startSdk() throws ReflectiveOperationException {
        Context context = RuntimeEnvironment.getApplication();
        // The manifest meta-data the GFP SDK reads at start.
        Bundle metaData = new Bundle();
        metaData.putString("com.naver.gfpsdk.PUBLISHER_CD", "who");
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .applicationInfo.metaData = metaData;
        // a fresh host process: the SDK keeps its start for the process's life
        java.lang.reflect.Field started = InternalSdk.class.getDeclaredField("started");
        started.setAccessible(true);
        started.setBoolean(null, false);
        java.lang.reflect.Field nac = InternalSdk.class.getDeclaredField("nacPreferences");
        nac.setAccessible(true);
        nac.set(null, null);
        // the host's start, as the README has it: the ad SDK's init provider, then the host's load
        shadowOf(context.getPackageManager()).addProviderIfNotPresent(new ComponentName(context, NasInitProvider.class));
        Robolectric.setupContentProvider(NasInitProvider.class, "com.cyvelix.evine.who.nasinitprovider");
        NasFlags.INSTANCE.initialize(context);
    }

    private void load(String unit) {
        Context context = RuntimeEnvironment.getApplication();
        AdParam param = new AdParam.Builder().setAdUnitId(unit).build();
        new UnifiedAdProvider.Builder(context, param)
                .setNativeOptions(new NativeAdOptions.Builder().build(), ad -> loaded = ad)
                .setListener(new AdEventListener() {
                    @Override
                    public void onAdImpression() {
                        impressed = true;
                    }

                    @Override
                    public void onError(AdError2 adError, AdLoadMetrics loadMetrics) {
                        error = adError;
                        metrics = loadMetrics;
                    }
                })
                .build()
                .load();
    }

    @Test
    public void nativeAdOfTheAnswerReachesTheListener() throws Exception {
        load("who_gfp_1");
        await(() -> loaded != null || error != null);
        assertNull(error);
        assertEquals("Ad for who_gfp_1", loaded.getTitle());
    }

    @Test
    public void emptyAnswerReachesTheListenerWithTheLoadMetrics() throws Exception {
        load("");
        await(() -> error != null);
        assertNull(loaded);
        assertEquals("Ads is empty.", error.getMessage());
        // The mediator's events: the ad call was made, and the empty answer is the one error.
        assertNotNull(metrics.requestedAt);
        assertEquals(1, metrics.errors.size());
        assertTrue(metrics.toJson().has("adCallLatency"));
    }

    @Test
    public void nativeAdIsShownInItsAdViewOnScreen() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        load("who_gfp_2");
        await(() -> loaded != null || error != null);
        assertNull(error);
        // The host lays out its own asset views, fills them from the ad and names them to the ad view.
        TextView title = new TextView(activity);
        title.setText(loaded.getTitle());
        TextView body = new TextView(activity);
        body.setText(loaded.getBody());
        TextView cta = new TextView(activity);
        cta.setText(loaded.getCallToAction());
        ImageView icon = new ImageView(activity);
        icon.setImageDrawable(loaded.getIcon().getDrawable());
        GfpMediaView media = new GfpMediaView(activity);
        LinearLayout assets = new LinearLayout(activity);
        assets.setOrientation(LinearLayout.VERTICAL);
        assets.addView(icon, 64, 64);
        assets.addView(title);
        assets.addView(body);
        assets.addView(media, 320, 180);
        assets.addView(cta);
        GfpNativeAdView adView = new GfpNativeAdView(activity);
        adView.setAssetsContainer(assets);
        adView.setTitleView(title);
        adView.setBodyView(body);
        adView.setAssetView("call_to_action", cta);
        adView.setAssetView("icon", icon);
        adView.setMediaView(media);
        activity.setContentView(adView);
        Map<String, View> clickable = new HashMap<>();
        clickable.put("title", title);
        clickable.put("call_to_action", cta);
        loaded.getNativeApi().trackView(adView, clickable);
        await(() -> impressed || error != null);
        assertNull(error);
        assertTrue(title.isShown());
        assertEquals("Ad for who_gfp_2", title.getText().toString());
        // The stand-in names the ad's tracker id in its asset addresses.
        String req = ((AdImage) loaded.getIcon()).getUri().getQueryParameter("req");
        await(() -> tracked(req).optInt("viewableImp") == 1);
    }

    @Test
    public void tapOnAClickableViewOfTheHostIsAClick() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        load("who_gfp_3");
        await(() -> loaded != null || error != null);
        assertNull(error);
        // The host's call to action is a button, which takes its own touches.
        TextView title = new TextView(activity);
        title.setText(loaded.getTitle());
        Button cta = new Button(activity);
        cta.setText(loaded.getCallToAction());
        LinearLayout assets = new LinearLayout(activity);
        assets.setOrientation(LinearLayout.VERTICAL);
        assets.addView(title);
        assets.addView(cta);
        GfpNativeAdView adView = new GfpNativeAdView(activity);
        adView.setAssetsContainer(assets);
        adView.setTitleView(title);
        adView.setAssetView("call_to_action", cta);
        activity.setContentView(adView);
        Map<String, View> clickable = new HashMap<>();
        clickable.put("title", title);
        clickable.put("call_to_action", cta);
        loaded.getNativeApi().trackView(adView, clickable);
        shadowOf(Looper.getMainLooper()).idle();

        UserTouch.tap(cta);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertNotNull("the tap opened nothing", opened);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        String req = opened.getData().getQueryParameter("req");
        assertTrue(opened.getData().getPath().endsWith("/landing"));
        // The click reaches the ad server's click tracker.
        await(() -> tracked(req).optInt("click") > 0);
    }

    private static JSONObject tracked(String req) {
        try (InputStream in = new URL(System.getProperty("who.server") + "/ads/v1/tracked?req=" + req).openStream();
             Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return new JSONObject(scanner.hasNext() ? scanner.next() : "{}");
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            // Results are posted to the main looper; its clock moves on with the wait.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertEquals(true, done.getAsBoolean());
    }
}
