/*
 * Reports one call to the analytics endpoint: fields of a CallLogRecord and the region's country
 * code are put into a JSON object, encrypted with AES256Cipher and POSTed. On a 200 reply the body
 * is read fully and parsed as JSON, and nothing is returned to the caller. Every Exception, from
 * building the URL through reading and closing, is printed inside the method and never reaches the
 * caller.
 */
package app.config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import com.cyvelix.evine.who.com.AES256Cipher;
import app.core.NetConfig;
import PhoneCodeData.RegionInfo;
import spamCountText.CallLogRecord;

import org.json.JSONObject;

public class WhoAnalyticsSender {
    /**
     * Runs the whole exchange on the calling thread, blocking within the connect and read timeouts
     * taken from NetConfig.
     */
    public void sendWhoAnalytics(CallLogRecord callLogRecord, RegionInfo server1Config) {
        try {
            URL url = new URL(ServerConfig.getServletUrlAnalytics(server1Config.countryCode));

            HttpsURLConnection httpConn = null;

            try {
                httpConn = (HttpsURLConnection) url.openConnection();
                httpConn.setConnectTimeout(NetConfig.connectTimeout);
                httpConn.setReadTimeout(NetConfig.readTimeout);

                httpConn.setRequestMethod("POST");
                httpConn.setRequestProperty("Cache-Control", "no-cache");
                httpConn.setRequestProperty("Content-Type", "application/json");
                httpConn.setRequestProperty("Accept", "application/json");

                httpConn.setDoOutput(true);
                httpConn.setDoInput(true);

                JSONObject callData = new JSONObject();
                // The same MSG_ID is sent on every call; the record's values are put as they are.
                callData.put("MSG_ID", "PushWhoAnalytics");
                callData.put("CALL_TEL", callLogRecord.callTel);
                callData.put("CALLER_TEL", callLogRecord.callerTel);
                callData.put("APP_ID", callLogRecord.appId);
                callData.put("COM_NM", callLogRecord.comName);
                callData.put("COM_TYPE", callLogRecord.comType);
                callData.put("COM_ADDRESS", callLogRecord.comAddress);
                callData.put("USER_TXT", callLogRecord.userTxt);
                callData.put("SPAM_YES", callLogRecord.spamYes);
                callData.put("SPAM_NO", callLogRecord.spamNo);
                callData.put("PR_INVISIBLE_FLG", callLogRecord.prInvisibleFlg);
                callData.put("PR_I", callLogRecord.prI);
                callData.put("PR_COMMENT", callLogRecord.prComment);
                callData.put("CALL_DT", callLogRecord.callDt);
                callData.put("WHO_START_DT", callLogRecord.whoStartDt);
                callData.put("RECIVE_FLG", callLogRecord.receiveFlg);
                callData.put("CALL_START_DT", callLogRecord.callStartDt);
                callData.put("CALL_END_DT", callLogRecord.callEndDt);
                callData.put("CALL_DURATION", callLogRecord.callDuration);
                // The country code comes from server1Config, the same value that chose the URL
                // above, rather than from the call record.
                callData.put("CCODE",server1Config.countryCode);

                // Uses AES256Cipher, not the AesCipher that WhoCacheClient uses. The response
                // below is parsed as plain JSON without decryption.
                String requeststr = AES256Cipher.AES_Encode(callData.toString());

                OutputStream outputStream = null;
                InputStream inputStream = null;
                ByteArrayOutputStream byteArrayOutputStream = null;
                // This inner try catches and prints errors from writing, reading and parsing, so
                // they never reach the outer catch; its finally still closes the streams.
                try {
                    outputStream = httpConn.getOutputStream();
                    outputStream.write(requeststr.getBytes());
                    outputStream.flush();

                    // A status other than 200 skips reading, and the method ends without any sign
                    // to the caller.
                    if (httpConn.getResponseCode() == HttpsURLConnection.HTTP_OK) {
                        inputStream = httpConn.getInputStream();
                        byteArrayOutputStream = new ByteArrayOutputStream();

                        byte[] byteBuffer = new byte[1024];
                        byte[] byteData = null;
                        int nLength = 0;
                        while ((nLength = inputStream.read(byteBuffer, 0, byteBuffer.length)) != -1) {
                            byteArrayOutputStream.write(byteBuffer, 0, nLength);
                        }
                        byteData = byteArrayOutputStream.toByteArray();

                        String response = new String(byteData);
                        // A body that is not valid JSON makes this constructor throw, which lands
                        // in the catch just below.
                        JSONObject result = new JSONObject(response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    // Streams close in reverse order of opening; an exception from close skips the
                    // rest of this block but still passes through the outer finally.
                    if (byteArrayOutputStream != null) {
                        byteArrayOutputStream.close();
                    }

                    if (inputStream != null) {
                        inputStream.close();
                    }

                    if (outputStream != null) {
                        outputStream.close();
                    }
                }

            } finally {
                // The outer finally disconnects even when closing a stream threw, and the
                // exception is then printed by the outer catch.
                if (httpConn != null) {
                    httpConn.disconnect();
                }
            }
        } catch (Exception e) {
	        // Catches a malformed URL, a failed openConnection and close failures, so no Exception
	        // escapes the method.
	        e.printStackTrace();
        }
    }
}
