/*
 * Posts one ad-tracking record as JSON over HTTPS and returns a NetworkResult to the caller. The
 * target URL is chosen from the caller's region country code. A response body is read only on HTTP
 * 200. Inside the inner try, any exception is logged and rethrown, and the finally block closes
 * whatever was opened. The outer catch then prints the stack trace, so no exception ever reaches
 * the caller.
 */
package app.network;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import app.config.ServerConfig;
import app.core.AdConstants;
import app.model.AdTrackingRequest;
import app.model.NetworkResult;
import PhoneCodeData.RegionInfo;
import app.util2.DebugLog;

import org.json.JSONObject;

/**
 * 광고 트래킹 서버 전송 처리 클래스.
 */
public class AdTrackingSender {

    /**
     * 광고 트래킹 기록을 서버에 전송
     */
    public NetworkResult sendAdTracking(AdTrackingRequest request, RegionInfo phoneCodeData) {
        // Created before any I/O so that one object is returned on every path, whether the request
        // succeeded or failed.
        NetworkResult networkResult = new NetworkResult();

        try {
            // A null phoneCodeData throws here, before any connection exists. The outer catch
            // absorbs that exception and the result is still returned.
            String regionCode = phoneCodeData.countryCode;
            URL url = new URL(ServerConfig.getServletUrlAdServer2(regionCode));

            // These are declared outside the inner try and start as null so the finally block can
            // close only the resources that were actually opened.
            HttpsURLConnection httpsURLConnection = null;
            OutputStream outputStream = null;
            InputStream inputStream = null;
            ByteArrayOutputStream byteArrayOutputStream = null;

            try {
                httpsURLConnection = (HttpsURLConnection) url.openConnection();

                // A connect or read timeout throws. It is logged, rethrown and then swallowed by
                // the outer catch.
                httpsURLConnection.setConnectTimeout(AdConstants.connectTimeout);
                httpsURLConnection.setReadTimeout(AdConstants.readTimeout);
                httpsURLConnection.setRequestMethod("POST");
                httpsURLConnection.setRequestProperty("Cache-Control", "no-cache");
                httpsURLConnection.setRequestProperty("Content-Type", "application/json");
                httpsURLConnection.setRequestProperty("Accept", "application/json");
                // Output must be enabled before getOutputStream is called, or no request body can
                // be written.
                httpsURLConnection.setDoOutput(true);
                httpsURLConnection.setDoInput(true);

                JSONObject jsonRequest = new JSONObject();
                jsonRequest.put("MSG_ID", "AdTracking");
                jsonRequest.put("AD_NO", request.adNo);
                jsonRequest.put("AD_TRACKING_FLG", request.trackingFlag);
                DebugLog.logInfo("AdTracking Servlet Send" + request.adNo + ", " + request.trackingFlag);

                outputStream = httpsURLConnection.getOutputStream();
                // The JSON text is encoded with the platform default charset.
                outputStream.write(jsonRequest.toString().getBytes());
                outputStream.flush();

                // This call sends the request and blocks until the status line arrives.
                int responseCode = httpsURLConnection.getResponseCode();
                if (responseCode == HttpsURLConnection.HTTP_OK) {
                    inputStream = httpsURLConnection.getInputStream();
                } else {
                    // Any status other than 200 leaves the stream null, so the read loop below is
                    // skipped entirely.
                    inputStream = null;
                }

                if (inputStream != null) {
                    byteArrayOutputStream = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int bytesRead;
                    // Copies up to 1024 bytes per pass until read returns -1 at end of stream.
                    while ((bytesRead = inputStream.read(buffer, 0, buffer.length)) != -1) {
                        byteArrayOutputStream.write(buffer, 0, bytesRead);
                    }
                    String responseBody = new String(byteArrayOutputStream.toByteArray());
                }

            } catch (Exception exception) {
                DebugLog.logWithLevel("WHO_LOG", exception.toString(), 3);
                throw exception;
            } finally {
                // Resources are released in reverse order of opening. The connection is
                // disconnected last.
                if (byteArrayOutputStream != null) byteArrayOutputStream.close();
                if (inputStream != null) inputStream.close();
                if (outputStream != null) outputStream.close();
                if (httpsURLConnection != null) httpsURLConnection.disconnect();
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return networkResult;
    }
}
