package com.cyvelix.evine.who.activity.commnet;

import com.cyvelix.evine.who.activity.commnet.vo.VOAiSearchInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

import app.config.ServerUrls;
import app.core.NetConfig;

/**
 * Client of the AI servlet (WhoAIServlet, plain JSON): the AI opinion on a searched number.
 */
public class connectHttpServletAiClass {

	/**
	 * Sends the search (ACTION_ID, SEARCH_TEL_NO, RECIVE_FLAG, RECIVE_FLAG_MSG, USER_REG_NO, CCODE)
	 * and returns the answer's RETURN_CODE with the request's fields. A paying user's request
	 * carries PAY_FLG "1"; isGlobal marks a user outside the home region (GLOBAL_FLG).
	 */
	public VOAiSearchInfo connectSearchAiInfo(VOAiSearchInfo inVO, boolean isPay, boolean isGlobal) throws Exception {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(ServerUrls.who2AiServletUrl).openConnection();
			conn.setConnectTimeout(NetConfig.connectTimeout);
			conn.setReadTimeout(NetConfig.readTimeout);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json");
			conn.setRequestProperty("Accept", "application/json");
			conn.setDoOutput(true);

			JSONObject request = new JSONObject();
			request.put("ACTION_ID", inVO.ACTION_ID);
			request.put("SEARCH_TEL_NO", inVO.SEARCH_TEL_NO);
			request.put("RECIVE_FLAG", inVO.RECIVE_FLAG);
			request.put("RECIVE_FLAG_MSG", inVO.RECIVE_FLAG_MSG);
			request.put("USER_REG_NO", inVO.USER_REG_NO);
			request.put("CCODE", inVO.CCODE);
			request.put("PAY_FLG", isPay ? "1" : "0");
			request.put("GLOBAL_FLG", isGlobal ? "1" : "0");
			OutputStream os = conn.getOutputStream();
			os.write(request.toString().getBytes("UTF-8"));
			os.close();

			VOAiSearchInfo retVO = new VOAiSearchInfo();
			retVO.ACTION_ID = inVO.ACTION_ID;
			retVO.SEARCH_TEL_NO = inVO.SEARCH_TEL_NO;
			retVO.CCODE = inVO.CCODE;
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream is = conn.getInputStream();
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int n;
				while ((n = is.read(buffer)) != -1) {
					baos.write(buffer, 0, n);
				}
				is.close();
				retVO.RETURN_CODE = new JSONObject(new String(baos.toByteArray(), "UTF-8")).optString("RETURN_CODE");
			}
			return retVO;
		} finally {
			if (conn != null) conn.disconnect();
		}
	}
}
