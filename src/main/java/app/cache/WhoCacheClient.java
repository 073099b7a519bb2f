/*
 * Sends an AES-encrypted JSON cache request to a country-specific server URL and turns the
 * decrypted JSON reply into a new CacheRequest. The reply's id, code, count and version come back
 * as strings, with an empty string for any missing key, and CACHE_LIST is read into CacheItem
 * objects only when the reply code is SG3001. Failures are logged, rethrown and caught again in
 * the same method, so the caller gets a CacheRequest object, possibly only partly filled, instead
 * of an exception.
 */
package app.cache;

import cache.CacheItem;
import topDivider.CacheRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import app.core.NetConfig;
import PhoneCodeData.RegionInfo;
import app.util2.AppUtils;
import app.util2.DebugLog;
import app.config.ServerConfig;
import crypto.AesCipher;

import org.json.JSONArray;
import org.json.JSONObject;

public class WhoCacheClient {

	/**
	 * Reads cacheRequest and region.countryCode only to build the request; every result value goes
	 * into the fresh cacheRequestResult object.
	 */
	public CacheRequest requestCacheList(CacheRequest cacheRequest,
			RegionInfo region) {

		CacheRequest cacheRequestResult = new CacheRequest();

		try {
			URL url = new URL(ServerConfig
					.getServletUrlWho2Enc(region.countryCode));

			HttpsURLConnection httpConn = null;
			OutputStream os = null;
			InputStream is = null;
			ByteArrayOutputStream baos = null;

			try {
				httpConn = (HttpsURLConnection) url.openConnection();
				httpConn.setConnectTimeout(NetConfig.connectTimeout);
				httpConn.setReadTimeout(NetConfig.readTimeout);

				httpConn.setRequestMethod("POST");
				httpConn.setRequestProperty("Cache-Control", "no-cache");
				httpConn.setRequestProperty("Content-Type", "application/json");
				httpConn.setRequestProperty("Accept", "application/json");

				httpConn.setDoOutput(true);
				httpConn.setDoInput(true);
				JSONObject requestJson = new JSONObject();
				requestJson.put("MSG_ID", cacheRequest.msgId); // 메세지 번호
				requestJson.put("CCODE", cacheRequest.countryCode); // 국가번호
				requestJson.put("UTEL_NO", cacheRequest.userTelNo); // 사용자 번호
				requestJson.put("CACHE_KEY", cacheRequest.cacheKey); // 캐쉬 키
				requestJson.put("CACHE_VER", cacheRequest.cacheVer); // 캐쉬 버전
				requestJson.put("EMAIL", cacheRequest.email);
				requestJson.put("EMAILKEY", cacheRequest.emailKey); // 이메일 키

				// One cipher instance encrypts the request and later decrypts the reply, so both
				// directions use the same key.
				AesCipher aesCipher = new AesCipher("PLACEHOLDER_KEY_0123456789ABCDEF");
				String encryptedRequest = aesCipher.encrypt(requestJson.toString());

				os = httpConn.getOutputStream();
				// getBytes here and new String below both use the platform default charset.
				os.write(encryptedRequest.getBytes());
				os.flush();

				// On any status other than 200 the reply is not read and the result keeps its
				// freshly constructed field values.
				if (httpConn.getResponseCode() == HttpsURLConnection.HTTP_OK) {
					is = httpConn.getInputStream();
					baos = new ByteArrayOutputStream();

					byte[] byteBuffer = new byte[1024];
					byte[] byteData = null;
					int nLength = 0;
					while ((nLength = is.read(byteBuffer, 0, byteBuffer.length)) != -1) {
						baos.write(byteBuffer, 0, nLength);
					}
					byteData = baos.toByteArray();

					String response = aesCipher.decrypt(new String(byteData));

					JSONObject result = new JSONObject(response);
					try {
						// getString throws when the key is absent, and the catch turns that into
						// an empty string, so a reply without RES_CODE fails the SG3001 test
						// below.
						cacheRequestResult.resId = result.getString("RES_ID");
					} catch (Exception e) {
						cacheRequestResult.resId = "";
					}
					try {
						cacheRequestResult.resCode = result.getString("RES_CODE");
					} catch (Exception e) {
						cacheRequestResult.resCode = "";
					}

					try {
						cacheRequestResult.cacheCount = result.getString("CACHE_CNT");
					} catch (Exception e) {
						cacheRequestResult.cacheCount = "";
					}

					try {
						cacheRequestResult.cacheVer = result.getString("CACHE_VER");
					} catch (Exception e) {
						cacheRequestResult.cacheVer = "";
					}

					JSONArray cacheArray = null;
					ArrayList<CacheItem> cacheList = new ArrayList<CacheItem>();

					String resCode = AppUtils.emptyIfNull(cacheRequestResult.resCode);

					if (AppUtils.isNotEmpty(resCode) && resCode.equals("SG3001")) {
						// getJSONArray throws if CACHE_LIST is missing; the exception leaves
						// through the catch blocks, but the four fields set above stay in the
						// returned result.
						cacheArray = result.getJSONArray("CACHE_LIST");
					}

					if (cacheArray != null) {

						// An empty array leaves cacheList unassigned on the result.
						if (cacheArray.length() > 0) {
							for (int i = 0; i < cacheArray.length(); i++) {
								CacheItem cacheItem = new CacheItem();
								// A missing key in any entry throws and ends the loop; since
								// cacheList is assigned only after the loop, none of the entries
								// read so far reach the result.
								cacheItem.ccode = cacheArray.getJSONObject(i).getString("CCODE");
								cacheItem.telNo = cacheArray.getJSONObject(i).getString("TEL_NO");
								cacheItem.comNm = cacheArray.getJSONObject(i).getString("COM_NM");
								cacheItem.comType = cacheArray.getJSONObject(i).getString("COM_TYPE");
								cacheItem.comAddress = cacheArray.getJSONObject(i).getString("COM_ADDRESS");
								cacheItem.userTxtEnc = cacheArray.getJSONObject(i).getString("USER_TXT_ENC");
								cacheItem.dislikeCnt = cacheArray.getJSONObject(i).getString("DISLIKE_CNT");
								cacheItem.likeCnt = cacheArray.getJSONObject(i).getString("LIKE_CNT");
								// Entries with an empty USER_TXT_ENC are dropped: for three
								// entries where one has an empty text, cacheList holds two items.
								if (AppUtils.isNotEmpty(AppUtils.nullToEmpty(cacheArray.getJSONObject(i).getString("USER_TXT_ENC")))) {
									cacheList.add(cacheItem);
								}
							}

							cacheRequestResult.cacheList = cacheList;
						}

					}

				}
			} catch (Exception ex) {
				// The rethrown exception runs the finally block and is then caught by the outer
				// catch, which returns the partly filled result.
				DebugLog.logWithLevel("WHO_LOG", ex.toString(), 3);
				throw ex;
			} finally {
				if (baos != null) {
					baos.close();
				}
				if (is != null) {
					is.close();
				}
				if (os != null) {
					os.close();
				}
				if (httpConn != null) {
					httpConn.disconnect();
				}
			}
			return cacheRequestResult;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return cacheRequestResult;
	}
}
