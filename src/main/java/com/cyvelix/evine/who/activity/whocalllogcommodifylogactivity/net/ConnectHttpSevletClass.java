/*
 * Sends form-encoded POST requests to a servlet whose URL depends on the region code, and returns
 * the raw response body as a string. Each method fills a parameter map from the request VO and the
 * global VO. The phone number, and in the registration request also the email, is encrypted with
 * AES256Cipher_Transfer when not blank. The pairs are joined into a body string and written, and
 * the body is read only on HTTP 200. Any other status yields an empty string, and errors are
 * logged and rethrown after the streams and connection are closed.
 */
package com.cyvelix.evine.who.activity.whocalllogcommodifylogactivity.net;

import com.cyvelix.evine.who.activity.whocalllogcommodifylogactivity.vo.WhoCallLogComModifyLogParamVO;
import com.cyvelix.evine.who.com.AES256Cipher_Transfer;
import com.cyvelix.evine.who.com.CommWhoDefine;
import com.cyvelix.evine.who.evainlib.CommonUtil;
import com.cyvelix.evine.who.evainlib.DebugPrint;
import com.cyvelix.evine.who.net.ConnectInfoGlobal;
import com.cyvelix.evine.who.vo.global.GlobalParamVO;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;

public class ConnectHttpSevletClass {


	/************************************************************************************
	 * @MethodName requestServerComModifyLogInfo
	 * @Description Send communication info
	 * ************************************************************************************/
	public String requestServerComModifyLogInfo(WhoCallLogComModifyLogParamVO _whoParam, GlobalParamVO globalVO) throws Exception {
		
		HttpURLConnection httpUrl = null;
		InputStream is = null;
		OutputStream os = null;
		ByteArrayOutputStream baos = null;
		String str = "";
		
		try {
			// A malformed URL built from REGION_CODE throws here and is handled only by the outer
			// catch.
			URL url = new URL(ConnectInfoGlobal.getREQ_SERVLET_URL2(globalVO.REGION_CODE));
			
			try {
				httpUrl = (HttpURLConnection) url.openConnection();
				// When a timeout expires, the exception is logged by both the inner and the outer
				// catch before reaching the caller.
				httpUrl.setConnectTimeout(CommWhoDefine.CONNECTION_TIMEOUT_LONG);
				httpUrl.setReadTimeout(CommWhoDefine.SO_TIMEOUT_LONG);
				httpUrl.setRequestMethod("POST");		

				httpUrl.setRequestProperty("Cache-Control", "no-cache");
				httpUrl.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				httpUrl.setRequestProperty("Accept", "application/xml");
				
				// setDoOutput must be set before getOutputStream is called, or writing the body
				// fails.
				httpUrl.setDoOutput(true);
				httpUrl.setDoInput(true);	
			    
				HashMap<String,String> paramData = new HashMap<String, String>();
				String parameters = "";
				
				paramData.put("action", _whoParam.action);
				paramData.put("dev_no", _whoParam.dev_no);
				paramData.put("TRANS", "TRUE");
				// tel_no is encrypted only when it is not blank; otherwise an empty value is sent.
				paramData.put("tel_no", (CommonUtil.isNotNullBlank(_whoParam.tel_no))? AES256Cipher_Transfer.AES_Encode(_whoParam.tel_no) : "");
				paramData.put("search_tel_no", _whoParam.search_tel_no);
				paramData.put("list_no", _whoParam.list_no);
				paramData.put("CCODE", globalVO.CCODE);
				
				// HashMap iteration order is unspecified, so the order of pairs in the body can
				// vary. Values are joined as they are, without URL encoding, and a null value
				// becomes the text null, e.g. action=x&dev_no=null.
				for(String _key : paramData.keySet()) {
					String _value = paramData.get(_key);
					if (parameters.equals("")) {
						parameters += _key +"=" + _value;
					} else {
						parameters += "&" + _key + "=" +_value;
					}
				}
				
				try{
					if(CommonUtil.isNotNullBlank(parameters)){
						// Each plus sign becomes %2B, so a literal plus in a value is not decoded
						// as a space by form decoding on the server.
						parameters = parameters.replace("+", "%2B");
					}
				}catch(Exception e){
					// ignored: parameters are sent unchanged
				}
				
				os = httpUrl.getOutputStream();
				// getBytes uses the platform default charset, so non-ASCII values depend on the
				// device setting.
				os.write(parameters.getBytes());
				os.flush();

				// getResponseCode sends the request and waits for the reply; on any non-200 status
				// the finally block still closes everything before the empty string is returned.
				if(httpUrl.getResponseCode()!=HttpURLConnection.HTTP_OK){
					return "";
				}

				is = httpUrl.getInputStream();

				baos = new ByteArrayOutputStream();

				byte byteBuffer[] = new byte[1024];
				int    byteData = 0;

				// The body is read in chunks of up to 1024 bytes until end of stream; for example,
				// 2500 bytes arrive as 1024, 1024 and 452.
				while ((byteData = is.read(byteBuffer, 0, byteBuffer.length)) != -1) {
		        	 baos.write(byteBuffer, 0, byteData);
		        }
				byteBuffer = baos.toByteArray();

				// The bytes are decoded with the platform default charset.
				str = new String(byteBuffer);
				
			} catch (Exception e) {
				DebugPrint.debugLog("WHO", e.toString(), 3);
	            throw e;
			} finally {
				// An exception thrown while closing here replaces any exception already
				// propagating from the try block.
				if (baos!=null)       baos.close();
				if (is!=null)         is.close();		
				if (os!=null)         os.close();
				if (httpUrl!=null)    httpUrl.disconnect();
			}
		} catch (Exception e) {
			DebugPrint.debugLog("WHO", e.toString(), 3);
			throw e;
		}
		
		return str;
	}

	/************************************************************************************
	 * @MethodName requestServerRegComModifyLog
	 * @Description
	 * ************************************************************************************/
	public String requestServerRegComModifyLog (WhoCallLogComModifyLogParamVO _whoParam, GlobalParamVO globalVO) throws Exception {
		
		HttpURLConnection httpUrl = null;
		InputStream is = null;
		OutputStream os = null;
		ByteArrayOutputStream baos = null;
		String str = "";
		
		try {
			URL url = new URL(ConnectInfoGlobal.getREQ_SERVLET_URL2(globalVO.REGION_CODE));
			
			try {
				httpUrl = (HttpURLConnection) url.openConnection();
				httpUrl.setConnectTimeout(CommWhoDefine.CONNECTION_TIMEOUT_LONG);
				httpUrl.setReadTimeout(CommWhoDefine.SO_TIMEOUT_LONG);
				httpUrl.setRequestMethod("POST");		

				httpUrl.setRequestProperty("Cache-Control", "no-cache");
				httpUrl.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				httpUrl.setRequestProperty("Accept", "application/xml");
				
				httpUrl.setDoOutput(true);
				httpUrl.setDoInput(true);	
			    
				HashMap<String,String> paramData = new HashMap<String, String>();
				String parameters = "";
				
				// Besides the new name, group, address and reason, the original name, group and
				// address are sent, so the server receives both versions.
				paramData.put("action", _whoParam.action);
				paramData.put("TRANS", "TRUE");
				paramData.put("dev_no", _whoParam.dev_no);

				paramData.put("tel_no", (CommonUtil.isNotNullBlank(_whoParam.tel_no))? AES256Cipher_Transfer.AES_Encode(_whoParam.tel_no) : "");
				paramData.put("search_tel_no", _whoParam.search_tel_no);
				
				paramData.put("req_ori_name", _whoParam.req_ori_name);
				paramData.put("req_ori_group", _whoParam.req_ori_group);
				paramData.put("req_ori_address", _whoParam.req_ori_address);

				paramData.put("req_name", _whoParam.req_name);
				paramData.put("req_group", _whoParam.req_group);
				paramData.put("req_address", _whoParam.req_address);	
				paramData.put("req_reason", _whoParam.req_reason);

				// The email is encrypted only when it is not blank, while emailkey is sent as
				// given.
				paramData.put("email", (CommonUtil.isNotNullBlank(_whoParam.email))? AES256Cipher_Transfer.AES_Encode(_whoParam.email) : "");
				paramData.put("emailkey", _whoParam.emailkey);

				
				paramData.put("CCODE", globalVO.CCODE);
				
				for(String _key : paramData.keySet()) {
					// Each value is URL-encoded as UTF-8, and spaces become %20 instead of a plus
					// sign; for example, "Kim Lee" becomes Kim%20Lee and "a+b" becomes a%2Bb.
					// String.valueOf turns a null value into the text null.
					String _value = URLEncoder.encode(String.valueOf(paramData.get(_key)), "UTF-8").replace("+", "%20");
					if (parameters.equals("")) {
						parameters += _key +"=" + _value;
					} else {
						parameters += "&" + _key + "=" +_value;
					}
				}
				
				try{
					if(CommonUtil.isNotNullBlank(parameters)){
						parameters = parameters.replace("+", "%2B");
					}
				}catch(Exception e){
					// ignored: parameters are sent unchanged
				}
				
				os = httpUrl.getOutputStream();
				os.write(parameters.getBytes());
				os.flush();

				if(httpUrl.getResponseCode()!=HttpURLConnection.HTTP_OK){
					return "";
				}

				is = httpUrl.getInputStream();

				baos = new ByteArrayOutputStream();

				byte byteBuffer[] = new byte[1024];
				int    byteData = 0;

				while ((byteData = is.read(byteBuffer, 0, byteBuffer.length)) != -1) {
		        	 baos.write(byteBuffer, 0, byteData);
		        }
				byteBuffer = baos.toByteArray();

				// As in the other request, the response bytes are decoded with the platform
				// default charset and returned unparsed.
				str = new String(byteBuffer);
				
			} catch (Exception e) {
				DebugPrint.debugLog("WHO", e.toString(), 3);
	            throw e;
			} finally {
				if (baos!=null)       baos.close();
				if (is!=null)         is.close();		
				if (os!=null)         os.close();
				if (httpUrl!=null)    httpUrl.disconnect();
			}
		} catch (Exception e) {
			DebugPrint.debugLog("WHO", e.toString(), 3);
			throw e;
		}
		
		return str;
	}
	
}
