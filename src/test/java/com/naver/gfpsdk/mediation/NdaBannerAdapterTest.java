package com.naver.gfpsdk.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.time.Duration;
import java.util.Map;

import ads.core.AdError2;
import ads.core.AdParam;
import ads.core.AdStatus;
import ads.core.BannerAdOptions;
import ads.core.ErrorCode;
import app.ads3.Ad;
import app.ads3.AdSize2;
import app.ads3.BannerAdMutableParam;
import app.ads3.EventTrackerMap;
import app.ads3.ImpressionTracker;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A GFP banner through the NDA banner adapter: its markup loads into the adapter's view, and the
 * adapter's request rules turn a missing ad info or a silent JS tag into load errors.
 */
@RunWith(RobolectricTestRunner.class)
public class NdaBannerAdapterTest {
    private View loadedView;
    private AdError2 loadError;

    private NdaBannerAdapter request(String renderType, JSONObject adInfo) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        JSONObject json = new JSONObject()
                .put("creativeType", "BANNER")
                .put("renderType", renderType)
                .put("adProviderName", "NDA");
        if (adInfo != null) {
            json.put("adInfo", adInfo);
        }
        Ad ad = Ad.parser.parse(json);
        NdaBannerAdapter adapter = new NdaBannerAdapter(context, new AdParam.Builder().setAdUnitId("who_gfp_banner").build(),
                ad, new ImpressionTracker(new EventTrackerMap(), new EventTrackerMap(), null), new Bundle());
        adapter.requestAd(new BannerAdMutableParam(new BannerAdOptions.Builder().build(), null, null),
                new BannerAdapterListener() {
                    @Override
                    public void onAdLoaded(GfpBannerAdAdapter a, View adView, AdSize2 adSize) {
                        loadedView = adView;
                    }

                    @Override
                    public void onLoadError(GfpBannerAdAdapter a, AdError2 adError) {
                        loadError = adError;
                    }

                    @Override
                    public void onStartError(GfpBannerAdAdapter a, AdError2 adError) {
                    }

                    @Override
                    public void onAdImpression(GfpBannerAdAdapter a) {
                    }

                    @Override
                    public void onAdClicked(GfpBannerAdAdapter a) {
                    }

                    @Override
                    public void onAdSizeChanged(GfpBannerAdAdapter a, AdSize2 adSize) {
                    }

                    @Override
                    public void onAdMuted(GfpBannerAdAdapter a) {
                    }

                    @Override
                    public void onAdMetaChanged(GfpBannerAdAdapter a, Map<String, String> meta) {
                    }
                });
        return adapter;
    }

    private static JSONObject markup(long timeoutMillis) throws Exception {
        return new JSONObject()
                .put("adm", "<html><body><p>who banner</p></body></html>")
                .put("responseSize", new JSONObject().put("width", 320).put("height", 50))
                .put("timeout", timeoutMillis);
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void bannerMarkupLoadsIntoTheAdaptersView() throws Exception {
        NdaBannerAdapter adapter = request("NDA_BANNER", markup(10_000));
        shadowOf(Looper.getMainLooper()).idle();
        WebView webView = findWebView(adapter.getAdView());
        assertNotNull(webView);
        // The page finishing is what a banner without a JS tag reports as loaded.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "about:blank");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(loadError);
        assertSame(adapter.getAdView(), loadedView);
        assertEquals("RENDERED", adapter.getState());
    }

    @Test
    public void jsTagThatNeverFinishesTimesOutAsNoFill() throws Exception {
        request("NDA_BANNER_JS_TAG", markup(500));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertNull(loadedView);
        assertEquals(ErrorCode.LOAD_NO_FILL_ERROR.getCode(), loadError.getCode());
        assertEquals("GFP_ADAPTER_LOAD_TIMEOUT", loadError.getSubCode());
        assertEquals(AdStatus.TIMEOUT, loadError.getStatus());
    }

    @Test
    public void adWithoutInfoIsAnInvalidPropertyLoadError() throws Exception {
        request("NDA_BANNER", null);
        assertEquals(ErrorCode.LOAD_PARAM_ERROR.getCode(), loadError.getCode());
        assertEquals("GFP_RECEIVED_INVALID_PROPERTY", loadError.getSubCode());
    }
}
