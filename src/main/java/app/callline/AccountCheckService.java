package app.callline;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

import PhoneCodeData.RegionInfo;
import account.AccountResult;
import app.config.ServerConfig;
import app.core.NetConfig;
import app.util2.DebugLog;

/**
 * Registers the user's e-mail account with the server (JoinEmailAccount on CallAndrServletWho2).
 * The settings, more-menu and my-line screens run it on a worker thread and store the account
 * locally when RES_ID is "ResJoinEmailAccount" and RES_CODE "S2001".
 */
public class AccountCheckService {

    public AccountCheckService() {
    }

    public AccountResult checkAccount(String email, String userKey, String deviceId, RegionInfo region) throws Exception {
        AccountResult result = new AccountResult();
        HttpURLConnection connection = null;
        try {
            String countryCode = region == null ? "KR" : region.countryCode;
            connection = (HttpURLConnection) new URL(ServerConfig.getServletUrlWho2(countryCode)).openConnection();
            connection.setConnectTimeout(NetConfig.connectTimeout);
            connection.setReadTimeout(NetConfig.readTimeout);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Cache-Control", "no-cache");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Accept", "application/json");
            connection.setDoOutput(true);
            connection.setDoInput(true);

            JSONObject request = new JSONObject();
            request.put("MSG_ID", "JoinEmailAccount");
            request.put("CCODE", countryCode);
            request.put("EMAIL", email);
            request.put("USER_ID", userKey);
            request.put("DEV_NO", deviceId);

            OutputStream out = connection.getOutputStream();
            out.write(request.toString().getBytes("UTF-8"));
            out.flush();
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
                result.msgId = json.optString("MSG_ID", "");
                result.resType = json.optString("RES_ID", "");
                result.resCode = json.optString("RES_CODE", "");
                result.accountCode = json.optString("EMAILKEY", "");
                result.email = email;
            }
        } catch (Exception e) {
            DebugLog.logWithLevel("WHO_LOG", e.toString(), 3);
            throw e;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }
}
