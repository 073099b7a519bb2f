/*
 * Wraps four calls to the safe-number servlets under ConnectInfo.REQ_SERVLET_URL_SAFENUM, which
 * list, register, modify and delete entries for the account in EMAILKEY. Each public method builds
 * a JSON body from fields of the caller's WhoMySafeNumberActivityVO and POSTs it. On HTTP 200 it
 * reads the whole reply, decrypts it with AES256Cipher.AES_Decode and parses the plaintext as
 * JSON. Results go into a fresh WhoMySafeNumberActivityVO: RES_CODE for all four, plus
 * SAFENUM_LIST for the listing call. The methods share no state and can be called in any order;
 * each opens and disconnects its own connection and logs, then rethrows, any failure.
 */
package com.cyvelix.evine.who.activity.whomysafenumberactivity.net;

import com.cyvelix.evine.who.activity.whomysafenumberactivity.vo.WhoMySafeNumberActivityVO;
import com.cyvelix.evine.who.activity.whomysafenumberactivity.vo.WhoMySafeNumberListVO;
import com.cyvelix.evine.who.com.AES256Cipher;
import com.cyvelix.evine.who.com.AES256Cipher_Transfer;
import com.cyvelix.evine.who.com.CommWhoDefine;
import com.cyvelix.evine.who.evainlib.CommonUtil;
import com.cyvelix.evine.who.evainlib.DebugPrint;
import com.cyvelix.evine.who.net.ConnectInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no fields; every method blocks the calling thread while it connects, writes and reads in
 * turn.
 */
public class WhoMySafeNumConnectHttpSevletClass {

    /**
     * Requests the list for sendData.EMAILKEY; no other field of sendData is read. On a 200 reply
     * it fills RES_CODE and SAFENUM_LIST; on any other status the returned object is left as its
     * constructor made it, since neither field is set here.
     */
    public WhoMySafeNumberActivityVO requestWhoBIZSelParking(WhoMySafeNumberActivityVO sendData) throws Exception {

        WhoMySafeNumberActivityVO returnData = new WhoMySafeNumberActivityVO();

        // Declared outside the try so the finally block can release whichever ones were actually
        // opened; each stays null until its step is reached.
        HttpURLConnection httpUrlConnection = null;
        InputStream       inputStream       = null;
        OutputStream      outputStream      = null;
        ByteArrayOutputStream bout = null;

        try {

            //Servlet Name
            URL url = new URL(ConnectInfo.REQ_SERVLET_URL_SAFENUM+"WhoBIZSelParking");

            try {

                //Servlet Connect!
                httpUrlConnection = (HttpURLConnection) url.openConnection();
                // Both values are in milliseconds; an expired timeout surfaces as an exception
                // from getOutputStream, getResponseCode or read, which is logged and rethrown
                // below.
                httpUrlConnection.setConnectTimeout(CommWhoDefine.CONNECTION_TIMEOUT_LONG); //접속 Timeout을 설정
                httpUrlConnection.setReadTimeout(CommWhoDefine.SO_TIMEOUT_LONG); //읽기 제한시간을 설정
                httpUrlConnection.setRequestMethod("POST");
                httpUrlConnection.setRequestProperty("Cache-Control", "no-cache"); //캐시 설정
                httpUrlConnection.setRequestProperty("Content-Type", "application/json");
                httpUrlConnection.setRequestProperty("Accept", "application/json"); //서버에 response 데이터를 json으로 받음
                // These flags and the request properties above must be set before getOutputStream,
                // because that call opens the connection and later changes are rejected.
                httpUrlConnection.setDoOutput(true); //Outstream으로 post 데이터를 넘겨주겠다는 의미
                httpUrlConnection.setDoInput(true); //Inputstream으로 서버로부터 응답을 받겠다는 의미

                //Json Object로 변형해줌
                JSONObject sendSevletDataJson = new JSONObject();

                // With org.json, putting a null value removes the key, so a null EMAILKEY sends an
                // empty object "{}".
                sendSevletDataJson.put("EMAILKEY",   sendData.EMAILKEY);   //이메일

                //Servlet 에 보낼 Data 를 담기 위해 Buffer 형태로 형변환
                outputStream = httpUrlConnection.getOutputStream();
                //Servlet에 Data 를 보낸다!
                outputStream.write(sendSevletDataJson.toString().getBytes());
                // The body must be fully written before getResponseCode, which completes the
                // request and waits for the reply. Only exactly 200 counts as success, so 201 or
                // 204 skip parsing and return an unfilled object. getBytes uses the platform
                // default charset.
                outputStream.flush();

                //Request 오류 체크
                if (httpUrlConnection.getResponseCode() == 200) { //Request OK.

                    //InputStream으로 서버로 부터 응답을 받겠다는 의미
                    inputStream = httpUrlConnection.getInputStream();
                    bout = new ByteArrayOutputStream();

                    int length = 0;
                    byte[] buffer = new byte[1024];
                    // Copies the stream in chunks until read returns -1 at end of stream; for
                    // example, a 2500-byte reply arrives as 1024, 1024 and 452 bytes, then -1.
                    while ((length = inputStream.read(buffer, 0, buffer.length)) != -1) {
                        bout.write(buffer, 0, length);
                    }

                    //Servlet로 부터 받은 응답을 byte배열 형태로 변형해서 다시 String형태로 변환해줌
                    byte[] byteArray = bout.toByteArray();
                    // Decoded with the platform default charset; the text is expected to be the
                    // ciphertext that AES_Decode accepts, not plain JSON.
                    String result = new String(byteArray);

                    // If the decrypted text is not a JSON object, the constructor throws and the
                    // whole call fails through the catch below; no partial result is returned.
                    String decResult = AES256Cipher.AES_Decode(result);
                    JSONObject jsonResult = new JSONObject(decResult);

                    /** ########################### Servlet 결과값 매치 ##################################### **/
                    try {
                        // A missing RES_CODE key yields "" instead of failing, so the caller can
                        // tell a parsed reply without a code ("") from a non-200 reply (field
                        // never set).
                        returnData.RES_CODE = jsonResult.getString("RES_CODE"); //응답코드 에러코드
                    }catch(Exception ex){
                        returnData.RES_CODE = "";
                    }

                    //######## Safenum ######
                    ArrayList<WhoMySafeNumberListVO> safeNumList = new ArrayList<WhoMySafeNumberListVO>();

                    //SAFENUM_LIST
                    try {
                        // A missing PARKINGLIST key throws here and lands in the catch that sets
                        // the list to null; an empty array yields an empty list instead.
                        JSONArray SafeNumberListArr = jsonResult.getJSONArray("PARKINGLIST");

                        for (int i = 0; i < SafeNumberListArr.length(); i++) {
                            // One new VO per array element, appended in array order so the list
                            // matches the server's ordering.
                            WhoMySafeNumberListVO _tempVO = new WhoMySafeNumberListVO();
                            // Each getString throws if its key is missing from the element, so one
                            // incomplete element discards the entries already collected and leaves
                            // SAFENUM_LIST null.
                            _tempVO.EMAILKEY       = SafeNumberListArr.getJSONObject(i).getString("EMAILKEY");
                            _tempVO.SAFETY_TEL_NO  = SafeNumberListArr.getJSONObject(i).getString("SAFETY_TEL_NO");
                            _tempVO.SERIAL_NO      = SafeNumberListArr.getJSONObject(i).getString("SERIAL_NO");
                            _tempVO.CAR_SERIAL_NO  = SafeNumberListArr.getJSONObject(i).getString("CAR_SERIAL_NO");
                            _tempVO.ALERT_MSG      = SafeNumberListArr.getJSONObject(i).getString("ALERT_MSG");
                            _tempVO.SERVICE_END_DATE      = SafeNumberListArr.getJSONObject(i).getString("SERVICE_END_DATE");
                            _tempVO.ADMIN_FLAG      = SafeNumberListArr.getJSONObject(i).getString("ADMIN_FLAG");
                            _tempVO.REG_DATE      = SafeNumberListArr.getJSONObject(i).getString("REG_DATE");
                            _tempVO.REMAIN_DAY      = SafeNumberListArr.getJSONObject(i).getString("REMAIN_DAY");
                            _tempVO.DEL_REQ_FLAG      = SafeNumberListArr.getJSONObject(i).getString("DEL_REQ_FLAG");
                            safeNumList.add(_tempVO);
                        }
                        returnData.SAFENUM_LIST = safeNumList;
                    } catch (Exception ex3) {
                        // Null therefore means the list was absent or malformed, which differs
                        // from an empty list; RES_CODE is kept either way.
                        returnData.SAFENUM_LIST = null;
                    }

                }
            }  catch (Exception e)
            {
                // Logs and rethrows; the outer catch receives the same exception and logs it
                // again, so each failure inside this block is written to the log twice.
                DebugPrint.debugLog("WHO", e.toString(), 3);
                throw e;
            }finally {
                // Runs whether parsing succeeded or threw; an exception from a close call here is
                // passed on to the outer catch.
                if(bout != null)
                    bout.close();
                if(inputStream != null)
                    inputStream.close();
                if(outputStream != null)
                    outputStream.close();
                if(httpUrlConnection != null)
                    httpUrlConnection.disconnect();

            }
        } catch (Exception e) //URL 생성 및 자원 해제 오류 포함
        {
            // Reached by URL construction errors, by exceptions from the finally block and by
            // everything the inner catch rethrows; the caller always gets the exception after it
            // is logged.
            DebugPrint.debugLog("WHO", e.toString(), 3);
            throw e;
        }
        // Reached only when nothing escaped, including the non-200 case where no reply field was
        // filled.
        return returnData;

    }

    /**
     * Registers an entry: the body carries EMAILKEY, the safe number, serial, car number, message,
     * a TRANS flag and an encrypted phone number. Only RES_CODE is taken from the reply.
     */
    public WhoMySafeNumberActivityVO requestWhoBIZRegParking(WhoMySafeNumberActivityVO sendData) throws Exception {

        WhoMySafeNumberActivityVO returnData = new WhoMySafeNumberActivityVO();

        HttpURLConnection httpUrlConnection = null;
        InputStream       inputStream       = null;
        OutputStream      outputStream      = null;
        ByteArrayOutputStream bout = null;

        try {

            //Servlet Name
            URL url = new URL(ConnectInfo.REQ_SERVLET_URL_SAFENUM+"WhoBIZRegParking");

            try {

                //Servlet Connect!
                httpUrlConnection = (HttpURLConnection) url.openConnection();
                httpUrlConnection.setConnectTimeout(CommWhoDefine.CONNECTION_TIMEOUT_LONG); //접속 Timeout을 설정
                httpUrlConnection.setReadTimeout(CommWhoDefine.SO_TIMEOUT_LONG); //읽기 제한시간을 설정
                httpUrlConnection.setRequestMethod("POST");
                httpUrlConnection.setRequestProperty("Cache-Control", "no-cache"); //캐시 설정
                httpUrlConnection.setRequestProperty("Content-Type", "application/json");
                httpUrlConnection.setRequestProperty("Accept", "application/json"); //서버에 response 데이터를 json으로 받음
                httpUrlConnection.setDoOutput(true); //Outstream으로 post 데이터를 넘겨주겠다는 의미
                httpUrlConnection.setDoInput(true); //Inputstream으로 서버로부터 응답을 받겠다는 의미

                //Json Object로 변형해줌
                JSONObject sendSevletDataJson = new JSONObject();

                sendSevletDataJson.put("EMAILKEY",     sendData.EMAILKEY);               //이메일
                // The JSON keys differ from the VO field names: SAFE_NUM goes out as
                // SAFETY_TEL_NO, SN_NUM as SERIAL_NO, CAR_NO as CAR_SERIAL_NO and SAFE_MSG as
                // ALERT_MSG.
                sendSevletDataJson.put("SAFETY_TEL_NO",sendData.SAFE_NUM);               //안심번호
                sendSevletDataJson.put("SERIAL_NO",    sendData.SN_NUM);                 //일련번호
                sendSevletDataJson.put("CAR_SERIAL_NO",sendData.CAR_NO);                 //차량 번호
                sendSevletDataJson.put("ALERT_MSG",    sendData.SAFE_MSG);               //안심번호 등록 메시지

                // A constant "TRUE" is sent with every registration; none of the other three
                // requests includes this key.
                sendSevletDataJson.put("TRANS",      "TRUE");

                // The phone number uses AES256Cipher_Transfer rather than the AES256Cipher that
                // decrypts replies. A null or blank TEL_NO is not encrypted and goes out as ""
                // rather than being dropped, so the key is always present.
                String strTelNo = "";
                if(CommonUtil.isNotNullBlank(sendData.TEL_NO))   strTelNo = AES256Cipher_Transfer.AES_Encode(sendData.TEL_NO);

                sendSevletDataJson.put("TEL_NO",       strTelNo);

                //Servlet 에 보낼 Data 를 담기 위해 Buffer 형태로 형변환
                outputStream = httpUrlConnection.getOutputStream();
                //Servlet에 Data 를 보낸다!
                outputStream.write(sendSevletDataJson.toString().getBytes());
                // The reply path below matches the listing method except that only RES_CODE is
                // read.
                outputStream.flush();

                //Request 오류 체크
                if (httpUrlConnection.getResponseCode() == 200) { //Request OK.

                    //InputStream으로 서버로 부터 응답을 받겠다는 의미
                    inputStream = httpUrlConnection.getInputStream();
                    bout = new ByteArrayOutputStream();

                    int length = 0;
                    byte[] buffer = new byte[1024];
                    while ((length = inputStream.read(buffer, 0, buffer.length)) != -1) {
                        bout.write(buffer, 0, length);
                    }

                    //Servlet로 부터 받은 응답을 byte배열 형태로 변형해서 다시 String형태로 변환해줌
                    byte[] byteArray = bout.toByteArray();
                    String result = new String(byteArray);

                    String decResult = AES256Cipher.AES_Decode(result);
                    JSONObject jsonResult = new JSONObject(decResult);

                    /** ########################### Servlet 결과값 매치 ##################################### **/
                    try {
                        // Any other keys in the registration reply are ignored.
                        returnData.RES_CODE = jsonResult.getString("RES_CODE"); //응답코드 에러코드
                    }catch(Exception ex){
                        returnData.RES_CODE = "";
                    }

                }
            }  catch (Exception e)
            {
                DebugPrint.debugLog("WHO", e.toString(), 3);
                throw e;
            }finally {
                if(bout != null)
                    bout.close();
                if(inputStream != null)
                    inputStream.close();
                if(outputStream != null)
                    outputStream.close();
                if(httpUrlConnection != null)
                    httpUrlConnection.disconnect();

            }
        } catch (Exception e) //URL 생성 및 자원 해제 오류 포함
        {
            DebugPrint.debugLog("WHO", e.toString(), 3);
            throw e;
        }
        return returnData;

    }

    /**
     * Modifies an entry using EMAILKEY, the safe number, car number and message; unlike
     * registration it sends no serial number, TEL_NO or TRANS. Only RES_CODE is taken from the
     * reply.
     */
    public WhoMySafeNumberActivityVO requestWhoBIZModParking(WhoMySafeNumberActivityVO sendData) throws Exception {

        WhoMySafeNumberActivityVO returnData = new WhoMySafeNumberActivityVO();

        HttpURLConnection httpUrlConnection = null;
        InputStream       inputStream       = null;
        OutputStream      outputStream      = null;
        ByteArrayOutputStream bout = null;

        try {

            //Servlet Name
            URL url = new URL(ConnectInfo.REQ_SERVLET_URL_SAFENUM+"WhoBIZModParking");

            try {

                //Servlet Connect!
                httpUrlConnection = (HttpURLConnection) url.openConnection();
                httpUrlConnection.setConnectTimeout(CommWhoDefine.CONNECTION_TIMEOUT_LONG); //접속 Timeout을 설정
                httpUrlConnection.setReadTimeout(CommWhoDefine.SO_TIMEOUT_LONG); //읽기 제한시간을 설정
                httpUrlConnection.setRequestMethod("POST");
                httpUrlConnection.setRequestProperty("Cache-Control", "no-cache"); //캐시 설정
                httpUrlConnection.setRequestProperty("Content-Type", "application/json");
                httpUrlConnection.setRequestProperty("Accept", "application/json"); //서버에 response 데이터를 json으로 받음
                httpUrlConnection.setDoOutput(true); //Outstream으로 post 데이터를 넘겨주겠다는 의미
                httpUrlConnection.setDoInput(true); //Inputstream으로 서버로부터 응답을 받겠다는 의미

                //Json Object로 변형해줌
                JSONObject sendSevletDataJson = new JSONObject();

                sendSevletDataJson.put("EMAILKEY",     sendData.EMAILKEY);               //이메일
                sendSevletDataJson.put("SAFETY_TEL_NO",sendData.SAFE_NUM);               //안심번호
                // A null car number or message removes its key from the body rather than sending
                // null.
                sendSevletDataJson.put("CAR_SERIAL_NO",sendData.CAR_NO);                 //차량 번호
                sendSevletDataJson.put("ALERT_MSG",    sendData.SAFE_MSG);               //안심번호 등록 메시지

                //Servlet 에 보낼 Data 를 담기 위해 Buffer 형태로 형변환
                outputStream = httpUrlConnection.getOutputStream();
                //Servlet에 Data 를 보낸다!
                outputStream.write(sendSevletDataJson.toString().getBytes());
                outputStream.flush();

                //Request 오류 체크
                if (httpUrlConnection.getResponseCode() == 200) { //Request OK.

                    //InputStream으로 서버로 부터 응답을 받겠다는 의미
                    inputStream = httpUrlConnection.getInputStream();
                    bout = new ByteArrayOutputStream();

                    int length = 0;
                    byte[] buffer = new byte[1024];
                    while ((length = inputStream.read(buffer, 0, buffer.length)) != -1) {
                        bout.write(buffer, 0, length);
                    }

                    //Servlet로 부터 받은 응답을 byte배열 형태로 변형해서 다시 String형태로 변환해줌
                    byte[] byteArray = bout.toByteArray();
                    String result = new String(byteArray);

                    String decResult = AES256Cipher.AES_Decode(result);
                    JSONObject jsonResult = new JSONObject(decResult);

                    /** ########################### Servlet 결과값 매치 ##################################### **/
                    try {
                        // Same fallback as the other calls: a reply without RES_CODE gives "",
                        // while a non-200 status leaves RES_CODE unset.
                        returnData.RES_CODE = jsonResult.getString("RES_CODE"); //응답코드 에러코드
                    }catch(Exception ex){
                        returnData.RES_CODE = "";
                    }

                }
            }  catch (Exception e)
            {
                DebugPrint.debugLog("WHO", e.toString(), 3);
                throw e;
            }finally {
                if(bout != null)
                    bout.close();
                if(inputStream != null)
                    inputStream.close();
                if(outputStream != null)
                    outputStream.close();
                if(httpUrlConnection != null)
                    httpUrlConnection.disconnect();

            }
        } catch (Exception e) //URL 생성 및 자원 해제 오류 포함
        {
            DebugPrint.debugLog("WHO", e.toString(), 3);
            throw e;
        }
        return returnData;

    }

    /**
     * Sends EMAILKEY, the safe number and the caller's DEL_REQ_FLAG for an entry; the flag is
     * passed through unchanged and its meaning is decided by the server. Only RES_CODE is read
     * back.
     */
    public WhoMySafeNumberActivityVO requestWhoBIZDelParking(WhoMySafeNumberActivityVO sendData) throws Exception {

        WhoMySafeNumberActivityVO returnData = new WhoMySafeNumberActivityVO();

        HttpURLConnection httpUrlConnection = null;
        InputStream       inputStream       = null;
        OutputStream      outputStream      = null;
        ByteArrayOutputStream bout = null;

        try {

            //Servlet Name
            URL url = new URL(ConnectInfo.REQ_SERVLET_URL_SAFENUM+"WhoBIZDelParking");

            try {

                //Servlet Connect!
                httpUrlConnection = (HttpURLConnection) url.openConnection();
                httpUrlConnection.setConnectTimeout(CommWhoDefine.CONNECTION_TIMEOUT_LONG); //접속 Timeout을 설정
                httpUrlConnection.setReadTimeout(CommWhoDefine.SO_TIMEOUT_LONG); //읽기 제한시간을 설정
                httpUrlConnection.setRequestMethod("POST");
                httpUrlConnection.setRequestProperty("Cache-Control", "no-cache"); //캐시 설정
                httpUrlConnection.setRequestProperty("Content-Type", "application/json");
                httpUrlConnection.setRequestProperty("Accept", "application/json"); //서버에 response 데이터를 json으로 받음
                httpUrlConnection.setDoOutput(true); //Outstream으로 post 데이터를 넘겨주겠다는 의미
                httpUrlConnection.setDoInput(true); //Inputstream으로 서버로부터 응답을 받겠다는 의미

                //Json Object로 변형해줌
                JSONObject sendSevletDataJson = new JSONObject();

                sendSevletDataJson.put("EMAILKEY",     sendData.EMAILKEY);               //이메일
                sendSevletDataJson.put("SAFETY_TEL_NO",sendData.SAFE_NUM);               //안심번호
                // DEL_REQ_FLAG is the same key the listing reply returns per entry, so a value
                // read from SAFENUM_LIST can be sent back here as it stands.
                sendSevletDataJson.put("DEL_REQ_FLAG", sendData.DEL_REQ_FLAG);           //삭제요청여부

                //Servlet 에 보낼 Data 를 담기 위해 Buffer 형태로 형변환
                outputStream = httpUrlConnection.getOutputStream();
                //Servlet에 Data 를 보낸다!
                outputStream.write(sendSevletDataJson.toString().getBytes());
                outputStream.flush();

                //Request 오류 체크
                if (httpUrlConnection.getResponseCode() == 200) { //Request OK.

                    //InputStream으로 서버로 부터 응답을 받겠다는 의미
                    inputStream = httpUrlConnection.getInputStream();
                    bout = new ByteArrayOutputStream();

                    int length = 0;
                    byte[] buffer = new byte[1024];
                    while ((length = inputStream.read(buffer, 0, buffer.length)) != -1) {
                        bout.write(buffer, 0, length);
                    }

                    //Servlet로 부터 받은 응답을 byte배열 형태로 변형해서 다시 String형태로 변환해줌
                    byte[] byteArray = bout.toByteArray();
                    String result = new String(byteArray);

                    String decResult = AES256Cipher.AES_Decode(result);
                    JSONObject jsonResult = new JSONObject(decResult);

                    /** ########################### Servlet 결과값 매치 ##################################### **/
                    try {
                        // The returned object carries only RES_CODE; SAFENUM_LIST is never set by
                        // this method.
                        returnData.RES_CODE = jsonResult.getString("RES_CODE"); //응답코드 에러코드
                    }catch(Exception ex){
                        returnData.RES_CODE = "";
                    }

                }
            }  catch (Exception e)
            {
                DebugPrint.debugLog("WHO", e.toString(), 3);
                throw e;
            }finally {
                if(bout != null)
                    bout.close();
                if(inputStream != null)
                    inputStream.close();
                if(outputStream != null)
                    outputStream.close();
                // The connection is disconnected here for every request, so no connection is kept
                // open between calls to these methods.
                if(httpUrlConnection != null)
                    httpUrlConnection.disconnect();

            }
        } catch (Exception e) //URL 생성 및 자원 해제 오류 포함
        {
            DebugPrint.debugLog("WHO", e.toString(), 3);
            throw e;
        }
        // The result reflects one request only; any refreshed list must be fetched again through
        // the listing call.
        return returnData;

    }
}
