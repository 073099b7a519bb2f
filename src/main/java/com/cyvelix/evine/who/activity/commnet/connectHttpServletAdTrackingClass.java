package com.cyvelix.evine.who.activity.commnet;

import com.cyvelix.evine.who.activity.commnet.vo.VOAdTracking;
import com.cyvelix.evine.who.vo.global.GlobalParamVO;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

import app.config.ServerConfig;
import app.core.NetConfig;

/**
 * Client of the ad tracking servlet: reports what happened to one ad (AdTracking: AD_NO and
 * AD_TRACKING_FLG). The answer is not read.
 */
public class connectHttpServletAdTrackingClass {

	public void connectAdtracking(VOAdTracking vo, GlobalParamVO globalParamVO) throws Exception {
		String countryCode = globalParamVO != null ? globalParamVO.CCODE : "KR";
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(ServerConfig.getServletUrlAdServer2(countryCode)).openConnection();
			conn.setConnectTimeout(NetConfig.connectTimeout);
			conn.setReadTimeout(NetConfig.readTimeout);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json");
			conn.setDoOutput(true);
			JSONObject request = new JSONObject();
			request.put("MSG_ID", "AdTracking");
			request.put("AD_NO", vo.AD_NO);
			request.put("AD_TRACKING_FLG", vo.AD_TRACKING_FLG);
			OutputStream os = conn.getOutputStream();
			os.write(request.toString().getBytes("UTF-8"));
			os.close();
			conn.getResponseCode();
		} finally {
			if (conn != null) conn.disconnect();
		}
	}
}
