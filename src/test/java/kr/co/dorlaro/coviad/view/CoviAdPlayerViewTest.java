package kr.co.dorlaro.coviad.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.ui.PlayerView;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import kr.co.dorlaro.coviad.vast.model.CompanionAd;
import kr.co.dorlaro.coviad.vast.model.Linear;
import kr.co.dorlaro.coviad.vast.model.MediaFile;
import kr.co.dorlaro.coviad.vast.model.Tracking;
import kr.co.dorlaro.coviad.vast.model.VastAd;
import kr.co.dorlaro.coviad.vast.model.VideoClicks;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CoviAdPlayerViewTest {

    private static VastAd ad(String clickThrough, String clickTracking) {
        Map<String, Tracking> events = new HashMap<>();
        for (String name : new String[]{"imp", "start", "vimp", "sec15", "sec30", "qtr1", "qtr2", "qtr3", "qtr4"}) {
            events.put(name, new Tracking("", 0, 0));
        }
        return new VastAd(
                new Linear(20, new MediaFile("file:///android_asset/none.mp4", 16, 9), new VideoClicks(clickThrough, clickTracking), events),
                new CompanionAd("", "", ""));
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void attachedAdBuildsAMutedPlayerWithItsCallToAction() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CoviAdPlayerView view = new CoviAdPlayerView(activity);
        view.setVastAd(ad("https://landing.example/page", "https://track.example/click"));
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(view);
        ShadowLooper.idleMainLooper();

        PlayerView player = find(view, PlayerView.class);
        assertNotNull(player);
        assertEquals(view.exoPlayer, player.getPlayer());
        assertEquals(0f, view.exoPlayer.getVolume(), 0f);
        Button cta = find(view, Button.class);
        assertNotNull(cta);
        assertEquals("더 알아보기", cta.getText().toString());
    }

    @Test
    public void reattachedAdHoldsOnlyItsNewPlayer() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CoviAdPlayerView view = new CoviAdPlayerView(activity);
        view.setVastAd(ad("https://landing.example/page", "https://track.example/click"));
        FrameLayout content = activity.findViewById(android.R.id.content);
        content.addView(view);
        ShadowLooper.idleMainLooper();
        content.removeView(view);
        content.addView(view);
        ShadowLooper.idleMainLooper();

        // one player view, bound to the player built at this attach
        assertEquals(1, view.getChildCount());
        assertEquals(view.exoPlayer, find(view, PlayerView.class).getPlayer());
        content.removeView(view);
    }

    /** The text of the VAST's first element of that name. */
    private static String vastText(Document vast, String name) {
        return vast.getElementsByTagName(name).item(0).getTextContent().trim();
    }

    private static String tracked(String req) throws Exception {
        try (InputStream in = new URL(System.getProperty("who.server") + "/ads/v1/tracked?req=" + req).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * The README's example with the ad stand-in's VAST ad: the host builds the VastAd from the VAST
     * (its media file, clicks and tracking URLs, the quartiles at their share of the duration), and
     * attaching the view plays the stand-in's clip through its quartiles.
     */
    @Test
    public void standInVideoAdPlaysThroughItsQuartileTrackers() throws Exception {
        int duration = 4;
        Document vast = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(System.getProperty("who.server") + "/ads/v1/vast?unit=coviad_example&dur=" + duration);
        String req = ((Element) vast.getElementsByTagName("Ad").item(0)).getAttribute("id");
        Map<String, String> urls = new HashMap<>();
        NodeList tracking = vast.getElementsByTagName("Tracking");
        for (int i = 0; i < tracking.getLength(); i++) {
            urls.put(((Element) tracking.item(i)).getAttribute("event"), tracking.item(i).getTextContent().trim());
        }
        Map<String, Tracking> events = new HashMap<>();
        events.put("imp", new Tracking(vastText(vast, "Impression"), 0, 0));
        events.put("start", new Tracking(urls.get("start"), 0, 0));
        for (String none : new String[]{"vimp", "sec15", "sec30"}) events.put(none, new Tracking("", 0, 0));
        events.put("qtr1", new Tracking(urls.get("firstQuartile"), duration / 4, 0));
        events.put("qtr2", new Tracking(urls.get("midpoint"), duration / 2, 0));
        events.put("qtr3", new Tracking(urls.get("thirdQuartile"), duration * 3 / 4, 0));
        events.put("qtr4", new Tracking(urls.get("complete"), duration, 0));
        VastAd ad = new VastAd(new Linear(duration, new MediaFile(vastText(vast, "MediaFile"), 16, 9),
                new VideoClicks(vastText(vast, "ClickThrough"), vastText(vast, "ClickTracking")), events),
                new CompanionAd("", "", ""));

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CoviAdPlayerView view = new CoviAdPlayerView(activity);
        view.setVastAd(ad);
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(view);

        JSONObject kept = new JSONObject();
        for (int i = 0; i < 300 && !kept.has("complete"); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            kept = new JSONObject(tracked(req));
        }
        // each tracker once: the impression, the start, the three quartiles and the end
        for (String ev : new String[]{"imp", "start", "firstQuartile", "midpoint", "thirdQuartile", "complete"}) {
            assertEquals(ev + " in " + kept, 1, kept.optInt(ev));
        }
        ((FrameLayout) activity.findViewById(android.R.id.content)).removeView(view);
    }

    /**
     * The screen turns while the ad is in fullscreen: the fragment manager builds the dialog again
     * in the new activity, where the ad view it showed is gone, and the dialog closes.
     */
    @Test
    public void fullscreenAdClosesWhenTheActivityIsRecreated() throws Exception {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        AppCompatActivity activity = controller.get();
        CoviAdPlayerView view = new CoviAdPlayerView(activity);
        view.setVastAd(ad("https://landing.example/page", "https://track.example/click"));
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(view);
        ShadowLooper.idleMainLooper();
        // what the fullscreen button does (setSkipEnabled never builds that button)
        Method openFullscreen = CoviAdPlayerView.class.getDeclaredMethod("openFullscreen");
        openFullscreen.setAccessible(true);
        openFullscreen.invoke(view);
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("covi_fullscreen") instanceof FullscreenDialog);

        controller.recreate();
        ShadowLooper.idleMainLooper();
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("covi_fullscreen"));
    }

    @Test
    public void adWithoutLandingTrackingHasNoCallToAction() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CoviAdPlayerView view = new CoviAdPlayerView(activity);
        view.setVastAd(ad("https://landing.example/page", ""));
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(view);
        ShadowLooper.idleMainLooper();

        assertNotNull(find(view, PlayerView.class));
        assertNull(find(view, Button.class));
        ((FrameLayout) activity.findViewById(android.R.id.content)).removeView(view);
        assertFalse(view.isAttachedToWindow());
    }
}
