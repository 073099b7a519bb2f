package com.cyvelix.evine.who.activity.whocalllogdetailactivity.net;

import com.cyvelix.evine.who.activity.whocalllogdetailactivity.vo.WhoCallLogDetail_PushBlockInfoVO;
import com.cyvelix.evine.who.activity.whocalllogdetailactivity.vo.WhoCallLogDetail_ReqCancelSpamYesNoVO;
import com.cyvelix.evine.who.activity.whocalllogdetailactivity.vo.WhoCallLogDetail_ReqUserInfoVO;
import com.cyvelix.evine.who.activity.whocalllogdetailactivity.vo.WhoCallLogDetail_ResCancelSpamYesNoVO;
import com.cyvelix.evine.who.activity.whocalllogdetailactivity.vo.WhoCallLogDetail_SpamYesNoParamVO;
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

import org.json.JSONObject;

/**
 * The call-log detail client: spam yes/no votes and their count (XML on the region's servlet),
 * withdrawing a vote and telling of a blocked number (JSON on the Who2 servlet), and the global
 * user-text screens' report or withdrawal of a user's text on a number (ReqUserInfo).
 */
public class ConnectHttpSevletClass {

	/**
	 * Reads back RES_ID, RES_CODE and RES_FLG, each "" when absent. A failed request returns the
	 * VO as constructed.
	 */
	public WhoCallLogDetail_ReqUserInfoVO connectReqUserInfo(WhoCallLogDetail_ReqUserInfoVO vo, GlobalParamVO param_VO) throws Exception {
		WhoCallLogDetail_ReqUserInfoVO vo_ret = new WhoCallLogDetail_ReqUserInfoVO();
		InputStream is = null;
		OutputStream os = null;
		ByteArrayOutputStream bos = null;
		HttpURLConnection conn = null;
		try {
			URL address = new URL(ConnectInfoGlobal.getREQ_SERVLET_URL_WHO2(param_VO.REGION_CODE));
			conn = (HttpURLConnection) address.openConnection();
			conn.setConnectTimeout(CommWhoDefine.CONNECTION_TIMEOUT_LONG);
			conn.setReadTimeout(CommWhoDefine.SO_TIMEOUT_LONG);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Cache-Control", "no-cache");
			conn.setRequestProperty("Content-Type", "application/json");
			conn.setRequestProperty("Accept", "application/json");
			conn.setDoOutput(true);
			conn.setDoInput(true);

			JSONObject json = new JSONObject();
			json.put("MSG_ID", vo.MSG_ID);
			json.put("CCODE", vo.CCODE);
			json.put("TEL_NO", vo.TEL_NO);
			json.put("TRANS", "TRUE");
			json.put("UTEL_NO", CommonUtil.isNotNullBlank(vo.UTEL_NO) ? AES256Cipher_Transfer.AES_Encode(vo.UTEL_NO) : "");
			json.put("EMAIL", CommonUtil.isNotNullBlank(vo.EMAIL) ? AES256Cipher_Transfer.AES_Encode(vo.EMAIL) : "");
			json.put("EMAILKEY", vo.EMAILKEY);
			json.put("DEV_NO", vo.DEV_NO);
			json.put("USER_TXT", vo.USER_TXT);
			json.put("TYPE_FLG", vo.TYPE_FLG);
			json.put("SYS_LANG", vo.SYS_LANG);

			os = conn.getOutputStream();
			os.write(json.toString().getBytes());
			os.flush();

			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) return vo_ret;
			is = conn.getInputStream();
			bos = new ByteArrayOutputStream();
			byte[] byteBuffer = new byte[1024];
			int nLength;
			while ((nLength = is.read(byteBuffer, 0, byteBuffer.length)) != -1) {
				bos.write(byteBuffer, 0, nLength);
			}
			JSONObject jObj = new JSONObject(new String(bos.toByteArray()));
			try { vo_ret.RES_ID = jObj.getString("RES_ID"); } catch (Exception e) { vo_ret.RES_ID = ""; }
			try { vo_ret.RES_CODE = jObj.getString("RES_CODE"); } catch (Exception e) { vo_ret.RES_CODE = ""; }
			try { vo_ret.RES_FLG = jObj.getString("RES_FLG"); } catch (Exception e) { vo_ret.RES_FLG = ""; }
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bos != null) bos.close();
			if (is != null) is.close();
			if (os != null) os.close();
			if (conn != null) conn.disconnect();
		}
		return vo_ret;
	}

	/**
	 * 스팸 여부 등록 / 건수 조회 (action regist_spam_yesno or get_spam_count). Returns the XML
	 * answer, "" when the status is not 200.
	 */
	public String connectRegistSpamCount(WhoCallLogDetail_SpamYesNoParamVO paramVo, GlobalParamVO globalParamVO) throws Exception {
		StringBuilder query = new StringBuilder();
		String[][] params = {{"action", paramVo.action}, {"dev_no", paramVo.dev_no}, {"tel_no", paramVo.tel_no},
				{"search_tel_no", paramVo.search_tel_no}, {"spam_flg", paramVo.spam_flg}, {"email", paramVo.email},
				{"emailkey", paramVo.emailkey}, {"CCODE", globalParamVO.CCODE}};
		for (String[] param : params) {
			if (query.length() > 0) query.append('&');
			query.append(param[0]).append('=').append(URLEncoder.encode(CommonUtil.chgNullToEmpStr(param[1]), "UTF-8"));
		}
		return post(ConnectInfoGlobal.getREQ_SERVLET_URL(globalParamVO.REGION_CODE), "application/x-www-form-urlencoded", "application/xml", query.toString());
	}

	/**
	 * 스팸 여부 등록 취소 (ReqCancelSpamYesNo). A failed request returns the VO as constructed.
	 */
	public WhoCallLogDetail_ResCancelSpamYesNoVO connectCancelSpamYesNo(WhoCallLogDetail_ReqCancelSpamYesNoVO vo, GlobalParamVO param_VO) throws Exception {
		WhoCallLogDetail_ResCancelSpamYesNoVO vo_ret = new WhoCallLogDetail_ResCancelSpamYesNoVO();
		JSONObject json = new JSONObject();
		json.put("MSG_ID", vo.MSG_ID);
		json.put("CCODE", param_VO.CCODE);
		json.put("TEL_NO", vo.TEL_NO);
		json.put("TRANS", "TRUE");
		json.put("EMAIL", CommonUtil.isNotNullBlank(vo.EMAIL) ? AES256Cipher_Transfer.AES_Encode(vo.EMAIL) : "");
		json.put("EMAILKEY", vo.EMAILKEY);
		json.put("USER_TEL_NO", CommonUtil.isNotNullBlank(vo.USER_TEL_NO) ? AES256Cipher_Transfer.AES_Encode(vo.USER_TEL_NO) : "");
		json.put("USER_DEV_NO", vo.USER_DEV_NO);
		json.put("CANCEL_FLG", vo.CANCEL_FLG);
		try {
			JSONObject jObj = new JSONObject(post(ConnectInfoGlobal.getREQ_SERVLET_URL_WHO2(param_VO.REGION_CODE), "application/json", "application/json", json.toString()));
			vo_ret.RES_ID = jObj.optString("RES_ID");
			vo_ret.RES_CODE = jObj.optString("RES_CODE");
		} catch (Exception e) {
			DebugPrint.debugLog("WHO", e.toString(), 3);
		}
		return vo_ret;
	}

	/**
	 * 차단 번호 정보 전송 (PushBlockInfo). Reads back RES_ID and RES_CODE into the VO it was given.
	 */
	public WhoCallLogDetail_PushBlockInfoVO connectPushBlockInfo(WhoCallLogDetail_PushBlockInfoVO vo, GlobalParamVO param_VO) throws Exception {
		JSONObject json = new JSONObject();
		json.put("MSG_ID", vo.MSG_ID);
		json.put("CCODE", vo.CCODE);
		json.put("TEL_NO", vo.TEL_NO);
		json.put("TRANS", "TRUE");
		json.put("UTEL_NO", CommonUtil.isNotNullBlank(vo.UTEL_NO) ? AES256Cipher_Transfer.AES_Encode(vo.UTEL_NO) : "");
		json.put("BLOCK_TYPE", vo.BLOCK_TYPE);
		json.put("COM_TYPE", vo.COM_TYPE);
		json.put("COM_NM", vo.COM_NM);
		json.put("COM_ADDRESS", vo.COM_ADDRESS);
		json.put("USER_TXT", vo.USER_TXT);
		json.put("LIKE_CNT", vo.LIKE_CNT);
		json.put("DISLIKE_CNT", vo.DISLIKE_CNT);
		JSONObject jObj = new JSONObject(post(ConnectInfoGlobal.getREQ_SERVLET_URL_WHO2(param_VO.REGION_CODE), "application/json", "application/json", json.toString()));
		vo.RES_ID = jObj.optString("RES_ID");
		vo.RES_CODE = jObj.optString("RES_CODE");
		return vo;
	}

	/** One POST; the answer body, or "" when the status is not 200. */
	private String post(String strUrl, String contentType, String accept, String body) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(strUrl).openConnection();
		try {
			conn.setConnectTimeout(CommWhoDefine.CONNECTION_TIMEOUT_LONG);
			conn.setReadTimeout(CommWhoDefine.SO_TIMEOUT_LONG);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Cache-Control", "no-cache");
			conn.setRequestProperty("Content-Type", contentType);
			conn.setRequestProperty("Accept", accept);
			conn.setDoOutput(true);
			conn.setDoInput(true);
			try (OutputStream os = conn.getOutputStream()) {
				os.write(body.getBytes("UTF-8"));
			}
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) return "";
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			try (InputStream is = conn.getInputStream()) {
				byte[] byteBuffer = new byte[1024];
				int nLength;
				while ((nLength = is.read(byteBuffer, 0, byteBuffer.length)) != -1) bos.write(byteBuffer, 0, nLength);
			}
			return new String(bos.toByteArray(), "UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
