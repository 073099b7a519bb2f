/*
 * Sends form-encoded POST requests to the servlet URL chosen by the region code and returns the
 * response body as a string. Each method fills a HashMap from the param VO and GlobalParamVO,
 * encrypting non-blank tel_no (and email in the edit request) with AES256Cipher_Transfer. It then
 * joins the pairs as key=value separated by &, writes them, and reads the body only on HTTP 200.
 * Streams and the connection are closed in finally. Exceptions are logged through DebugPrint and
 * rethrown.
 */
package com.cyvelix.evine.who.activity.whosmslogusermodifylogactivity.net;

import com.cyvelix.evine.who.activity.whosmslogusermodifylogactivity.vo.WhoSMSLogUserModifyLogActivityParamVO;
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
import java.util.Set;

public class ConnectHttpSevletClass {

	/**
	 * Builds the list request. Values here are not URL-encoded; the only escaping applied is the
	 * later replacement of + by %2B.
	 */
	public String connectGetSmsInfoModListURL(WhoSMSLogUserModifyLogActivityParamVO modifyInfoLog, GlobalParamVO globalParam) throws Exception {

		try {
			String result = "";

			HttpURLConnection conn = null;

			OutputStream out = null;
			String urlStr = ConnectInfoGlobal.getREQ_SMS_SERVLET_URL(globalParam.REGION_CODE);
			URL url = new URL(urlStr);

			InputStream in = null;
			ByteArrayOutputStream bos = null;

			try {
				conn = (HttpURLConnection) url.openConnection();

				conn.setConnectTimeout(CommWhoDefine.CONNECTION_TIMEOUT_LONG);
				conn.setReadTimeout(CommWhoDefine.SO_TIMEOUT_LONG);

				conn.setRequestMethod("POST");
				conn.setRequestProperty("Cache-Control", "no-cache");
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				conn.setRequestProperty("Accept","application/xml");
				conn.setDoOutput(true);
				conn.setDoInput(true);

				HashMap<String, String> reqSmsModifyMap = new HashMap<String, String>();

				reqSmsModifyMap.put("action", modifyInfoLog.action);
				reqSmsModifyMap.put("dev_no", modifyInfoLog.dev_no);
				reqSmsModifyMap.put("TRANS", "TRUE");
				// A null or blank tel_no is sent as an empty string instead of being encrypted.
				reqSmsModifyMap.put("tel_no", CommonUtil.isNotNullBlank(modifyInfoLog.tel_no) ? AES256Cipher_Transfer.AES_Encode(modifyInfoLog.tel_no) : "");
				reqSmsModifyMap.put("search_tel_no", modifyInfoLog.search_tel_no);
				reqSmsModifyMap.put("list_no", modifyInfoLog.list_no);
				reqSmsModifyMap.put("CCODE", globalParam.CCODE);

				// Iteration follows HashMap order, so the pairs in the body do not keep the
				// insertion order above.
				Set<String> key = reqSmsModifyMap.keySet();

				String arg = "";

				for (String keyStr : key) {
					String value = reqSmsModifyMap.get(keyStr);
					// An empty arg marks the first pair, which gets no leading &.
					if (arg.equals("")) {
						arg += keyStr + "=" + value;
					}else {
						arg += "&" + keyStr + "=" + value;
					}
				}

				try{
					if( CommonUtil.isNotNullBlank(arg) ){
						// Every + becomes %2B, so a form decoder does not read it as a space.
						arg = arg.replace("+", "%2B");
					}
				}catch(Exception e){

				}

				out = conn.getOutputStream();
				// getBytes() with no argument encodes the body in the platform default charset.
				out.write(arg.getBytes());
				out.flush();

				// Any status other than 200 leaves result as the empty string without raising an
				// exception.
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					in = conn.getInputStream();
					bos = new ByteArrayOutputStream();

					int len;
					int size = 1024;
					byte[] buf = new byte[size];
					// Copies the body in 1024-byte chunks until read returns -1 at end of stream.
					while ((len = in.read(buf, 0, size)) != -1){
						bos.write(buf, 0, len);											
					}
					byte[] rtnBuf = bos.toByteArray();
					// The bytes are decoded with the platform default charset.
					result = new String(rtnBuf);
				}
			} catch (Exception e) {
				DebugPrint.debugLog("WHO", e.toString(), 3);
				throw e;
			} finally {
				// Each resource is closed only if it was opened, so a failure before
				// getOutputStream closes only the connection.
				if (bos != null) bos.close();
				if (in != null) in.close();
				if(out != null) out.close();
				if (conn != null) conn.disconnect();
			}

			return result;
		} catch (Exception e) {
			// Errors from building the URL reach only this catch; errors inside the request are
			// logged twice, once in each catch.
			DebugPrint.debugLog("WHO", e.toString(), 3);
			throw e;
		}
	}

	/**
	 * Builds the edit request with the same connection setup as the list request. Instead of
	 * list_no it sends infomodify_txt, infomodify_reason, infomodify_flg, an encrypted email and
	 * emailkey.
	 */
	public String connectRegEditModifyURL(WhoSMSLogUserModifyLogActivityParamVO modifyInfoLog, GlobalParamVO globalParam) throws Exception {

		try {
			String result = "";

			HttpURLConnection conn = null;

			OutputStream out = null;
			String urlStr = ConnectInfoGlobal.getREQ_SMS_SERVLET_URL(globalParam.REGION_CODE);
			URL url = new URL(urlStr);

			InputStream in = null;
			ByteArrayOutputStream bos = null;

			try {
				conn = (HttpURLConnection) url.openConnection();

				conn.setConnectTimeout(CommWhoDefine.CONNECTION_TIMEOUT_LONG);
				conn.setReadTimeout(CommWhoDefine.SO_TIMEOUT_LONG);

				conn.setRequestMethod("POST");
				conn.setRequestProperty("Cache-Control", "no-cache");
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				conn.setRequestProperty("Accept","application/xml");
				conn.setDoOutput(true);
				conn.setDoInput(true);

				HashMap<String, String> reqSmsModifyMap = new HashMap<String, String>();

				reqSmsModifyMap.put("action", modifyInfoLog.action);
				reqSmsModifyMap.put("TRANS", "TRUE");
				reqSmsModifyMap.put("dev_no", modifyInfoLog.dev_no);
				reqSmsModifyMap.put("tel_no", CommonUtil.isNotNullBlank(modifyInfoLog.tel_no) ? AES256Cipher_Transfer.AES_Encode(modifyInfoLog.tel_no) : "");
				reqSmsModifyMap.put("search_tel_no", modifyInfoLog.search_tel_no);
				reqSmsModifyMap.put("infomodify_txt", modifyInfoLog.infomodify_txt);
				reqSmsModifyMap.put("infomodify_reason", modifyInfoLog.infomodify_reason);
				reqSmsModifyMap.put("infomodify_flg", modifyInfoLog.infomodify_flg);
				// A null or blank email is sent as an empty string; otherwise it is encrypted like
				// tel_no.
				reqSmsModifyMap.put("email", CommonUtil.isNotNullBlank(modifyInfoLog.email) ? AES256Cipher_Transfer.AES_Encode(modifyInfoLog.email) : "");
				reqSmsModifyMap.put("emailkey", modifyInfoLog.emailkey);
				reqSmsModifyMap.put("CCODE", globalParam.CCODE);

				Set<String> key = reqSmsModifyMap.keySet();

				String arg = "";

				for (String keyStr : key) {
					// Each value is URL-encoded as UTF-8 with spaces written as %20 instead of +.
					// For example, "a b+c" encodes to a+b%2Bc, which becomes a%20b%2Bc. A null
					// value passes through String.valueOf and is sent as the text null. Keys are
					// not encoded.
					String value = URLEncoder.encode(String.valueOf(reqSmsModifyMap.get(keyStr)), "UTF-8").replace("+", "%20");
					if (arg.equals("")) {
						arg += keyStr + "=" + value;
					} else {
						arg += "&" + keyStr + "=" + value;
					}
				}

				try{
					if( CommonUtil.isNotNullBlank(arg) ){
						arg = arg.replace("+", "%2B");
					}
				}catch(Exception e){

				}

				out = conn.getOutputStream();
				out.write(arg.getBytes());
				out.flush();

				// As in the list request, a non-200 status returns an empty string.
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					in = conn.getInputStream();
					bos = new ByteArrayOutputStream();

					int len;
					int size = 1024;
					byte[] buf = new byte[size];
					while ((len = in.read(buf, 0, size)) != -1){
						bos.write(buf, 0, len);											
					}
					byte[] rtnBuf = bos.toByteArray();
					result = new String(rtnBuf);
				}
			} catch (Exception e) {
				DebugPrint.debugLog("WHO", e.toString(), 3);
				throw e;
			} finally {
				// This cleanup follows the same rule as the list request: only opened resources
				// are closed, then the connection is released.
				if (bos != null) bos.close();
				if (in != null) in.close();
				if(out != null) out.close();
				if (conn != null) conn.disconnect();
			}

			return result;
		} catch (Exception e) {
			DebugPrint.debugLog("WHO", e.toString(), 3);
			throw e;
		}
	}
}
