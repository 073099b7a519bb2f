package com.naver.ads.internal.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import ads.vast.MediaConstraints;
import ads.vast.ResolvedVast;
import ads.vast.VastAd;
import ads.vast.VastListener;
import app.video.AdErrorType;
import app.video.AdProgress;
import app.video.AdsRequest;
import app.video.LoadException;
import app.video.MediaSource;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import model.Ad;
import model.TrackingEvent;
import vast.CreativeExtension;
import vast.Creative;
import vast.LinearCreative;
import vast.NonLinearCreative;
import vast.RawVast;

/**
 * The video ad SDK's VAST path: VastLoader fetches the VAST the ad stand-in of stubs/server makes,
 * parses and resolves it (wrappers included), and AdTracker / CreativeTracker call its tracking URLs.
 */
@RunWith(RobolectricTestRunner.class)
public class VastLoaderTest {
    private final List<ResolvedVast> parsed = new CopyOnWriteArrayList<>();
    private final List<LoadException> failed = new CopyOnWriteArrayList<>();

    private void load(MediaSource source) throws Exception {
        load(source, new AdsRequest(source));
    }

    private void load(MediaSource source, AdsRequest request) throws Exception {
        new VastLoader(0, null).parse(source, request, new VastListener() {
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
                failed.add(error);
            }
        });
        await(() -> !parsed.isEmpty() || !failed.isEmpty());
    }

    private static MediaSource vast(String op) {
        return new MediaSource.UriSource(Uri.parse(System.getProperty("who.server") + "/ads/v1/" + op));
    }

    @Test
    public void inLineAdIsParsedAndItsTrackingEventsReachTheServer() throws Exception {
        load(vast("vast?unit=who_vast_1&dur=8"));
        assertTrue(failed.isEmpty());
        VastAd ad = parsed.get(0).getResolvedAds().get(0);
        assertEquals("Video ad for who_vast_1", ad.getAdTitle());
        String req = ad.getId();
        assertTrue(ad.getImpressionUrlTemplates().get(0).endsWith("/ads/v1/imp?req=" + req));

        LinearCreative linear = (LinearCreative) ad.getCreatives().get(0);
        assertEquals(8000, linear.getDuration());
        assertEquals(5000, linear.getSkipOffset());
        assertEquals("video/mp4", linear.getMediaFiles().get(0).getType());
        assertEquals(800, linear.getMediaFiles().get(0).getBitrate());
        assertEquals(8, linear.getTrackingEvents().size());
        assertEquals(TrackingEvent.FIRST_QUARTILE, linear.getTrackingEvents().get(1).getEvent());

        AdTracker tracker = new AdTracker(ad);
        tracker.trackImpression(linear, null);
        // 2.5 s of 8: start (0 %) and the first quartile (25 % = 2 s) are due, the midpoint is not.
        tracker.updateProgress(linear, new AdProgress(2500, -1, 8000), null);
        tracker.trackPause(linear, null);
        tracker.trackClick(linear, null);
        await(() -> tracked(req).optInt("pause") == 1 && tracked(req).optInt("click") == 1);
        JSONObject events = tracked(req);
        assertEquals(1, events.optInt("imp"));
        assertEquals(1, events.optInt("start"));
        assertEquals(1, events.optInt("firstQuartile"));
        assertEquals(0, events.optInt("midpoint"));

        // start is one-time: a later progress does not call it again, the midpoint is now due.
        tracker.updateProgress(linear, new AdProgress(4100, -1, 8000), null);
        await(() -> tracked(req).optInt("midpoint") == 1);
        assertEquals(1, tracked(req).optInt("start"));
    }

    @Test
    public void wrapperIsFollowedAndAddsItsImpression() throws Exception {
        load(vast("wrapper?unit=who_vast_2"));
        assertTrue(failed.isEmpty());
        VastAd ad = parsed.get(0).getResolvedAds().get(0);
        assertEquals("Video ad for who_vast_2", ad.getAdTitle());
        List<String> impressions = ad.getImpressionUrlTemplates();
        assertEquals(2, impressions.size());
        assertTrue(impressions.get(1).contains("/ads/v1/imp?req=w"));
    }

    @Test
    public void wrapperBeyondTheRedirectLimitIsRejected() throws Exception {
        MediaSource source = vast("wrapper?unit=who_vast_3");
        load(source, new AdsRequest(source, true, true, false, 0));
        await(() -> !parsed.isEmpty());
        assertEquals(AdErrorType.VAST_TOO_MANY_REDIRECTS, failed.get(0).getErrorCode());
        assertTrue(parsed.get(0).getResolvedAds().isEmpty());
    }

    @Test
    public void emptyVastIsNoFill() throws Exception {
        load(vast("vast?unit=who_paused_unit"));
        await(() -> !parsed.isEmpty());
        assertEquals(AdErrorType.VAST_EMPTY_RESPONSE, failed.get(0).getErrorCode());
        assertTrue(parsed.get(0).getResolvedAds().isEmpty());
    }

    @Test
    public void unreadableVastIsAParsingError() throws Exception {
        load(new MediaSource.XmlSource("this is not VAST"));
        assertEquals(AdErrorType.VAST_PARSING_ERROR, failed.get(0).getErrorCode());
        assertTrue(parsed.isEmpty());
    }

    @Test
    public void companionAndNonLinearCreativesAreResolved() throws Exception {
        load(new MediaSource.XmlSource("<VAST version=\"4.0\"><Ad id=\"c1\"><InLine><AdTitle>t</AdTitle>"
                + "<Impression>https://127.0.0.1/imp</Impression><Creatives><Creative id=\"cr1\">"
                + "<CompanionAds required=\"any\"><Companion width=\"300\" height=\"250\" renderingMode=\"end-card\">"
                + "<StaticResource creativeType=\"image/png\">https://127.0.0.1/c.png</StaticResource>"
                + "<CompanionClickThrough>https://127.0.0.1/go</CompanionClickThrough>"
                + "<CompanionClickTracking>https://127.0.0.1/cc</CompanionClickTracking></Companion></CompanionAds>"
                + "</Creative><Creative><NonLinearAds><NonLinear width=\"320\" height=\"50\" minSuggestedDuration=\"00:00:05\">"
                + "<HTMLResource>&lt;b&gt;ad&lt;/b&gt;</HTMLResource></NonLinear>"
                + "<TrackingEvents><Tracking event=\"close\">https://127.0.0.1/close</Tracking></TrackingEvents>"
                + "</NonLinearAds></Creative></Creatives></InLine></Ad></VAST>"));
        assertTrue(failed.isEmpty());
        List<Creative> creatives = parsed.get(0).getResolvedAds().get(0).getCreatives();
        assertEquals(2, creatives.size());

        MediaConstraints companion = (MediaConstraints) creatives.get(0);
        assertEquals("cr1", companion.getId());
        assertEquals(300, companion.getWidth());
        assertEquals(MediaConstraints.RequirementMode.ANY, companion.getRequired());
        assertEquals(MediaConstraints.RenderingMode.END_CARD, companion.getRenderingMode());
        assertEquals("https://127.0.0.1/c.png", companion.getStaticResources().get(0).getUri());
        assertEquals("https://127.0.0.1/cc", companion.getClickTrackingUrlTemplates().get(0));

        NonLinearCreative nonLinear = (NonLinearCreative) creatives.get(1);
        assertEquals(Integer.valueOf(50), nonLinear.getHeight());
        assertEquals("<b>ad</b>", nonLinear.getHtmlResources().get(0));
        assertEquals(TrackingEvent.CLOSE, nonLinear.getTrackingEvents().get(0).getEvent());
    }

    private static JSONObject tracked(String req) {
        try (InputStream in = new URL(System.getProperty("who.server") + "/ads/v1/tracked?req=" + req).openStream()) {
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /** Lets the main looper run until the condition holds (10 s at most). */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(condition);
    }
}
