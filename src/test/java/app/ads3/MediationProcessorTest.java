package app.ads3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;

import ads.core.AdError2;
import ads.core.AdParam;
import ads.startup.NasFlags;
import com.naver.gfpsdk.mediation.GfpAdAdapter;
import initializer.Initializer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Scanner;
import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * The GFP SDK's ad call: MediationProcessor asks the ad stand-in of stubs/server (GET gfp/v1) and
 * reads its answer into the ads it mediates; the picked ad's trackers reach the server.
 */
@RunWith(RobolectricTestRunner.class)
public class MediationProcessorTest {
    private volatile AdCallResponse response;
    private volatile AdError2 requestError;
    private volatile AdError2 renderError;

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

    private void request(String unit) {
        Context context = RuntimeEnvironment.getApplication();
        AdParam param = new AdParam.Builder().setAdUnitId(unit).build();
        // No registered adapter matches Object, so a picked ad ends as a render failure.
        new MediationProcessor(context, param).requestAds(AdType.DEFAULT, Collections.singleton(Object.class), 10_000,
                new MediationCallback() {
                    @Override
                    public void onResponse(AdCallResponse reply) {
                        response = reply;
                    }

                    @Override
                    public void onAdapterReady(GfpAdAdapter adapter) {
                    }

                    @Override
                    public void onRequestFailed(AdError2 error) {
                        requestError = error;
                    }

                    @Override
                    public void onRenderFailed(AdError2 error) {
                        renderError = error;
                    }

                    @Override
                    public void onDismissed() {
                    }
                });
    }

    @Test
    public void adCallAnswersWithTheAdMadeForTheUnit() throws Exception {
        request("who_gfp_1");
        await(() -> renderError != null || requestError != null);
        assertNull(requestError);
        Ad ad = response.getAds().get(0);
        assertEquals("who_gfp_1", response.getAdUnit());
        assertEquals(AdNetwork.NDA_NATIVE_NORMAL.label(), ad.getRenderType());
        assertEquals("Ad for who_gfp_1", ad.getAdInfo().getNativeData().getTitle().getText());
        assertEquals("GFP_NOT_FOUND_ADAPTER", renderError.getSubCode());
        // The failed ad reports its load error to its own tracker.
        await(() -> tracked(ad.getEncrypted()).optInt("loadError") == 1);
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
            Thread.sleep(50);
        }
        assertEquals(true, done.getAsBoolean());
    }
}
