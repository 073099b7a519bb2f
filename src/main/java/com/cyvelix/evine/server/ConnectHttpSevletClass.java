package com.cyvelix.evine.server;

import com.cyvelix.evine.com.CommonDefine;
import com.cyvelix.evine.vo.GetSPAMCountVO;
import com.cyvelix.evine.vo.RegistSPAMCountVO;
import com.cyvelix.evine.vo.SearchTelNoVO;
import com.cyvelix.evine.vo.SpamModifyVO;
import com.cyvelix.evine.vo.SpamRegListVO;
import com.cyvelix.evine.vo.UserCommentListParamVO;
import com.cyvelix.evine.vo.UserCommentModifyVO;
import com.cyvelix.evine.vo.UserTelInfoModParamVO;
import com.cyvelix.evine.vo.UserTelInfoModRequestParamVO;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * v1 HTTP client: each request is a form POST of the VO's fields to the v1 servlet, answered with XML.
 */
public class ConnectHttpSevletClass {

	/** v1 servlet: the v1 server domain and context from CommonDefine. */
	public static String getServletUrl() {
		return CommonDefine.WHO_SERVER_DOMAIN + CommonDefine.WHO_CONTEXT + "/CallAndroid";
	}

	public String connectSearchTelNoURL(SearchTelNoVO vo) throws IOException {
		return post(form("action", vo.action, "dev_no", vo.dev_no, "tel_no", vo.tel_no, "search_tel_no", vo.search_tel_no,
				"option", vo.option));
	}

	public String connectGetSpamRegListURL(SpamRegListVO vo) throws IOException {
		return post(form("action", vo.action, "dev_no", vo.dev_no, "tel_no", vo.tel_no, "list_no", vo.list_no));
	}

	public String connectGetSPAMCountURL(GetSPAMCountVO vo) throws IOException {
		return post(form("action", vo.action, "dev_no", vo.dev_no, "tel_no", vo.tel_no, "search_tel_no", vo.search_tel_no));
	}

	public String connectRegistSPAMCountURL(RegistSPAMCountVO vo) throws IOException {
		return post(form("action", vo.action, "dev_no", vo.dev_no, "tel_no", vo.tel_no, "search_tel_no", vo.search_tel_no,
				"spam_flg", vo.spam_flg));
	}

	public String connectSpamModifyURL(SpamModifyVO vo) throws IOException {
		return post(form("action", vo.action, "dev_no", vo.dev_no, "tel_no", vo.tel_no, "search_tel_no", vo.search_tel_no,
				"spam_flg", vo.spam_flg, "spam_txt", vo.spam_txt));
	}

	public String connectGetUserCommentListURL(UserCommentListParamVO vo) throws IOException {
		return post(form("action", vo.action, "dev_no", vo.dev_no, "tel_no", vo.tel_no, "search_tel_no", vo.search_tel_no,
				"list_no", vo.list_no));
	}

	public String connectUserCommentModifyURL(UserCommentModifyVO vo) throws IOException {
		return post(form("action", vo.action, "dev_no", vo.dev_no, "tel_no", vo.tel_no, "search_tel_no", vo.search_tel_no,
				"comment_flg", vo.comment_flg, "comment_txt", vo.comment_txt));
	}

	public String connectGetTelInfoModListURL(UserTelInfoModParamVO vo) throws IOException {
		return post(form("action", vo.action, "dev_no", vo.dev_no, "tel_no", vo.tel_no, "search_tel_no", vo.search_tel_no,
				"list_no", vo.list_no));
	}

	public String connectUserTelInfoModRequestURL(UserTelInfoModRequestParamVO vo) throws IOException {
		return post(form("action", vo.action, "dev_no", vo.dev_no, "tel_no", vo.tel_no, "search_tel_no", vo.search_tel_no,
				"infomodify_flg", vo.infomodify_flg, "infomodify_txt", vo.infomodify_txt,
				"infomodify_reason", vo.infomodify_reason));
	}

	private static Map<String, String> form(String... kv) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			params.put(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
		}
		return params;
	}

	/** Form POST (UTF-8, URL-encoded); returns the body of a 200 answer, "" for any other status. */
	private String post(Map<String, String> params) throws IOException {
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (body.length() > 0) body.append('&');
			body.append(e.getKey()).append('=').append(java.net.URLEncoder.encode(e.getValue(), "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(getServletUrl()).openConnection();
		try {
			conn.setConnectTimeout(CommonDefine.WHO_SERVER_TIMEOUT);
			conn.setReadTimeout(CommonDefine.WHO_SERVER_TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			conn.setDoOutput(true);
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "";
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
