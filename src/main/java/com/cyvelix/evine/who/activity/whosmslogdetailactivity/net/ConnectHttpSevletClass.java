/*
 * Posts an SMS spam registration request to a fixed servlet URL and returns the raw response body
 * as a string. The parameter object's fields become a URL-encoded form body that is written to the
 * connection. A non-200 status yields an empty string; otherwise the whole response is read into
 * memory. Errors are logged and rethrown, and the opened streams and the connection are closed on
 * every path.
 */
package com.cyvelix.evine.who.activity.whosmslogdetailactivity.net;

import com.cyvelix.evine.who.com.CommWhoDefine;
import com.cyvelix.evine.who.evainlib.DebugPrint;
import com.cyvelix.evine.who.net.ConnectInfo;
import com.cyvelix.evine.who.vo.smsmms.ParamSMS_RegistSpamYesNoVO;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;

/**
 * @ 프로그램 설명 : SMS 스팸글 등록
 */
public class ConnectHttpSevletClass {

    /**
     * @Method : connectRegistSMSSpamCount 
     * @ 프로그램 설명 : SMS 스팸글 등록
     */
    public String connectRegistSMSSpamCount(ParamSMS_RegistSpamYesNoVO paramSMS_RegistSpamYesNoVO) throws Exception {
        try {
            URL url = new URL(ConnectInfo.REQ_SMS_SERVLET_URL);
            HttpURLConnection conn = null;
            OutputStream out = null;
            InputStream in = null;
            ByteArrayOutputStream bout = null;
            
            try {
                conn = (HttpURLConnection) url.openConnection();
                // Both timeouts use the long constants, so a stalled connect or read throws once
                // those limits pass.
                conn.setConnectTimeout(CommWhoDefine.CONNECTION_TIMEOUT_LONG);
                conn.setReadTimeout(CommWhoDefine.SO_TIMEOUT_LONG);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Cache-Control", "no-cache");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("Accept", "application/xml");
                conn.setDoOutput(true);
                conn.setDoInput(true);
                 
                // HashMap iteration order is not fixed, so the order of parameters in the body is
                // not fixed either.
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("action", paramSMS_RegistSpamYesNoVO.action);            //api명
                params.put("dev_no",paramSMS_RegistSpamYesNoVO.dev_no);             //디바이스 번호
                params.put("tel_no", paramSMS_RegistSpamYesNoVO.tel_no);            //전화번호
                params.put("search_tel_no", paramSMS_RegistSpamYesNoVO.search_tel_no); //검색번호
                params.put("spam_flg", paramSMS_RegistSpamYesNoVO.spam_flg);        //스팸 등록 플래그
                params.put("sms_body", paramSMS_RegistSpamYesNoVO.sms_body);        //문자내용
                           
                 
                String body = "";
                 
                Iterator<?> iterator = params.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    // 값에 '&', '=', '+' 등이 있어도 다른 파라미터로 해석되지 않도록 URL 인코딩
                    String value = URLEncoder.encode(String.valueOf(params.get(key)), "UTF-8");
                     
                    // The first pair gets no leading ampersand, giving output shaped like
                    // action=x&dev_no=y.
                    if(body.equals("")) body += key + "=" + value;
                    else body += "&" + key + "=" +value;
                }
                 
                out = conn.getOutputStream();
                out.write(body.getBytes());
                out.flush();
                
                int respCode = conn.getResponseCode();
                // Any status other than 200 returns an empty string without reading the body; the
                // finally block still closes the output stream and disconnects.
                if (respCode != 200) return "";
                 
                in = conn.getInputStream();
                 
                bout = new ByteArrayOutputStream();
                 
                int i;
                byte[] by = new byte[1024];
                // Copies the response in 1024-byte chunks until read returns -1 at end of stream.
                while ((i = in.read(by, 0, by.length)) != -1) {
                    bout.write(by, 0, i);
                }
                 
                // The bytes are decoded with the platform default charset.
                return new String(bout.toByteArray());
            } catch (Exception e) {
                DebugPrint.debugLog("WHO", e.toString(), 3);
                throw e;
            } finally {
                // Closed in reverse order of opening; the null checks skip resources that were
                // never created when an earlier step failed.
                if (bout != null) bout.close();
                if (in != null) in.close();
                if (out != null) out.close();
                if (conn != null) conn.disconnect();
            }
        } catch (Exception e) {
            // Also catches a malformed URL from the constructor above; an error from the inner
            // block is logged there and again here before it reaches the caller.
            DebugPrint.debugLog("WHO", e.toString(), 3);
            throw e;
        }
    }
}
