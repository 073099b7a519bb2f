package app.ad;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

import PhoneCodeData.RegionInfo;
import app.adinfo.AdItem;
import app.config.ServerConfig;
import app.core.NetConfig;

/**
 * Asks the ad server (ADServlet, plain JSON) which ads the popups show and in which order.
 */
public class AdApiClient {

    /**
     * PushADService for the region, with the popup's ad view type and number. The answer's
     * RES_ID, RES_CODE and SERVICE_FLG come back as serviceName, resultCode and result.
     */
    public AdItem fetchAdInfo(RegionInfo region, String adViewType, String adNumber) throws Exception {
        AdItem item = new AdItem();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(ServerConfig.getServletUrlAdServer(region.countryCode)).openConnection();
            conn.setConnectTimeout(NetConfig.connectTimeout);
            conn.setReadTimeout(NetConfig.readTimeout);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("Accept", "application/json");
            conn.setDoOutput(true);

            JSONObject request = new JSONObject();
            request.put("MSG_ID", "PushADService");
            request.put("CCODE", region.countryCode);
            request.put("AD_VIEW_TYPE", adViewType);
            request.put("AD_NUMBER", adNumber);
            OutputStream os = conn.getOutputStream();
            os.write(request.toString().getBytes("UTF-8"));
            os.flush();
            os.close();

            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream is = conn.getInputStream();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int n;
                while ((n = is.read(buffer)) != -1) {
                    baos.write(buffer, 0, n);
                }
                is.close();
                JSONObject response = new JSONObject(new String(baos.toByteArray(), "UTF-8"));
                item.serviceName = response.optString("RES_ID");
                item.resultCode = response.optString("RES_CODE");
                item.result = response.optString("SERVICE_FLG");
            }
        } finally {
            if (conn != null) conn.disconnect();
        }
        return item;
    }
}
