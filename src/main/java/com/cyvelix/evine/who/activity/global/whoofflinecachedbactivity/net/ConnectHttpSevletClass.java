/*
 * Posts an encrypted JSON request to the region's WHO2ENC servlet and parses the decrypted reply
 * into a new WhoOfflineCacheDBActivityVO. One AesCipher instance encrypts the body built from the
 * caller's VO and then decrypts the response. Top-level codes get empty-string fallbacks, and
 * cached items are parsed only for result code SG3001. Any Exception ends up printed and
 * swallowed, so the caller gets the VO as filled so far instead of an exception.
 */
package com.cyvelix.evine.who.activity.global.whoofflinecachedbactivity.net;

import com.cyvelix.evine.who.activity.global.whoofflinecachedbactivity.vo.WhoOfflineCacheDBActivityItemVO;
import com.cyvelix.evine.who.activity.global.whoofflinecachedbactivity.vo.WhoOfflineCacheDBActivityVO;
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
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConnectHttpSevletClass {
	
	public WhoOfflineCacheDBActivityVO connectGetOfflineCacheDB(WhoOfflineCacheDBActivityVO OfflineCacheDBVO, GlobalParamVO globalParamVO) throws Exception{
		URL u;
		HttpURLConnection conn = null;
		InputStream responseInput = null;
		ByteArrayOutputStream baos = null;
		OutputStream os = null;

		WhoOfflineCacheDBActivityVO returnGMapMgmt = new WhoOfflineCacheDBActivityVO();
		JSONObject jsonObject;
		String sHttpRes;
		
		try {
			u = new URL(ConnectInfoGlobal.getREQ_SERVLET_URL_WHO2ENC(globalParamVO.REGION_CODE));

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
				// In org.json, put with a null value removes the key, so null fields of the input
				// VO are simply absent from the request.
				job.put("MSG_ID", OfflineCacheDBVO.MSG_ID);
				job.put("CCODE", OfflineCacheDBVO.CCODE);
				job.put("UTEL_NO", OfflineCacheDBVO.UTEL_NO);		
				job.put("CACHE_KEY", OfflineCacheDBVO.CACHE_KEY);
				job.put("CACHE_VER", OfflineCacheDBVO.CACHE_VER);
				job.put("EMAIL", OfflineCacheDBVO.EMAIL);
				job.put("EMAILKEY", OfflineCacheDBVO.EMAILKEY);

				// The same instance also decrypts the reply, so the server must answer with the
				// key used for the request.
				AesCipher ci = new AesCipher("AES256_KEY_PLACEHOLDER_000000000");
				String sEncReq = ci.encrypt(job.toString());
				os = conn.getOutputStream();
				os.write(sEncReq.getBytes());
				os.flush();

				// On any status other than 200 nothing is assigned, so every field of the returned
				// VO stays null.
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

					String decStr = ci.decrypt(sHttpRes);

					jsonObject = new JSONObject(decStr);

					// A missing key yields "" instead of aborting the parse; the next three fields
					// follow the same rule.
					try {
						returnGMapMgmt.RES_ID = jsonObject.getString("RES_ID").toString();
					} catch (Exception e) {
						returnGMapMgmt.RES_ID = "";
					}

					try {
						returnGMapMgmt.RES_CODE = jsonObject.getString("RES_CODE").toString();
					} catch (Exception e) {
						returnGMapMgmt.RES_CODE = "";
					}

					try {
						returnGMapMgmt.CACHE_CNT = jsonObject.getString("CACHE_CNT").toString();
					} catch (Exception e) {
						returnGMapMgmt.CACHE_CNT = "";
					}

					try {
						returnGMapMgmt.CACHE_VER = jsonObject.getString("CACHE_VER").toString();
					} catch (Exception e) {
						returnGMapMgmt.CACHE_VER = "";
					}

					ArrayList<WhoOfflineCacheDBActivityItemVO> CACHE_LIST = new ArrayList<WhoOfflineCacheDBActivityItemVO>();
					JSONArray jsonArrayIDC = null;		
					String returnCodeCache = CommonUtil.nullToBlank(returnGMapMgmt.RES_CODE);

					if(CommonUtil.isNotNullBlank(returnCodeCache))
					{
						// Any other non-blank code leaves CACHE_LIST null.
						if(returnCodeCache.equals("SG3001"))
						{
							// getJSONArray throws when CACHE_LIST is absent, which ends the parse
							// with the four top-level fields already set.
							jsonArrayIDC = jsonObject.getJSONArray("CACHE_LIST");

							// An empty array also leaves CACHE_LIST null, not an empty list.
							if(jsonArrayIDC != null && jsonArrayIDC.length()>0)
							{
								for(int i=0;i<jsonArrayIDC.length();i++)
								{	
									WhoOfflineCacheDBActivityItemVO WhoOfflineCacheDBItemVO = new WhoOfflineCacheDBActivityItemVO();

									// These getString calls throw on a missing key, so one
									// incomplete entry aborts the loop and CACHE_LIST is never
									// assigned.
									WhoOfflineCacheDBItemVO.CCODE= jsonArrayIDC.getJSONObject(i).getString("CCODE");
									WhoOfflineCacheDBItemVO.TEL_NO= jsonArrayIDC.getJSONObject(i).getString("TEL_NO");
									WhoOfflineCacheDBItemVO.COM_NM= jsonArrayIDC.getJSONObject(i).getString("COM_NM");
									WhoOfflineCacheDBItemVO.COM_TYPE= jsonArrayIDC.getJSONObject(i).getString("COM_TYPE");
									WhoOfflineCacheDBItemVO.COM_ADDRESS= jsonArrayIDC.getJSONObject(i).getString("COM_ADDRESS");
									WhoOfflineCacheDBItemVO.USER_TXT_ENC= jsonArrayIDC.getJSONObject(i).getString("USER_TXT_ENC");
									WhoOfflineCacheDBItemVO.DISLIKE_CNT= jsonArrayIDC.getJSONObject(i).getString("DISLIKE_CNT");
									WhoOfflineCacheDBItemVO.LIKE_CNT= jsonArrayIDC.getJSONObject(i).getString("LIKE_CNT");

									String strUserTxtEnc = CommonUtil.chgNullToEmpStr(jsonArrayIDC.getJSONObject(i).getString("USER_TXT_ENC"));

									// Entries failing this check are dropped, so 3 entries with
									// one blank USER_TXT_ENC give a 2-item list.
									if(CommonUtil.isNotNullBlank(strUserTxtEnc))
									{
										CACHE_LIST.add(WhoOfflineCacheDBItemVO);
									}
								}
								returnGMapMgmt.CACHE_LIST = CACHE_LIST;
							}
						}
					}
				}
			} catch (Exception e) {
				// Logs at level 3 and rethrows; the finally block closes what was opened before
				// the outer catch swallows the error.
				DebugPrint.debugLog("WHO",e.toString(), 3);
				throw e;
			} finally {
				// Resources still null because the failure came before they were opened are
				// skipped.
				if(baos != null) baos.close();
				if(responseInput != null) responseInput.close();	
				if(os != null) os.close();		
				if(conn != null) conn.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return returnGMapMgmt;
	}
}
