package com.cyvelix.evine.who.activity.whowebvieweractivity;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.res.ResourceIds;
import app.res.StringIds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Terms and help pages come from the replacement server (who.server), not the fixed hosts in the code. */
@RunWith(RobolectricTestRunner.class)
public class WhoWebViewerActivityTest {
    @Test
    public void termsPageLoadsFromTheReplacementServer() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WhoWebViewerActivity.class)
                .putExtra("WEB_VIEWER_TYPE", "TYPE2").putExtra("WEB_VIEW_FLG", "AGREE1");
        WhoWebViewerActivity viewer = Robolectric.buildActivity(WhoWebViewerActivity.class, intent).setup().get();

        String url = shadowOf((WebView) viewer.findViewById(ResourceIds.IMAGE_INNER_WEB)).getLastLoadedUrl();
        assertEquals(System.getProperty("who.server") + "/WHO2/agree/agree1.htm", url);
        assertEquals(viewer.getString(StringIds.MY_PROT_LBL_EUSE),
                ((TextView) viewer.findViewById(ResourceIds.IMAGE_TITLE)).getText().toString());

        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
        try (InputStream in = page.getInputStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).toLowerCase().contains("<html"));
        }
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void backClosesTheViewer() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WhoWebViewerActivity.class)
                .putExtra("WEB_VIEWER_TYPE", "TYPE2").putExtra("WEB_VIEW_FLG", "NOTICE");
        WhoWebViewerActivity viewer = Robolectric.buildActivity(WhoWebViewerActivity.class, intent).setup().get();
        start.UserTouch.screenshot(viewer.findViewById(ResourceIds.IMAGE_WEB_BACK), "web-viewer");

        start.UserTouch.tap(viewer.findViewById(ResourceIds.IMAGE_WEB_BACK));
        assertTrue(viewer.isFinishing());
    }
}
