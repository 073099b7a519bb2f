package com.cyvelix.evine.who.activity.whocalllogdetailactivity.net;

import com.cyvelix.evine.who.activity.whocalllogdetailactivity.vo.WhoCallLogDetail_ReqUserInfoVO;
import com.cyvelix.evine.who.com.AES256Cipher_Transfer;
import com.cyvelix.evine.who.com.CommWhoDefine;
import com.cyvelix.evine.who.evainlib.CommonUtil;
import com.cyvelix.evine.who.net.ConnectInfoGlobal;
import com.cyvelix.evine.who.vo.global.GlobalParamVO;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * The call-log detail client the global user-text screens use to report or withdraw a user's text
 * on a number (ReqUserInfo, JSON on the region's Who2 servlet).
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
}
