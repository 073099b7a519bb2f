package ads.model;

import org.json.JSONObject;

/**
 * One ad answer of the ad server: the creative (HTML, or the native asset JSON as text), where a
 * click goes and the ids it is reported under.
 */
public class AdData {
    public AdType adType;
    /** HTML for banners, the asset JSON object as text for native ads. */
    public String content;
    public String clickUrl;
    /** The click tracker URLs as the server lists them, one text. */
    public String clickTrackers;
    public String pageId;
    public String requestId;
    public String campaignId;
    public String creativeId;
    public boolean resolveRedirects;
    /** When set, a link in an HTML ad is sent as clickUrl + the encoded link. */
    public boolean encodeClickUrl;
    public boolean openExternally;
    /** Seconds before the next ad; 0 keeps the ad. */
    public int refreshTime;

    public static AdData fromJson(JSONObject json) {
        AdData data = new AdData();
        data.adType = AdType.from(json.optString("adType"));
        Object content = json.opt("content");
        data.content = content == null ? "" : content.toString();
        data.clickUrl = json.optString("clickUrl");
        data.clickTrackers = json.optString("clickTrackers");
        data.pageId = json.optString("pageId");
        data.requestId = json.optString("requestId");
        data.campaignId = json.optString("campaignId");
        data.creativeId = json.optString("creativeId");
        data.resolveRedirects = json.optBoolean("resolveRedirects");
        data.encodeClickUrl = json.optBoolean("encodeClickUrl");
        data.openExternally = json.optBoolean("openExternally", true);
        data.refreshTime = json.optInt("refreshTime");
        return data;
    }
}
