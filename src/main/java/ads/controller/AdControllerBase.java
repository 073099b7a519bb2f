package ads.controller;

import ads.config.SdkConfigurer;
import ads.core.AdError;
import ads.model.AdData;
import ads.model.AdFormat;
import ads.nativead.AdError2;
import ads.network.NetworkUtils;
import ads.util.Logger;

import android.content.Context;
import android.location.Location;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the ad server for one ad and hands the answer to the callback on the main thread. The
 * request carries the unit id and the targeting the host set; 204 (or an empty body) is no fill.
 */
public abstract class AdControllerBase {

    public interface AdViewCallback {
        void onAdLoaded(AdData adData);

        void onAdRefreshed(AdData adData);

        void onAdFailed(AdError error, AdData adData);
    }

    protected final Context context;
    protected final AdViewCallback callback;
    protected final Handler handler = new Handler(Looper.getMainLooper());

    protected String adUnitId;
    protected boolean testMode;
    protected boolean coppa;
    protected Boolean female;
    protected String yob;
    protected Location location;
    protected boolean rewarded;
    protected int timer;
    protected String requiredAssets;

    protected AdData current;
    private boolean loading;

    protected AdControllerBase(Context context, AdViewCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    protected abstract AdFormat getFormat();

    /**
     * One request at a time; a call while one runs is dropped.
     */
    protected void requestAd(final boolean refresh) {
        if (loading) return;
        if (!NetworkUtils.isNetworkAvailable(context)) {
            fail(AdError2.NETWORK_DISCONNECTED);
            return;
        }
        if (TextUtils.isEmpty(adUnitId) || TextUtils.isEmpty(SdkConfigurer.adServerUrl)) {
            fail(AdError2.NO_FILL);
            return;
        }
        loading = true;
        final String url = buildUrl();
        new Thread(new Runnable() {
            @Override
            public void run() {
                AdData data = null;
                AdError2 error = null;
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    int code = conn.getResponseCode();
                    if (code == HttpURLConnection.HTTP_OK) {
                        String body = read(conn.getInputStream());
                        if (TextUtils.isEmpty(body.trim())) {
                            error = AdError2.NO_FILL;
                        } else {
                            data = AdData.fromJson(new JSONObject(body));
                        }
                    } else if (code == HttpURLConnection.HTTP_NO_CONTENT) {
                        error = AdError2.NO_FILL;
                    } else {
                        error = AdError2.NETWORK_RESPONSE;
                    }
                } catch (org.json.JSONException e) {
                    error = AdError2.BAD_BODY;
                } catch (Exception e) {
                    Logger.error("Ad request failed: " + e.getMessage());
                    error = AdError2.NETWORK_EXCEPTION;
                } finally {
                    if (conn != null) conn.disconnect();
                }
                final AdData result = data;
                final AdError2 failure = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        loading = false;
                        if (result == null) {
                            fail(failure);
                            return;
                        }
                        current = result;
                        if (refresh) {
                            callback().onAdRefreshed(result);
                        } else {
                            callback().onAdLoaded(result);
                        }
                        onAnswered(result);
                    }
                });
            }
        }).start();
    }

    /** Where answers go; the constructor's callback unless a subclass answers itself. */
    protected AdViewCallback callback() {
        return callback;
    }

    /** Called after each ad reached the callback. */
    protected void onAnswered(AdData adData) {}

    private void fail(AdError2 type) {
        if (callback() != null) callback().onAdFailed(new AdError(type), current);
    }

    private String buildUrl() {
        Uri.Builder b = Uri.parse(SdkConfigurer.adServerUrl).buildUpon()
                .appendQueryParameter("unit", adUnitId)
                .appendQueryParameter("format", getFormat().name().toLowerCase())
                .appendQueryParameter("test", testMode ? "1" : "0");
        if (!TextUtils.isEmpty(requiredAssets)) b.appendQueryParameter("assets", requiredAssets);
        if (coppa) b.appendQueryParameter("coppa", "1");
        if (female != null) b.appendQueryParameter("gender", female ? "F" : "M");
        if (!TextUtils.isEmpty(yob)) b.appendQueryParameter("yob", yob);
        if (rewarded) b.appendQueryParameter("rewarded", "1");
        if (location != null) {
            b.appendQueryParameter("lat", String.valueOf(location.getLatitude()));
            b.appendQueryParameter("lon", String.valueOf(location.getLongitude()));
        }
        if (!TextUtils.isEmpty(SdkConfigurer.sdkKey)) b.appendQueryParameter("key", SdkConfigurer.sdkKey);
        return b.build().toString();
    }

    private static String read(InputStream in) throws java.io.IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }

    public void setTestMode(boolean testMode) { this.testMode = testMode; }

    public void setCoppa(boolean coppa) { this.coppa = coppa; }

    public void setGender(boolean female) { this.female = female; }

    public void setYob(String yob) { this.yob = yob; }

    public void setLocation(Location location) { this.location = location; }

    public void setRewarded(boolean rewarded) { this.rewarded = rewarded; }

    public void setTimer(int seconds) { this.timer = seconds; }

    public String getCampaignId() { return current == null ? null : current.campaignId; }

    public String getCreativeId() { return current == null ? null : current.creativeId; }
}
