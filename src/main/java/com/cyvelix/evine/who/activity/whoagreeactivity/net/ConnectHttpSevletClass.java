/*
 * Sends a user registration request as a form-encoded POST to the servlet URL for the caller's
 * region and returns the raw response text. Device and phone numbers are AES-encrypted through
 * AES256Cipher_Transfer before sending, and the other values go as given. A 200 response yields
 * the body, and any other status yields "". Failures are logged and rethrown to the caller.
 */
package com.cyvelix.evine.who.activity.whoagreeactivity.net;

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
import java.util.Set;

public class ConnectHttpSevletClass {

    public ConnectHttpSevletClass() {
    }

    /**
     * 회원가입요청
     */
    public String connectUserRegistURL(String action,
                                       String dev_no,
                                       String tel_no,
                                       String version_name,
                                       String pi_agree,
                                       GlobalParamVO gVO,
                                       String agency,
                                       String sysLang,
                                       String osVer,
                                       String manufacturer,
                                       String model,
                                       String linkCode) throws Exception {

        try {
            // The endpoint depends on gVO.REGION_CODE; a null gVO throws here and reaches the
            // outer catch.
            URL url = new URL(ConnectInfoGlobal.getREQ_SERVLET_URL(gVO.REGION_CODE));

            String readline = null;

            HttpURLConnection urlConnection = null;
            OutputStream os = null;
            InputStream is = null;
            ByteArrayOutputStream baos = null;

            try {
                urlConnection = (HttpURLConnection) url.openConnection();

                // Connect and read timeouts both use the long variants from CommWhoDefine.
                urlConnection.setConnectTimeout(CommWhoDefine.CONNECTION_TIMEOUT_LONG);
                urlConnection.setReadTimeout(CommWhoDefine.SO_TIMEOUT_LONG);
                urlConnection.setRequestMethod("POST");

                urlConnection.setRequestProperty("Cache-Control", "no-cache");
                urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                urlConnection.setRequestProperty("Accept", "application/xml");

                // Output must be enabled before getOutputStream, or writing the body fails.
                urlConnection.setDoOutput(true);
                urlConnection.setDoInput(true);


                HashMap<String, String> para = new HashMap<String, String>();

                para.put("action", action);
                para.put("TRANS", "TRUE");
                // A null or blank number is sent as an empty string instead of being encrypted,
                // and the same rule applies to tel_no.
                para.put("dev_no", CommonUtil.isNotNullBlank(dev_no) ? AES256Cipher_Transfer.AES_Encode(dev_no) : "");
                para.put("tel_no", CommonUtil.isNotNullBlank(tel_no) ? AES256Cipher_Transfer.AES_Encode(tel_no) : "");
                para.put("version_name", version_name);
                para.put("pi_agree", pi_agree);
                // The consent value is sent twice, under pi_agree and pi_agree_flg.
                para.put("pi_agree_flg", pi_agree);
                para.put("CCODE", gVO.CCODE);

                para.put("AGENCY", agency);
                para.put("SYS_LANG", sysLang);
                para.put("OS_VER", osVer);
                para.put("MANUFACTURER", manufacturer);
                para.put("MODEL", model);
                para.put("LINK_CODE", linkCode);

                String str_para = "";

                Set<String> set = para.keySet();
                Iterator<String> iter = set.iterator();

                // HashMap order is unspecified, so parameter order in the body may vary. Values
                // are URL-encoded as UTF-8; a null value is sent as the text "null".
                while (iter.hasNext()) {
                    String para_key = iter.next();
                    // URLEncoder turns spaces into '+', and replace changes them to %20; for
                    // example "a b+c" encodes to "a+b%2Bc" and becomes "a%20b%2Bc".
                    String para_value = URLEncoder.encode(String.valueOf(para.get(para_key)), "UTF-8").replace("+", "%20");
                    if (str_para.equals("")) {
                        str_para = str_para + para_key + "=" + para_value;
                    } else {
                        str_para = str_para + "&" + para_key + "=" + para_value;
                    }
                }

                try {
                    // Every '+' in the joined string becomes %2B, so form decoding does not read
                    // it as a space. Values were already escaped when joined.
                    if (CommonUtil.isNotNullBlank(str_para))
                        str_para = str_para.replace("+", "%2B");
                } catch (Exception e) {
                }
                os = urlConnection.getOutputStream();

                // The body is written as UTF-8 bytes, to match the UTF-8 used when encoding the
                // values.
                os.write(str_para.getBytes("utf-8"));

                os.flush();

                // getResponseCode completes the request and blocks until the status arrives,
                // within the read timeout.
                int responseCode = urlConnection.getResponseCode();

                // Only status 200 returns a body; every other status returns "", the same result a
                // 200 with an empty body gives.
                if (responseCode == 200) {

                    is = urlConnection.getInputStream();
                    baos = new ByteArrayOutputStream();
                    byte[] byteBuffer = new byte[1024];
                    byte[] byteData = null;
                    int nLength = 0;
                    // Reads 1024-byte chunks until read returns -1 at end of stream.
                    while ((nLength = is.read(byteBuffer, 0, byteBuffer.length)) != -1) {
                        baos.write(byteBuffer, 0, nLength);
                    }
                    byteData = baos.toByteArray();
                    // Decodes with the platform default charset, not the UTF-8 used for the
                    // request.
                    readline = new String(byteData);
                } else {
                    readline = "";
                }

            } catch (Exception e) {
                DebugPrint.debugLog("WHO", e.toString(), 3);
                throw e;
            } finally {
                // Streams are closed and the connection is disconnected whether the request
                // succeeds or fails.
                if (baos != null) {
                    baos.close();
                }
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            return readline;
        } catch (Exception e) {
            DebugPrint.debugLog("WHO", e.toString(), 3);
            throw e;
        }
    }


}
