/*
 * Sends form-encoded POST requests to the servlet URL that ConnectInfoGlobal picks for gpvo's
 * region, and returns the response body as a string. The two methods differ in the fields they
 * send and in how they encode them: connectGetTelInfoModListURL joins values as given, while
 * connectRegEditModifyURL URL-encodes each value through encodeFormValue. In both, tel_no and
 * email are encrypted with AES256Cipher_Transfer. A non-200 status yields an empty string, and
 * exceptions are logged and rethrown.
 */
package com.cyvelix.evine.who.activity.whocalllogusermodifylogactivity.net;

import com.cyvelix.evine.who.activity.whocalllogusermodifylogactivity.vo.WhoCallLogUserModifyLogActivityParamVO;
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
import java.util.Map;

/**
 * 액션에 관련된 업무가 있을경우, 이 아래 클래스를 사용한다. 
 * **/
public class ConnectHttpSevletClass{
	/**
	 * URL-encodes the value as UTF-8, then turns the '+' that URLEncoder emits for a space into
	 * %20. For example, "a b+c" becomes "a+b%2Bc" and then "a%20b%2Bc". A null value is returned
	 * as null.
	 */
	private static String encodeFormValue(String value) throws Exception {
		if (value == null) return null;
		return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
	}
	/**
	 * 전화번호 정정리스트 
	 * @param param
	 * @param gpvo
	 * @throws Exception
	 */
	public String connectGetTelInfoModListURL(WhoCallLogUserModifyLogActivityParamVO param, GlobalParamVO gpvo) throws Exception {
		try{
			String sResult 			= "";
			URL google 				= new URL(ConnectInfoGlobal.getREQ_SERVLET_URL2(gpvo.REGION_CODE));
			HttpURLConnection conn 	= null;
			OutputStream os 		= null;
			InputStream is 			= null;
			ByteArrayOutputStream baos 	= null;
			
			try{
				conn = (HttpURLConnection) google.openConnection();
				conn.setConnectTimeout(CommWhoDefine.CONNECTION_TIMEOUT_LONG);
				conn.setReadTimeout(CommWhoDefine.SO_TIMEOUT_LONG);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Cache-Control", "no-cache");
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				conn.setRequestProperty("Accept", "application/xml");
				// doOutput must be true before getOutputStream is called, or that call fails.
				conn.setDoOutput(true);
				conn.setDoInput(true);
				
				//전화번호 암호화 요청
				Map<String, String> sendDataMap = new HashMap<String, String>();
				sendDataMap.put("action", 		param.action);
				sendDataMap.put("TRANS", 			"TRUE");
				sendDataMap.put("dev_no", 			param.dev_no);
				// tel_no and email are encrypted only when CommonUtil.isNotNullBlank accepts them;
				// otherwise an empty value is sent.
				sendDataMap.put("tel_no", 		(CommonUtil.isNotNullBlank(param.tel_no)?AES256Cipher_Transfer.AES_Encode(param.tel_no):""));
				sendDataMap.put("search_tel_no", 	param.search_tel_no);
				sendDataMap.put("list_no", 		param.list_no);
				sendDataMap.put("email", 			(CommonUtil.isNotNullBlank(param.email)?AES256Cipher_Transfer.AES_Encode(param.email):""));
				sendDataMap.put("emailkey", 		param.emailkey);
				sendDataMap.put("CCODE", 			gpvo.CCODE);
				
				String finalPostData = "";
				// Values are joined without URL encoding, as key=value pairs separated by '&'.
				for (String key : sendDataMap.keySet()) {
					String value = sendDataMap.get(key);
					
					if (finalPostData.equals("")) {
						finalPostData += key + "=" + value;
					} else {
						finalPostData += "&" + key + "=" + value;
					}
				}
				//데이터 보낼때 +를 %2B로 변경한다.
				try{
					if(CommonUtil.isNotNullBlank(finalPostData)){
						// This keeps the server's form decoding from turning each '+' into a
						// space.
						finalPostData = finalPostData.replace("+", "%2B");
					}
				}catch (Exception e) {}
				
				os = conn.getOutputStream();
				// getBytes without a charset uses the platform default encoding.
				os.write(finalPostData.getBytes());
				os.flush();
				
				//result	
				if(conn.getResponseCode() == HttpURLConnection.HTTP_OK){ // 해당 POST 전송성공시
					is = conn.getInputStream();
					baos = new ByteArrayOutputStream();
					byte[] byteBuffer = new byte[1024];
					int ch = 0;
					// Copies the body in 1024-byte chunks until read returns -1; it is then
					// decoded with the platform default charset.
					while( (ch = is.read(byteBuffer, 0, byteBuffer.length)) != -1){
						baos.write(byteBuffer, 0, ch);
					}
						byte[] byteData = baos.toByteArray();
						sResult = new String(byteData);
				}
				
			}catch (Exception e) {
				// The exception is logged here, the finally block runs, and the outer catch logs
				// it again before it reaches the caller.
				DebugPrint.debugLog("WHO", e.toString(), 3);
				throw e;
			}finally{
				// The streams are closed before disconnect releases the connection.
				if(baos !=null ) baos.close();
			    if(is !=null ) is.close();
			    if(os !=null ) os.close();
			    if(conn!=null) conn.disconnect();
			}
			
			return sResult;
		}catch (Exception e) {
			DebugPrint.debugLog("WHO", e.toString(), 3);
			throw e;
		}
	}
	
	
	
	
	/**
	 * 전화번호 정보수정 수행
	 * @param param
	 * @param gpvo
	 * @throws Exception
	 */
	public String connectRegEditModifyURL(WhoCallLogUserModifyLogActivityParamVO param, GlobalParamVO gpvo) throws Exception {
		try{
			String sResult 			= "";
			URL google 				= new URL(ConnectInfoGlobal.getREQ_SERVLET_URL2(gpvo.REGION_CODE));
			HttpURLConnection conn 	= null;
			OutputStream os 		= null;
			InputStream is 			= null;
			ByteArrayOutputStream baos 	= null;
			
			try{
				conn = (HttpURLConnection) google.openConnection();
				conn.setConnectTimeout(CommWhoDefine.CONNECTION_TIMEOUT_LONG);
				conn.setReadTimeout(CommWhoDefine.SO_TIMEOUT_LONG);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Cache-Control", "no-cache");
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				conn.setRequestProperty("Accept", "application/xml");
				conn.setDoOutput(true);
				conn.setDoInput(true);
				
				//전화번호 암호화 요청
				Map<String, String> sendDataMap = new HashMap<String, String>();
				sendDataMap.put("action", 		param.action);
				sendDataMap.put("TRANS", 			"TRUE");
				sendDataMap.put("dev_no", 			param.dev_no);
				sendDataMap.put("tel_no", 		(CommonUtil.isNotNullBlank(param.tel_no)?AES256Cipher_Transfer.AES_Encode(param.tel_no):""));
				sendDataMap.put("search_tel_no", 	param.search_tel_no);
				// Unlike the list request, this request sends the modification text, reason and
				// flag in place of list_no.
				sendDataMap.put("infomodify_txt", 	param.infomodify_txt);
				sendDataMap.put("infomodify_reason", 	param.infomodify_reason);
				sendDataMap.put("infomodify_flg", 			param.infomodify_flg);
				sendDataMap.put("email", 			(CommonUtil.isNotNullBlank(param.email)?AES256Cipher_Transfer.AES_Encode(param.email):""));
				sendDataMap.put("emailkey", 		param.emailkey);
				sendDataMap.put("CCODE", 			gpvo.CCODE);
				
				String finalPostData = "";
				for (String key : sendDataMap.keySet()) {
					// Each value is URL-encoded here, so a space, '&' or '=' inside the
					// modification text cannot break the form.
					String value = encodeFormValue(sendDataMap.get(key));
					
					if (finalPostData.equals("")) {
						finalPostData += key + "=" + value;
					} else {
						finalPostData += "&" + key + "=" + value;
					}
				}
				//데이터 보낼때 +를 %2B로 변경한다.
				try{
					if(CommonUtil.isNotNullBlank(finalPostData)){
						finalPostData = finalPostData.replace("+", "%2B");
					}
				}catch (Exception e) {}
				
				os = conn.getOutputStream();
				os.write(finalPostData.getBytes());
				os.flush();
				
				//result	
				if(conn.getResponseCode() == HttpURLConnection.HTTP_OK){ // 해당 POST 전송성공시
					is = conn.getInputStream();
					baos = new ByteArrayOutputStream();
					byte[] byteBuffer = new byte[1024];
					int ch = 0;
					while( (ch = is.read(byteBuffer, 0, byteBuffer.length)) != -1){
						baos.write(byteBuffer, 0, ch);
					}
						byte[] byteData = baos.toByteArray();
						sResult = new String(byteData);
				}
				
			}catch (Exception e) {
				DebugPrint.debugLog("WHO", e.toString(), 3);
				throw e;
			}finally{
				if(baos !=null ) baos.close();
			    if(is !=null ) is.close();
			    if(os !=null ) os.close();
			    if(conn!=null) conn.disconnect();
			}
			
			return sResult;
		}catch (Exception e) {
			DebugPrint.debugLog("WHO", e.toString(), 3);
			throw e;
		}
	}
	
	
	
	
	
}
