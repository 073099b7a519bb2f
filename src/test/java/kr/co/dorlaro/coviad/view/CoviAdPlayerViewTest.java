package kr.co.dorlaro.coviad.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.ui.PlayerView;

import java.util.HashMap;
import java.util.Map;

import kr.co.dorlaro.coviad.vast.model.CompanionAd;
import kr.co.dorlaro.coviad.vast.model.Linear;
import kr.co.dorlaro.coviad.vast.model.MediaFile;
import kr.co.dorlaro.coviad.vast.model.Tracking;
import kr.co.dorlaro.coviad.vast.model.VastAd;
import kr.co.dorlaro.coviad.vast.model.VideoClicks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
