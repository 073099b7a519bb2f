/*
 * Sends an encrypted JSON lookup for one phone number to an analysis servlet and turns the
 * decrypted JSON reply into a new VOSchPrem. requestSchPrem picks the global or private endpoint
 * from connectYn and builds the request from the input VO's SCH_NUMBER, UKEY and CCODE. It encodes
 * the request with AES256Cipher_SchPrem and decodes the reply the same way before reading seven
 * text fields. Failures are logged through DebugPrint and rethrown, and the streams and connection
 * are closed in a finally block.
 */
package com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whoblockfragment.net;

import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whoblockfragment.vo.VOSchPrem;
import com.cyvelix.evine.who.com.AES256Cipher_SchPrem;
import com.cyvelix.evine.who.com.CommWhoDefine;
import com.cyvelix.evine.who.evainlib.DebugPrint;
import com.cyvelix.evine.who.net.ConnectInfo;
import com.cyvelix.evine.who.net.ConnectInfoGlobal;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

//AI 사전분석 정보 조회를 위한 클래스.
public class SchPremConnectHttpSevletClass {
	/*
	   요청시 처리.
	*/
	public VOSchPrem requestSchPrem( VOSchPrem viewVO, boolean connectYn) throws Exception {
		// Every field of the result starts as null and only a 200 reply fills the response fields,
		// so any other status returns this empty object without throwing.
		VOSchPrem outViewVO = new VOSchPrem();


		try {
			URL url = null;
			// true selects the global servlet URL and false selects the private one.
			if (connectYn) {
				url = new URL(ConnectInfoGlobal.REQ_SERVLET_GLOBAL_URL_AI_ENC);
			}else{
				url = new URL(ConnectInfo.REQ_SERVLET_URL_AI_PRIVATE_ENC);
			}//End if (connectYn) {

			HttpURLConnection conn     = null;
			InputStream       is       = null;
			OutputStream      os       = null;
			ByteArrayOutputStream baos = null;


			try {
				conn = ( HttpURLConnection )url.openConnection();
				conn.setConnectTimeout(CommWhoDefine.CONNECTION_TIMEOUT_LONG);
				conn.setReadTimeout(CommWhoDefine.SO_TIMEOUT_LONG);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Cache-Control", "no-cache");
				conn.setRequestProperty("Content-Type", "application/json");
				conn.setRequestProperty("Accept", "application/json");
				conn.setDoOutput(true);
				conn.setDoInput(true);

				// json 만들기
				JSONObject jsonObject = new JSONObject();
				// ACTION_ID is fixed to "sch_prem"; only these three fields of viewVO are sent and
				// its other fields are ignored.
				jsonObject.put("ACTION_ID",    "sch_prem");
				jsonObject.put("SCH_NUMBER",   viewVO.SCH_NUMBER);
				jsonObject.put("UKEY",   	   viewVO.UKEY);
				jsonObject.put("CCODE",   	   viewVO.CCODE);

				String strJson = jsonObject.toString();
				// The whole JSON text is encoded as one string and written as the body, so the
				// body is encoded text rather than raw JSON even though the content type says
				// application/json.
				String strJsonAfter = AES256Cipher_SchPrem.AES_Encode(strJson);

				os = conn.getOutputStream();
				os.write(strJsonAfter.getBytes());
				os.flush();

				// getResponseCode sends the request and waits for the status, bounded by the long
				// connect and read timeouts set above.
				int resultCode = conn.getResponseCode();
				if (resultCode == 200) {
					is = conn.getInputStream();

					//응답 데이터 읽기
					baos = new ByteArrayOutputStream();
					byte[] byteBuffer    = new byte[1024];
					byte[] byteData      = null;
					int    nLength       = 0;

		            // The body is read in 1024-byte chunks until end of stream, so a reply of any
		            // length is collected in full before decoding.
		            while((nLength = is.read(byteBuffer, 0, byteBuffer.length)) != -1){
		                baos.write(byteBuffer, 0, nLength);
		            }//End while
		            byteData = baos.toByteArray();

					String decAfter = AES256Cipher_SchPrem.AES_Decode(new String(byteData));

					JSONObject jsonOut = new JSONObject(decAfter);

					// Each field is read in its own try, so a missing or unreadable key leaves
					// only that field as an empty string.
					try {
						outViewVO.REG_TXT = jsonOut.getString("REG_TXT");
					}catch( Exception excOut) {
						outViewVO.REG_TXT = "";
					}//End try

					try {
						outViewVO.REG_TXT_TYPE = jsonOut.getString("REG_TXT_TYPE");
					}catch( Exception excOut) {
						outViewVO.REG_TXT_TYPE = "";
					}//End try

					try {
						outViewVO.LIKE_CNT = jsonOut.getString("LIKE_CNT");
					}catch( Exception excOut) {
						outViewVO.LIKE_CNT = "";
					}//End try

					try {
						outViewVO.DISLIKE_CNT = jsonOut.getString("DISLIKE_CNT");
					}catch( Exception excOut) {
						outViewVO.DISLIKE_CNT = "";
					}//End try

					try {
						outViewVO.AI_ANALY_TXT = jsonOut.getString("AI_ANALY_TXT");
					}catch( Exception excOut) {
						outViewVO.AI_ANALY_TXT = "";
					}//End try

					try {
						outViewVO.AI_ANALY_TXT_TYPE = jsonOut.getString("AI_ANALY_TXT_TYPE");
					}catch( Exception excOut) {
						outViewVO.AI_ANALY_TXT_TYPE = "";
					}//End try

					try {
						// This field is filled from the "AI_ANALY_SPAM_TYPE" key.
						outViewVO.AI_ANALY_SAPM_TYPE = jsonOut.getString("AI_ANALY_SPAM_TYPE");
					}catch( Exception excOut) {
						outViewVO.AI_ANALY_SAPM_TYPE = "";
					}//End try

				}//End if (resultCode == 200) {
			}catch (Exception exc) {
				// An error here is logged, rethrown, and then logged again by the outer catch
				// before it reaches the caller.
				DebugPrint.debugLog("WHO", exc.toString(), 3);
				throw exc;
			}finally {
				// Each resource is null-checked because the failure may happen before it was
				// opened.
				if (baos != null) {
					baos.close();
				}//End if (baos != null) {

				if (is != null) {
					is.close();
				}//End if (is != null) {

				if (os != null) {
					os.close();
				}//End if (os != null) {

				if (conn != null) {
					conn.disconnect();
				}//End if (conn != null) {
			}//End try
		}catch (Exception excOut) {
			DebugPrint.debugLog("WHO", excOut.toString(), 3);
			throw excOut;
		}//End catch (Exception excOut) {

		return outViewVO;
	}//End public VOSchPrem requestSchPrem( VOSchPrem viewVO, boolean connectYn)
}//End public class SchPremConnectHttpSevletClass
