/*
 * Sends one form-encoded HTTPS POST to the servlet URL for a region's country code and returns the
 * response body as text. postForm sets timeouts from NetConfig and collects the device fields into
 * a map. It encrypts the device and phone numbers when present, joins the map into a key=value
 * body, and reads the reply only on status 200. The streams and the connection are closed in
 * finally, and a failure is logged and rethrown to the caller.
 */
package app.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;

import javax.net.ssl.HttpsURLConnection;

import app.config.ServerConfig;
import app.core.NetConfig;
import com.cyvelix.evine.who.com.AES256Cipher_Transfer;
import PhoneCodeData.RegionInfo;
import app.util2.AppUtils;
import app.util2.DebugLog;

public class HttpPoster {

	public String postForm(String action, String deviceNo, String telNo, String versionName, String piAgree, RegionInfo region, String agency, String sysLang, String osVersion, String manufacturer, String model, String linkCode) throws Exception {
        String responseBody = "";
        InputStream inputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        OutputStream outputStream = null;
        HttpsURLConnection httpsURLConnection = null;
        try {
            // A null region fails here with a NullPointerException, which the outer catch logs and
            // rethrows.
            URL url = new URL(ServerConfig.getServletUrl(region.countryCode));
            try {
                httpsURLConnection = (HttpsURLConnection)url.openConnection();
                httpsURLConnection.setConnectTimeout(NetConfig.connectTimeout);
                httpsURLConnection.setReadTimeout(NetConfig.readTimeout);
                httpsURLConnection.setRequestMethod("POST");
                httpsURLConnection.setRequestProperty("Cache-Control", "no-cache");
                httpsURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                httpsURLConnection.setRequestProperty("Accept", "application/xml");
                httpsURLConnection.setDoOutput(true);
                httpsURLConnection.setDoInput(true);
                // HashMap iteration order is unspecified, so the order of fields in the body is
                // not fixed.
                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("action", action);
                hashMap.put("TRANS", "TRUE");
                // A null or empty number is sent as an empty value instead of being encrypted.
                hashMap.put("dev_no", AppUtils.isNotEmpty(deviceNo) ? AES256Cipher_Transfer.AES_Encode(deviceNo) : "");
                hashMap.put("tel_no", AppUtils.isNotEmpty(telNo) ? AES256Cipher_Transfer.AES_Encode(telNo) : "");
                hashMap.put("version_name", versionName);
                hashMap.put("pi_agree", piAgree);
                // The same consent value is sent under two keys.
                hashMap.put("pi_agree_flg", piAgree);
                hashMap.put("CCODE", region.countryCode);
                hashMap.put("AGENCY", agency);
                hashMap.put("SYS_LANG", sysLang);
                hashMap.put("OS_VER", osVersion);
                hashMap.put("MANUFACTURER", manufacturer);
                hashMap.put("MODEL", model);
                hashMap.put("LINK_CODE", linkCode);
                // body starts equal to the empty responseBody, so the equality test below is true
                // only before the first pair is appended.
                String body = responseBody;
                for (String key : hashMap.keySet()) {
                    String value = hashMap.get(key);
                    if (body.equals(responseBody)) {
                        // The first pair gets no leading '&', so action=reg followed by TRANS=TRUE
                        // gives action=reg&TRANS=TRUE; a null value is appended as the text null.
                        body = (body + key) + "=" + value;
                        continue;
                    }
                    body = (body + "&" + key) + "=" + value;
                }
                try {
                    if (AppUtils.isNotEmpty(body)) {
                        // Values are not URL-encoded; only '+' is escaped to %2B, so a form
                        // decoder does not read it as a space.
                        body = body.replace("+", "%2B");
                    }
                } catch (Exception e) {
                }
                outputStream = httpsURLConnection.getOutputStream();
                outputStream.write(body.getBytes("utf-8"));
                outputStream.flush();
                // Any other status leaves responseBody as the empty string, so the caller gets ""
                // rather than an exception.
                if (httpsURLConnection.getResponseCode() == 200) {
                    inputStream = httpsURLConnection.getInputStream();
                    byteArrayOutputStream = new ByteArrayOutputStream();
                    byte[] bArr = new byte[1024];
                    while (true) {
                        int read = inputStream.read(bArr, 0, 1024);
                        if (read == -1) {
                            break;
                        }
                        byteArrayOutputStream.write(bArr, 0, read);
                    }
                    // Decoded with the platform default charset, although the request was written
                    // as UTF-8.
                    responseBody = new String(byteArrayOutputStream.toByteArray());
                }
            } catch (Exception e) {
                // The error is logged here and again by the outer catch before it reaches the
                // caller.
                DebugLog.logWithLevel("WHO_LOG", e.toString(), 3);
                throw e;
            } finally {
                if (byteArrayOutputStream != null) {
                    byteArrayOutputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
                if (httpsURLConnection != null) {
                    httpsURLConnection.disconnect();
                }
            }
            return responseBody;
        } catch (Exception e) {
            DebugLog.logWithLevel("WHO_LOG", e.toString(), 3);
            throw e;
        }
    }
}
