/*
 * Sends form-encoded POST requests over HTTPS to a region-specific servlet URL and returns the
 * response body as a string. Both methods take the same path: open and configure the connection,
 * fill a HashMap from the InfoRequest and RegionInfo, join it into a key=value body, write it, and
 * read the reply only when the status is 200. queryInfo sends the values unencoded, while
 * modifyInfo URL-encodes each value first. Streams and the connection are closed on both the
 * normal and the failure path, and every exception is logged and rethrown to the caller.
 */
package app.xml;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.net.ssl.HttpsURLConnection;

import app.config.ServerConfig;
import app.core.AdConstants;
import com.cyvelix.evine.who.com.AES256Cipher_Transfer;
import app.data.InfoRequest;
import PhoneCodeData.RegionInfo;
import app.util2.AppUtils;
import app.util2.DebugLog;

public class HttpInfoClient {
    /**
     * Returns an empty string when the server answers with any status other than 200, and throws
     * on connection, write or read failure.
     */
    public String queryInfo(InfoRequest request, RegionInfo region) throws Exception {
        HttpsURLConnection connection = null;
        ByteArrayOutputStream bao = null;
        InputStream bis = null;
        OutputStream bos = null;
        try {
            // The URL is chosen by region.regionCode; a malformed URL fails here, before the inner
            // try, so only the outer handler logs it.
            URL url = new URL(ServerConfig.getSmsServletUrl(region.regionCode));
            String ret = "";
            try {
                connection = (HttpsURLConnection) url.openConnection();
                connection.setConnectTimeout(AdConstants.CONNECT_TIMEOUT);
                connection.setReadTimeout(AdConstants.READ_TIMEOUT);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Cache-Control", "no-cache");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.setRequestProperty("Accept", "application/xml");
                connection.setDoOutput(true);
                connection.setDoInput(true);
                HashMap hashMap = new HashMap();
                hashMap.put("action", request.tableName);
                hashMap.put("dev_no", request.deviceId);
                hashMap.put("TRANS", "TRUE");
                String encodedTelNo = "";
                // When imsi is empty, tel_no is still sent, but with an empty value instead of an
                // encoded one.
                if (AppUtils.isNotEmpty(request.imsi)) {
                    encodedTelNo = AES256Cipher_Transfer.AES_Encode(request.imsi);
                }
                hashMap.put("tel_no", encodedTelNo);
                hashMap.put("search_tel_no", request.searchTelNo);
                hashMap.put("list_no", request.telNo);
                hashMap.put("CCODE", region.countryCode);
                String params = "";
                // The order of pairs in the body follows HashMap iteration, not the order of the
                // put calls above.
                Iterator iterator = hashMap.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    // Values go in unencoded, and string concatenation writes a null value as the
                    // text "null".
                    String value = (String) hashMap.get(key);
                    // Only the first pair gets no leading ampersand, so a=1 followed by b=2 yields
                    // "a=1&b=2".
                    if (params.equals("")) {
                        params = params + key + "=" + value;
                    } else {
                        params = params + "&" + key + "=" + value;
                    }
                }
                try {
                    if (AppUtils.isNotEmpty(params)) {
                        // A literal plus would be read as a space by form decoding, so "ab+c" is
                        // sent as "ab%2Bc" to keep the plus.
                        params = params.replace("+", "%2B");
                    }
                } catch (Exception e) {
                }
                bos = connection.getOutputStream();
                // getBytes with no argument encodes the body in the platform default charset.
                bos.write(params.getBytes());
                bos.flush();
                // For any other status ret stays "", and bis and bao are never opened.
                if (connection.getResponseCode() == 200) {
                    bis = connection.getInputStream();
                    bao = new ByteArrayOutputStream();
                    byte[] chunk = new byte[1024];
                    // read fills at most 1024 bytes per call and returns -1 at end of stream; len
                    // is assigned in the condition, so the update clause does nothing.
                    for (int len = 0; (len = bis.read(chunk, 0, 1024)) != -1; len = len) {
                        bao.write(chunk, 0, len);
                    }
                    // The collected bytes are decoded with the platform default charset.
                    ret = new String(bao.toByteArray());
                }
            } catch (Throwable th) {
                // Exceptions are logged here and once more by the outer handler after cleanup
                if (th instanceof Exception) {
                    DebugLog.logWithLevel("WHO_LOG", th.toString(), 3);
                }
                if (bao != null) {
                    bao.close();
                }
                if (bis != null) {
                    bis.close();
                }
                if (bos != null) {
                    bos.close();
                }
                if (connection != null) {
                    connection.disconnect();
                }
                // After cleanup the original Throwable is rethrown; an Error skips the outer
                // Exception handler and is not logged a second time.
                throw th;
            }
            if (bao != null) {
                bao.close();
            }
            if (bis != null) {
                bis.close();
            }
            // This line runs only after the try completed, so bos and connection are always set here.
            // bis and bao stay null when the status was not 200.
            bos.close();
            connection.disconnect();
            return ret;
        } catch (Exception ex) {
            DebugLog.logWithLevel("WHO_LOG", ex.toString(), 3);
            throw ex;
        }
    }

    /**
     * Follows the same request and cleanup path as queryInfo, but adds the modify fields and the
     * encoded userCode and encodes every value before joining.
     */
    public String modifyInfo(InfoRequest request, RegionInfo region) throws Exception {
        HttpsURLConnection connection = null;
        ByteArrayOutputStream bao = null;
        InputStream bis = null;
        OutputStream bos = null;
        try {
            URL url = new URL(ServerConfig.getSmsServletUrl(region.regionCode));
            String ret = "";
            try {
                connection = (HttpsURLConnection) url.openConnection();
                connection.setConnectTimeout(AdConstants.CONNECT_TIMEOUT);
                connection.setReadTimeout(AdConstants.READ_TIMEOUT);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Cache-Control", "no-cache");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.setRequestProperty("Accept", "application/xml");
                connection.setDoOutput(true);
                connection.setDoInput(true);
                HashMap hashMap = new HashMap();
                hashMap.put("action", request.tableName);
                hashMap.put("TRANS", "TRUE");
                hashMap.put("dev_no", request.deviceId);
                String encodedTelNo = "";
                if (AppUtils.isNotEmpty(request.imsi)) {
                    encodedTelNo = AES256Cipher_Transfer.AES_Encode(request.imsi);
                }
                hashMap.put("tel_no", encodedTelNo);
                hashMap.put("search_tel_no", request.searchTelNo);
                hashMap.put("infomodify_txt", request.smsTelNo);
                hashMap.put("infomodify_reason", request.smsBody);
                hashMap.put("infomodify_flg", request.resultFlag);
                String encodedEmail = "";
                // An empty userCode sends email as an empty value; otherwise it is passed through
                // AES_Encode, as imsi is for tel_no.
                if (AppUtils.isNotEmpty(request.userCode)) {
                    encodedEmail = AES256Cipher_Transfer.AES_Encode(request.userCode);
                }
                hashMap.put("email", encodedEmail);
                hashMap.put("emailkey", request.userKey);
                hashMap.put("CCODE", region.countryCode);
                String params = "";
                Iterator iterator = hashMap.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    // String.valueOf turns a null field into "null" before encoding, and
                    // URLEncoder turns spaces into plus signs, which are then rewritten as %20;
                    // for example "a b+c" becomes "a+b%2Bc" and then "a%20b%2Bc".
                    String value = URLEncoder.encode(String.valueOf(hashMap.get(key)), "UTF-8").replace("+", "%20");
                    if (params.equals("")) {
                        params = params + key + "=" + value;
                    } else {
                        params = params + "&" + key + "=" + value;
                    }
                }
                try {
                    if (AppUtils.isNotEmpty(params)) {
                        params = params.replace("+", "%2B");
                    }
                } catch (Exception e) {
                }
                bos = connection.getOutputStream();
                bos.write(params.getBytes());
                bos.flush();
                // Here too, a status other than 200 returns "" and leaves bis and bao null.
                if (connection.getResponseCode() == 200) {
                    bis = connection.getInputStream();
                    bao = new ByteArrayOutputStream();
                    byte[] chunk = new byte[1024];
                    for (int len = 0; (len = bis.read(chunk, 0, 1024)) != -1; len = len) {
                        bao.write(chunk, 0, len);
                    }
                    ret = new String(bao.toByteArray());
                }
            } catch (Throwable th) {
                // Exceptions are logged here and once more by the outer handler after cleanup
                if (th instanceof Exception) {
                    DebugLog.logWithLevel("WHO_LOG", th.toString(), 3);
                }
                if (bao != null) {
                    bao.close();
                }
                if (bis != null) {
                    bis.close();
                }
                if (bos != null) {
                    bos.close();
                }
                if (connection != null) {
                    connection.disconnect();
                }
                throw th;
            }
            if (bao != null) {
                bao.close();
            }
            if (bis != null) {
                bis.close();
            }
            // Reached only when the inner try completed, so bos and connection are non-null at
            // this point.
            bos.close();
            connection.disconnect();
            return ret;
        } catch (Exception ex) {
            // Catches failures from URL construction and from the inner rethrow, logs them at
            // level 3 under the same tag, and passes them on unchanged.
            DebugLog.logWithLevel("WHO_LOG", ex.toString(), 3);
            throw ex;
        }
    }
}
