package com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment.net;

import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment.vo.GetNayaInfoAppVO;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment.vo.WhoMyInfoDataVO;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment.vo.WhoRequestRegistPRVO;
import com.cyvelix.evine.who.com.CommWhoDefine;
import com.cyvelix.evine.who.net.ConnectInfoGlobal;
import com.cyvelix.evine.who.vo.global.GlobalParamVO;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * User-page client: my-number info (GetMyNumberInfo / DelMyNumberInfo) and the "naya" PR profile
 * (NayaInfoApp) as JSON by MSG_ID to the Who2 servlet, like WhoLineCallConnectHttpServletClass; the
 * PR registration (pr_regist_info_who) as a form to the Naya servlet, answered in XML (read by
 * AndroidXMLparser.domParserUserPRRegist).
 */
public class ConnectHttpSevletClass {

	public WhoMyInfoDataVO GetMyNumberInfo(String userTelNo, GlobalParamVO globalParamVO) throws Exception {
		JSONObject req = new JSONObject();
		req.put("MSG_ID", "GetMyNumberInfo");
		req.put("CCODE", globalParamVO.CCODE);
		req.put("USER_TEL_NO", userTelNo);
		return myInfo(postJson(ConnectInfoGlobal.getREQ_SERVLET_URL_WHO2(globalParamVO.REGION_CODE), req));
	}

	/** DEL_TARGET names the registration to delete (company, user or SMS text). */
	public WhoMyInfoDataVO DelMyNumberInfo(WhoMyInfoDataVO inVO, GlobalParamVO globalParamVO) throws Exception {
		JSONObject req = new JSONObject();
		req.put("MSG_ID", "DelMyNumberInfo");
		req.put("CCODE", globalParamVO.CCODE);
		req.put("USER_TEL_NO", inVO.USER_TEL_NO);
		req.put("DEL_TARGET", inVO.DEL_TARGET);
		return myInfo(postJson(ConnectInfoGlobal.getREQ_SERVLET_URL_WHO2(globalParamVO.REGION_CODE), req));
	}

	public GetNayaInfoAppVO getNayaInfoApp(String email, String userTelNo, GlobalParamVO globalParamVO) throws Exception {
		JSONObject req = new JSONObject();
		req.put("MSG_ID", "NayaInfoApp");
		req.put("CCODE", globalParamVO.CCODE);
		req.put("EMAIL", email);
		req.put("USER_TEL_NO", userTelNo);
		JSONObject res = postJson(ConnectInfoGlobal.getREQ_SERVLET_URL_WHO2(globalParamVO.REGION_CODE), req);
		GetNayaInfoAppVO vo = new GetNayaInfoAppVO();
		vo.RES_ID = res.optString("RES_ID");
		vo.RES_CODE = res.optString("RES_CODE");
		vo.TEL_I = res.optString("TEL_I");
		vo.TEL_COMMENT = res.optString("TEL_COMMENT");
		vo.TEL_IMAGE = res.optString("TEL_IMAGE");
		vo.VIEW_FLG = res.optString("VIEW_FLG");
		vo.IMG_NO = res.optString("IMG_NO");
		vo.IMG_URL = res.optString("IMG_URL");
		return vo;
	}

	public String connectUserPRRegistURL(WhoRequestRegistPRVO vo, GlobalParamVO globalParamVO, String email) throws Exception {
		StringBuilder body = new StringBuilder();
		append(body, "action", vo.action);
		append(body, "dev_no", vo.dev_no_encrypt);
		append(body, "tel_no", vo.user_telno);
		append(body, "email", email != null && email.length() > 0 ? email : vo.email);
		append(body, "img_no", vo.img_no);
		append(body, "img_url", vo.img_url);
		append(body, "pr_i", vo.pr_i);
		append(body, "pr_view_flg", vo.pr_view_flg);
		append(body, "pr_comment", vo.pr_comment);
		append(body, "CCODE", globalParamVO.CCODE);
		return post(ConnectInfoGlobal.getREQ_SERVLET_URL_NAYA(globalParamVO.REGION_CODE), "application/x-www-form-urlencoded", body.toString());
	}

	private static void append(StringBuilder body, String key, String value) throws Exception {
		if (body.length() > 0) body.append('&');
		body.append(key).append('=').append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
	}

	private static WhoMyInfoDataVO myInfo(JSONObject res) {
		WhoMyInfoDataVO vo = new WhoMyInfoDataVO();
		vo.RES_ID = res.optString("RES_ID");
		vo.RES_CODE = res.optString("RES_CODE");
		vo.MSG_ID = res.optString("MSG_ID");
		vo.USER_TEL_NO = res.optString("USER_TEL_NO");
		vo.REG_DATE = res.optString("REG_DATE");
		vo.REG_NUMBER = res.optString("REG_NUMBER");
		vo.REG_TXT = res.optString("REG_TXT");
		vo.DEL_TYPE = res.optString("DEL_TYPE");
		vo.DEL_TARGET = res.optString("DEL_TARGET");
		vo.DEL_TXT = res.optString("DEL_TXT");
		vo.MENT_CNT = res.optString("MENT_CNT");
		vo.REG_COM_TXT = res.optString("REG_COM_TXT");
		vo.REG_SMS_TXT = res.optString("REG_SMS_TXT");
		return vo;
	}

	private static JSONObject postJson(String url, JSONObject req) throws Exception {
		return new JSONObject(post(url, "application/json", req.toString()));
	}

	/** POST (UTF-8); a status other than 200 throws. */
	private static String post(String address, String type, String body) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
		try {
			conn.setConnectTimeout(CommWhoDefine.CONNECTION_TIMEOUT_LONG);
			conn.setReadTimeout(CommWhoDefine.SO_TIMEOUT_LONG);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", type);
			conn.setDoOutput(true);
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new java.io.IOException("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n;
			while ((n = in.read(buf)) != -1) bout.write(buf, 0, n);
			in.close();
			return new String(bout.toByteArray(), "UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
