/*
 * Builds an ad's displayable content from one JSON asset object: text fields, image and video
 * URLs, a star rating, and lists of click and impression tracker URLs, plus the app, page, slot
 * and request ids passed alongside it. Everything is read once in the constructor. The getters
 * then return the stored values, and hasVideo reports whether a video URL was present.
 */
package ads.nativead;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ads.video.VideoFile;

public class NativeAd implements Serializable {

    private String ctaText;
    private String iconUrl;
    private String mainImageUrl;
    private String description;
    private String title;
    private String videoUrl;

    private float rating;

    private ArrayList clickTrackers;
    private ArrayList impressionTrackers;

    private String appId;
    private String pageId;
    private String slotId;
    private String requestId;

    public void setListener(VideoFile listener) {
        this.listener = listener;
    }

    private VideoFile listener;

    public NativeAd(JSONObject nativeAsset, String appId, String pageId, String slotId, String requestId) {
        // optString yields an empty string for a missing key, so absent assets become "" rather
        // than null, and hasVideo treats an empty video URL as no video.
        this.ctaText = nativeAsset.optString("ctatext");
        this.description = nativeAsset.optString("desc");
        this.iconUrl = nativeAsset.optString("icon");
        this.mainImageUrl = nativeAsset.optString("main");
        this.title = nativeAsset.optString("title");
        this.videoUrl = nativeAsset.optString("video");

        String rating = nativeAsset.optString("rating");

        // Falls back to 3.0 when the rating is missing or unparsable: "4.5" gives 4.5f, while ""
        // or "abc" gives 3.0f.
        if (TextUtils.isEmpty(rating)) {
            this.rating = 3.0f;
        } else {
            try {
                this.rating = Float.parseFloat(rating);
            } catch (Exception e) {
                this.rating = 3.0f;
            }
        }

        // A missing or non-array tracker entry leaves the list empty rather than null, and each
        // element is stored as its string form.
        clickTrackers = new ArrayList();
        JSONArray clk = nativeAsset.optJSONArray("clktracker");

        if (clk != null && clk.length() > 0)
            for (int i = 0; i < clk.length(); i++)
                clickTrackers.add(clk.optString(i));

        impressionTrackers = new ArrayList();
        JSONArray imp = nativeAsset.optJSONArray("imptracker");

        if (imp != null && imp.length() > 0)
            for (int i = 0; i < imp.length(); i++)
                impressionTrackers.add(imp.optString(i));

        this.appId = appId;
        this.pageId = pageId;
        this.slotId = slotId;
        this.requestId = requestId;

    }

    /**
     * Returns the live list, not a copy, so a caller that adds or removes URLs changes this ad's
     * trackers.
     */
    public ArrayList getClickTrackers() {

        if (clickTrackers == null)
            clickTrackers = new ArrayList();

        return clickTrackers;
    }

    /**
     * Never returns null, like getClickTrackers.
     */
    public ArrayList getImpressionTrackers() {

        if (impressionTrackers == null)
            impressionTrackers = new ArrayList();

        return impressionTrackers;
    }

    public float getRating() {
        return rating;
    }

    public String getCtaText() {
        return ctaText;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getMainImageUrl() {
        return mainImageUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean hasVideo() {
        return !TextUtils.isEmpty(videoUrl);
    }
}
