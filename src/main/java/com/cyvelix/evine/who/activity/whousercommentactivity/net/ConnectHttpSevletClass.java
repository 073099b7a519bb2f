/*
 * Sends user-comment requests to region-specific servlet URLs over HTTP POST and returns what the
 * server answers. The list and register methods build a URL-encoded form body from a HashMap of
 * fields, post it, and hand back the raw response text, leaving parsing to the caller. The delete
 * method instead posts a JSON object and reads RES_ID and RES_CODE out of a JSON reply. Each call
 * opens, uses and disconnects its own HttpURLConnection, so nothing is kept between calls. Phone
 * and email values sent alongside a TRANS flag are passed through AES256Cipher_Transfer first.
 */
package com.cyvelix.evine.who.activity.whousercommentactivity.net;

import com.cyvelix.evine.who.activity.whocalllogdetailactivity.vo.WhoUserCommentParamVO;
import com.cyvelix.evine.who.activity.whocalllogdetailactivity.vo.WhoUserCommentReqVO;
import com.cyvelix.evine.who.activity.whocalllogdetailactivity.vo.WhoUserCommentResVO;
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Holds no fields, so one instance can serve any number of calls; every method builds its own
 * connection, request map and buffers.
 */
public class ConnectHttpSevletClass {

    /**
     * 사용자 코멘트 목록 가져오기.
     */
    public String connectGetUserCommentListURL(WhoUserCommentParamVO paramVo, GlobalParamVO globalParamVO) throws Exception {
        URL url = null;
        HttpURLConnection conn = null;
        ByteArrayOutputStream baos = null;
        InputStream is = null;
        OutputStream os = null;
        // Stays empty unless the server answers 200, so a caller gets "" both for a non-OK status
        // and for an empty body.
        String s = "";

        Map<String, String> reqVO = null;

        try {
            // The servlet address depends on REGION_CODE. A null globalParamVO fails here with a
            // NullPointerException, which the outer catch logs and rethrows.
            url = new URL(ConnectInfoGlobal.getREQ_SERVLET_URL2(globalParamVO.REGION_CODE));

            try {
                conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(CommWhoDefine.CONNECTION_TIMEOUT_LONG);
                conn.setReadTimeout(CommWhoDefine.SO_TIMEOUT_LONG);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Cache-Control", "no-cache");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("Accept", "application/xml");
                // setDoOutput has to be set before getOutputStream is called below, or the
                // connection will not hand out a body stream.
                conn.setDoOutput(true);
                conn.setDoInput(true);

                reqVO = new HashMap<String, String>();

                // These values are taken from paramVo unchanged. The register method adds TRANS
                // and the comment fields on top of a similar set.
                reqVO.put("action", paramVo.action);
                reqVO.put("dev_no", paramVo.dev_no);
                reqVO.put("tel_no", paramVo.tel_no);
                reqVO.put("search_tel_no", paramVo.search_tel_no);
                reqVO.put("list_no", paramVo.list_no);
                reqVO.put("email", paramVo.email);
                reqVO.put("emailkey", paramVo.emailkey);
                reqVO.put("CCODE", globalParamVO.CCODE);

                //쿼리를 만든다.
                String query = "";
                // HashMap gives no key order, so the field order of the form body can differ
                // between runs, and the server has to read fields by name. Each value is
                // percent-encoded as UTF-8, and a null field is sent as an empty value.
                Set<String> set = reqVO.keySet();
                Iterator<String> it = set.iterator();
                while (it.hasNext()) {
                    String name = it.next();
                    // For a value like "a b", URLEncoder yields "a+b" and the replace turns it
                    // into "a%20b", so spaces reach the server as %20 rather than +.
                    String value = URLEncoder.encode(CommonUtil.nullToBlank(reqVO.get(name)), "UTF-8").replace("+", "%20");
                    // The first pair gets no leading ampersand. With action=list and dev_no=123,
                    // the body reads action=list&dev_no=123 or dev_no=123&action=list, depending
                    // on map order.
                    if (query.equals("")) {
                        query += name + "=" + value;
                    } else {
                        query += "&" + name + "=" + value;
                    }
                }
                try {
                    // Runs on the joined string after every value is encoded. Any exception in
                    // this step is swallowed, so the request still goes out with the query as it
                    // stood.
                    if (CommonUtil.isNotNullBlank(query)) {
                        query = query.replace("+", "%2B");
                    }
                } catch (Exception e) {
                }

                os = conn.getOutputStream();
                // After percent-encoding, the keys and values are all ASCII, so the platform
                // default charset used by getBytes leaves the body unchanged.
                os.write(query.getBytes());
                os.flush();

                // getResponseCode completes the exchange after the body has been written and
                // flushed. Any status other than 200 skips reading and leaves s empty.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    is = conn.getInputStream();
                    baos = new ByteArrayOutputStream();
                    int byteRead = 0;
                    byte[] buf = new byte[1024];
                    while (true) {
                        // Reads in 1024-byte chunks until read returns -1 at end of stream, and
                        // appends only the bytes actually read each time.
                        byteRead = is.read(buf, 0, buf.length);
                        if (byteRead == -1) {
                            break;
                        }
                        baos.write(buf, 0, byteRead);
                    }
                    byte[] data = baos.toByteArray();
                    // Decodes the reply with the platform default charset.
                    s = new String(data);
                }
            } catch (Exception e) {
                DebugPrint.debugLog("WHO", e.toString(), 3);
                // The exception is logged here and again by the outer catch before it reaches the
                // caller, so one failure produces two log entries.
                throw e;
            } finally {
                // Streams are closed before disconnect. The null checks cover failures that happen
                // before a stream or buffer was created.
                if (baos != null) {
                    baos.close();
                }
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
        } catch (Exception e) {
            DebugPrint.debugLog("WHO", e.toString(), 3);
            throw e;
        }
        return s;
    }

    /**
     * 사용자 코멘트 등록.
     */
    public String connectRegUserCommentListURL(WhoUserCommentParamVO paramVo, GlobalParamVO globalParamVO) throws Exception {
        URL url = null;
        HttpURLConnection conn = null;
        ByteArrayOutputStream baos = null;
        InputStream is = null;
        OutputStream os = null;
        String s = "";

        Map<String, String> reqVO = null;

        try {
            url = new URL(ConnectInfoGlobal.getREQ_SERVLET_URL2(globalParamVO.REGION_CODE));

            try {
                conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(CommWhoDefine.CONNECTION_TIMEOUT_LONG);
                conn.setReadTimeout(CommWhoDefine.SO_TIMEOUT_LONG);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Cache-Control", "no-cache");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("Accept", "application/xml");
                conn.setDoOutput(true);
                conn.setDoInput(true);

                reqVO = new HashMap<String, String>();

                reqVO.put("action", paramVo.action);
                reqVO.put("dev_no", paramVo.dev_no);
                // TRANS is sent alongside tel_no, which is AES-encoded in this call. A null or
                // blank tel_no is sent as "" instead of being encoded.
                reqVO.put("TRANS", "TRUE");
                reqVO.put("tel_no", CommonUtil.isNotNullBlank(paramVo.tel_no) ? AES256Cipher_Transfer.AES_Encode(paramVo.tel_no) : "");
                reqVO.put("search_tel_no", paramVo.search_tel_no);
                // comment_txt and comment_flg are what set this request apart from the list
                // request. Both are encoded like every other field when the body is built.
                reqVO.put("comment_txt", paramVo.comment_txt);
                reqVO.put("comment_flg", paramVo.comment_flg);
                reqVO.put("email", paramVo.email);
                reqVO.put("emailkey", paramVo.emailkey);
                reqVO.put("CCODE", globalParamVO.CCODE);

                //쿼리를 만든다.
                String query = "";
                Set<String> set = reqVO.keySet();
                Iterator<String> it = set.iterator();
                while (it.hasNext()) {
                    String name = it.next();
                    String value = URLEncoder.encode(CommonUtil.nullToBlank(reqVO.get(name)), "UTF-8").replace("+", "%20");
                    if (query.equals("")) {
                        query += name + "=" + value;
                    } else {
                        query += "&" + name + "=" + value;
                    }
                }
                try {
                    if (CommonUtil.isNotNullBlank(query)) {
                        query = query.replace("+", "%2B");
                    }
                } catch (Exception e) {
                }

                os = conn.getOutputStream();
                os.write(query.getBytes());
                os.flush();

                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    is = conn.getInputStream();
                    baos = new ByteArrayOutputStream();
                    int byteRead = 0;
                    byte[] buf = new byte[1024];
                    while (true) {
                        byteRead = is.read(buf, 0, buf.length);
                        if (byteRead == -1) {
                            break;
                        }
                        baos.write(buf, 0, byteRead);
                    }
                    byte[] data = baos.toByteArray();
                    // The raw reply is returned unparsed. A non-200 status returns "" instead of
                    // throwing.
                    s = new String(data);
                }
            } catch (Exception e) {
                DebugPrint.debugLog("WHO", e.toString(), 3);
                // As in the list method, the failure is logged twice, once here and once in the
                // outer catch, before being rethrown.
                throw e;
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
                if (conn != null) {
                    conn.disconnect();
                }
            }
        } catch (Exception e) {
            DebugPrint.debugLog("WHO", e.toString(), 3);
            throw e;
        }
        return s;
    }

    /**
     * 코멘트 삭제. 오류가 나면 로그만 남기고 빈 결과를 돌려준다.
     */
    public WhoUserCommentResVO delUserComment(WhoUserCommentReqVO reqVo, GlobalParamVO globalParamVO) throws Exception {

        // Created before any network work, so this same object is returned whether the call
        // succeeds, gets a non-200 status, or fails. When no reply is parsed, its fields keep
        // whatever WhoUserCommentResVO set at construction.
        WhoUserCommentResVO result = new WhoUserCommentResVO();

        URL url = null;
        HttpURLConnection conn = null;
        InputStream is = null;
        OutputStream os = null;
        ByteArrayOutputStream baos = null;

        JSONObject outputBody = new JSONObject(); // 전송 데이터

        try {

            // Uses a different servlet address from the two form-based methods, chosen by the same
            // region code.
            url = new URL(ConnectInfoGlobal.getREQ_SERVLET_URL_WHO2(globalParamVO.REGION_CODE)); // URL

            try {
                conn = (HttpURLConnection) url.openConnection();

                conn.setConnectTimeout(CommWhoDefine.CONNECTION_TIMEOUT_LONG);
                conn.setReadTimeout(CommWhoDefine.SO_TIMEOUT_LONG);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Cache-Control", "no-cache");
                conn.setRequestProperty("Content-Type", "application/json");
                conn.setRequestProperty("Accept", "application/json");
                conn.setDoOutput(true); // 쓰기모드 지정
                conn.setDoInput(true); // 읽기모드 지정

                //  request parameter 전송!!!

                outputBody.put("MSG_ID", "DelUserComment");
                // TRANS accompanies the AES-encoded EMAIL and USER_TEL_NO below; a null or blank
                // value for either is sent as "". The remaining fields go through chgNullToEmpStr
                // unencoded.
                outputBody.put("TRANS", "TRUE");

                outputBody.put("EMAIL", CommonUtil.isNotNullBlank(reqVo.EMAIL) ? AES256Cipher_Transfer.AES_Encode(reqVo.EMAIL) : ""); //String : 사용자 email
                outputBody.put("EMAILKEY", CommonUtil.chgNullToEmpStr(reqVo.EMAILKEY)); //String : 이메일 키값
                outputBody.put("USER_TEL_NO", CommonUtil.isNotNullBlank(reqVo.USER_TEL_NO) ? AES256Cipher_Transfer.AES_Encode(reqVo.USER_TEL_NO) : ""); //String : 사용자 전화번호
                outputBody.put("USER_DEV_NO", CommonUtil.chgNullToEmpStr(reqVo.USER_DEV_NO)); //String : 사용자 디바이스 번호
                outputBody.put("MST_NO", CommonUtil.chgNullToEmpStr(reqVo.MST_NO));
                outputBody.put("TEL_NO", CommonUtil.chgNullToEmpStr(reqVo.TEL_NO)); //String : 삭제하고자하는 전화번호
                // CCODE is put without a null check. In org.json, put with a null value removes
                // the key, so a null CCODE is simply absent from the body.
                outputBody.put("CCODE", globalParamVO.CCODE);

                os = conn.getOutputStream();
                // The JSON text is turned into bytes with the platform default charset.
                os.write(outputBody.toString().getBytes());
                os.flush();

                // connection response

                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {

                    String s = "";

                    is = conn.getInputStream();
                    baos = new ByteArrayOutputStream();
                    int byteRead = 0;
                    byte[] buf = new byte[1024];

                    while (true) {
                        byteRead = is.read(buf, 0, buf.length);
                        if (byteRead == -1) {
                            break;
                        }
                        baos.write(buf, 0, byteRead);
                    }
                    byte[] data = baos.toByteArray();
                    s = new String(data);
                    // A reply that is not valid JSON throws here and is logged and rethrown. The
                    // outer catch then swallows it, so the caller gets the result with neither
                    // field parsed.
                    JSONObject responseJson = new JSONObject(s);
                    // 데이터 파싱
                    try {
                        // Each field is read in its own try, so a missing RES_ID becomes ""
                        // without affecting RES_CODE, and the reverse.
                        result.RES_ID = responseJson.getString("RES_ID");
                    } catch (Exception e) {
                        result.RES_ID = "";
                    }

                    try {
                        result.RES_CODE = responseJson.getString("RES_CODE"); // String : 반응코드
                    } catch (Exception e) {
                        result.RES_CODE = "";
                    }
                }
            } catch (Exception e) {
                DebugPrint.debugLog("WHO", e.toString(), 3);
                throw e;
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
                if (conn != null) {
                    conn.disconnect();
                }
            }
        } catch (Exception e) {
            // Unlike the other two methods, the failure is not rethrown. Exceptions from the inner
            // block, including those from closing streams in its finally, end here, and the method
            // returns result.
            e.printStackTrace();
        }

        return result;
    }

}
