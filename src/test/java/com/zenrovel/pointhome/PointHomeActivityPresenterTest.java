package com.zenrovel.pointhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import java.util.Date;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import com.zenrovel.pointhome.repository.settings.PointHomeServiceData;
import com.zenrovel.pointhome.view.PointHomeActivityPresenter;
import com.zenrovel.pointhome.view.PointHomePresenter;
import com.zenrovel.pointhome.webview.js.JsBridgeInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The full-screen point home page, as the widget's in-page browser opens it. */
@RunWith(RobolectricTestRunner.class)
public class PointHomeActivityPresenterTest {
    private static final String PAGE = "https://127.0.0.1:18443/zenrovel/content/pointhome?serviceID=ph-test-service";

    @Before
    public void setUp() {
        PointHomeTestSupport.putServiceKeys();
    }

    private static Intent intent(boolean withPage) {
        return intent(withPage, "{}");
    }

    private static Intent intent(boolean withPage, String loginRaw) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PointHomeActivityPresenter.class);
        intent.putExtra("serviceData", new PointHomeServiceData("ph-test-service", "ph-test-secret", "", loginRaw, null, false));
        if (withPage) intent.putExtra("serviceKey", PAGE);
        return intent;
    }

    @Test
    public void opensThePageAndBackClosesIt() {
        ActivityController<PointHomeActivityPresenter> controller = Robolectric.buildActivity(PointHomeActivityPresenter.class, intent(true)).setup();
        PointHomeActivityPresenter activity = controller.get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof PointHomePresenter);
        WebView page = PointHomeSliderTest.findWebView(content);
        assertNotNull(page);
        assertEquals(PAGE, shadowOf(page).getLastLoadedUrl());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anUntrustedCertificateIsOnlyCancelled() {
        PointHomeActivityPresenter activity = Robolectric.buildActivity(PointHomeActivityPresenter.class, intent(true)).setup().get();
        WebView page = PointHomeSliderTest.findWebView(activity.findViewById(android.R.id.content));
        StringBuilder answers = new StringBuilder();
        SslErrorHandler handler = new SslErrorHandler() {
            @Override public void proceed() { answers.append("proceed "); }
            @Override public void cancel() { answers.append("cancel "); }
        };

        page.getWebViewClient().onReceivedSslError(page, handler, new SslError(SslError.SSL_UNTRUSTED, new SslCertificate("127.0.0.1", "untrusted", new Date(), new Date()), PAGE));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("cancel ", answers.toString());
    }

    @Test
    public void withoutAPageTheScreenCloses() {
        PointHomeActivityPresenter activity = Robolectric.buildActivity(PointHomeActivityPresenter.class, intent(false)).setup().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void initializeHandsThePageItsSignInDataAsOneString() throws Exception {
        PointHomeActivityPresenter activity = Robolectric.buildActivity(PointHomeActivityPresenter.class,
                intent(true, "{\"nickname\":\"O'Brien \\\"Bo\\\"\"}")).setup().get();
        WebView page = PointHomeSliderTest.findWebView(activity.findViewById(android.R.id.content));
        ShadowWebView shadow = shadowOf(page);
        String call = "javascript:window[\"onInit\"](";

        ((JsBridgeInterface) shadow.getJavascriptInterface("PointHome"))
                .postMessage("{\"type\":\"initialize\",\"callback\":\"onInit\"}");
        PointHomeTestSupport.await(() -> String.valueOf(shadow.getLastEvaluatedJavascript()).startsWith(call));

        String script = shadow.getLastEvaluatedJavascript();
        JSONTokener argument = new JSONTokener(script.substring(call.length(), script.length() - 1));
        Object payload = argument.nextValue();
        assertFalse(argument.more());
        assertEquals("O'Brien \"Bo\"",
                new JSONObject((String) payload).getJSONObject("signinResult").getString("nickname"));
    }
}
