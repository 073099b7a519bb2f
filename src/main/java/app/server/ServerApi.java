/*
 * Sends two kinds of HTTPS POST to servlet URLs chosen by the region's country code. One is a
 * URL-encoded form version query whose response text is returned. The other is a JSON push-token
 * registration. Both set timeouts from NetConfig, write the body, read the response only on status
 * 200, and close streams and disconnect in a finally block. Failures are logged; the query
 * rethrows them, while registration prints the stack trace and returns normally.
 */
package app.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import app.config.ServerConfig;
import app.core.NetConfig;
import com.cyvelix.evine.who.com.AES256Cipher_Transfer;
import app.model.PushTokenRequest;
import PhoneCodeData.RegionInfo;
import app.util2.AppUtils;
import app.util2.DebugLog;

import org.json.JSONObject;

public class ServerApi {
    /**
     * Returns the response text, or an empty string when the status is anything but 200. The
     * region must be non-null because its country code is read before any request is made.
     */
    public String postVersionQuery(String action, String version, RegionInfo region) throws IOException {
        try {
            OutputStream os = null;
            String responseBody = "";
            HttpsURLConnection connection = null;
            InputStream is = null;
            ByteArrayOutputStream baos = null;
            // Built outside the inner try, so a malformed URL skips the finally block and goes
            // straight to the outer catch.
            URL url = new URL(ServerConfig.getServletUrl(region.countryCode));
            try {
                connection = (HttpsURLConnection) url.openConnection();
                connection.setConnectTimeout(NetConfig.requestConnectTimeout);
                connection.setReadTimeout(NetConfig.requestReadTimeout);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Cache-Control", "no-cache");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                // Asks for XML back, while the request body itself is form-encoded.
                connection.setRequestProperty("Accept", "application/xml");
                connection.setDoOutput(true);
                connection.setDoInput(true);
                // HashMap iteration order is unspecified, so the pairs may reach the body in a
                // different order than they are put here; the receiver must not depend on that
                // order.
                Map<String, String> reqMap = new HashMap<>();
                reqMap.put("action", action);
                reqMap.put("version", version);
                // Fixed non-ASCII value; UTF-8 percent-encoding turns each of its characters into
                // three %XX escapes.
                reqMap.put("option", "한글테스트");
                reqMap.put("CCODE", region.countryCode);
                String body = "";
                for (String mapKey : reqMap.keySet()) {
                    // URLEncoder writes spaces as '+', which the replace turns into %20, so "1.0
                    // beta" becomes "1.0%20beta". A null value is sent as the text "null" because
                    // of String.valueOf.
                    String value = URLEncoder.encode(String.valueOf(reqMap.get(mapKey)), "UTF-8").replace("+", "%20");
                    // Only the first pair is written without a leading '&', giving "k1=v1&k2=v2".
                    if (body.equals("")) {
                        body = body + mapKey + "=" + value;
                    } else {
                        body = body + "&" + mapKey + "=" + value;
                    }
                }
                // Values are URL-encoded above; this step escapes any '+' that remains.
                try {
                    // a literal '+' would be read as a space in a form body
                    if (AppUtils.isNotEmpty(body)) {
                        body = body.replace("+", "%2B");
                    }
                } catch (Exception e) {
                    // the body is sent without the escaping
                }
                os = connection.getOutputStream();
                // After encoding, the body holds only ASCII characters, so the charset given here
                // does not change its bytes.
                os.write(body.getBytes("utf-8"));
                os.flush();
                // Calling getResponseCode sends the request and waits for the status. Any status
                // other than 200 leaves responseBody empty and raises no error.
                if (connection.getResponseCode() == 200) {
                    is = connection.getInputStream();
                    baos = new ByteArrayOutputStream();
                    byte[] byteBuffer = new byte[1024];
                    while (true) {
                        // Reads in chunks of up to 1024 bytes until read returns -1 at end of
                        // stream.
                        int bytesRead = is.read(byteBuffer, 0, byteBuffer.length);
                        if (bytesRead == -1) {
                            break;
                        }
                        baos.write(byteBuffer, 0, bytesRead);
                    }
                    // Decodes with the platform default charset.
                    responseBody = new String(baos.toByteArray());
                }
            } catch (Exception e) {
                DebugLog.logWithLevel("WHO_LOG", e.toString(), 3);
                // The rethrown exception is caught and logged again by the outer catch, so one
                // failure yields two log entries.
                throw e;
            } finally {
                if (baos != null) {
                    baos.close();
                }
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return responseBody;
        } catch (Exception e) {
            DebugLog.logWithLevel("WHO_LOG", e.toString(), 3);
            throw e;
        }
    }

    /**
     * Never throws: every failure, including URL and JSON errors, ends in the outer catch that
     * prints the stack trace.
     */
    public void registerPushToken(PushTokenRequest req, RegionInfo region) {
        try {
            OutputStream os = null;
            InputStream is = null;
            ByteArrayOutputStream baos = null;
            HttpsURLConnection connection = null;
            // Uses a different servlet URL from the version query, chosen by the same country
            // code.
            URL url = new URL(ServerConfig.getServletUrlGcmServer(region.countryCode));
            try {
                connection = (HttpsURLConnection) url.openConnection();
                // Uses push-specific timeouts rather than the request ones.
                connection.setConnectTimeout(NetConfig.pushConnectTimeout);
                connection.setReadTimeout(NetConfig.pushReadTimeout);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Cache-Control", "no-cache");
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setRequestProperty("Accept", "application/json");
                connection.setDoOutput(true);
                connection.setDoInput(true);
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("MSG_ID", "PushGCMTokenKey");
                jsonObj.put("DEV_NO", req.deviceNo);
                jsonObj.put("TRANS", "TRUE");
                // The phone number is encrypted only when it is non-empty; otherwise an empty
                // string is sent.
                jsonObj.put("UTEL_NO", AppUtils.isNotEmpty(req.utelNo) ? AES256Cipher_Transfer.AES_Encode(req.utelNo) : "");
                jsonObj.put("GCM_KEY", req.gcmKey);
                jsonObj.put("APP_VERSION", req.appVersion);
                jsonObj.put("AGENCY", req.agency);
                jsonObj.put("SYS_LANG", req.sysLang);
                jsonObj.put("OS_VER", req.osVersion);
                jsonObj.put("MANUF", req.manufacturer);
                jsonObj.put("MODEL", req.model);
                jsonObj.put("CCODE", region.countryCode);
                os = connection.getOutputStream();
                // getBytes() without an argument encodes the JSON text with the platform default
                // charset.
                os.write(jsonObj.toString().getBytes());
                os.flush();
                if (connection.getResponseCode() == 200) {
                    is = connection.getInputStream();
                    baos = new ByteArrayOutputStream();
                    byte[] byteBuffer = new byte[1024];
                    while (true) {
                        int bytesRead = is.read(byteBuffer, 0, byteBuffer.length);
                        if (bytesRead == -1) {
                            break;
                        }
                        baos.write(byteBuffer, 0, bytesRead);
                    }
                    new String(baos.toByteArray());
                }
            } catch (Exception e) {
                DebugLog.logWithLevel("WHO_LOG", e.toString(), 3);
                // The outer catch only prints this exception, so callers never learn that
                // registration failed.
                throw e;
            } finally {
                if (baos != null) {
                    baos.close();
                }
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
