package app.callline;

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
import model.LineCallData;

/**
 * The line-call ("my number") operations on CallAndrServletWho2, JSON in and out.
 */
public class LineCallClient {

    public LineCallClient() {
    }

    /** Registers the line number; the server then calls back with the auth push. */
    public LineCallData setAuthInfo(LineCallData request, RegionInfo region) throws Exception {
        JSONObject json = newRequest("SetLineCallAuthInfo", region);
        json.put("REQ_USER", request.deviceId);
        json.put("REQ_TEL_NO", request.telNum);
        json.put("GCM_KEY", request.pushToken);
        json.put("REQ_TEL_TYPE", request.requestType);
        JSONObject answer = post(json, region);
        LineCallData result = read(answer);
        result.authKey = answer.optString("MST_NO", "");
        result.telNum = answer.optString("REQ_TEL_NO", "");
        result.targetNum = answer.optString("REQ_TARGET_NO", "");
        result.deviceId = request.deviceId;
        return result;
    }

    /** Withdraws a pending registration. */
    public LineCallData deleteAuthInfo(LineCallData request, RegionInfo region) throws Exception {
        JSONObject json = newRequest("DelLineCallAuthInfo", region);
        json.put("MST_NO", request.authKey);
        json.put("REQ_USER", request.deviceId);
        return read(post(json, region));
    }

    /** The texts registered for a number. */
    public LineCallData getTelInfo(String telNo, RegionInfo region) throws Exception {
        JSONObject json = newRequest("GetLineCallTelInfo", region);
        json.put("REQ_TEL_NO", telNo);
        JSONObject answer = post(json, region);
        LineCallData result = read(answer);
        result.telNum = telNo;
        result.userInfo = answer.optString("USER_TXT", "");
        result.comInfo = answer.optString("COM_TXT", "");
        result.smsInfo = answer.optString("SMS_TXT", "");
        result.webInfo = answer.optString("WEB_TXT", "");
        result.count = answer.optString("MENT_CNT", "");
        return result;
    }

    /** Removes the texts chosen by the flags. */
    public LineCallData deleteTelInfo(LineCallData request, RegionInfo region) throws Exception {
        JSONObject json = newRequest("DelLineCallTelInfo", region);
        json.put("MST_NO", request.authKey);
        json.put("REQ_USER", request.deviceId);
        json.put("REQ_TEL_NO", request.telNum);
        json.put("USER_TXT_FLAG", request.userFlag);
        json.put("COM_TXT_FLAG", request.comFlag);
        json.put("SMS_TXT_FLAG", request.smsFlag);
        json.put("WEB_TXT_FLAG", request.webFlag);
        JSONObject answer = post(json, region);
        LineCallData result = read(answer);
        result.count = answer.optString("MENT_CNT", "");
        return result;
    }

    private static JSONObject newRequest(String msgId, RegionInfo region) throws Exception {
        JSONObject json = new JSONObject();
        json.put("MSG_ID", msgId);
        json.put("CCODE", region == null ? "KR" : region.countryCode);
        return json;
    }

    private static LineCallData read(JSONObject answer) {
        LineCallData result = new LineCallData();
        result.responseType = answer.optString("RES_ID", "");
        result.responseCode = answer.optString("RES_CODE", "");
        return result;
    }

    private static JSONObject post(JSONObject request, RegionInfo region) throws Exception {
        HttpURLConnection connection = null;
        try {
            String countryCode = region == null ? "KR" : region.countryCode;
            connection = (HttpURLConnection) new URL(ServerConfig.getServletUrlWho2(countryCode)).openConnection();
            connection.setConnectTimeout(NetConfig.connectTimeout);
            connection.setReadTimeout(NetConfig.readTimeout);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Accept", "application/json");
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            out.write(request.toString().getBytes("UTF-8"));
            out.close();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return new JSONObject();
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] chunk = new byte[1024];
            int n;
            while ((n = in.read(chunk)) != -1) {
                body.write(chunk, 0, n);
            }
            in.close();
            return new JSONObject(new String(body.toByteArray(), "UTF-8"));
        } catch (Exception e) {
            DebugLog.logWithLevel("WHO_LOG", e.toString(), 3);
            throw e;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
