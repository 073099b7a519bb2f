/*
 * Requests push advertisement data from the region's ad server over unencrypted JSON POSTs. Both
 * methods follow the same path: open a connection with the long timeouts, post a small JSON body
 * naming the message type, read the whole reply on status 200, and copy selected keys into a fresh
 * PushADServiceVO with empty-string fallbacks. Failures are logged and rethrown to the caller
 * rather than swallowed.
 */
package com.cyvelix.evine.who.activity.remanentserviceactivity.net;

import com.cyvelix.evine.who.activity.remanentserviceactivity.vo.PushADServiceVO;
import com.cyvelix.evine.who.com.CommWhoDefine;
import com.cyvelix.evine.who.com.CommWhoUtil;
import com.cyvelix.evine.who.evainlib.DebugPrint;
import com.cyvelix.evine.who.net.ConnectInfoGlobal;
import com.cyvelix.evine.who.vo.global.GlobalParamVO;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class ConnectHttpSevletClass {
	/**
	 * Sends MSG_ID PushADService with the caller's CCODE and reads back RES_ID, RES_CODE and
	 * SERVICE_FLG.
	 */
	public PushADServiceVO requestPushADService(GlobalParamVO globalParamVO) throws Exception{
		URL u;
		HttpURLConnection conn = null;
		InputStream responseInput = null;
		ByteArrayOutputStream baos = null;
		OutputStream os = null;

		PushADServiceVO returnPushADServiceVO = new PushADServiceVO();
		JSONObject jsonObject;
		String sHttpRes;

		try {	
			u = new URL(ConnectInfoGlobal.getREQ_SERVLET_URL_AD_SERVER(globalParamVO.REGION_CODE));

			try {
				conn = (HttpURLConnection)u.openConnection();
				conn.setConnectTimeout(CommWhoDefine.CONNECTION_TIMEOUT_LONG);
				conn.setReadTimeout(CommWhoDefine.SO_TIMEOUT_LONG);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Cache-Control", "no-cache");
				conn.setRequestProperty("Content-Type", "application/json");
				conn.setRequestProperty("Accept", "application/json");
				conn.setDoOutput(true);
				conn.setDoInput(true);

				JSONObject job = new JSONObject();
				job.put("MSG_ID", "PushADService");

				job.put("CCODE", globalParamVO.CCODE);

				os = conn.getOutputStream();
				// The JSON text is sent as is, encoded with the platform default charset.
				os.write(job.toString().getBytes());
				os.flush();

				// Any status other than 200 skips parsing, so the VO comes back with none of its
				// fields assigned here and no exception raised.
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					responseInput = conn.getInputStream();
					baos = new ByteArrayOutputStream();
					byte byteBuffer[] = new byte[1024];
					byte byteData[] = null;
					int nLength = 0;

					// Reads in 1024-byte chunks until end of stream; a 2500-byte reply takes three
					// reads of 1024, 1024 and 452 bytes, assuming each read fills the buffer.
					while((nLength = responseInput.read(byteBuffer, 0, byteBuffer.length)) != -1) {
						baos.write(byteBuffer, 0, nLength);
					}
					byteData = baos.toByteArray();

					sHttpRes = new String(byteData);

					// A body that is not valid JSON throws here and propagates out after the
					// finally block closes the connection.
					jsonObject = new JSONObject(sHttpRes);

					// A missing key sets the field to "" rather than failing the call; the later
					// keys use the same fallback.
					try {
						returnPushADServiceVO.RES_ID = jsonObject.getString("RES_ID").toString();
					} catch (Exception e) {
						returnPushADServiceVO.RES_ID = "";
					}

					try {
						returnPushADServiceVO.RES_CODE = jsonObject.getString("RES_CODE").toString();
					} catch (Exception e) {
						returnPushADServiceVO.RES_CODE = "";
					}

					try {
						returnPushADServiceVO.SERVICE_FLG = jsonObject.getString("SERVICE_FLG").toString();
					} catch (Exception e) {
						returnPushADServiceVO.SERVICE_FLG = "";
					}

					// for debug
					DebugPrint.debugLog("WHO", "JSON Object : " + jsonObject.toString(), 1);				
				}
			} catch (Exception e) {
				// Logs and rethrows; the finally block then closes the streams and disconnects
				// before the outer catch sees it.
				DebugPrint.debugLog("WHO",e.toString(), 3);
				throw e;
			} finally {
				if(baos != null) baos.close();
				if(responseInput != null) responseInput.close();	
				if(os != null) os.close();		
				if(conn != null) conn.disconnect();
			}
		} catch (Exception e) {
			// The outer catch also covers a malformed URL; it logs again and rethrows, so an inner
			// failure is logged twice.
			DebugPrint.debugLog("WHO",e.toString(), 3);
			throw e;
		}

		// Reached only when no exception occurred, including the non-200 case.
		return returnPushADServiceVO;
	}

	/**
	 * Asks for one advertisement's details: AD_VIEW_TYPE and sAdNumber are sent as given with the
	 * caller's CCODE, and the reply's AD_VIEW_SET, AD_NO, AD_TITLE, AD_IMG_URL and AD_URL are
	 * copied along with RES_ID and RES_CODE.
	 */
	public PushADServiceVO requestPushADServiceDetail(GlobalParamVO globalParamVO, String AD_VIEW_TYPE, String sAdNumber) throws Exception{
		URL u;
		HttpURLConnection conn = null;
		InputStream responseInput = null;
		ByteArrayOutputStream baos = null;
		OutputStream os = null;

		PushADServiceVO returnPushADServiceVO = new PushADServiceVO();
		JSONObject jsonObject;
		String sHttpRes;

		try 
		{	
			u = new URL(ConnectInfoGlobal.getREQ_SERVLET_URL_AD_SERVER(globalParamVO.REGION_CODE));

			try {
				conn = (HttpURLConnection)u.openConnection();
				conn.setConnectTimeout(CommWhoDefine.CONNECTION_TIMEOUT_LONG);
				conn.setReadTimeout(CommWhoDefine.SO_TIMEOUT_LONG);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Cache-Control", "no-cache");
				conn.setRequestProperty("Content-Type", "application/json");
				conn.setRequestProperty("Accept", "application/json");
				conn.setDoOutput(true);
				conn.setDoInput(true);

				JSONObject job = new JSONObject();
				job.put("MSG_ID", "PushADServiceDetail");
				// In org.json, put with a null value removes the key, so a null AD_VIEW_TYPE or
				// sAdNumber is simply left out of the request.
				job.put("AD_VIEW_TYPE", AD_VIEW_TYPE);

				job.put("CCODE", globalParamVO.CCODE);
				job.put("AD_NUMBER", sAdNumber);

				os = conn.getOutputStream();
				os.write(job.toString().getBytes());
				os.flush();

				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					responseInput = conn.getInputStream();
					baos = new ByteArrayOutputStream();
					byte byteBuffer[] = new byte[1024];
					byte byteData[] = null;
					int nLength = 0;

					while((nLength = responseInput.read(byteBuffer, 0, byteBuffer.length)) != -1) {
						baos.write(byteBuffer, 0, nLength);
					}
					byteData = baos.toByteArray();

					sHttpRes = new String(byteData);

					jsonObject = new JSONObject(sHttpRes);

					try {
						returnPushADServiceVO.RES_ID = jsonObject.getString("RES_ID").toString();
					} catch (Exception e) {
						returnPushADServiceVO.RES_ID = "";
					}

					try {
						returnPushADServiceVO.RES_CODE = jsonObject.getString("RES_CODE").toString();
					} catch (Exception e) {
						returnPushADServiceVO.RES_CODE = "";
					}

					try {
						// The view setting is also echoed to the WHO_SCH debug log; if the key is
						// missing the log line is skipped because getString throws first.
						returnPushADServiceVO.AD_VIEW_SET = jsonObject.getString("AD_VIEW_SET").toString();
						CommWhoUtil.showDebugLog("WHO_SCH", "getAD_VIEW_SET : " + returnPushADServiceVO.AD_VIEW_SET);
					} catch (Exception e) {
						returnPushADServiceVO.AD_VIEW_SET = "";
					}

					try {
						returnPushADServiceVO.AD_NO = jsonObject.getString("AD_NO").toString();
					} catch (Exception e) {
						returnPushADServiceVO.AD_NO = "";
					}

					try {
						returnPushADServiceVO.AD_TITLE = jsonObject.getString("AD_TITLE").toString();
					} catch (Exception e) {
						returnPushADServiceVO.AD_TITLE = "";
					}

					try {
						returnPushADServiceVO.AD_IMG_URL = jsonObject.getString("AD_IMG_URL").toString();
					} catch (Exception e) {
						returnPushADServiceVO.AD_IMG_URL = "";
					}

					try {
						returnPushADServiceVO.AD_URL = jsonObject.getString("AD_URL").toString();
					} catch (Exception e) {
						returnPushADServiceVO.AD_URL = "";
					}

					// for debug
					DebugPrint.debugLog("WHO", "JSON Object : " + jsonObject.toString(), 1);				
				}
			} catch (Exception e) {
				DebugPrint.debugLog("WHO",e.toString(), 3);
				throw e;
			} finally {
				if(baos != null) baos.close();
				if(responseInput != null) responseInput.close();	
				if(os != null) os.close();		
				if(conn != null) conn.disconnect();
			}
		} catch (Exception e) {
			DebugPrint.debugLog("WHO",e.toString(), 3);
			throw e;
		}

		return returnPushADServiceVO;
	}

}
