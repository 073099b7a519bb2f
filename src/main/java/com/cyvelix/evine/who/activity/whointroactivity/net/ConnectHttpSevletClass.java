/*
 * Sends two kinds of POST request to region-specific servlet addresses from ConnectInfoGlobal. One
 * is a form-encoded version check whose reply text is returned. The other is a JSON registration
 * of a device's GCM token whose reply is read and not used. Both open an HttpURLConnection, set
 * timeouts and headers, write the body, read the whole response only on HTTP 200, and close
 * streams and disconnect in a finally block. The version check rethrows failures, while the token
 * push prints them and returns normally.
 */
package com.cyvelix.evine.who.activity.whointroactivity.net;

import com.cyvelix.evine.who.activity.whointroactivity.vo.WhoGCMVO;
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

import org.json.JSONObject;

public class ConnectHttpSevletClass {
	
	/**
	 * Post 방식으로 버전 정보를 요청한 후 받아오는 결과
	 * 
	 * @param command 메시지 명령
	 * @param appVersion 앱 버전
	 * @param globalVO 전역 설정 정보
	 * @return 응답 문자열 (실패 시 빈 문자열)
	 * @throws Exception 예외
	 */
	public String connectRequestVerUpdateURL(
			String command, 
			String appVersion,
			GlobalParamVO globalVO) throws Exception {
		
		try {
	 		// Stays empty for any status other than 200, so callers get "" rather than an
	 		// exception for an error status.
	 		String r_result = ""; //결과값
	 			
			// Http 연결 변수
			HttpURLConnection connection = null; //서블릿 연결 객체
			InputStream inputStream = null; //인풋스트림
			OutputStream outputStream = null; //아웃풋스트림
			ByteArrayOutputStream byteArrayOutputStream = null;
			
			// The address depends on globalVO.REGION_CODE; a null globalVO throws here and goes to
			// the outer catch.
			String connectURL = ConnectInfoGlobal.getREQ_SERVLET_URL(globalVO.REGION_CODE);
			
			URL url = null;
	
	 		url = new URL(connectURL);
	 		
	 		try {
	 			
	 			connection = (HttpURLConnection) url.openConnection();
	
	 			// The version check uses the short connect and read timeouts; the token push below
	 			// uses the long pair.
	 			connection.setConnectTimeout(CommWhoDefine.CONNECTION_TIMEOUT_SHORT); //연결대기 시간
	 			connection.setReadTimeout(CommWhoDefine.SO_TIMEOUT_SHORT); //송수신간 시간
	 			
	 			connection.setRequestMethod("POST"); //POST 방식
	 			
	 			connection.setRequestProperty("Cache-Control", "no-cache");
	 			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
	 			connection.setRequestProperty("Accept", "application/xml"); //accept 헤더의 값은 xml로.
	 	        connection.setDoOutput(true);
	 	        connection.setDoInput(true);
	 	        
	 	        // A HashMap does not keep insertion order, so the order of the pairs in the body
	 	        // is not fixed.
	 	        Map<String, String> parameters = new HashMap<String, String>();
	 	        
	 	        //파라미터 추가
	 			parameters.put("action", command);
	 			parameters.put("version", appVersion);
	 			parameters.put("option", "한글테스트");
	 			parameters.put("CCODE", globalVO.CCODE);
	  			
	 			StringBuilder bodyBuffer = new StringBuilder();
	 			
	 			for (String key : parameters.keySet()) {
	 				
	 				// String.valueOf turns a null command, version or CCODE into the text "null".
	 				// URLEncoder writes a space as '+', and the replace turns that into %20, so "a
	 				// b" is sent as a%20b.
	 				String paramValue = URLEncoder.encode(String.valueOf(parameters.get(key)), "utf-8").replace("+", "%20");
	 				
	 				// Only the first pair is written without a leading '&', which gives a body
	 				// like action=...&version=...&CCODE=....
	 				if (bodyBuffer.toString().equals(""))
	 					bodyBuffer.append(key + "=" + paramValue);
	 				else
	 					bodyBuffer.append("&" + key + "=" + paramValue);
	   			}
	
	 			String body = bodyBuffer.toString();
	
				try {
					// +기호를 %2B로 치환
					if (CommonUtil.isNotNullBlank(body))
						body =  body.replace("+", "%2B"); 
				} catch (Exception e) {
	
				}
	 			
	 			outputStream = connection.getOutputStream();
	
	 			// The body is sent as UTF-8 bytes, which matches the charset given to URLEncoder
	 			// above.
	 			outputStream.write(body.getBytes("utf-8"));
	 			outputStream.flush();
	 			
	 			
	 			int resposeCode = connection.getResponseCode();
	 			
	 			if (resposeCode == HttpURLConnection.HTTP_OK) { //200
	 				inputStream = connection.getInputStream();
	 				byteArrayOutputStream = new ByteArrayOutputStream();
	 				
	 				byte[] buffer = new byte[1024];
	 				int readLen;
	 				
	 				// Reads 1024-byte chunks until the end of the stream, so the whole response is
	 				// held in memory before it is decoded.
	 				while ((readLen = inputStream.read(buffer, 0, buffer.length)) != -1) {
	 					byteArrayOutputStream.write(buffer, 0, readLen);
	 				}
	 				
	 				byte[] responseBytes = byteArrayOutputStream.toByteArray();
	 				
	 				// new String(bytes) decodes with the platform default charset, not with the
	 				// UTF-8 used for the request.
	 				r_result = new String(responseBytes);				
	 			}
	
	 		} catch (Exception e) {
	 			DebugPrint.debugLog("WHO", e.toString(), 3);
	 			throw e;
	 		} finally {
	 			// Each resource is closed only if it was opened, so a failure before
	 			// getOutputStream leaves only the connection to release.
	 			if (byteArrayOutputStream != null) {
	 				byteArrayOutputStream.close();
	 			}
	 			if (inputStream != null) {
	 				inputStream.close();
	 			}
	 			if (outputStream != null) {
	 				outputStream.close();
	 			}
	 			
	 			if (connection != null) {
	 				connection.disconnect();
	 			}
	 		}
	
			return r_result;
		} catch (Exception e) {
			DebugPrint.debugLog("WHO", e.toString(), 3);
			throw e;
		}
	}
	
	/**
	 * GCM Token Key 전송
	 *
	 * @param gcmVO GCM 등록 정보
	 * @param globalVO 전역 설정 정보
	 * @throws Exception 예외
	 */
	public void connectPushGCMTokenKey(WhoGCMVO gcmVO, GlobalParamVO globalVO) throws Exception {
		
		try {
			// Http 연결 변수
			HttpURLConnection connection = null; //서블릿 연결 객체
			InputStream inputStream = null; //인풋스트림
			OutputStream outputStream = null; //아웃풋스트림
			ByteArrayOutputStream byteArrayOutputStream = null;
			
			// The token push uses a separate GCM server address and the long timeout pair.
			String connectURL = ConnectInfoGlobal.getREQ_SERVLET_URL_GCM_SERVER(globalVO.REGION_CODE);
			
			URL url = null;
			 
	 		url = new URL(connectURL);
	 		
	 		try {
	 			
	 			connection = (HttpURLConnection) url.openConnection();
	
	 			connection.setConnectTimeout(CommWhoDefine.CONNECTION_TIMEOUT_LONG); //연결대기 시간
	 			connection.setReadTimeout(CommWhoDefine.SO_TIMEOUT_LONG); //송수신간 시간
	 			
	 			connection.setRequestMethod("POST"); //POST 방식
	 			
	 			connection.setRequestProperty("Cache-Control", "no-cache");
	 			connection.setRequestProperty("Content-Type", "application/json");
	 			connection.setRequestProperty("Accept", "application/json"); //accept 헤더의 값은 json으로.
	 	        connection.setDoOutput(true);
	 	        connection.setDoInput(true);
	
	 	        JSONObject jsonObject = new JSONObject();
	 	        jsonObject.put("MSG_ID"		, 	"PushGCMTokenKey");
	 	       	jsonObject.put("DEV_NO"		, 	gcmVO.DEV_NO);
	 	       	jsonObject.put("TRANS"		, 	"TRUE");
	 	       	// The phone number is encrypted with AES256Cipher_Transfer.AES_Encode only when it
	 	       	// is not blank; otherwise an empty string is sent.
	 	       	jsonObject.put("UTEL_NO"	, 	CommonUtil.isNotNullBlank(gcmVO.UTEL_NO) ? AES256Cipher_Transfer.AES_Encode(gcmVO.UTEL_NO) : "");
	 	       	jsonObject.put("GCM_KEY"	, 	gcmVO.GCM_KEY); 	        
	 	      	jsonObject.put("APP_VERSION", 	gcmVO.APP_VERSION); 
	 	       	jsonObject.put("AGENCY"		, 	gcmVO.AGENCY);
	 	       	jsonObject.put("SYS_LANG"	, 	gcmVO.SYS_LANG);
	 	       	jsonObject.put("OS_VER"		, 	gcmVO.OS_VER);
	 	       	jsonObject.put("MANUF"		, 	gcmVO.MANUF);
	 	       	jsonObject.put("MODEL"		, 	gcmVO.MODEL);
	 	       	jsonObject.put("CCODE", 		globalVO.CCODE);
	
	 	        int resposeCode;
	 	        
	 			outputStream = connection.getOutputStream();
	 			// getBytes() with no argument uses the platform default charset, unlike the UTF-8
	 			// body of the version check.
	 			outputStream.write(jsonObject.toString().getBytes());
	 			outputStream.flush();
	 			
	 			resposeCode = connection.getResponseCode();
	 			
	 			
	 			if (resposeCode == HttpURLConnection.HTTP_OK) { //200
	 				inputStream = connection.getInputStream();
	 				byteArrayOutputStream = new ByteArrayOutputStream();
	 				
	 				byte[] buffer = new byte[1024];
	 				int readLen;
	 				
	 				while ((readLen = inputStream.read(buffer, 0, buffer.length)) != -1) {
	 					byteArrayOutputStream.write(buffer, 0, readLen);
	 				}
	 				
	 				byte[] responseBytes = byteArrayOutputStream.toByteArray();
	 				
	 				new String(responseBytes);				// 받은 결과
	 			}
	
	 		} catch (Exception e) {
	 			DebugPrint.debugLog("WHO", e.toString(), 3);
	 			throw e;
	 			
	 		} finally {
	 			if (byteArrayOutputStream != null) {
	 				byteArrayOutputStream.close();
	 			}
	 			if (inputStream != null) {
	 				inputStream.close();
	 			}
	 			if (outputStream != null) {
	 				outputStream.close();
	 			}
	 			
	 			if (connection != null) {
	 				connection.disconnect();
	 			}
	 		}
		} catch (Exception e) {
			// Failures are printed here and not rethrown, so the caller sees a normal return even
			// when the request failed.
			e.printStackTrace();
		}
 		
	}
}
