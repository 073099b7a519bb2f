/*
 * Sends POST requests to region-specific servlet URLs to look up business details for a telephone
 * number, report the shown lookup result, send call analytics, and register or fetch a business
 * account. Every method runs the same sequence: build the URL from gVo.REGION_CODE, configure a
 * JSON POST with the long timeouts, write the body, and read the whole reply only on HTTP 200. The
 * three lookup and account calls send plain JSON and AES-decode the reply into a new response
 * object. The two reporting calls AES-encode their body and read the reply as plain JSON. Each
 * call opens and disconnects its own connection and prints exceptions instead of passing them on.
 */
package com.cyvelix.evine.who.net;

import android.util.Log;

import com.cyvelix.evine.who.com.AES256Cipher;
import com.cyvelix.evine.who.com.CommWhoDefine;
import com.cyvelix.evine.who.evainlib.CommonDefine;
import com.cyvelix.evine.who.evainlib.DebugPrint;
import com.cyvelix.evine.who.vo.UserAccountVO;
import com.cyvelix.evine.who.vo.biz.RequestBIZAppAccountVO;
import com.cyvelix.evine.who.vo.biz.RequestBIZAppVO;
import com.cyvelix.evine.who.vo.biz.ResponseBIZAppAccountVO;
import com.cyvelix.evine.who.vo.biz.ResponseBIZAppVO;
import com.cyvelix.evine.who.vo.global.GlobalParamVO;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Declares no fields, so every method works only with its arguments and its own local connection
 * and streams.
 */
public class BIZConnectHttpSevletClass {

	/**
	 * Looks up business information for a telephone number.
	 * The request is sent as plain JSON, the response is AES decoded.
	 */
	public ResponseBIZAppVO connectBIZSearchTelNo(RequestBIZAppVO vo, GlobalParamVO gVo) throws Exception{
		
		// Created before any network work so the caller gets an object even on failure; on a
		// non-200 status or an exception before parsing, its fields keep their initial values.
		ResponseBIZAppVO returnVO = new ResponseBIZAppVO();

		// Each resource starts as null so the finally block can close only what was actually
		// opened before a failure.
		OutputStream os = null;
		InputStream is = null;
		HttpURLConnection conn	=	null;
		ByteArrayOutputStream bos = null;

		// The outer try catches exceptions thrown by the close calls in the inner finally, so an
		// Exception from this method reaches the caller only as a printed stack trace.
		try {
			try	{
		         // Search, account registration and account info all post to this same URL getter;
		         // the server tells them apart by the MSG_ID value in the body.
		         URL url = new URL(ConnectInfoGlobal.getREQ_SERVLET_URL_BIZ(gVo.REGION_CODE));

		        // openConnection does not connect yet; the settings below must all come before
		        // getOutputStream, which connects, because HttpURLConnection rejects request
		        // settings after connecting.
		        conn = (HttpURLConnection) url.openConnection();
		        conn.setConnectTimeout(CommWhoDefine.CONNECTION_TIMEOUT_LONG);
		        conn.setReadTimeout(CommWhoDefine.SO_TIMEOUT_LONG);
		        conn.setRequestMethod("POST");
		        conn.setRequestProperty("Cache-Control", "no-cache");
		        conn.setRequestProperty("Content-Type", "application/json");
		        conn.setRequestProperty("Accept", "application/json");
		        // setDoOutput(true) is required before getOutputStream can be used to send a
		        // request body.
		        conn.setDoOutput(true);
		        conn.setDoInput(true);	    	  

		        /**서버로 보낼 Json Post**/
	    		JSONObject jsondata = new JSONObject();

	    		// MSG_ID "request_bizdata" selects the telephone number search on the shared
	    		// servlet.
	    		jsondata.put("MSG_ID", "request_bizdata");
				jsondata.put("DEVNO", vo.DEVNO);
				// USER_TEL_NO is a fixed constant here, not a value taken from the request object.
				jsondata.put("USER_TEL_NO", CommonDefine.COMMON_DEFAULT_TEL_NO);
				jsondata.put("SEARCH_TEL_NO", vo.SEARCH_TEL_NO);
				jsondata.put("CCODE", gVo.CCODE);
				jsondata.put("EMAILKEY", vo.EMAILKEY);

		        os = conn.getOutputStream();
		        // getBytes uses the platform default charset, which is UTF-8 on Android; this body
		        // is sent unencrypted, unlike the two reporting methods.
		        os.write(jsondata.toString().getBytes());
		        os.flush();

		        // getResponseCode completes the request; any status other than 200 skips parsing,
		        // and the empty returnVO is returned.
		        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK){
		        	is = conn.getInputStream();
		            bos = new ByteArrayOutputStream();
		            byte[] buffer = new byte[1024];
		            int length = 0;
		            // read may return fewer bytes than the buffer holds, so only length bytes are
		            // copied; a 2500-byte reply arrives, for example, as 1024, 1024 and 452 bytes,
		            // then -1 ends the loop.
		            while ((length = is.read(buffer, 0, buffer.length)) != -1) {
		                 bos.write(buffer,0,length);	
		            }

		        	// The whole body is treated as one encoded string, decoded, then parsed; a
		        	// decode or JSON failure jumps to the catch below and leaves every field of
		        	// returnVO unset.
		        	JSONObject json_data = new JSONObject(AES256Cipher.AES_Decode(new String(bos.toByteArray())));
					
		        	DebugPrint.debugConsolePrint("-------------------------------------------------------------");
					DebugPrint.debugConsolePrint("android client response json");
					DebugPrint.debugConsolePrint(json_data.toString());

					// Each key is read in its own try so a missing key becomes "" without stopping
					// the rest; a reply lacking WEB_URL still fills all other fields and sets
					// WEB_URL to "".
					try {returnVO.MSG_ID = json_data.getString("MSG_ID");} catch(Exception e) {returnVO.MSG_ID = "";}
					try {returnVO.MST_NO = json_data.getString("MST_NO");} catch(Exception e) {returnVO.MST_NO = "";}
					try {returnVO.CODE = json_data.getString("CODE");} catch(Exception e) {returnVO.CODE = "";}
					try {returnVO.CCODE = json_data.getString("CCODE");} catch(Exception e) {returnVO.CCODE = "";}
					try {returnVO.TEL_NO = json_data.getString("TEL_NO");} catch(Exception e) {returnVO.TEL_NO = "";}
					try {returnVO.CLOUD_FLG = json_data.getString("CLOUD_FLG");} catch(Exception e) {returnVO.CLOUD_FLG = "";}
					try {returnVO.CLOUD_NM = json_data.getString("CLOUD_NM");} catch(Exception e) {returnVO.CLOUD_NM = "";}
					try {returnVO.CLOUD_DOMAIN = json_data.getString("CLOUD_DOMAIN");} catch(Exception e) {returnVO.CLOUD_DOMAIN = "";}
					try {returnVO.CLOUD_CALL_SERVLET = json_data.getString("CLOUD_CALL_SERVLET");} catch(Exception e) {returnVO.CLOUD_CALL_SERVLET = "";}
					try {returnVO.BASIC_VIEW_FLG = json_data.getString("BASIC_VIEW_FLG");} catch(Exception e) {returnVO.BASIC_VIEW_FLG = "";}
					try {returnVO.BASIC_NO = json_data.getString("BASIC_NO");} catch(Exception e) {returnVO.BASIC_NO = "";}
					try {returnVO.BASIC_IMG_FLG = json_data.getString("BASIC_IMG_FLG");} catch(Exception e) {returnVO.BASIC_IMG_FLG = "";}
					try {returnVO.BASIC_IMG = json_data.getString("BASIC_IMG");} catch(Exception e) {returnVO.BASIC_IMG = "";}
					try {returnVO.BASIC_NM = json_data.getString("BASIC_NM");} catch(Exception e) {returnVO.BASIC_NM = "";}
					try {returnVO.BASIC_TYPE = json_data.getString("BASIC_TYPE");} catch(Exception e) {returnVO.BASIC_TYPE = "";}
					try {returnVO.CALLER_VIEW_FLG = json_data.getString("CALLER_VIEW_FLG");} catch(Exception e) {returnVO.CALLER_VIEW_FLG = "";}
					try {returnVO.CALLER_MSG = json_data.getString("CALLER_MSG");} catch(Exception e) {returnVO.CALLER_MSG = "";}
					try {returnVO.EVENT_VIEW_FLG = json_data.getString("EVENT_VIEW_FLG");} catch(Exception e) {returnVO.EVENT_VIEW_FLG = "";}
					try {returnVO.EVENT_TIME = json_data.getString("EVENT_TIME");} catch(Exception e) {returnVO.EVENT_TIME = "";}
					try {returnVO.EVENT_PAY_FLG = json_data.getString("EVENT_PAY_FLG");} catch(Exception e) {returnVO.EVENT_PAY_FLG = "";}
					try {returnVO.EVENT_POINT = json_data.getString("EVENT_POINT");} catch(Exception e) {returnVO.EVENT_POINT = "";}
					try {returnVO.EVENT_COUPON_NO = json_data.getString("EVENT_COUPON_NO");} catch(Exception e) {returnVO.EVENT_COUPON_NO = "";}
					try {returnVO.EVENT_COUPON_NM = json_data.getString("EVENT_COUPON_NM");} catch(Exception e) {returnVO.EVENT_COUPON_NM = "";}
					try {returnVO.EVENT_COUPON_P = json_data.getString("EVENT_COUPON_P");} catch(Exception e) {returnVO.EVENT_COUPON_P = "";}
					try {returnVO.WEB_URL = json_data.getString("WEB_URL");} catch(Exception e) {returnVO.WEB_URL = "";} 

				}

			} catch (Exception e) {
				// After printing, control falls through to finally and the return below, so a
				// caller can only detect failure through unset or empty fields.
				e.printStackTrace();
			} finally {
				// Streams are closed before disconnect so the connection is released last, after
				// everything reading from or writing to it.
				if (bos != null) bos.close();
				if (is != null) is.close();
				if (os != null) os.close();
				if (conn != null) conn.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return returnVO;
	}
	
	/**
	 * Sends the business lookup result (AES encoded).
	 * @param vo : 사업자 결과 정보
	 */
	public void connectResultBIZInfo(ResponseBIZAppVO vo, GlobalParamVO gVo) throws Exception{

		OutputStream os = null;
		InputStream is = null;
		HttpURLConnection conn	=	null;
		ByteArrayOutputStream bos = null;

		// Holds the AES-encoded request text that is written as the body.
		String jsonStr  =  "";

		try {
			try	{
		         URL url = new URL(ConnectInfoGlobal.getREQ_SERVLET_URL_BIZ_RESULT(gVo.REGION_CODE));

		        conn = (HttpURLConnection) url.openConnection();
		        conn.setConnectTimeout(CommWhoDefine.CONNECTION_TIMEOUT_LONG);
		        conn.setReadTimeout(CommWhoDefine.SO_TIMEOUT_LONG);
		        conn.setRequestMethod("POST");
		        conn.setRequestProperty("Cache-Control", "no-cache");
		        conn.setRequestProperty("Content-Type", "application/json");
		        conn.setRequestProperty("Accept", "application/json");
		        conn.setDoOutput(true);
		        conn.setDoInput(true);	 
		        
		        /**파라메터 추가**/
		        JSONObject json = new JSONObject();
		        // MSG_ID "result_bizdata" labels this as the lookup result report on the result
		        // servlet.
		        json.put("MSG_ID", "result_bizdata");
		        json.put("MST_NO", vo.MST_NO);
		        json.put("APP_ID", vo.APP_ID);
		        json.put("BASIC_VIEW_FLG", vo.BASIC_VIEW_FLG);
		        json.put("BASIC_NO", vo.BASIC_NO);
		        json.put("BASIC_IMG_FLG", vo.BASIC_IMG_FLG);
		        json.put("BASIC_IMG", vo.BASIC_IMG);
		        json.put("BASIC_NM", vo.BASIC_NM);
		        json.put("BASIC_TYPE", vo.BASIC_TYPE);
		        json.put("CALLER_VIEW_FLG", vo.CALLER_VIEW_FLG);
		        json.put("CALLER_MSG", vo.CALLER_MSG);
		        json.put("EVENT_VIEW_FLG", vo.EVENT_VIEW_FLG);
		        json.put("EVENT_TIME", vo.EVENT_TIME);
		        json.put("EVENT_PAY_FLG", vo.EVENT_PAY_FLG);
		        json.put("EVENT_POINT", vo.EVENT_POINT);
		        json.put("EVENT_COUPON_NO", vo.EVENT_COUPON_NO);
		        json.put("EVENT_COUPON_NM", vo.EVENT_COUPON_NM);
		        json.put("EVENT_COUPON_P", vo.EVENT_COUPON_P);
		        json.put("CALL_DT", vo.CALL_DT);
		        // CALL_TEL is filled from vo.USER_KEY, the same mapping connectAnalyticsData uses.
		        json.put("CALL_TEL", vo.USER_KEY);
		        json.put("CALLER_TEL", vo.CALLER_TEL);
		        json.put("EVENT_OK", vo.EVENT_OK);
		        json.put("RECIVE_FLG", vo.RECIVE_FLG);
		        json.put("CALL_START_DT", vo.CALL_START_DT);
		        json.put("CALL_END_DT", vo.CALL_END_DT);
		        json.put("CALL_DURATION", vo.CALL_DURATION);
				// CCODE comes from the global parameters, not from the result object.
				json.put("CCODE", gVo.CCODE);

		        // The full JSON text is encoded before writing, so the server receives cipher text
		        // even though the Content-Type header still says application/json.
		        jsonStr = AES256Cipher.AES_Encode(json.toString());

		        os = conn.getOutputStream();
		        os.write(jsonStr.getBytes());
		        os.flush();

		        // Only a 200 reply is read; other statuses end the method without any error being
		        // raised.
		        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK){
		        	is = conn.getInputStream();
		            bos = new ByteArrayOutputStream();
		            byte[] buffer = new byte[1024];
		            int length = 0;
		            while ((length = is.read(buffer, 0, buffer.length)) != -1) {
		                 bos.write(buffer,0,length);	
		            }

		        	// Unlike the lookup methods, the reply is parsed as plain JSON without
		        	// decoding; text that is not valid JSON throws and only produces the printed
		        	// stack trace.
		        	json = new JSONObject(new String(bos.toByteArray()));
				
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (bos != null) bos.close();
				if (is != null) is.close();
				if (os != null) os.close();
				if (conn != null) conn.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Returns nothing whether the post succeeded or failed, so the caller gets no outcome from
		// this call.
		return;
	}
	
	/**
	 * Sends call analytics data (AES encoded).
	 * @param vo : 사업자 결과 정보
	 */
	public void connectAnalyticsData(ResponseBIZAppVO vo, GlobalParamVO gVo) throws Exception{

		OutputStream os = null;
		InputStream is = null;
		HttpURLConnection conn	=	null;
		ByteArrayOutputStream bos = null;

		String jsonStr  =  "";

		try {
			try	{
		         // Analytics use their own region-specific servlet URL, separate from the business
		         // lookup and result URLs.
		         URL url = new URL(ConnectInfoGlobal.getREQ_SERVLET_URL_ANALYTICS(gVo.REGION_CODE));

		        conn = (HttpURLConnection) url.openConnection();
		        conn.setConnectTimeout(CommWhoDefine.CONNECTION_TIMEOUT_LONG);
		        conn.setReadTimeout(CommWhoDefine.SO_TIMEOUT_LONG);
		        conn.setRequestMethod("POST");
		        conn.setRequestProperty("Cache-Control", "no-cache");
		        conn.setRequestProperty("Content-Type", "application/json");
		        conn.setRequestProperty("Accept", "application/json");
		        conn.setDoOutput(true);
		        conn.setDoInput(true);	 
		        
		        /**파라메터 추가**/
		        JSONObject json = new JSONObject();
		        // MSG_ID "PushWhoAnalytics" labels the analytics message for the server.
		        json.put("MSG_ID", "PushWhoAnalytics");
		        // As in connectResultBIZInfo, CALL_TEL carries vo.USER_KEY and CALLER_TEL carries
		        // vo.CALLER_TEL.
		        json.put("CALL_TEL", vo.USER_KEY);
		        json.put("CALLER_TEL", vo.CALLER_TEL);
		        json.put("APP_ID", vo.APP_ID);
		        json.put("COM_NM", vo.COM_NM);
		        json.put("COM_TYPE", vo.COM_TYPE);
		        json.put("COM_ADDRESS", vo.COM_ADDRESS);
		        json.put("USER_TXT", vo.USER_TXT);
		        json.put("SPAM_YES", vo.SPAM_YES);
		        json.put("SPAM_NO", vo.SPAM_NO);
		        json.put("PR_INVISIBLE_FLG", vo.PR_INVISIBLE_FLG);
		        json.put("PR_I", vo.PR_I);
		        json.put("PR_COMMENT", vo.PR_COMMENT);
		        json.put("CALL_DT", vo.CALL_DT);
		        json.put("WHO_START_DT", vo.WHO_START_DT);
		        json.put("RECIVE_FLG", vo.RECIVE_FLG);
		        json.put("CALL_START_DT", vo.CALL_START_DT);
		        json.put("CALL_END_DT", vo.CALL_END_DT);
		        json.put("CALL_DURATION", vo.CALL_DURATION);
				json.put("CCODE", gVo.CCODE);

		        // The analytics body is encoded with the same cipher helper before sending.
		        jsonStr = AES256Cipher.AES_Encode(json.toString());

		        os = conn.getOutputStream();
		        os.write(jsonStr.getBytes());
		        os.flush();

		        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK){
		        	is = conn.getInputStream();
		            bos = new ByteArrayOutputStream();
		            byte[] buffer = new byte[1024];
		            int length = 0;
		            while ((length = is.read(buffer, 0, buffer.length)) != -1) {
		                 bos.write(buffer,0,length);	
		            }

		            // The reply text is kept in a variable so the same string can be logged and
		            // then parsed.
		            String tempStr = new String(bos.toByteArray());
		            
		            // Writes the raw reply text to the Android log under the tag WHO_POPUPLOG
		            // before it is parsed.
		            Log.d("WHO_POPUPLOG", tempStr);
		            
		        	// A reply that is not valid JSON throws here and is caught and printed below.
		        	json = new JSONObject(tempStr);
				
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (bos != null) bos.close();
				if (is != null) is.close();
				if (os != null) os.close();
				if (conn != null) conn.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return;
	}
	

	/**
	 * Registers a business account.
	 * The request is sent as plain JSON, the response is AES decoded.
	 */
	public ResponseBIZAppAccountVO connectBIZRegistAccount(RequestBIZAppAccountVO vo, GlobalParamVO gVo) throws Exception {
		
		// Returned to the caller even on failure, with fields left unset.
		ResponseBIZAppAccountVO returnVO = new ResponseBIZAppAccountVO();

		OutputStream os = null;
		InputStream is = null;
		HttpURLConnection conn	=	null;
		ByteArrayOutputStream bos = null;

		try {
			try	{
		         // Posts to the same servlet as the telephone search; MSG_ID "request_regaccount"
		         // selects registration.
		         URL url = new URL(ConnectInfoGlobal.getREQ_SERVLET_URL_BIZ(gVo.REGION_CODE));

		        conn = (HttpURLConnection) url.openConnection();
		        conn.setConnectTimeout(CommWhoDefine.CONNECTION_TIMEOUT_LONG);
		        conn.setReadTimeout(CommWhoDefine.SO_TIMEOUT_LONG);
		        conn.setRequestMethod("POST");
		        conn.setRequestProperty("Cache-Control", "no-cache");
		        conn.setRequestProperty("Content-Type", "application/json");
		        conn.setRequestProperty("Accept", "application/json");
		        conn.setDoOutput(true);
		        conn.setDoInput(true);	    	  

		        /**서버로 보낼 Json Post**/
	    		JSONObject jsondata = new JSONObject();

	    		jsondata.put("MSG_ID", "request_regaccount");
				jsondata.put("DEVNO", vo.DEVNO);
				// Like the search call, sends the fixed default telephone constant instead of a
				// user value.
				jsondata.put("USER_TEL_NO", CommonDefine.COMMON_DEFAULT_TEL_NO);
				jsondata.put("USER_ID", vo.USER_ID);
				jsondata.put("CCODE", gVo.CCODE);

		        os = conn.getOutputStream();
		        // Sent as plain JSON text in the default charset.
		        os.write(jsondata.toString().getBytes());
		        os.flush();

		        // Only a 200 reply is read; otherwise returnVO comes back unset.
		        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK){
		        	is = conn.getInputStream();
		            bos = new ByteArrayOutputStream();
		            byte[] buffer = new byte[1024];
		            int length = 0;
		            while ((length = is.read(buffer, 0, buffer.length)) != -1) {
		                 bos.write(buffer,0,length);	
		            }

		        	// Decode then parse; a failure in either step skips the field reads below.
		        	JSONObject json_data = new JSONObject(AES256Cipher.AES_Decode(new String(bos.toByteArray())));
					
		        	DebugPrint.debugConsolePrint("-------------------------------------------------------------");
					DebugPrint.debugConsolePrint("android client response json");
					DebugPrint.debugConsolePrint(json_data.toString());

					// Reads the same four keys as connectBIZAccountInfo, each falling back to ""
					// when missing.
					try {returnVO.MSG_ID = json_data.getString("MSG_ID");} catch(Exception e) {returnVO.MSG_ID = "";}
					try {returnVO.USER_ID = json_data.getString("USER_ID");} catch(Exception e) {returnVO.USER_ID = "";}
					try {returnVO.NOW_P = json_data.getString("NOW_P");} catch(Exception e) {returnVO.NOW_P = "";}
					try {returnVO.CODE = json_data.getString("CODE");} catch(Exception e) {returnVO.CODE = "";}
					
				}

			} catch (Exception e) {
				// Prints the error; the caller still receives returnVO.
				e.printStackTrace();
			} finally {
				if (bos != null) bos.close();
				if (is != null) is.close();
				if (os != null) os.close();
				if (conn != null) conn.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The caller gets the filled object on success or the unset one on failure.
		return returnVO;
	}


	/**
	 * Requests the business account information of a user.
	 * The request is sent as plain JSON, the response is AES decoded.
	 */
	public ResponseBIZAppAccountVO connectBIZAccountInfo(UserAccountVO vo, GlobalParamVO gVo) throws Exception {
		
		// Same response type as registration, filled from the same four keys.
		ResponseBIZAppAccountVO returnVO = new ResponseBIZAppAccountVO();

		OutputStream os = null;
		InputStream is = null;
		HttpURLConnection conn	=	null;
		ByteArrayOutputStream bos = null;

		try {
			try	{
		         // Third use of the shared business servlet; MSG_ID "request_accountinfo" selects
		         // the account information query.
		         URL url = new URL(ConnectInfoGlobal.getREQ_SERVLET_URL_BIZ(gVo.REGION_CODE));

		        conn = (HttpURLConnection) url.openConnection();
		        conn.setConnectTimeout(CommWhoDefine.CONNECTION_TIMEOUT_LONG);
		        conn.setReadTimeout(CommWhoDefine.SO_TIMEOUT_LONG);
		        conn.setRequestMethod("POST");
		        conn.setRequestProperty("Cache-Control", "no-cache");
		        conn.setRequestProperty("Content-Type", "application/json");
		        conn.setRequestProperty("Accept", "application/json");
		        conn.setDoOutput(true);
		        conn.setDoInput(true);	    	  

		        /**서버로 보낼 Json Post**/
	    		JSONObject jsondata = new JSONObject();

	    		jsondata.put("MSG_ID", "request_accountinfo");
				// Maps the account object's device_no and email into the DEVNO and USER_ID keys
				// the server expects.
				jsondata.put("DEVNO", vo.device_no);
				// USER_TEL_NO is sent as an empty string here, unlike the search and registration
				// calls, which send the default constant.
				jsondata.put("USER_TEL_NO", "");
				jsondata.put("USER_ID", vo.email);
				jsondata.put("CCODE", gVo.CCODE);

		        os = conn.getOutputStream();
		        // Written as plain JSON, not encoded.
		        os.write(jsondata.toString().getBytes());
		        os.flush();

		        // getResponseCode sends the request and waits for the reply; non-200 statuses
		        // leave returnVO unset.
		        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK){
		        	is = conn.getInputStream();
		            bos = new ByteArrayOutputStream();
		            byte[] buffer = new byte[1024];
		            int length = 0;
		            while ((length = is.read(buffer, 0, buffer.length)) != -1) {
		                 bos.write(buffer,0,length);	
		            }

		        	// The reply is decoded before parsing, as in the other lookup calls.
		        	JSONObject json_data = new JSONObject(AES256Cipher.AES_Decode(new String(bos.toByteArray())));
					
		        	DebugPrint.debugConsolePrint("-------------------------------------------------------------");
					DebugPrint.debugConsolePrint("android client response json");
					DebugPrint.debugConsolePrint(json_data.toString());

					// A missing key sets only that field to "" and the remaining keys are still
					// read.
					try {returnVO.MSG_ID = json_data.getString("MSG_ID");} catch(Exception e) {returnVO.MSG_ID = "";}
					try {returnVO.USER_ID = json_data.getString("USER_ID");} catch(Exception e) {returnVO.USER_ID = "";}
					try {returnVO.NOW_P = json_data.getString("NOW_P");} catch(Exception e) {returnVO.NOW_P = "";}
					try {returnVO.CODE = json_data.getString("CODE");} catch(Exception e) {returnVO.CODE = "";}
					
				}

			} catch (Exception e) {
				// Prints the error and continues to the cleanup in finally.
				e.printStackTrace();
			} finally {
				if (bos != null) bos.close();
				if (is != null) is.close();
				if (os != null) os.close();
				if (conn != null) conn.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Returns the filled object on success or the unset one on failure.
		return returnVO;
	}
}
