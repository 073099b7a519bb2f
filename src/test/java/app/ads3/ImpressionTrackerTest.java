package app.ads3;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.http.HttpUrlBuilder;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The GFP SDK's event reports: ImpressionTracker sends each tracker of an event to its URL with the
 * report's queries (GFP trackers only) through the SDK's HTTP call, here to the ad stand-in of stubs/server.
 */
@RunWith(RobolectricTestRunner.class)
public class ImpressionTrackerTest {

    @Test
    public void ackImpressionReachesGfpAndProviderTrackersOnce() throws Exception {
        String req = "imp" + System.nanoTime();
        String base = System.getProperty("who.server") + "/ads/v1/track?req=" + req;
        EventTrackerMap gfp = new EventTrackerMap();
        gfp.addTrackers(TrackingEvent.ACK_IMPRESSION,
                Collections.singletonList(new NonProgressEventTracker(base + "&ev=ackImp", true, false, "")));
        EventTrackerMap provider = new EventTrackerMap();
        provider.addTrackers(TrackingEvent.ACK_IMPRESSION,
                Collections.singletonList(new NonProgressEventTracker(base + "&ev=providerImp", true, false, "")));
        List<String> sent = new CopyOnWriteArrayList<>();
        List<String> failed = new CopyOnWriteArrayList<>();
        ImpressionTracker tracker = new ImpressionTracker(gfp, provider, new ImpressionTracker.TrackingCallback() {
            @Override
            public void onSuccess(String uri) {
                sent.add(uri);
            }

            @Override
            public void onFailure(String uri, String errorMessage) {
                failed.add(errorMessage);
            }
        });

        EventReporterQueries queries = new EventReporterQueries.Builder().setElapsedTimeMillis(7).build();
        tracker.onAckImpression(queries);
        await(() -> sent.size() + failed.size() >= 2, 10_000);
        // One-time trackers that fired are not sent again.
        tracker.onAckImpression(queries);
        await(() -> sent.size() + failed.size() > 2, 500);

        assertEquals(Collections.emptyList(), failed);
        assertEquals(2, sent.size());
        for (String uri : sent) {
            // The report's queries (t2 = elapsed time) go to the GFP tracker only.
            assertEquals(uri.contains("ev=ackImp"), uri.contains("t2=7"));
        }
        JSONObject tracked = tracked(req);
        assertEquals(1, tracked.optInt("ackImp"));
        assertEquals(1, tracked.optInt("providerImp"));
    }

    @Test
    public void trackerUrlThatFailsToParseIsNotCutShort() {
        // An oversized port makes the URL invalid (empty), not https://127.0.0.1 without port, path and query.
        assertEquals("", HttpUrlBuilder.Companion.parseUrl("https://127.0.0.1:99999999999/ads/v1/track?req=x").toString());
    }

    private static JSONObject tracked(String req) {
        try (InputStream in = new URL(System.getProperty("who.server") + "/ads/v1/tracked?req=" + req).openStream()) {
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /** Lets the main looper run until the condition holds or the time is up. */
    private static void await(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
