/*
 * Sends comment requests to a region-specific HTTPS servlet and returns the server's reply. The
 * list and write methods build a URL-encoded form body and return the raw response text for a
 * caller to parse. The delete method posts a JSON body and reads RES_ID and RES_CODE from a JSON
 * reply into a CommentReport. All three methods open one connection per call, use the shared
 * timeouts from NetConfig, and close their streams and disconnect in a finally block. The endpoint
 * comes from ServerConfig, keyed by the region code, and the country code is sent with each
 * request.
 */
package comment;

import cmpCountText.CommentReport;
import cmpCountText.CommentRequest;
import cmpCountText.DeleteCommentRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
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
import app.core.NetConfig;
import com.cyvelix.evine.who.com.AES256Cipher_Transfer;
import app.util2.AppUtils;
import app.util2.DebugLog;

import org.json.JSONObject;

/**
 * Has no fields, so one instance can serve any number of calls in sequence.
 */
public class CommentApiClient {
    /**
     * Posts a comment-list query and returns the response body, decoded with the platform default
     * charset, or an empty string when the status is anything other than 200. The page is chosen
     * by request.pageInfo, sent as list_no. The device number goes out as tel_no without
     * AES_Encode, unlike in the write and delete calls. Any failure is logged and rethrown to the
     * caller.
     */
    public String requestCommentList(CommentRequest request, PhoneCodeData.RegionInfo regionInfo) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        ByteArrayOutputStream baos = null;
        HttpsURLConnection conn = null;
        String receivedData = "";
        try {
            // URL creation sits in the outer try, so a malformed servlet address is also logged
            // there before it propagates.
            String url = ServerConfig.getServletUrl2(regionInfo.regionCode);
            URL endpointUrl = new URL(url);
            try {
                conn = (HttpsURLConnection) endpointUrl.openConnection();
                conn.setConnectTimeout(NetConfig.CONNECT_TIMEOUT);
                conn.setReadTimeout(NetConfig.READ_TIMEOUT);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Cache-Control", "no-cache");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("Accept", "application/xml");
                conn.setDoOutput(true);
                conn.setDoInput(true);
                // Entries are sent in HashMap iteration order, not in the order of the put calls,
                // so these lines do not fix the field order in the body.
                HashMap<String, String> postData = new HashMap();
                postData.put("action", request.action);
                postData.put("dev_no", request.deviceId);
                postData.put("tel_no", request.imei);
                postData.put("search_tel_no", request.telNo);
                postData.put("list_no", request.pageInfo);
                postData.put("email", request.emailId);
                postData.put("emailkey", request.emailToken);
                postData.put("CCODE", regionInfo.countryCode);
                Iterator<String> keys = postData.keySet().iterator();
                String paramStr = "";
                // Each value is percent-encoded as UTF-8, and a null field is sent as an empty
                // value.
                while (keys.hasNext()) {
                    String key = keys.next();
                    // URLEncoder turns a space into '+', so the replace rewrites it as %20; for
                    // example "a b&c" is encoded as "a+b%26c" and then becomes "a%20b%26c".
                    String value = URLEncoder.encode(AppUtils.nullToEmpty(postData.get(key)), "UTF-8").replace("+", "%20");
                    // The first pair gets no leading '&', which gives a body like
                    // action=x&dev_no=y.
                    if (paramStr.equals("")) {
                        paramStr = paramStr + key + "=" + value;
                    } else {
                        paramStr = paramStr + "&" + key + "=" + value;
                    }
                }
                // Escape '+' so that the server does not read it as a space
                try {
                    if (AppUtils.isNotEmpty(paramStr)) {
                        paramStr = paramStr.replace("+", "%2B");
                    }
                } catch (Exception e) {
                }
                // Getting the output stream sends the request headers, so every setRequestProperty
                // call has to come before this line.
                outputStream = conn.getOutputStream();
                outputStream.write(paramStr.getBytes());
                outputStream.flush();
                // getResponseCode waits for the reply. For a non-200 status the body is not read
                // and receivedData keeps its empty initial value.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    inputStream = conn.getInputStream();
                    baos = new ByteArrayOutputStream();
                    byte[] byteBuffer = new byte[1024];
                    // Reads 1024-byte chunks until read returns -1 at the end of the stream, then
                    // decodes the whole buffer at once, so a multi-byte character split across two
                    // chunks still decodes intact.
                    while (true) {
                        int bytesRead = inputStream.read(byteBuffer, 0, byteBuffer.length);
                        if (bytesRead == -1) {
                            receivedData = new String(baos.toByteArray());
                            break;
                        }
                        baos.write(byteBuffer, 0, bytesRead);
                    }
                }
            } catch (Exception e) {
                DebugLog.logWithLevel("WHO_LOG", e.toString(), 3);
                throw e;
            } finally {
                // Closes in reverse order of creation and disconnects even when an exception was
                // thrown; an exception thrown here replaces any exception that is already
                // propagating.
                if (baos != null) {
                    baos.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
        } catch (Exception e) {
            DebugLog.logWithLevel("WHO_LOG", e.toString(), 3);
            throw e;
        }
        return receivedData;
    }

    /**
     * Posts the comment text with the flag from request.modifyFlag and returns the raw response
     * text, or an empty string for a non-200 status. Unlike the list call, it adds TRANS=TRUE and
     * passes the device number through AES256Cipher_Transfer.AES_Encode. Exceptions from that call
     * or from the connection are logged and rethrown.
     */
    public String requestCommentWrite(CommentRequest request, PhoneCodeData.RegionInfo regionInfo) throws Exception {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        ByteArrayOutputStream baos = null;
        HttpsURLConnection conn = null;
        String receivedData = "";
        try {
            String url = ServerConfig.getServletUrl2(regionInfo.regionCode);
            URL endpointUrl = new URL(url);
            try {
                conn = (HttpsURLConnection) endpointUrl.openConnection();
                conn.setConnectTimeout(NetConfig.CONNECT_TIMEOUT);
                conn.setReadTimeout(NetConfig.READ_TIMEOUT);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Cache-Control", "no-cache");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("Accept", "application/xml");
                conn.setDoOutput(true);
                conn.setDoInput(true);
                HashMap<String, String> postData = new HashMap();
                postData.put("action", request.action);
                postData.put("dev_no", request.deviceId);
                postData.put("TRANS", "TRUE");
                // An empty or absent number is sent as an empty value instead of being passed to
                // the encoder.
                postData.put("tel_no", AppUtils.isNotEmpty(request.imei) ? AES256Cipher_Transfer.AES_Encode(request.imei) : "");
                postData.put("search_tel_no", request.telNo);
                postData.put("comment_txt", request.comment);
                postData.put("comment_flg", request.modifyFlag);
                postData.put("email", request.emailId);
                postData.put("emailkey", request.emailToken);
                postData.put("CCODE", regionInfo.countryCode);
                Iterator<String> keys = postData.keySet().iterator();
                String paramStr = "";
                // Uses the same encoding as the list request: UTF-8 percent-encoding, spaces as
                // %20, and null values sent empty.
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = URLEncoder.encode(AppUtils.nullToEmpty(postData.get(key)), "UTF-8").replace("+", "%20");
                    if (paramStr.equals("")) {
                        paramStr = paramStr + key + "=" + value;
                    } else {
                        paramStr = paramStr + "&" + key + "=" + value;
                    }
                }
                // Escape '+' so that the server does not read it as a space
                try {
                    if (AppUtils.isNotEmpty(paramStr)) {
                        paramStr = paramStr.replace("+", "%2B");
                    }
                } catch (Exception e) {
                }
                outputStream = conn.getOutputStream();
                outputStream.write(paramStr.getBytes());
                outputStream.flush();
                // Only a 200 reply is read, so for any other status the caller gets an empty
                // string and cannot tell it apart from an empty body.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    inputStream = conn.getInputStream();
                    baos = new ByteArrayOutputStream();
                    byte[] byteBuffer = new byte[1024];
                    while (true) {
                        int bytesRead = inputStream.read(byteBuffer, 0, byteBuffer.length);
                        if (bytesRead == -1) {
                            receivedData = new String(baos.toByteArray());
                            break;
                        }
                        baos.write(byteBuffer, 0, bytesRead);
                    }
                }
            } catch (Exception e) {
                DebugLog.logWithLevel("WHO_LOG", e.toString(), 3);
                throw e;
            } finally {
                if (baos != null) {
                    baos.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
        } catch (Exception e) {
            DebugLog.logWithLevel("WHO_LOG", e.toString(), 3);
            throw e;
        }
        return receivedData;
    }

    /**
     * Posts a JSON request carrying request.mstNo and request.telNo and returns a CommentReport
     * with resType and resultCode taken from the reply. No Exception reaches the caller. After a
     * failure, including an unparsable reply, the report is returned with only the fields set so
     * far. After a non-200 status it is returned untouched.
     */
    public CommentReport requestCommentDelete(DeleteCommentRequest request, PhoneCodeData.RegionInfo regionInfo) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        ByteArrayOutputStream baos = null;
        HttpsURLConnection conn = null;
        CommentReport report = new CommentReport();
        try {
            // Uses a different servlet address from the list and write calls, also chosen by
            // region code.
            String url = ServerConfig.getServletUrlWho2(regionInfo.regionCode);
            URL endpointUrl = new URL(url);
            try {
                conn = (HttpsURLConnection) endpointUrl.openConnection();
                conn.setConnectTimeout(NetConfig.CONNECT_TIMEOUT);
                conn.setReadTimeout(NetConfig.READ_TIMEOUT);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Cache-Control", "no-cache");
                conn.setRequestProperty("Content-Type", "application/json");
                conn.setRequestProperty("Accept", "application/json");
                conn.setDoOutput(true);
                conn.setDoInput(true);
                JSONObject bodyData = new JSONObject();
                bodyData.put("MSG_ID", "DelUserComment");
                bodyData.put("TRANS", "TRUE");
                // The email and the user number are passed through AES_Encode when they are
                // non-empty. The email token, device number, MST_NO and TEL_NO are sent as plain
                // strings, with null turned into an empty string.
                bodyData.put("EMAIL", AppUtils.isNotEmpty(request.emailId) ? AES256Cipher_Transfer.AES_Encode(request.emailId) : "");
                bodyData.put("EMAILKEY", AppUtils.nullToEmpty(request.emailToken));
                bodyData.put("USER_TEL_NO", AppUtils.isNotEmpty(request.imei) ? AES256Cipher_Transfer.AES_Encode(request.imei) : "");
                bodyData.put("USER_DEV_NO", AppUtils.nullToEmpty(request.deviceId));
                bodyData.put("MST_NO", AppUtils.nullToEmpty(request.mstNo));
                bodyData.put("TEL_NO", AppUtils.nullToEmpty(request.telNo));
                // JSONObject.put removes a key whose value is null, so a null country code leaves
                // CCODE out of the body.
                bodyData.put("CCODE", regionInfo.countryCode);
                outputStream = conn.getOutputStream();
                outputStream.write(bodyData.toString().getBytes());
                outputStream.flush();
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    inputStream = conn.getInputStream();
                    baos = new ByteArrayOutputStream();
                    byte[] byteBuffer = new byte[1024];
                    while (true) {
                        int bytesRead = inputStream.read(byteBuffer, 0, byteBuffer.length);
                        if (bytesRead == -1) {
                            break;
                        }
                        baos.write(byteBuffer, 0, bytesRead);
                    }
                    // The whole body has to be a single JSON object; otherwise this constructor
                    // throws and the report keeps its defaults.
                    JSONObject jsonObj = new JSONObject(new String(baos.toByteArray()));
                    // Each field is read on its own, so a reply without RES_ID still yields
                    // RES_CODE; a missing key becomes an empty string.
                    try {
                        report.resType = jsonObj.getString("RES_ID");
                    } catch (Exception e) {
                        report.resType = "";
                    }
                    try {
                        report.resultCode = jsonObj.getString("RES_CODE");
                    } catch (Exception e) {
                        report.resultCode = "";
                    }
                }
            } catch (Exception e) {
                DebugLog.logWithLevel("WHO_LOG", e.toString(), 3);
                throw e;
            } finally {
                if (baos != null) {
                    baos.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
        } catch (Exception e) {
            // Errors are printed here, not rethrown as in the other two methods, so the caller has
            // to check resultCode to detect a failure.
            e.printStackTrace();
        }
        return report;
    }
}
