/*
 * Sends a region's server one form-encoded POST over HTTPS and returns the response body as a
 * string. Each public method builds a fresh connection from the region code, fills a parameter map
 * from the request object, and passes the two fields held in nullId and accountKey through
 * AES_Encode first. It then writes the joined parameters, reads the body only on HTTP 200, and
 * releases streams and connection in finally. The methods share no state, so calls can be made in
 * any order. Failures are logged and rethrown to the caller.
 */
package app.net2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.net.ssl.HttpsURLConnection;

import android.util.Log;

import app.config.ServerConfig;
import app.core.NetConfig;
import com.cyvelix.evine.who.com.AES256Cipher_Transfer;
import model.RegistRequest;
import PhoneCodeData.RegionInfo;
import app.util2.AppUtils;
import app.util2.DebugLog;

public class HttpRequestSender {
	
	/* リクエストをPOST送信し、HTTP 200 の場合はレスポンス本文を返す（それ以外は空文字）
	 */
	public String postRequest(RegistRequest i_rRequest, RegionInfo i_rServerConfig) throws Exception {
		try {
			// リクエスト送信
			URL mURL = new URL(ServerConfig.getServletUrl2(i_rServerConfig.regionCode));
			// Stays empty unless the server answers 200, so callers get "" rather than null for
			// any other status.
			String strRet = new String();
			HttpsURLConnection jHttpsCon = null;
			InputStream jIs = null;
			ByteArrayOutputStream jBaos = null;
			OutputStream jOs = null;
			
			try {
				// Only https URLs are expected here; an http servlet URL would make this cast
				// throw ClassCastException.
				jHttpsCon = (HttpsURLConnection)mURL.openConnection();
				jHttpsCon.setConnectTimeout(NetConfig.connectTimeout);
				jHttpsCon.setReadTimeout(NetConfig.readTimeout);
				jHttpsCon.setRequestMethod("POST");
				jHttpsCon.setRequestProperty("Cache-Control", "no-cache");
				jHttpsCon.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				jHttpsCon.setRequestProperty("Accept", "application/xml");
				// Both flags are needed: output for writing the form body, input for reading the
				// reply.
				jHttpsCon.setDoOutput(true);
				jHttpsCon.setDoInput(true);
				
				// リクエストパラメータを付与（電話番号・メールアドレスは暗号化）
				Map<String, String> m = new HashMap<String, String>();
				m.put("action", i_rRequest.action);
				m.put("TRANS", "TRUE");
				m.put("dev_no", i_rRequest.deviceId);
				// An empty or missing source value sends an empty tel_no rather than encrypting
				// nothing; email below follows the same rule.
				m.put("tel_no", (AppUtils.isNotEmpty(i_rRequest.nullId)) ? AES256Cipher_Transfer.AES_Encode(i_rRequest.nullId) : "");
				m.put("search_tel_no", i_rRequest.telNo);
				m.put("list_no", i_rRequest.pageInfo);
				m.put("email", (AppUtils.isNotEmpty(i_rRequest.accountKey)) ? AES256Cipher_Transfer.AES_Encode(i_rRequest.accountKey) : "");
				m.put("emailkey", i_rRequest.accountSecret);
				m.put("CCODE", i_rServerConfig.countryCode);
				
				String strParam = new String();
				for (String key : m.keySet()) {
					String s = m.get(key);
					if (strParam.equals("")) {
						// Values go in as they are, with no URL encoding, and a null value becomes
						// the text "null" through concatenation.
						strParam += key + "=" + s;
					} else {
						strParam += "&" + key + "=" + s;
					}
				}
				try {
					if(AppUtils.isNotEmpty(strParam)) {
						// Only '+' is escaped, to %2B, so that the server does not read it as a
						// space; '&', '=' and other characters in values pass through unchanged.
						strParam = strParam.replace("+", "%2B");
					}
				} catch (Exception e) {
					// 何もしない
				}
				jOs = jHttpsCon.getOutputStream();
				// Encodes with the platform default charset.
				jOs.write(strParam.getBytes());
				jOs.flush();
				
				// Sends the request and blocks until the status line arrives, bounded by the read
				// timeout.
				int iRetCode = jHttpsCon.getResponseCode();
				if (iRetCode == HttpURLConnection.HTTP_OK) {
					jIs = jHttpsCon.getInputStream();
					
					// レスポンスデータの読み込み
					jBaos = new ByteArrayOutputStream();
					byte[] bData = new byte[1024];
					int readSize = 0;
					// Copies the stream in 1024-byte chunks until read returns -1 at end of
					// stream.
					while ((readSize = jIs.read(bData, 0, bData.length)) != -1) {
						jBaos.write(bData, 0, readSize);
					}
					byte[] byteData = jBaos.toByteArray();
					
					// Decodes with the platform default charset, not with any charset the response
					// declares.
					strRet = new String(byteData);
				}
				
			} catch (Exception e) {
				DebugLog.logWithLevel("WHO_LOG", e.toString(), Log.DEBUG);
				// Rethrowing lets the outer catch log the same exception a second time.
				throw e;
				
			} finally {
				// Releases resources in a fixed order; an exception from any close is rethrown.
				if (jBaos != null) {
					try {
						jBaos.close();
					} catch (Exception e) {
						throw e;
					}
				}
				
				if (jIs != null) {
					try {
						jIs.close();
					} catch (Exception e) {
						throw e;
					}
				}
				
				if (jOs != null) {
					try {
						jOs.close();
					} catch (Exception e) {
						throw e;
					}
				}
				
				if (jHttpsCon != null) {
					try {
						jHttpsCon.disconnect();
					} catch (Exception e) {
						throw e;
					}
				}
			}
			return strRet;
		} catch (Exception e) {
			DebugLog.logWithLevel("WHO_LOG", e.toString(), Log.DEBUG);
			// Callers see the original exception after it has been logged.
			throw e;
		}
	}
	
	/* 情報変更の項目を含むリクエストをPOST送信し、HTTP 200 の場合はレスポンス本文を返す（それ以外は空文字）
	 */
	public String postInfoModify(RegistRequest i_rRequest, RegionInfo i_rServerConfig) throws Exception {
		try {
			// リクエスト送信
			URL mURL = new URL(ServerConfig.getServletUrl2(i_rServerConfig.regionCode));
			String strRet = new String();
			HttpsURLConnection jHttpsCon = null;
			InputStream jIs = null;
			ByteArrayOutputStream jBaos = null;
			OutputStream jOs = null;
			
			try {
				jHttpsCon = (HttpsURLConnection)mURL.openConnection();
				jHttpsCon.setConnectTimeout(NetConfig.connectTimeout);
				jHttpsCon.setReadTimeout(NetConfig.readTimeout);
				jHttpsCon.setRequestMethod("POST");
				jHttpsCon.setRequestProperty("Cache-Control", "no-cache");
				jHttpsCon.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				jHttpsCon.setRequestProperty("Accept", "application/xml");
				jHttpsCon.setDoOutput(true);
				jHttpsCon.setDoInput(true);
				
				// リクエストパラメータを付与（電話番号・メールアドレスは暗号化）
				Map<String, String> m = new HashMap<String, String>();
				m.put("action", i_rRequest.action);
				m.put("TRANS", "TRUE");
				m.put("dev_no", i_rRequest.deviceId);
				m.put("tel_no", (AppUtils.isNotEmpty(i_rRequest.nullId)) ? AES256Cipher_Transfer.AES_Encode(i_rRequest.nullId) : "");
				m.put("search_tel_no", i_rRequest.telNo);
				// These three values are read from the request's name, memo and flag fields.
				m.put("infomodify_txt", i_rRequest.name);
				m.put("infomodify_reason", i_rRequest.memo);
				m.put("infomodify_flg", i_rRequest.flag);
				m.put("email", (AppUtils.isNotEmpty(i_rRequest.accountKey)) ? AES256Cipher_Transfer.AES_Encode(i_rRequest.accountKey) : "");
				m.put("emailkey", i_rRequest.accountSecret);
				m.put("CCODE", i_rServerConfig.countryCode);
				
				String strParam = new String();
				for (String key : m.keySet()) {
					// Unlike postRequest, each value is UTF-8 URL-encoded, with spaces written as
					// %20; a null value becomes the encoded text "null".
					String s = URLEncoder.encode(String.valueOf(m.get(key)), "UTF-8").replace("+", "%20");
					if (strParam.equals("")) {
						strParam += key + "=" + s;
					} else {
						strParam += "&" + key + "=" + s;
					}
				}
				try {
					if(AppUtils.isNotEmpty(strParam)) {
						strParam = strParam.replace("+", "%2B");
					}
				} catch (Exception e) {
					// 何もしない
				}
				jOs = jHttpsCon.getOutputStream();
				jOs.write(strParam.getBytes());
				jOs.flush();
				
				int iRetCode = jHttpsCon.getResponseCode();
				if (iRetCode == HttpURLConnection.HTTP_OK) {
					jIs = jHttpsCon.getInputStream();
					
					// レスポンスデータの読み込み
					jBaos = new ByteArrayOutputStream();
					byte[] bData = new byte[1024];
					int readSize = 0;
					while ((readSize = jIs.read(bData, 0, bData.length)) != -1) {
						jBaos.write(bData, 0, readSize);
					}
					byte[] byteData = jBaos.toByteArray();
					
					// Decoded with the default charset, as in postRequest.
					strRet = new String(byteData);
				}
				
			} catch (Exception e) {
				DebugLog.logWithLevel("WHO_LOG", e.toString(), Log.DEBUG);
				throw e;
				
			} finally {
				if (jBaos != null) {
					try {
						jBaos.close();
					} catch (Exception e) {
						throw e;
					}
				}
				
				if (jIs != null) {
					try {
						jIs.close();
					} catch (Exception e) {
						throw e;
					}
				}
				
				if (jOs != null) {
					try {
						jOs.close();
					} catch (Exception e) {
						throw e;
					}
				}
				
				if (jHttpsCon != null) {
					try {
						jHttpsCon.disconnect();
					} catch (Exception e) {
						throw e;
					}
				}
			}
			// Returns the body on 200; any other status returns "".
			return strRet;
		} catch (Exception e) {
			DebugLog.logWithLevel("WHO_LOG", e.toString(), Log.DEBUG);
			throw e;
		}
	}
}
