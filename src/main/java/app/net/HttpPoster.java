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

	/**
	 * Posts a form to the servlet URL for the config's region. It returns the response body on
	 * HTTP 200 and an empty string on any other status.
	 */
	public String postForm(String str, String str2, String str3, String str4, String str5, RegionInfo serverConfig, String str6, String str7, String str8, String str9, String str10, String str11) throws Exception {
        String str12 = "";
        InputStream inputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        OutputStream outputStream = null;
        HttpsURLConnection httpsURLConnection = null;
        try {
            URL url = new URL(ServerConfig.getServletUrl(serverConfig.countryCode));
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
                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("action", str);
                hashMap.put("TRANS", "TRUE");
                // dev_no and tel_no are encrypted only when non-empty; otherwise the field is sent
                // with an empty value.
                String str13 = AppUtils.isNotEmpty(str2) ? AES256Cipher_Transfer.AES_Encode(str2) : "";
                hashMap.put("dev_no", str13);
                String str14 = AppUtils.isNotEmpty(str3) ? AES256Cipher_Transfer.AES_Encode(str3) : "";
                hashMap.put("tel_no", str14);
                hashMap.put("version_name", str4);
                hashMap.put("pi_agree", str5);
                // The same agreement value is sent under both keys.
                hashMap.put("pi_agree_flg", str5);
                hashMap.put("CCODE", serverConfig.countryCode);
                hashMap.put("AGENCY", str6);
                hashMap.put("SYS_LANG", str7);
                hashMap.put("OS_VER", str8);
                hashMap.put("MANUFACTURER", str9);
                hashMap.put("MODEL", str10);
                hashMap.put("LINK_CODE", str11);
                String str15 = str12;
                // HashMap order is unspecified, so the field order in the body can vary. A null
                // value is written as the text "null".
                for (String str16 : hashMap.keySet()) {
                    String str17 = (String)hashMap.get(str16);
                    // The first pair has no leading "&" because the body is still the initial
                    // empty string, e.g. "action=x&TRANS=TRUE".
                    if (str15.equals(str12)) {
                        str15 = (str15 + str16) + "=" + str17;
                        continue;
                    }
                    str15 = (str15 + "&" + str16) + "=" + str17;
                }
                try {
                    if (AppUtils.isNotEmpty(str15)) {
                        // Under form encoding a literal '+' would be read as a space, so it is
                        // sent as %2B.
                        str15 = str15.replace("+", "%2B");
                    }
                } catch (Exception e) {
                }
                outputStream = httpsURLConnection.getOutputStream();
                outputStream.write(str15.getBytes("utf-8"));
                outputStream.flush();
                // Any status other than 200 skips the body, and the method returns "".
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
                    // The bytes are decoded with the platform default charset.
                    str12 = new String(byteArrayOutputStream.toByteArray());
                }
            } catch (Exception e2) {
                DebugLog.logWithLevel("WHO_LOG", e2.toString(), 3);
                throw e2;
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
            return str12;
        } catch (Exception e3) {
            // Also catches URL construction errors. An error from the inner block is logged a
            // second time here.
            DebugLog.logWithLevel("WHO_LOG", e3.toString(), 3);
            throw e3;
        }
    }
}
