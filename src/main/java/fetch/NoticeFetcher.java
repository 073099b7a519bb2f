package fetch;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

import PhoneCodeData.RegionInfo;
import app.config.ServerConfig;
import app.core.NetConfig;
import app.util2.DebugLog;
import notice.NoticeData;

/**
 * Asks the notice servlet for the current main notice (NoticeMain, JSON).
 */
public class NoticeFetcher {

    public NoticeFetcher() {
    }

    public NoticeData fetch(RegionInfo region) throws Exception {
        NoticeData data = new NoticeData();
        HttpURLConnection connection = null;
        try {
            String countryCode = region == null ? "KR" : region.countryCode;
            connection = (HttpURLConnection) new URL(ServerConfig.getServletUrlNotice(countryCode)).openConnection();
            connection.setConnectTimeout(NetConfig.connectTimeout);
            connection.setReadTimeout(NetConfig.readTimeout);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Accept", "application/json");
            connection.setDoOutput(true);

            JSONObject request = new JSONObject();
            request.put("MSG_ID", "NoticeMain");
            request.put("CCODE", countryCode);
            OutputStream out = connection.getOutputStream();
            out.write(request.toString().getBytes("UTF-8"));
            out.close();

            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] chunk = new byte[1024];
                int n;
                while ((n = in.read(chunk)) != -1) {
                    body.write(chunk, 0, n);
                }
                in.close();
                JSONObject json = new JSONObject(new String(body.toByteArray(), "UTF-8"));
                data.msgId = json.optString("MSG_ID", "");
                data.resType = json.optString("RES_ID", "");
                data.resCode = json.optString("RES_CODE", "");
                data.noticeId = json.optString("NOTICE_NO", "");
                data.noticeDate = json.optString("NOTICE_DATE", "");
                data.noticeType = json.optString("NOTICE_TYPE", "");
                data.text = json.optString("NOTICE_TEXT", "");
                data.url = json.optString("NOTICE_URL", "");
                data.adText = json.optString("SUB_TEXT", "");
                data.altUrl = json.optString("SUB_URL", "");
                data.endDate = json.optString("END_AD_FLG", "");
                data.label = json.optString("LABEL", "");
                data.authKey = json.optString("AUTH_KEY", "");
                data.message = json.optString("NOTICE_MSG", "");
            }
        } catch (Exception e) {
            DebugLog.logWithLevel("WHO_LOG", e.toString(), 3);
            throw e;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return data;
    }
}
