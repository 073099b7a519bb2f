package com.cyvelix.evine.who.activity.whoappsettingactivity.net;

import com.cyvelix.evine.who.activity.whoappsettingactivity.vo.WhoVersionInfoVO;
import com.cyvelix.evine.who.com.CommWhoDefine;
import com.cyvelix.evine.who.evainlib.DebugPrint;
import com.cyvelix.evine.who.net.ConnectInfoGlobal;
import com.cyvelix.evine.who.vo.global.GlobalParamVO;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Requests the latest app version by POSTing the JSON body {"MSG_ID":"GetAppLastVersion"} to the
 * WHO2 servlet URL for the caller's region. It reads MSG_ID, RES_ID, RES_CODE and LAST_VERSION
 * from a 200 JSON response into a WhoVersionInfoVO. Each missing field becomes "". For a non-200
 * status, the VO is returned as constructed. Connection or parse failures are logged and rethrown.
 */
public class ConnectHttpSevletClass {

    /**
     * <p>WHO 버전 정보 요청.</p>
     * <pre>
     *    전송방식 :: POST, Json 전송.
     *    전송 파라메터 :: {"MSG_ID":"GetAppLastVersion"}
     *    응답인자 :: MSG_ID, RES_ID, RES_CODE, LAST_VERSION
     * </pre>
     */
    public WhoVersionInfoVO requestServerVersionInfo(GlobalParamVO gVO) throws Exception {

        // Created before the request, so a non-200 response returns this object without any of its
        // four fields assigned here.
        WhoVersionInfoVO rVO = new WhoVersionInfoVO();

        try {

            // The URL comes from the WHO2 variant for gVO.REGION_CODE, not the registration
            // servlet URL.
            URL url = new URL(ConnectInfoGlobal.getREQ_SERVLET_URL_WHO2(gVO.REGION_CODE));

            HttpURLConnection urlConnection = null;
            OutputStream os = null;
            InputStream is = null;
            ByteArrayOutputStream baos = null;

            JSONObject jsonObject = null;

            try {
                urlConnection = (HttpURLConnection) url.openConnection();

                urlConnection.setConnectTimeout(CommWhoDefine.CONNECTION_TIMEOUT_LONG);
                urlConnection.setReadTimeout(CommWhoDefine.SO_TIMEOUT_LONG);
                urlConnection.setRequestMethod("POST");

                urlConnection.setRequestProperty("Cache-Control", "no-cache");
                urlConnection.setRequestProperty("Content-Type", "application/json");//application/json으로 사용한다.
                urlConnection.setRequestProperty("Accept", "application/json");

                urlConnection.setDoOutput(true);
                urlConnection.setDoInput(true);

                //데이터를 담기 위한 jsonObject 객체 생성
                jsonObject = new JSONObject();

                jsonObject.put("MSG_ID", "GetAppLastVersion");

                os = urlConnection.getOutputStream();

                // getBytes without a charset uses the platform default; the payload is plain
                // ASCII, so the bytes are the same under UTF-8.
                os.write(jsonObject.toString().getBytes());
                os.flush();

                // getResponseCode sends the request and waits for the status within the read
                // timeout.
                int responseCode = urlConnection.getResponseCode();

                // Any status other than 200 skips reading and parsing, so no response field is
                // set.
                if (responseCode == 200) {

                    is = urlConnection.getInputStream();
                    baos = new ByteArrayOutputStream();
                    byte[] byteBuffer = new byte[1024];
                    byte[] byteData = null;
                    int nLength = 0;
                    while ((nLength = is.read(byteBuffer, 0, byteBuffer.length)) != -1) {
                        baos.write(byteBuffer, 0, nLength);
                    }
                    byteData = baos.toByteArray();

                    String response_json_str = new String(byteData);

                    // A body that is not a JSON object throws here; the inner catch logs that
                    // failure and rethrows it.
                    jsonObject = new JSONObject(response_json_str);

                    try {//MSG_ID
                        // getString throws when the key is absent, and the catch replaces it with
                        // "", so one missing field does not stop the others being read.
                        rVO.MSG_ID = jsonObject.getString("MSG_ID");
                    } catch (Exception e) {
                        rVO.MSG_ID = "";//디폴트 공백.
                    }

                    try {//RES_ID
                        rVO.RES_ID = jsonObject.getString("RES_ID");
                    } catch (Exception e) {
                        rVO.RES_ID = "";//디폴트 공백.
                    }
                    try {//RES_CODE
                        rVO.RES_CODE = jsonObject.getString("RES_CODE");
                    } catch (Exception e) {
                        rVO.RES_CODE = "";//디폴트 공백.
                    }
                    try {//LAST_VERSION
                        rVO.LAST_VERSION = jsonObject.getString("LAST_VERSION");
                    } catch (Exception e) {
                        rVO.LAST_VERSION = "";//디폴트 공백.
                    }


                }

            } catch (Exception e) {
                DebugPrint.debugLog("WHO", e.toString(), 3);
                throw e;
            } finally {
                // Resources are closed in reverse order of opening, and then the connection is
                // disconnected, on both success and failure.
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
            return rVO;
        } catch (Exception e) {
            // Errors from the inner block are logged again here, then rethrown to the caller.
            DebugPrint.debugLog("WHO", e.toString(), 3);
            throw e;
        }
    }
}
