/*
 * Sends SMS-servlet requests as form-encoded HTTP POSTs and returns the servlet's reply body as a
 * string. Each public method copies fields from its parameter object into a map, joins the map
 * into a key=value&... body, posts it, and returns the response text, or "" when the status is not
 * 200. Three methods choose the URL by region code and also send TRANS=TRUE, an AES-encoded tel_no
 * and CCODE. The other two post to one fixed URL and send tel_no unchanged. The class has no
 * fields, and each call opens, uses and disconnects its own connection.
 */
package com.cyvelix.evine.who.net.smsmms;

import com.cyvelix.evine.who.com.AES256Cipher_Transfer;
import com.cyvelix.evine.who.com.CommWhoDefine;
import com.cyvelix.evine.who.evainlib.CommonUtil;
import com.cyvelix.evine.who.evainlib.DebugPrint;
import com.cyvelix.evine.who.net.ConnectInfo;
import com.cyvelix.evine.who.net.ConnectInfoGlobal;
import com.cyvelix.evine.who.vo.global.GlobalParamVO;
import com.cyvelix.evine.who.vo.smsmms.ParamSMS_GetSpamInfoListVO;
import com.cyvelix.evine.who.vo.smsmms.ParamSMS_RegistSMSInfoVO;
import com.cyvelix.evine.who.vo.smsmms.ParamSMS_RegistSpamYesNoVO;
import com.cyvelix.evine.who.vo.smsmms.ParamSMS_RegistTxtVO;
import com.cyvelix.evine.who.vo.smsmms.ParamSMS_SearchInfoVO;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.HashMap;

/**
 * SMSServlet 연결 Class
 *
 */
public class ConnectSMSHttpSevletClass {
	public ConnectSMSHttpSevletClass() {
	}

	/**
	 * Percent-encodes one free-text value with the platform default charset. Null is returned as
	 * null, and concatenating it later puts the text null into the body.
	 */
	private static String encodeFormValue(String value) throws Exception {
		if (value == null)
			return null;
		// Spaces come out of URLEncoder as '+'. Each request method later turns every '+' in the
		// whole body into %2B, which would make spaces arrive as plus signs, so they are switched
		// to %20 here. For example, "a b+c" encodes to "a+b%2Bc" and then becomes "a%20b%2Bc".
		return URLEncoder.encode(value, Charset.defaultCharset().name()).replace("+", "%20");
	}

	/**
	 * <pre>
	 * SMSServlet 서버 연결요청(정보조회요청)
	 * 리턴방식 : XML 형식으로 스트링으로 출력
	 * </pre>
	 *
	 * @return String [SERVER XML]
	 */
	@SuppressWarnings({ "unused", "rawtypes" })
	public String connectSMSSearchInfoURL(ParamSMS_SearchInfoVO paramSMS_SearchInfoVO, GlobalParamVO globalParamVO) throws Exception {
		// This outer catch logs and rethrows failures from building the URL, such as a malformed
		// address. Exceptions from the inner block reach it as well, so they are logged twice.
		try {
			// The servlet address is looked up from the caller's REGION_CODE, so the same request
			// can go to different hosts.
			URL url = new URL(ConnectInfoGlobal.getREQ_SMS_SERVLET_URL(globalParamVO.REGION_CODE));
			HttpURLConnection httpConn = null;
			OutputStream os = null;
			InputStream is = null;
			StringBuilder result = new StringBuilder();
			ByteArrayOutputStream outstream = null;

			try {
				httpConn = (HttpURLConnection) url.openConnection();
				// Both limits use the long timeout constants, so a slow servlet can block the
				// calling thread until they expire.
				httpConn.setConnectTimeout(CommWhoDefine.CONNECTION_TIMEOUT_LONG);
				httpConn.setReadTimeout(CommWhoDefine.SO_TIMEOUT_LONG);
				httpConn.setRequestMethod("POST");
				httpConn.setRequestProperty("Cache-Control", "no-cache");
				httpConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				httpConn.setRequestProperty("Accept", "application/xml");
				// Output must be enabled before getOutputStream can be called to send the body.
				httpConn.setDoOutput(true);
				httpConn.setDoInput(true);

				HashMap<String, String> hmap = new HashMap<String, String>();
				hmap.put("action", paramSMS_SearchInfoVO.action);
				hmap.put("dev_no", paramSMS_SearchInfoVO.dev_no);
				hmap.put("TRANS", "TRUE");
				// The phone number is AES-encoded only when it is not blank. Otherwise an empty
				// value is sent, giving "tel_no=".
				hmap.put("tel_no", (CommonUtil.isNotNullBlank(paramSMS_SearchInfoVO.tel_no) ? AES256Cipher_Transfer.AES_Encode(paramSMS_SearchInfoVO.tel_no) : ""));
				// Apart from tel_no, the values here go into the body without URL encoding, so
				// characters such as '&' or '=' in them would split the pair.
				hmap.put("search_tel_no", paramSMS_SearchInfoVO.search_tel_no);
				hmap.put("CCODE", globalParamVO.CCODE);
				hmap.put("emailkey", paramSMS_SearchInfoVO.emailkey);

				String paramContent = "";

				// HashMap iteration order is not defined, so the order of pairs in the body can
				// vary, and the server must read them by key. For example, two entries can give
				// "dev_no=D1&action=A" just as well as the reverse.
				for (String key : hmap.keySet()) {
					String value = hmap.get(key);

					// An empty body marks the first pair, which gets no leading '&'.
					if (paramContent.equals("")) {
						paramContent = key + "=" + value;
					} else {
						paramContent = paramContent + "&" + key + "=" + value;
					}
				}

				try {
					// Any '+' still in the body, such as one in the encrypted tel_no or an
					// unencoded value, becomes %2B so the server decodes it as a plus and not a
					// space. If the blank check throws, the catch leaves the body unchanged.
					paramContent = (CommonUtil.isNotNullBlank(paramContent) ? paramContent.replace("+", "%2B") : paramContent);
				} catch (Exception ex) {
				}

				os = httpConn.getOutputStream();
				// getBytes uses the platform default charset, which matches the charset
				// encodeFormValue used for escaping.
				os.write(paramContent.getBytes());
				os.flush();
				// getResponseCode completes the exchange. Any non-200 status returns "" without
				// throwing, and the finally block still releases the streams and connection.
				if (httpConn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return "";
				}

				is = httpConn.getInputStream();

				// The whole reply is buffered in 1024-byte chunks until read returns -1, so a
				// large response is held entirely in memory.
				outstream = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int len;
				while ((len = is.read(buffer, 0, buffer.length)) != -1) {
					outstream.write(buffer, 0, len);
				}
				byte[] data = outstream.toByteArray();
				// The bytes are decoded with the platform default charset, not a charset taken
				// from the response headers.
				result.append(new String(data));

				return result.toString();

			} catch (Exception ex) {
				// Logs at level 3 under the WHO tag and rethrows, so callers see the original
				// exception rather than an empty string.
				DebugPrint.debugLog("WHO", ex.toString(), 3);
				throw ex;
			} finally {
				// Closes run on every path, including the early "" return. The connection is
				// released last, after its streams.
				if (outstream != null)
					outstream.close();
				if (is != null)
					is.close();
				if (os != null)
					os.close();
				if (httpConn != null)
					httpConn.disconnect();
			}

		} catch (Exception ex) {
			DebugPrint.debugLog("WHO", ex.toString(), 3);
			throw ex;
		}
	}

	/**
	 * <pre>
	 * SMSServlet 서버 연결요청(광고문자보내기)
	 * 리턴방식 : XML 형식으로 스트링으로 출력
	 * </pre>
	 *
	 * @return String [SERVER XML]
	 */
	@SuppressWarnings({ "rawtypes", "unused" })
	public String connectRegistSMSSpamTextURL(ParamSMS_RegistTxtVO paramSMS_RegistTxtVO, GlobalParamVO globalParamVO) throws Exception {
		try {
			// Uses the same region-based URL and request setup as the info lookup; only the text
			// field differs.
			URL url = new URL(ConnectInfoGlobal.getREQ_SMS_SERVLET_URL(globalParamVO.REGION_CODE));
			HttpURLConnection httpConn = null;
			OutputStream os = null;
			InputStream is = null;
			StringBuilder result = new StringBuilder();
			ByteArrayOutputStream outstream = null;

			try {
				httpConn = (HttpURLConnection) url.openConnection();
				httpConn.setConnectTimeout(CommWhoDefine.CONNECTION_TIMEOUT_LONG);
				httpConn.setReadTimeout(CommWhoDefine.SO_TIMEOUT_LONG);
				httpConn.setRequestMethod("POST");
				httpConn.setRequestProperty("Cache-Control", "no-cache");
				httpConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				httpConn.setRequestProperty("Accept", "application/xml");
				httpConn.setDoOutput(true);
				httpConn.setDoInput(true);

				HashMap<String, String> hmap = new HashMap<String, String>();
				hmap.put("action", paramSMS_RegistTxtVO.action);
				hmap.put("dev_no", paramSMS_RegistTxtVO.dev_no);
				hmap.put("TRANS", "TRUE");
				// As in the lookup, tel_no is AES-encoded only when not blank, and an empty value
				// is sent otherwise.
				hmap.put("tel_no", (CommonUtil.isNotNullBlank(paramSMS_RegistTxtVO.tel_no) ? AES256Cipher_Transfer.AES_Encode(paramSMS_RegistTxtVO.tel_no) : ""));
				hmap.put("search_tel_no", paramSMS_RegistTxtVO.search_tel_no);
				// The advertisement text is escaped by encodeFormValue, which keeps its spaces and
				// '+' characters intact through the later body-wide '+' replacement.
				hmap.put("spam_txt", encodeFormValue(paramSMS_RegistTxtVO.spam_txt));
				hmap.put("CCODE", globalParamVO.CCODE);

				String paramContent = "";

				// The pair order follows HashMap iteration, as in the other methods.
				for (String key : hmap.keySet()) {
					String value = hmap.get(key);

					if (paramContent.equals("")) {
						paramContent = key + "=" + value;
					} else {
						paramContent = paramContent + "&" + key + "=" + value;
					}
				}

				try {
					// The %2B replacement leaves spam_txt alone because encodeFormValue has
					// already removed every '+' from it.
					paramContent = (CommonUtil.isNotNullBlank(paramContent) ? paramContent.replace("+", "%2B") : paramContent);
				} catch (Exception ex) {
				}

				os = httpConn.getOutputStream();
				os.write(paramContent.getBytes());
				os.flush();
				// A non-200 reply again gives "" rather than an exception.
				if (httpConn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return "";
				}

				is = httpConn.getInputStream();

				outstream = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int len;
				while ((len = is.read(buffer, 0, buffer.length)) != -1) {
					outstream.write(buffer, 0, len);
				}
				byte[] data = outstream.toByteArray();
				// The response is decoded with the default charset, like the other methods.
				result.append(new String(data));

				return result.toString();

			} catch (Exception ex) {
				DebugPrint.debugLog("WHO", ex.toString(), 3);
				throw ex;
			} finally {
				if (outstream != null)
					outstream.close();
				if (is != null)
					is.close();
				if (os != null)
					os.close();
				if (httpConn != null)
					httpConn.disconnect();
			}

		} catch (Exception ex) {
			DebugPrint.debugLog("WHO", ex.toString(), 3);
			throw ex;
		}
	}

	/**
	 * <pre>
	 * SMSServlet 서버 연결요청(광고 문자번호 리스트 요청)
	 * 리턴방식 : XML 형식으로 스트링으로 출력
	 * </pre>
	 *
	 * @param paramSMS_GetSpamInfoListVO
	 * @return String [SERVER XML]
	 */
	@SuppressWarnings({ "rawtypes", "unused" })
	public String connectGetSMSInfoRegListURL(ParamSMS_GetSpamInfoListVO paramSMS_GetSpamInfoListVO) throws Exception {
		try {
			// Unlike the region-based methods, this one posts to the single fixed ConnectInfo
			// address, so GlobalParamVO plays no part.
			URL url = new URL(ConnectInfo.REQ_SMS_SERVLET_URL);
			HttpURLConnection httpConn = null;
			OutputStream os = null;
			InputStream is = null;
			StringBuilder result = new StringBuilder();
			ByteArrayOutputStream outstream = null;

			try {
				httpConn = (HttpURLConnection) url.openConnection();
				httpConn.setConnectTimeout(CommWhoDefine.CONNECTION_TIMEOUT_LONG);
				httpConn.setReadTimeout(CommWhoDefine.SO_TIMEOUT_LONG);
				httpConn.setRequestMethod("POST");
				httpConn.setRequestProperty("Cache-Control", "no-cache");
				httpConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				httpConn.setRequestProperty("Accept", "application/xml");
				httpConn.setDoOutput(true);
				httpConn.setDoInput(true);

				HashMap<String, String> hmap = new HashMap<String, String>();
				hmap.put("action", paramSMS_GetSpamInfoListVO.action);
				hmap.put("dev_no", paramSMS_GetSpamInfoListVO.dev_no);
				// tel_no is sent as given, without AES encoding, and neither TRANS nor CCODE is
				// added.
				hmap.put("tel_no", paramSMS_GetSpamInfoListVO.tel_no);
				hmap.put("search_tel_no", paramSMS_GetSpamInfoListVO.search_tel_no);
				// list_no is passed through raw alongside the other lookup keys.
				hmap.put("list_no", paramSMS_GetSpamInfoListVO.list_no);

				String paramContent = "";

				// Builds the body in the same way as the other methods.
				for (String key : hmap.keySet()) {
					String value = hmap.get(key);

					if (paramContent.equals("")) {
						paramContent = key + "=" + value;
					} else {
						paramContent = paramContent + "&" + key + "=" + value;
					}
				}

				try {
					// Without escaping in this method, the replacement is the only change made to
					// the raw values.
					paramContent = (CommonUtil.isNotNullBlank(paramContent) ? paramContent.replace("+", "%2B") : paramContent);
				} catch (Exception ex) {
				}

				os = httpConn.getOutputStream();
				os.write(paramContent.getBytes());
				os.flush();
				// A non-200 status returns "".
				if (httpConn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return "";
				}

				is = httpConn.getInputStream();

				outstream = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int len;
				while ((len = is.read(buffer, 0, buffer.length)) != -1) {
					outstream.write(buffer, 0, len);
				}
				byte[] data = outstream.toByteArray();
				result.append(new String(data));

				return result.toString();

			} catch (Exception ex) {
				// Logs and rethrows, so the outer catch logs the same failure again.
				DebugPrint.debugLog("WHO", ex.toString(), 3);
				throw ex;
			} finally {
				if (outstream != null)
					outstream.close();
				if (is != null)
					is.close();
				if (os != null)
					os.close();
				if (httpConn != null)
					httpConn.disconnect();
			}

		} catch (Exception ex) {
			DebugPrint.debugLog("WHO", ex.toString(), 3);
			throw ex;
		}
	}

	/**
	 * <pre>
	 * SMSServlet 서버 연결요청(문자INFO 등록, 수정요청(문구, 설명))
	 * 리턴방식 : XML 형식으로 스트링으로 출력
	 * </pre>
	 *
	 * @param paramSMS_RegistSMSInfoVO
	 * @return String [SERVER XML]
	 */
	@SuppressWarnings({ "rawtypes", "unused" })
	public String connectUserSMSInfoRegRequestURL(ParamSMS_RegistSMSInfoVO paramSMS_RegistSMSInfoVO) throws Exception {
		try {
			// Also uses the fixed servlet URL and sends tel_no unencrypted.
			URL url = new URL(ConnectInfo.REQ_SMS_SERVLET_URL);
			HttpURLConnection httpConn = null;
			OutputStream os = null;
			InputStream is = null;
			StringBuilder result = new StringBuilder();
			ByteArrayOutputStream outstream = null;

			try {
				httpConn = (HttpURLConnection) url.openConnection();
				httpConn.setConnectTimeout(CommWhoDefine.CONNECTION_TIMEOUT_LONG);
				httpConn.setReadTimeout(CommWhoDefine.SO_TIMEOUT_LONG);
				httpConn.setRequestMethod("POST");
				httpConn.setRequestProperty("Cache-Control", "no-cache");
				httpConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				httpConn.setRequestProperty("Accept", "application/xml");
				httpConn.setDoOutput(true);
				httpConn.setDoInput(true);

				HashMap<String, String> hmap = new HashMap<String, String>();
				hmap.put("action", paramSMS_RegistSMSInfoVO.action);
				hmap.put("dev_no", paramSMS_RegistSMSInfoVO.dev_no);
				hmap.put("tel_no", paramSMS_RegistSMSInfoVO.tel_no);
				hmap.put("search_tel_no", paramSMS_RegistSMSInfoVO.search_tel_no);
				// The modified text and the reason are the free-text fields here, so both are
				// escaped; a null one is sent as the text null.
				hmap.put("infomodify_txt", encodeFormValue(paramSMS_RegistSMSInfoVO.infomodify_txt));
				hmap.put("infomodify_reason", encodeFormValue(paramSMS_RegistSMSInfoVO.infomodify_reason));
				// The flag is sent unescaped, next to the escaped text fields.
				hmap.put("infomodify_flg", paramSMS_RegistSMSInfoVO.infomodify_flg);

				String paramContent = "";

				// Builds the body in HashMap order, as elsewhere.
				for (String key : hmap.keySet()) {
					String value = hmap.get(key);

					if (paramContent.equals("")) {
						paramContent = key + "=" + value;
					} else {
						paramContent = paramContent + "&" + key + "=" + value;
					}
				}

				try {
					// Plus signs in the raw action, dev_no, tel_no, search_tel_no or flag values
					// are the only ones left for this step to convert.
					paramContent = (CommonUtil.isNotNullBlank(paramContent) ? paramContent.replace("+", "%2B") : paramContent);
				} catch (Exception ex) {
				}

				os = httpConn.getOutputStream();
				os.write(paramContent.getBytes());
				os.flush();
				// Any status other than 200 yields "".
				if (httpConn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return "";
				}

				is = httpConn.getInputStream();

				outstream = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int len;
				while ((len = is.read(buffer, 0, buffer.length)) != -1) {
					outstream.write(buffer, 0, len);
				}
				byte[] data = outstream.toByteArray();
				// The reply is decoded with the platform default charset.
				result.append(new String(data));

				return result.toString();

			} catch (Exception ex) {
				DebugPrint.debugLog("WHO", ex.toString(), 3);
				throw ex;
			} finally {
				if (outstream != null)
					outstream.close();
				if (is != null)
					is.close();
				if (os != null)
					os.close();
				if (httpConn != null)
					httpConn.disconnect();
			}

		} catch (Exception ex) {
			DebugPrint.debugLog("WHO", ex.toString(), 3);
			throw ex;
		}
	}

	/**
	 * <pre>
	 * SMSServlet 서버 연결요청(광고문자세팅)
	 * 리턴방식 : XML 형식으로 스트링으로 출력
	 * </pre>
	 *
	 * @return String [SERVER XML]
	 */
	@SuppressWarnings({ "rawtypes", "unused" })
	public String connectRegistSMSSpamCount(ParamSMS_RegistSpamYesNoVO paramSMS_RegistSpamFlagVO, GlobalParamVO globalParamVO) throws Exception {
		try {
			// Back to the region-based URL, with the same TRANS, AES tel_no and CCODE fields as
			// the info lookup.
			URL url = new URL(ConnectInfoGlobal.getREQ_SMS_SERVLET_URL(globalParamVO.REGION_CODE));
			HttpURLConnection httpConn = null;
			OutputStream os = null;
			InputStream is = null;
			StringBuilder result = new StringBuilder();
			ByteArrayOutputStream outstream = null;

			try {
				httpConn = (HttpURLConnection) url.openConnection();
				httpConn.setConnectTimeout(CommWhoDefine.CONNECTION_TIMEOUT_LONG);
				httpConn.setReadTimeout(CommWhoDefine.SO_TIMEOUT_LONG);
				httpConn.setRequestMethod("POST");
				httpConn.setRequestProperty("Cache-Control", "no-cache");
				httpConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				httpConn.setRequestProperty("Accept", "application/xml");
				httpConn.setDoOutput(true);
				httpConn.setDoInput(true);

				HashMap<String, String> hmap = new HashMap<String, String>();
				hmap.put("action", paramSMS_RegistSpamFlagVO.action);
				hmap.put("dev_no", paramSMS_RegistSpamFlagVO.dev_no);
				hmap.put("TRANS", "TRUE");
				hmap.put("tel_no", (CommonUtil.isNotNullBlank(paramSMS_RegistSpamFlagVO.tel_no) ? AES256Cipher_Transfer.AES_Encode(paramSMS_RegistSpamFlagVO.tel_no) : ""));
				hmap.put("search_tel_no", paramSMS_RegistSpamFlagVO.search_tel_no);
				// spam_flg is copied raw, with no escaping.
				hmap.put("spam_flg", paramSMS_RegistSpamFlagVO.spam_flg);
				// The message body is free text, so it goes through encodeFormValue. That keeps
				// its spaces and plus signs distinct once the body is posted.
				hmap.put("sms_body", encodeFormValue(paramSMS_RegistSpamFlagVO.sms_body));
				hmap.put("CCODE", globalParamVO.CCODE);

				String paramContent = "";

				// The pair order again depends on HashMap iteration.
				for (String key : hmap.keySet()) {
					String value = hmap.get(key);

					if (paramContent.equals("")) {
						paramContent = key + "=" + value;
					} else {
						paramContent = paramContent + "&" + key + "=" + value;
					}
				}

				try {
					// This step mainly affects the encrypted tel_no and the raw fields, because
					// sms_body is already escaped.
					paramContent = (CommonUtil.isNotNullBlank(paramContent) ? paramContent.replace("+", "%2B") : paramContent);
				} catch (Exception ex) {
				}

				os = httpConn.getOutputStream();
				os.write(paramContent.getBytes());
				os.flush();
				// A non-200 reply returns "" and skips reading the body.
				if (httpConn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return "";
				}

				is = httpConn.getInputStream();

				outstream = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int len;
				while ((len = is.read(buffer, 0, buffer.length)) != -1) {
					outstream.write(buffer, 0, len);
				}
				byte[] data = outstream.toByteArray();
				// The result is the raw response text; this class does not parse or check it.
				result.append(new String(data));

				return result.toString();

			} catch (Exception ex) {
				DebugPrint.debugLog("WHO", ex.toString(), 3);
				throw ex;
			} finally {
				if (outstream != null)
					outstream.close();
				if (is != null)
					is.close();
				if (os != null)
					os.close();
				// Disconnecting last frees this call's connection; no connection is reused across
				// calls.
				if (httpConn != null)
					httpConn.disconnect();
			}

		} catch (Exception ex) {
			DebugPrint.debugLog("WHO", ex.toString(), 3);
			throw ex;
		}
	}
}
