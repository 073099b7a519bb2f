/*
 * Fetches the latest app version from a server and returns it as a LastVersionResponse. It sends a
 * JSON POST whose MSG_ID is GetAppLastVersion over HTTPS to a servlet URL chosen by the region's
 * country code. A 200 reply is read fully, parsed as JSON and copied field by field into the
 * response. Any exception is logged under the WHO_LOG tag and rethrown. Streams and the connection
 * are released in finally.
 */
package appupdate;

import PhoneCodeData.RegionInfo;
import versioninfo.LastVersionResponse;

import android.util.Log;

import java.io.IOException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import app.core.NetConfig;

import org.json.JSONException;
import org.json.JSONObject;

import app.util2.DebugLog;

import app.config.ServerConfig;

public class LastVersionChecker {
	
    public LastVersionChecker() {
    	
    }

	/**
	 * A new instance is needed per call because no state is kept between calls. The checked
	 * exceptions reach the caller through the rethrow in the catch block.
	 */
	public LastVersionResponse fetchLastVersion(RegionInfo regionInfo) throws IOException, JSONException {
		LastVersionResponse lastVersionResponse = new LastVersionResponse();
        java.io.ByteArrayOutputStream baos = null;
        java.io.InputStream is = null;
        java.io.OutputStream wr = null;
        HttpsURLConnection connection = null;
        try {
        	// The server address depends only on regionInfo.countryCode, so regionInfo must be
        	// non-null.
        	String servletUrl = ServerConfig.getServletUrlWho2(regionInfo.countryCode);
        	URL url = new URL(servletUrl);
            connection = (HttpsURLConnection) url.openConnection();
            connection.setConnectTimeout(NetConfig.connectTimeout);
            connection.setReadTimeout(NetConfig.readTimeout);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Cache-Control", "no-cache");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Accept", "application/json");
            // setDoOutput(true) is required before getOutputStream, which supplies the request
            // body for the POST.
            connection.setDoOutput(true);
            connection.setDoInput(true);
            
            JSONObject jsonObj = new JSONObject();
			jsonObj.put("MSG_ID", "GetAppLastVersion");
			
            wr = connection.getOutputStream();
            // getBytes() with no argument encodes with the platform default charset.
            wr.write(jsonObj.toString().getBytes());
            wr.flush();
            // Only HTTP 200 is parsed. Any other status returns the newly constructed response
            // with none of the four fields set here.
            if (connection.getResponseCode() == HttpsURLConnection.HTTP_OK) {
                is = connection.getInputStream();
                baos = new java.io.ByteArrayOutputStream();
                byte[] chunk = new byte[1024];
                int bytesRead = 0;
                // The loop writes only bytesRead bytes, so a short last chunk adds no stale bytes.
                // For example, a 2500-byte body is read as 1024 + 1024 + 452 bytes, and read then
                // returns -1.
                while ( (bytesRead = is.read(chunk, 0, chunk.length)) != -1) {
                    baos.write(chunk, 0, bytesRead);
                }
                // A body that is not valid JSON throws JSONException here, which is logged and
                // rethrown.
                JSONObject json = new JSONObject(new String(baos.toByteArray()));
                // Each key is read in its own try block, so one missing or non-string key sets
                // only that field to "" and the others are still filled.
                try{
                	lastVersionResponse.msgId = json.getString("MSG_ID");
                } catch(Exception e){
                	lastVersionResponse.msgId = "";
                }
                try{
                	lastVersionResponse.resId = json.getString("RES_ID");
                } catch(Exception e){
                	lastVersionResponse.resId = "";
                }
                try{
                	lastVersionResponse.resCode = json.getString("RES_CODE");
                } catch(Exception e){
                	lastVersionResponse.resCode = "";
                }
                try{
                	lastVersionResponse.lastVersion = json.getString("LAST_VERSION");
                } catch(Exception e){
                	lastVersionResponse.lastVersion = "";
                }
            }
        } catch (Exception e) {
        	DebugLog.logWithLevel("WHO_LOG", e.toString(), Log.DEBUG);
        	throw e;
        } finally {
            // An exception thrown while closing propagates from finally and takes the place of the
            // return value or of any exception already leaving the try block.
            try {
                if (baos != null)
                    baos.close();
                if (is != null)
                    is.close();
                if (wr != null)
                    wr.close();
                if (connection != null)
                	connection.disconnect();
            } catch (Exception e) {
            	DebugLog.logWithLevel("WHO_LOG", e.toString(), Log.DEBUG);
            	throw e;
            }
        }
        return lastVersionResponse;
	}
}
