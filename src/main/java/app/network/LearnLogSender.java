/*
 * Sends one learning-log record as JSON over HTTPS to a fixed AI servlet URL. The caller's
 * telephone number is encoded before sending. The method returns nothing, so callers cannot tell
 * whether the send succeeded. As in the ad-tracking sender, the inner catch logs and rethrows. The
 * finally block closes the opened resources, and the outer catch prints the stack trace.
 */
package app.network;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import app.config.ServerUrls;
import app.core.AdConstants;
import com.cyvelix.evine.who.com.AES256Cipher_Transfer;
import app.model.LearnLogRequest;
import app.util2.AppUtils;
import app.util2.DebugLog;

import org.json.JSONObject;

/**
 * 학습 로그 서버 전송 처리 클래스.
 */
public class LearnLogSender {

    /**
     * 학습 로그를 서버에 전송
     */
    public void sendLearnLog(LearnLogRequest request) {
        try {
            URL url = new URL(ServerUrls.aiServletUrl);

            // Each of these starts as null so the finally block skips anything that was never
            // opened.
            HttpsURLConnection httpsURLConnection = null;
            OutputStream outputStream = null;
            InputStream inputStream = null;
            ByteArrayOutputStream byteArrayOutputStream = null;

            try {
                httpsURLConnection = (HttpsURLConnection) url.openConnection();

                // Timeout values are shared with the ad-tracking sender through AdConstants.
                httpsURLConnection.setConnectTimeout(AdConstants.connectTimeout);
                httpsURLConnection.setReadTimeout(AdConstants.readTimeout);
                httpsURLConnection.setRequestMethod("POST");
                httpsURLConnection.setRequestProperty("Cache-Control", "no-cache");
                httpsURLConnection.setRequestProperty("Content-Type", "application/json");
                httpsURLConnection.setRequestProperty("Accept", "application/json");
                httpsURLConnection.setDoOutput(true);
                // Both directions are enabled before any stream is requested. A request body is
                // written and a response is read on the same connection.
                httpsURLConnection.setDoInput(true);

                JSONObject jsonRequest = new JSONObject();
                jsonRequest.put("ACTION_ID", "reg_learn_log");
                jsonRequest.put("REG_DT", request.regDate);

                // CALLER_TEL은 암호화하여 전송
                String callerTelEncoded = "";
                // The number is run through AES_Encode only when AppUtils.isNotEmpty accepts it.
                // Otherwise an empty string is sent as CALLER_TEL.
                if (AppUtils.isNotEmpty(request.callerTel)) {
                    callerTelEncoded = AES256Cipher_Transfer.AES_Encode(request.callerTel);
                }
                jsonRequest.put("CALLER_TEL", callerTelEncoded);
                jsonRequest.put("USER_REG_NO", request.userRegNo);
                jsonRequest.put("RECEIVE_FLG", request.receiveFlag);
                // The country code is taken from the request itself rather than used to pick the
                // URL.
                jsonRequest.put("CCODE", request.countryCode);

                outputStream = httpsURLConnection.getOutputStream();
                outputStream.write(jsonRequest.toString().getBytes());
                outputStream.flush();

                // This blocks until the server answers. A non-200 status sets the stream to null
                // and skips the read.
                int responseCode = httpsURLConnection.getResponseCode();
                if (responseCode == HttpsURLConnection.HTTP_OK) {
                    inputStream = httpsURLConnection.getInputStream();
                } else {
                    inputStream = null;
                }

                if (inputStream != null) {
                    byteArrayOutputStream = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int bytesRead;
                    // Reads in 1024-byte chunks and accumulates them in memory until end of
                    // stream.
                    while ((bytesRead = inputStream.read(buffer, 0, buffer.length)) != -1) {
                        byteArrayOutputStream.write(buffer, 0, bytesRead);
                    }
                    String responseBody = new String(byteArrayOutputStream.toByteArray());
                    // A 200 response whose body is not valid JSON throws a JSONException here.
                    // That exception follows the same log, rethrow and swallow path as a network
                    // failure.
                    JSONObject responseJson = new JSONObject(responseBody);
                }

            } catch (Exception exception) {
                DebugLog.logWithLevel("WHO_LOG", exception.toString(), 3);
                throw exception;
            } finally {
                // Closing in reverse order ensures the connection is disconnected only after its
                // streams are closed.
                if (byteArrayOutputStream != null) byteArrayOutputStream.close();
                if (inputStream != null) inputStream.close();
                if (outputStream != null) outputStream.close();
                if (httpsURLConnection != null) httpsURLConnection.disconnect();
            }

        } catch (Exception exception) {
            // Every failure ends here, including encoding, network and JSON parse errors. The
            // method returns normally in each case.
            exception.printStackTrace();
        }
    }
}
