package ads.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import ads.startup.NasFlags;
import app.ads3.InternalSdk;
import initializer.Initializer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Set;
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

    @Before
    public void startSdk() {
        Context context = RuntimeEnvironment.getApplication();
        // The manifest meta-data the GFP SDK reads at start.
        Bundle metaData = new Bundle();
        metaData.putString("com.naver.gfpsdk.PUBLISHER_CD", "who");
        metaData.putBoolean("com.naver.gfpsdk.AUTO_INIT", false);
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .applicationInfo.metaData = metaData;
        NasFlags.INSTANCE.initialize(context);
        InternalSdk.INSTANCE.start(context, "who-user", event -> { }, new Initializer.Callback() {
            @Override
            public void handleExtras(Bundle extras) {
            }

            @Override
            public void applyIgnoredFragmentStates(Set<String> states) {
            }
        });
    }

    private void load(String unit) {
        Context context = RuntimeEnvironment.getApplication();
        AdParam param = new AdParam.Builder().setAdUnitId(unit).build();
        new UnifiedAdProvider.Builder(context, param)
                .setNativeOptions(new NativeAdOptions.Builder().build(), ad -> loaded = ad)
                .setListener(new AdEventListener() {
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

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            // Results are posted to the main looper.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(true, done.getAsBoolean());
    }
}
