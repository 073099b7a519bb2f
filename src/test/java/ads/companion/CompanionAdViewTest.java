package ads.companion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import ads.vast.MediaConstraints;
import ads.vast.VastAd;
import app.res.ViewIds;
import app.video.AdErrorType;
import app.video.AdProgress;
import app.video.AdState;
import app.video.AdsRequest;
import app.video.MediaSource;
import app.video.PlaybackException;
import app.video.VideoAdsRenderingOptions;
import com.naver.ads.internal.video.VastLoader;

/**
 * The video ad SDK's view layer as the ads manager drives it: the default companion view built by the
 * rendering options' factory for a companion of a parsed VAST, and the default playback controls.
 * The companion's image comes from the ad stand-in of stubs/server.
 */
@RunWith(RobolectricTestRunner.class)
public class CompanionAdViewTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final VideoAdsRenderingOptions options = new VideoAdsRenderingOptions.Builder().build();
    private final List<EventProvider> events = new CopyOnWriteArrayList<>();

    private static VastAd parse(String renderingMode) throws Exception {
        return parse(renderingMode, "<StaticResource creativeType=\"image/png\"><![CDATA[" + System.getProperty("who.server")
                + "/ads/v1/img?kind=main]]></StaticResource>");
    }

    private static VastAd parse(String renderingMode, String resource) throws Exception {
        MediaSource source = new MediaSource.XmlSource("<VAST version=\"4.1\"><Ad id=\"c1\"><InLine><AdTitle>t</AdTitle>"
                + "<Impression>https://127.0.0.1/imp</Impression><Creatives><Creative id=\"cr1\">"
                + "<CompanionAds><Companion width=\"300\" height=\"250\" renderingMode=\"" + renderingMode + "\">"
                + resource + "</Companion></CompanionAds></Creative></Creatives>"
                + "</InLine></Ad></VAST>");
        // parseAsync blocks, so it runs off the main thread.
        return Executors.newSingleThreadExecutor()
                .submit(() -> new VastLoader(0, null).parseAsync(source, new AdsRequest(source)))
                .get().getResolvedAds().get(0);
    }

    private CompanionAdViewGroup companionView(String renderingMode, int width, int height) throws Exception {
        return companionView(parse(renderingMode), width, height);
    }

    private CompanionAdViewGroup companionView(VastAd ad, int width, int height) throws Exception {
        MediaConstraints companion = (MediaConstraints) ad.getCreatives().get(0);
        CompanionAdSlot slot = CompanionAdSlot.create(width, height, new FrameLayout(context),
                CompanionAdSlot.RenderingType.ALLOW_ONLY_END_CARD);
        CompanionAdViewGroup view = options.getCompanionAdViewFactory().create(context, slot, List.of(companion));
        view.setEventListener(events::add);
        return view;
    }

    @Test
    public void endCardCompanionShowsItsImageAndReportsClose() throws Exception {
        CompanionAdViewGroup view = companionView("end-card", 300, 250);
        AdEvent.ReadyEvent ready = (AdEvent.ReadyEvent) events.get(0);

        // What the ads manager does on Ready.
        view.initialize(ready.getCreative(), new AdsRequest(new MediaSource.XmlSource("")), options);
        await(() -> events.size() > 1);
        assertTrue(events.get(1) instanceof AdEvent.ImpressionEvent);
        assertTrue(view.hasEndCard());
        assertTrue(view.getChildView() instanceof ImageView);
        // An end card waits hidden until the video has ended.
        assertEquals(View.INVISIBLE, view.getVisibility());

        view.findViewById(ViewIds.close_companion_button).performClick();
        assertTrue(events.get(2) instanceof AdEvent.CloseEvent);
    }

    @Test
    public void htmlCompanionWhosePageFailsIsAFetchingFailureNotAnImpression() throws Exception {
        CompanionAdViewGroup view = companionView(parse("end-card", "<HTMLResource><![CDATA[<p>who</p>]]></HTMLResource>"), 300, 250);
        AdEvent.ReadyEvent ready = (AdEvent.ReadyEvent) events.get(0);
        view.initialize(ready.getCreative(), new AdsRequest(new MediaSource.XmlSource("")), options);
        WebView webView = (WebView) ((ViewGroup) view.getChildView()).getChildAt(0);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        WebResourceRequest mainFrame = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("about:blank"); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
        WebResourceError error = new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        };

        // A failed main-frame load still ends with the page finishing.
        client.onPageStarted(webView, "about:blank", null);
        client.onReceivedError(webView, mainFrame, error);
        client.onPageFinished(webView, "about:blank");
        assertEquals(2, events.size());
        assertEquals(AdErrorType.COMPANION_AD_FETCHING_FAILED, ((AdEvent.ErrorEvent) events.get(1)).getErrorType());
    }

    @Test
    public void concurrentCompanionIsRefusedInAnEndCardSlot() throws Exception {
        companionView("concurrent", 300, 250);
        AdEvent.ErrorEvent error = (AdEvent.ErrorEvent) events.get(0);
        assertEquals(AdErrorType.COMPANION_AD_RENDERING_FAILED, error.getErrorType());
    }

    @Test
    public void companionOfAnotherSizeDoesNotFitTheSlot() {
        PlaybackException e = assertThrows(PlaybackException.class, () -> companionView("end-card", 320, 50));
        assertEquals(AdErrorType.COMPANION_ASSET_MISMATCH, e.getErrorCode());
    }

    @Test
    public void controlsReportTheUsersChoicesAndFollowThePlayback() throws Exception {
        AdControlsView controls = options.getAdOverlayViewFactory().create(context);
        MediaSource source = new MediaSource.XmlSource("");
        controls.initialize(parse("end-card"), new AdsRequest(source), options);
        controls.setEventListener(events::add);

        controls.update(AdState.STATE_PLAYING, new AdProgress(1_000, 2_000, 4_000), false);
        View playButton = controls.findViewById(ViewIds.playback_control_button);
        assertEquals(View.VISIBLE, playButton.getVisibility());
        assertSame(AdState.STATE_PLAYING, controls.getLastState());

        playButton.performClick();
        controls.findViewById(ViewIds.mute_control_button).performClick();
        controls.findViewById(ViewIds.close_button).performClick();
        assertEquals(List.of(AdEvent2.Pause.INSTANCE, AdEvent2.Mute.INSTANCE, AdEvent2.Close.INSTANCE), events);
    }

    /** Lets the main looper run until the condition holds (10 s at most). */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
