package com.zenrovel.pointhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenrovel.pointhome.builder.DashboardStateListener;
import com.zenrovel.pointhome.builder.IBuilderCallback;
import com.zenrovel.pointhome.builder.PointHomeService;
import com.zenrovel.pointhome.builder.PointHomeSlider;
import com.zenrovel.pointhome.button.FloatingButtonLayout;
import com.zenrovel.pointhome.core.utils.error.PointHomeError;
import com.zenrovel.pointhome.core.utils.error.PointHomeErrorUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The slider as the main screen builds it (pointHomeFloatBuilder with no user key), and the
 * dashboard it opens against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class PointHomeSliderTest {
    private final List<Object> events = new ArrayList<>();
    private PointHomeSlider slider;
    private PointHomeError buildError;

    @Before
    public void setUp() {
        PointHomeTestSupport.putServiceKeys();
    }

    private AppCompatActivity buildSlider() throws InterruptedException {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        AppCompatActivity activity = controller.get();
        PointHomeService.pointHomeFloatBuilder(activity, null, null, PointHomeSlider.SlideHeight.DEFAULT, new IBuilderCallback() {
            @Override
            public void onBuildCompleted(PointHomeSlider built) {
                slider = built;
            }

            @Override
            public void onBuildFailed(PointHomeError error) {
                buildError = error;
            }
        });
        PointHomeTestSupport.await(() -> slider != null || buildError != null);
        assertNull(buildError);
        slider.setDashboardStateListener(new DashboardStateListener() {
            @Override
            public void dashboardOpen(PointHomeSDK.CallResource callResource) {
                events.add("open " + callResource);
            }

            @Override
            public void dashboardClose(PointHomeSDK.CallResource callResource) {
                events.add("close " + callResource);
            }

            @Override
            public void openFail(PointHomeError error) {
                events.add(error);
            }
        });
        return activity;
    }

    @Test
    public void floatBuilderShowsSliderAndButtonAndOpensDashboard() throws InterruptedException {
        AppCompatActivity activity = buildSlider();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(indexOf(content, PointHomeSlider.class) >= 0);
        View button = content.getChildAt(indexOf(content, FloatingButtonLayout.class));
        assertEquals(View.VISIBLE, button.getVisibility());

        slider.dashboardOpen();
        PointHomeTestSupport.await(() -> !events.isEmpty());
        assertEquals("open NATIVE", events.get(0));
        WebView page = findWebView(slider);
        assertNotNull(page);
        assertTrue(shadowOf(page).getLastLoadedUrl(),
                shadowOf(page).getLastLoadedUrl().endsWith("/zenrovel/content/pointhome?serviceID=ph-test-service"));

        slider.dashboardClose();
        PointHomeTestSupport.await(() -> events.size() > 1);
        assertEquals("close NATIVE", events.get(1));
        assertNull(findWebView(slider));
    }

    @Test
    public void serviceOpenWithUnknownPageKeyFailsWithInvalidParam() throws InterruptedException {
        buildSlider();
        slider.serviceOpen("no-such-page", true);
        PointHomeTestSupport.await(() -> !events.isEmpty());
        PointHomeError error = (PointHomeError) events.get(0);
        assertEquals(PointHomeErrorUnit.INVALID_PARAM.getCode(), error.getErrorCode());
    }

    private static int indexOf(ViewGroup group, Class<?> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (type.isInstance(group.getChildAt(i))) return i;
        }
        return -1;
    }

    /** The point home page's WebView; the state page's (inside WebViewStateUI) is skipped. */
    static WebView findWebView(View view) {
        if (view.getClass().getSimpleName().equals("WebViewStateUI")) return null;
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
