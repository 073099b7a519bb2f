package app.adlog;

import android.content.Context;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

import app.config.ServerConfig;
import app.core.CommonUtil;
import app.core.NetConfig;

/**
 * Reports what happened to one ad of a popup (AdTracking: AD_NO and AD_TRACKING_FLG) on a thread
 * of its own. An empty ad number sends nothing; failures are dropped.
 */
public class AdLogger {
    public static final String TYPE_VIEW = "VIEW";
    public static final String TYPE_FAIL = "VIEW_FAILE";
    public static final String TYPE_CLICK = "CLICK";

    public static void logAdEvent(Context context, final String adNo, final String trackingFlag) {
        if (adNo == null || adNo.length() == 0) {
            return;
        }
        final String countryCode = CommonUtil.getCountryCode(context);
        new Thread() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(ServerConfig.getServletUrlAdServer2(countryCode)).openConnection();
                    conn.setConnectTimeout(NetConfig.connectTimeout);
                    conn.setReadTimeout(NetConfig.readTimeout);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "application/json");
                    conn.setDoOutput(true);
                    JSONObject request = new JSONObject();
                    request.put("MSG_ID", "AdTracking");
                    request.put("AD_NO", adNo);
                    request.put("AD_TRACKING_FLG", trackingFlag);
                    OutputStream os = conn.getOutputStream();
                    os.write(request.toString().getBytes("UTF-8"));
                    os.close();
                    conn.getResponseCode();
                } catch (Exception e) {
                } finally {
                    if (conn != null) conn.disconnect();
                }
            }
        }.start();
    }
}
