/*
 * Four blocking HTTP exchanges with a single servlet, whose URL is chosen by the region code in
 * GlobalParamVO, fetch theme file and styling data, report a finished theme download, and query
 * payment sync and payment period data. Each method builds a JSON message from its request VO and
 * the global CCODE. It POSTs the message encrypted with AesCipher, except connectGetPayMst, which
 * writes plain JSON. On HTTP 200 it reads the whole reply, decrypts it with the same cipher
 * instance, and copies string fields into a newly created VO. The methods share no state: each
 * opens, closes and disconnects its own connection, so they can be called in any order.
 */
package com.cyvelix.evine.who.activity.whothemelistdetailactivity.net;

import com.cyvelix.evine.who.activity.whothemelistdetailactivity.vo.GetDownloadThemeFINVO;
import com.cyvelix.evine.who.activity.whothemelistdetailactivity.vo.GetDownloadThemeFileVO;
import com.cyvelix.evine.who.activity.whothemelistdetailactivity.vo.GetPaySyncMstVO;
import com.cyvelix.evine.who.com.AES256Cipher_Transfer;
import com.cyvelix.evine.who.com.CommWhoDefine;
import com.cyvelix.evine.who.evainlib.CommonUtil;
import com.cyvelix.evine.who.evainlib.DebugPrint;
import crypto.AesCipher;
import com.cyvelix.evine.who.net.ConnectInfoGlobal;
import com.cyvelix.evine.who.vo.global.GlobalParamVO;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Holds no fields, so one instance can serve any number of calls.
 */
public class ConnectHttpSevletClass {

	/**
	 * Requests a theme's files and returns the theme's colors and font sizes as strings. If the
	 * status is anything other than 200, the fresh VO comes back unfilled, so callers must check
	 * RES_CODE. Failures from the URL, I/O, the cipher or JSON parsing are logged and rethrown to
	 * the caller.
	 */
	public GetDownloadThemeFileVO requestGetDownloadThemeFile(GetDownloadThemeFileVO reqObj,GlobalParamVO _globalParam) throws Exception
	{		
		// Created before the request so that a non-200 reply still returns an object rather than
		// null.
		GetDownloadThemeFileVO resObj = new GetDownloadThemeFileVO();
		try {

			// A malformed URL for the region skips the inner try entirely; the outer catch logs
			// the exception and rethrows it.
			URL url = new URL(ConnectInfoGlobal.getREQ_SERVLET_URL_CUSTOMPOPUP(_globalParam.REGION_CODE));

			// Declared outside the inner try so the finally block can close whatever was opened; a
			// null here means that step was never reached.
			OutputStream outputStream = null;
			ByteArrayOutputStream bufReader = null;
			InputStream inputStream = null;
			HttpURLConnection connection = null;

			try {
				connection = (HttpURLConnection) url.openConnection();
				// When either timeout expires, HttpURLConnection throws a SocketTimeoutException,
				// which goes through both catch blocks.
				connection.setConnectTimeout(CommWhoDefine.CONNECTION_TIMEOUT_LONG);
				connection.setReadTimeout(CommWhoDefine.SO_TIMEOUT_LONG);
				connection.setRequestMethod("POST");
				connection.setRequestProperty ("Cache-Control", "no-cache");
				connection.setRequestProperty ("Content-Type", "application/json");
				connection.setRequestProperty ("Accept", "application/json");
				// Output must be enabled before getOutputStream is called, or HttpURLConnection
				// throws a ProtocolException.
				connection.setDoOutput(true);
				connection.setDoInput(true);

				JSONObject jsonParam = new JSONObject();
				jsonParam.put("MSG_ID", "GetDownloadThemeFile");
				jsonParam.put("TRANS", "TRUE");
				// The email is encrypted on its own by AES256Cipher_Transfer, then again as part
				// of the whole body. When CommonUtil.isNotNullBlank rejects it, an empty string is
				// sent and the encoder is not called.
				jsonParam.put("EMAIL", (CommonUtil.isNotNullBlank(reqObj.EMAIL) ?  AES256Cipher_Transfer.AES_Encode(reqObj.EMAIL) : ""));
				jsonParam.put("THEME_NO", reqObj.THEME_NO);		
				// With org.json, putting a null value removes the key, so a null FILE_LIST or
				// FILE_CNT is left out of the message.
				jsonParam.put("FILE_LIST",reqObj.FILE_LIST);
				jsonParam.put("FILE_CNT",reqObj.FILE_CNT);
				jsonParam.put("CCODE",_globalParam.CCODE);

				final String HARDCODED_KEY ="PLACEHOLDER_AES256_KEY_32_BYTES_";

				// The same cipher object decrypts the reply later, so both directions use this
				// key.
				AesCipher aes = new AesCipher(HARDCODED_KEY);
				// The body written is the encrypted string, not the JSON text, even though the
				// headers declare JSON.
				String aesJsonParam = aes.encrypt(jsonParam.toString());

				// Obtaining the output stream starts the request, so every request property must
				// be set before this call.
				outputStream = connection.getOutputStream();
				outputStream.write(aesJsonParam.getBytes());
				outputStream.flush();

				// getResponseCode finishes sending and waits for the status. A non-200 status does
				// not throw; it skips all parsing.
				if(connection.getResponseCode() == 200){
					inputStream = connection.getInputStream();
					bufReader = new ByteArrayOutputStream();

					// Reads in 1024-byte chunks until read returns -1 at end of stream. The whole
					// reply is buffered in memory before decrypting. For example, a 2500-byte
					// reply takes reads of 1024, 1024 and 452 bytes.
					byte[] buf = new byte[1024];
					int readCnt = -1;
					while ((readCnt = inputStream.read(buf, 0, buf.length)) != -1){
						bufReader.write(buf, 0, readCnt);
					}

					byte[] outputByteArray = bufReader.toByteArray();
					// The bytes are decoded with the platform default charset into the ciphertext
					// string that decrypt expects.
					String str = new String(outputByteArray);
					str = aes.decrypt(str);
					// A JSONException is thrown if the decrypted text is not a JSON object, and it
					// reaches the caller after logging.
					JSONObject jObject = new JSONObject(str);

					// MSG_ID is filled from the request name, not from the reply.
					try{resObj.MSG_ID = "GetDownloadThemeFile";}catch(Exception e){resObj.MSG_ID="";}
					// Each field has its own try, so a missing key only blanks that field. For
					// example, the reply {"RES_ID":"7"} gives RES_ID "7" and RES_CODE "".
					try{resObj.RES_ID = jObject.getString("RES_ID");}catch(Exception e){resObj.RES_ID="";}
					try{resObj.RES_CODE = jObject.getString("RES_CODE");}catch(Exception e){resObj.RES_CODE="";}

					// 기본 테마 
					try{resObj.THEME_NO = jObject.getString("THEME_NO");}catch(Exception e){resObj.THEME_NO="";}
					// Values come only from the reply; nothing is carried over from reqObj, so an
					// absent FILE_LIST is "" even if the request had one.
					try{resObj.FILE_LIST = jObject.getString("FILE_LIST");}catch(Exception e){resObj.FILE_LIST="";}			
					try{resObj.FILE_SIZE = jObject.getString("FILE_SIZE");}catch(Exception e){resObj.FILE_SIZE="";}			
					try{resObj.FILE_CNT = jObject.getString("FILE_CNT");}catch(Exception e){resObj.FILE_CNT="";}	
					try{resObj.BACKGROUND_COLOR = jObject.getString("BACKGROUND_COLOR");}catch(Exception e){resObj.BACKGROUND_COLOR="";}

					// 연락처
					try{resObj.TELNO_COLOR = jObject.getString("TELNO_COLOR");}catch(Exception e){resObj.TELNO_COLOR="";}			
					try{resObj.TELNO_FONTSIZE = jObject.getString("TELNO_FONTSIZE");}catch(Exception e){resObj.TELNO_FONTSIZE="";}	
					try{resObj.TELTYPE_COLOR = jObject.getString("TELTYPE_COLOR");}catch(Exception e){resObj.TELTYPE_COLOR="";}			
					try{resObj.TELTYPE_FONTSIZE = jObject.getString("TELTYPE_FONTSIZE");}catch(Exception e){resObj.TELTYPE_FONTSIZE="";}			
					try{resObj.TELINFO_COLOR = jObject.getString("TELINFO_COLOR");}catch(Exception e){resObj.TELINFO_COLOR="";}			
					try{resObj.TELINFO_FONTSIZE = jObject.getString("TELINFO_FONTSIZE");}catch(Exception e){resObj.TELINFO_FONTSIZE="";}			
					try{resObj.TELSUBINFO_COLOR = jObject.getString("TELSUBINFO_COLOR");}catch(Exception e){resObj.TELSUBINFO_COLOR="";}			
					try{resObj.TELSUBINFO_FONTSIZE = jObject.getString("TELSUBINFO_FONTSIZE");}catch(Exception e){resObj.TELSUBINFO_FONTSIZE="";}			

					// 아이콘
					try{resObj.LIKE_COLOR = jObject.getString("LIKE_COLOR");}catch(Exception e){resObj.LIKE_COLOR="";}			
					try{resObj.LIKE_FONTSIZE = jObject.getString("LIKE_FONTSIZE");}catch(Exception e){resObj.LIKE_FONTSIZE="";}			
					try{resObj.DISLIKE_COLOR = jObject.getString("DISLIKE_COLOR");}catch(Exception e){resObj.DISLIKE_COLOR="";}			
					try{resObj.DISLIKE_FONTSIZE = jObject.getString("DISLIKE_FONTSIZE");}catch(Exception e){resObj.DISLIKE_FONTSIZE="";}			
					try{resObj.LIKEB_COLOR = jObject.getString("LIKEB_COLOR");}catch(Exception e){resObj.LIKEB_COLOR="";}			
					try{resObj.LIKEB_FONTSIZE = jObject.getString("LIKEB_FONTSIZE");}catch(Exception e){resObj.LIKEB_FONTSIZE="";}			
					try{resObj.DISLIKEB_COLOR = jObject.getString("DISLIKEB_COLOR");}catch(Exception e){resObj.DISLIKEB_COLOR="";}			
					try{resObj.DISLIKEB_FONTSIZE = jObject.getString("DISLIKEB_FONTSIZE");}catch(Exception e){resObj.DISLIKEB_FONTSIZE="";}	
					try{resObj.LINKER_COLOR = jObject.getString("LINKER_COLOR");}catch(Exception e){resObj.LINKER_COLOR="";}			
					try{resObj.LINKER_FONTSIZE = jObject.getString("LINKER_FONTSIZE");}catch(Exception e){resObj.LINKER_FONTSIZE="";}	

					// 테마 라인
					try{resObj.LINE_COLOR = jObject.getString("LINE_COLOR");}catch(Exception e){resObj.LINE_COLOR="";}		

					// 컨텐츠
					try{resObj.CONTENT_COLOR = jObject.getString("CONTENT_COLOR");}catch(Exception e){resObj.CONTENT_COLOR="";}	
					try{resObj.CONTENT_FONTSIZE = jObject.getString("CONTENT_FONTSIZE");}catch(Exception e){resObj.CONTENT_FONTSIZE="";}			
					try{resObj.CONTENTTITLE_COLOR = jObject.getString("CONTENTTITLE_COLOR");}catch(Exception e){resObj.CONTENTTITLE_COLOR="";}			
					try{resObj.CONTENTTITLE_FONTSIZE = jObject.getString("CONTENTTITLE_FONTSIZE");}catch(Exception e){resObj.CONTENTTITLE_FONTSIZE="";}	

				}

			} catch (Exception e) {
				// Logs at level 3 and rethrows. The outer catch logs the same exception again, so
				// each failure in here shows up twice in the log.
				DebugPrint.debugLog("WHO",e.toString(), 3);
				throw e;
			} finally {
				// Runs after success, after a non-200 status and after an exception. It closes the
				// streams and then disconnects the connection.
				if(bufReader != null) bufReader.close();
				if(inputStream != null) inputStream.close();
				if(outputStream != null) outputStream.close();
				if(connection != null) connection.disconnect();
			}
		} catch (Exception e) {
			DebugPrint.debugLog("WHO",e.toString(), 3);
			throw e;
		}
		return resObj;
	}	

	/**
	 * Reports a finished theme download, identified by email, phone number, device number and
	 * theme number, and returns only RES_ID and RES_CODE. Non-200 handling and exception
	 * propagation are the same as for the theme file request.
	 */
	public GetDownloadThemeFINVO requestGetDownloadThemeFIN(GetDownloadThemeFINVO reqObj,GlobalParamVO _globalParam) throws Exception
	{		
		GetDownloadThemeFINVO resObj = new GetDownloadThemeFINVO();
		try {
			URL url = new URL(ConnectInfoGlobal.getREQ_SERVLET_URL_CUSTOMPOPUP(_globalParam.REGION_CODE));

			OutputStream outputStream = null;
			ByteArrayOutputStream bufReader = null;
			InputStream inputStream = null;
			HttpURLConnection connection = null;

			try {
				connection = (HttpURLConnection) url.openConnection();
				connection.setConnectTimeout(CommWhoDefine.CONNECTION_TIMEOUT_LONG);
				connection.setReadTimeout(CommWhoDefine.SO_TIMEOUT_LONG);
				connection.setRequestMethod("POST");
				connection.setRequestProperty ("Cache-Control", "no-cache");
				connection.setRequestProperty ("Content-Type", "application/json");
				connection.setRequestProperty ("Accept", "application/json");
				connection.setDoOutput(true);
				connection.setDoInput(true);

				JSONObject jsonParam = new JSONObject();
				jsonParam.put("MSG_ID", "GetDownloadThemeFIN");
				jsonParam.put("TRANS", "TRUE");
				jsonParam.put("EMAIL", (CommonUtil.isNotNullBlank(reqObj.EMAIL) ?  AES256Cipher_Transfer.AES_Encode(reqObj.EMAIL) : ""));
				// The phone number gets the same treatment as the email: it is encrypted when
				// CommonUtil.isNotNullBlank accepts it, and sent as "" otherwise.
				jsonParam.put("USER_TEL_NO", (CommonUtil.isNotNullBlank(reqObj.USER_TEL_NO) ?  AES256Cipher_Transfer.AES_Encode(reqObj.USER_TEL_NO) : ""));
				// A null DEV_NO or THEME_NO drops that key from the message, because org.json's
				// put removes the key on null.
				jsonParam.put("DEV_NO", reqObj.DEV_NO);
				jsonParam.put("THEME_NO", reqObj.THEME_NO);
				jsonParam.put("CCODE",_globalParam.CCODE);

				final String HARDCODED_KEY ="PLACEHOLDER_AES256_KEY_32_BYTES_";

				AesCipher aes = new AesCipher(HARDCODED_KEY);
				String aesJsonParam = aes.encrypt(jsonParam.toString());

				outputStream = connection.getOutputStream();
				outputStream.write(aesJsonParam.getBytes());
				outputStream.flush();

				// Only a 200 status fills the result; any other status returns the VO with its
				// default fields.
				if(connection.getResponseCode() == 200){
					inputStream = connection.getInputStream();
					bufReader = new ByteArrayOutputStream();

					byte[] buf = new byte[1024];
					int readCnt = -1;
					while ((readCnt = inputStream.read(buf, 0, buf.length)) != -1){
						bufReader.write(buf, 0, readCnt);
					}

					byte[] outputByteArray = bufReader.toByteArray();
					String str = new String(outputByteArray);
					str = aes.decrypt(str);
					JSONObject jObject = new JSONObject(str);

					// The result's MSG_ID is "ResDownloadThemeFIN", which differs from the
					// "GetDownloadThemeFIN" sent, so code that compares MSG_ID must expect this
					// value.
					try{resObj.MSG_ID = "ResDownloadThemeFIN";}catch(Exception e){resObj.MSG_ID="";}
					try{resObj.RES_ID = jObject.getString("RES_ID");}catch(Exception e){resObj.RES_ID="";}
					try{resObj.RES_CODE = jObject.getString("RES_CODE");}catch(Exception e){resObj.RES_CODE="";}
				}

			} catch (Exception e) {
				DebugPrint.debugLog("WHO",e.toString(), 3);
				throw e;
			} finally {
				if(bufReader != null) bufReader.close();
				if(inputStream != null) inputStream.close();
				if(outputStream != null) outputStream.close();
				if(connection != null) connection.disconnect();
			}
		} catch (Exception e) {
			DebugPrint.debugLog("WHO",e.toString(), 3);
			throw e;
		}		

		return resObj;
	}	

	/**
	 * Asks for payment sync data for a device, user and theme, and returns RES_ID, RES_CODE,
	 * PAYLOAD and SKUS as raw strings. The _param object is only read, never changed.
	 */
	public GetPaySyncMstVO connectGetPaySync(final GetPaySyncMstVO _param,GlobalParamVO _globalParam) throws Exception
	{
		GetPaySyncMstVO result = new GetPaySyncMstVO();

		try {

			URL url = new URL(ConnectInfoGlobal.getREQ_SERVLET_URL_CUSTOMPOPUP(_globalParam.REGION_CODE));

			OutputStream outputStream = null;
			ByteArrayOutputStream bufReader = null;
			InputStream inputStream = null;
			HttpURLConnection connection = null;

			try {
				connection = (HttpURLConnection) url.openConnection();
				connection.setConnectTimeout(CommWhoDefine.CONNECTION_TIMEOUT_LONG);
				connection.setReadTimeout(CommWhoDefine.SO_TIMEOUT_LONG);
				connection.setRequestMethod("POST");
				connection.setRequestProperty ("Cache-Control", "no-cache");
				connection.setRequestProperty ("Content-Type", "application/json");
				connection.setRequestProperty ("Accept", "application/json");
				connection.setDoOutput(true);
				connection.setDoInput(true);

				JSONObject jsonParam = new JSONObject();
				jsonParam.put("MSG_ID", "GetPaySync");
				jsonParam.put("DEV_NO", _param.DEV_NO);
				jsonParam.put("TRANS", "TRUE");
				// Personal fields are encrypted one by one before the whole message is encrypted;
				// blank values are sent as "".
				jsonParam.put("EMAIL", (CommonUtil.isNotNullBlank(_param.EMAIL) ?  AES256Cipher_Transfer.AES_Encode(_param.EMAIL) : ""));
				jsonParam.put("USER_TEL_NO", (CommonUtil.isNotNullBlank(_param.USER_TEL_NO) ?  AES256Cipher_Transfer.AES_Encode(_param.USER_TEL_NO) : ""));
				jsonParam.put("THEME_NO", _param.THEME_NO);
				jsonParam.put("CCODE",_globalParam.CCODE);

				final String HARDCODED_KEY ="PLACEHOLDER_AES256_KEY_32_BYTES_";

				AesCipher aes = new AesCipher(HARDCODED_KEY);
				String aesJsonParam = aes.encrypt(jsonParam.toString());

				outputStream = connection.getOutputStream();
				outputStream.write(aesJsonParam.getBytes());
				outputStream.flush();

				// Payment fields are filled only on status 200; otherwise the caller gets an empty
				// VO.
				if(connection.getResponseCode() == 200){
					inputStream = connection.getInputStream();
					bufReader = new ByteArrayOutputStream();

					byte[] buf = new byte[1024];
					int readCnt = -1;
					while ((readCnt = inputStream.read(buf, 0, buf.length)) != -1){
						bufReader.write(buf, 0, readCnt);
					}

					byte[] outputByteArray = bufReader.toByteArray();
					String str = new String(outputByteArray);
					str = aes.decrypt(str);
					JSONObject jObject = new JSONObject(str);
					try{result.MSG_ID = "GetPaySync";}catch(Exception e){result.MSG_ID="";}
					try{result.RES_ID = jObject.getString("RES_ID");}catch(Exception e){result.RES_ID="";}
					try{result.RES_CODE = jObject.getString("RES_CODE");}catch(Exception e){result.RES_CODE="";}		
					// PAYLOAD and SKUS are stored exactly as the reply gives them; neither is
					// parsed further.
					try{result.PAYLOAD = jObject.getString("PAYLOAD");}catch(Exception e){result.PAYLOAD="";}		
					try{result.SKUS = jObject.getString("SKUS");}catch(Exception e){result.SKUS="";}		
				}

			} catch (Exception e) {
				DebugPrint.debugLog("WHO",e.toString(), 3);
				throw e;
			} finally {
				if(bufReader != null) bufReader.close();
				if(inputStream != null) inputStream.close();
				if(outputStream != null) outputStream.close();
				if(connection != null) connection.disconnect();
			}
		} catch (Exception e) {
			DebugPrint.debugLog("WHO",e.toString(), 3);
			throw e;
		}		

		return result;
	}	

	/**
	 * Sends PAYLOAD together with the device, user and theme identifiers, and returns RES_ID,
	 * RES_CODE and PERIOD_END. It differs from the other three methods in how the body is written.
	 */
	public GetPaySyncMstVO connectGetPayMst(final GetPaySyncMstVO _param, GlobalParamVO _globalParam) throws Exception
	{
		GetPaySyncMstVO result = new GetPaySyncMstVO();

		try {

			URL url = new URL(ConnectInfoGlobal.getREQ_SERVLET_URL_CUSTOMPOPUP(_globalParam.REGION_CODE));

			OutputStream outputStream = null;
			ByteArrayOutputStream bufReader = null;
			InputStream inputStream = null;
			HttpURLConnection connection = null;

			try {
				connection = (HttpURLConnection) url.openConnection();
				connection.setConnectTimeout(CommWhoDefine.CONNECTION_TIMEOUT_LONG);
				connection.setReadTimeout(CommWhoDefine.SO_TIMEOUT_LONG);
				connection.setRequestMethod("POST");
				connection.setRequestProperty ("Cache-Control", "no-cache");
				connection.setRequestProperty ("Content-Type", "application/json");
				connection.setRequestProperty ("Accept", "application/json");
				connection.setDoOutput(true);
				connection.setDoInput(true);

				JSONObject jsonParam = new JSONObject();
				jsonParam.put("MSG_ID", "GetPayMst");
				jsonParam.put("DEV_NO", _param.DEV_NO);
				jsonParam.put("TRANS", "TRUE");
				jsonParam.put("EMAIL", (CommonUtil.isNotNullBlank(_param.EMAIL) ?  AES256Cipher_Transfer.AES_Encode(_param.EMAIL) : ""));
				jsonParam.put("USER_TEL_NO", (CommonUtil.isNotNullBlank(_param.USER_TEL_NO) ?  AES256Cipher_Transfer.AES_Encode(_param.USER_TEL_NO) : ""));
				jsonParam.put("THEME_NO", _param.THEME_NO);
				// PAYLOAD is copied from _param unchanged; if it is null, the key is left out of
				// the message.
				jsonParam.put("PAYLOAD", _param.PAYLOAD);		
				jsonParam.put("CCODE",_globalParam.CCODE);

				final String HARDCODED_KEY ="PLACEHOLDER_AES256_KEY_32_BYTES_";

				AesCipher aes = new AesCipher(HARDCODED_KEY);
				aes.encrypt(jsonParam.toString());

				// this request body is sent as plain JSON; only the response is decrypted
				outputStream = connection.getOutputStream();
				// The JSON is serialized again here, and the same text is sent as raw bytes.
				outputStream.write(jsonParam.toString().getBytes());
				outputStream.flush();

				if(connection.getResponseCode() == 200){
					inputStream = connection.getInputStream();
					bufReader = new ByteArrayOutputStream();

					byte[] buf = new byte[1024];
					int readCnt = -1;
					while ((readCnt = inputStream.read(buf, 0, buf.length)) != -1){
						bufReader.write(buf, 0, readCnt);
					}

					byte[] outputByteArray = bufReader.toByteArray();
					String str = new String(outputByteArray);
					// Here the cipher's only effect on what is sent or parsed is decrypting the
					// reply, so the server must answer in encrypted form.
					str = aes.decrypt(str);
					JSONObject jObject = new JSONObject(str);
					try{result.MSG_ID = "GetPayMst";}catch(Exception e){result.MSG_ID="";}
					try{result.RES_ID = jObject.getString("RES_ID");}catch(Exception e){result.RES_ID="";}
					try{result.RES_CODE = jObject.getString("RES_CODE");}catch(Exception e){result.RES_CODE="";}		
					// PERIOD_END is returned as the reply's string, or "" when the key is absent.
					// A missing PERIOD_END and a non-200 status therefore both leave no usable
					// period value.
					try{result.PERIOD_END = jObject.getString("PERIOD_END");}catch(Exception e){result.PERIOD_END="";}		
				}

			} catch (Exception e) {
				DebugPrint.debugLog("WHO",e.toString(), 3);
				throw e;
			} finally {
				if(bufReader != null) bufReader.close();
				if(inputStream != null) inputStream.close();
				if(outputStream != null) outputStream.close();
				// Disconnecting releases this connection after every call, whatever the outcome.
				if(connection != null) connection.disconnect();
			}
		} catch (Exception e) {
			DebugPrint.debugLog("WHO",e.toString(), 3);
			throw e;
		}		

		return result;
	}		
}
