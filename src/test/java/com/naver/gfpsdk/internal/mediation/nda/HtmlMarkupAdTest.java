package com.naver.gfpsdk.internal.mediation.nda;

import static org.junit.Assert.assertEquals;

import app.ads3.AdInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The NDA banner's markup as NdaBannerAdapter gets it: HtmlMarkupAd.create from the ad call's adInfo. */
@RunWith(RobolectricTestRunner.class)
public class HtmlMarkupAdTest {

    private static AdInfo adInfo(String adm, String template) throws Exception {
        JSONObject json = new JSONObject()
                .put("adm", adm)
                .put("template", template)
                .put("responseSize", new JSONObject().put("width", 320).put("height", 100))
                .put("adchoice", new JSONObject().put("privUrl", "https://priv.example").put("muteUrl", "https://mute.example"));
        return AdInfo.Companion.parse(json);
    }

    @Test
    public void snippetIsPutIntoTheTemplateWithBridgeAndAdChoiceUrls() throws Exception {
        HtmlMarkupAd ad = HtmlMarkupAd.create(adInfo(" <div>ad</div> ",
                "<html><!--{{SDK_INIT_CODE}}--><a href=\"%%PRIV_URL%%\"></a><a href=\"%%MUTE_URL%%\"></a>{{adm}}</html>"));

        MarkupResource markup = ad.getMarkupResource("main_markup");
        assertEquals("<html><script>window.gladBridge = {RUNTIME: 'InApp'};</script>"
                + "<a href=\"https://priv.example\"></a><a href=\"https://mute.example\"></a><div>ad</div></html>", markup.getMarkup());
        assertEquals(320, markup.getResponseSize().getWidth());
    }

    @Test
    public void fullHtmlMarkupIsUsedAsItIs() throws Exception {
        HtmlMarkupAd ad = HtmlMarkupAd.create(adInfo("<html><body>ad</body></html>", ""));

        assertEquals("<html><body>ad</body></html>", ad.getMarkupResource("main_markup").getMarkup());
    }

    @Test(expected = IllegalArgumentException.class)
    public void templateWithoutAdmTargetIsRejected() throws Exception {
        HtmlMarkupAd.create(adInfo("<div>ad</div>", "<html></html>"));
    }
}
