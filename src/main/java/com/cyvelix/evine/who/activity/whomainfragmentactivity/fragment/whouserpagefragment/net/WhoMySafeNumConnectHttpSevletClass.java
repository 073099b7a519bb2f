/*
 * Client calls to a safety-number servlet, all keyed by an account EMAILKEY. One method lists
 * parking entries, and the other three register, modify and delete one entry. Each public method
 * follows the same path: open a POST connection to ConnectInfo.REQ_SERVLET_URL_SAFENUM plus an
 * action name, and send a plain JSON body built from the caller's WhoMySafeNumberActivityVO. Only
 * on HTTP 200 does it read the whole body, decrypt it with AES256Cipher.AES_Decode and parse it as
 * JSON. Each call returns a new VO or throws, and the methods share no state, so they can be
 * called in any order.
 */
package com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment.net;

import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment.vo.WhoMySafeNumberActivityVO;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment.vo.WhoMySafeNumberListVO;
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
 * Has no fields, and each method opens and closes its own connection, so one instance can serve
 * repeated calls.
 */
public class WhoMySafeNumConnectHttpSevletClass {
    /**
     * Reads only vo.EMAILKEY from the input. The result carries RES_CODE and SAFENUM_LIST from the
     * decrypted reply, or is left as freshly constructed when the status is not 200. A network,
     * decryption or whole-reply JSON failure is logged and rethrown.
     */
    public WhoMySafeNumberActivityVO requestWhoBIZSelParking(WhoMySafeNumberActivityVO vo) throws Exception {

        // Created before the request so that a non-200 reply still returns an object rather than
        // null.
        WhoMySafeNumberActivityVO voRetObj = new WhoMySafeNumberActivityVO();

        try {
            //네트워크 요청하기
            //  N/W LIB SET UP...
            String sURL = ConnectInfo.REQ_SERVLET_URL_SAFENUM + "WhoBIZSelParking";
            // The appended action name selects the servlet operation. If the combined string is
            // not a valid URL, new URL throws MalformedURLException, which the outer catch logs
            // and rethrows.
            URL url = new URL(sURL);
            // These are declared outside the inner try so the finally block can close whichever of
            // them were opened. Each stays null until its step is reached.
            HttpURLConnection urlConn = null;
            OutputStream os = null;
            InputStream is = null;
            ByteArrayOutputStream baos = null;

            String response = null;
            try {
                urlConn = (HttpURLConnection) url.openConnection();
                try {
                    // Both timeouts use the long constants. A connect or read that runs past them
                    // surfaces as an exception, which is rethrown to the caller.
                    urlConn.setConnectTimeout(CommWhoDefine.CONNECTION_TIMEOUT_LONG);
                    urlConn.setReadTimeout(CommWhoDefine.SO_TIMEOUT_LONG);
                    urlConn.setRequestMethod("POST");
                    urlConn.setRequestProperty("Cache-Control", "no-cache");
                    urlConn.setRequestProperty("Content-Type", "application/json");
                    urlConn.setRequestProperty("Accept", "application/json");
                    // setDoOutput must be true before getOutputStream is called, or that call
                    // fails. Together with POST, it makes the JSON the request body.
                    urlConn.setDoOutput(true);
                    urlConn.setDoInput(true);

                    // The request body is unencrypted JSON with the single member EMAILKEY. If
                    // vo.EMAILKEY is null, JSONObject.put removes the key instead of adding it, so
                    // the body becomes {}.
                    JSONObject jsonObj = new JSONObject();
                    jsonObj.put("EMAILKEY", vo.EMAILKEY);
                    os = urlConn.getOutputStream();
                    // getBytes() encodes with the platform default charset, and new String below
                    // decodes the reply with that same charset.
                    os.write(jsonObj.toString().getBytes());
                    os.flush();

                    // getResponseCode sends the request and waits for the status line. Any status
                    // other than 200 skips reading and parsing, so the caller gets the VO with
                    // RES_CODE and SAFENUM_LIST as the constructor left them.
                    if (urlConn.getResponseCode() != 200) {
                        is = null;
                    } else {
                        is = urlConn.getInputStream();

                        // Reads the body in chunks of up to 1024 bytes until read returns -1. A
                        // 2500-byte reply might arrive as 1024, 1024 and 452 bytes, all appended
                        // to baos.
                        baos = new ByteArrayOutputStream();
                        int read = 0;
                        byte[] bufByte = new byte[1024];
                        while ((read = is.read(bufByte, 0, bufByte.length)) != -1) {
                            baos.write(bufByte, 0, read);
                        }
                        byte[] dataByte = baos.toByteArray();

                        // The whole body is treated as one encrypted string and decrypted before
                        // parsing. The decrypted text must be a JSON object, or the JSONObject
                        // constructor throws and the call fails.
                        response = AES256Cipher.AES_Decode(new String(dataByte));

                        JSONObject jsonData = new JSONObject(response);

                        try {
                            // A missing RES_CODE becomes an empty string instead of failing the
                            // call, so "" tells the caller the reply had no code.
                            voRetObj.RES_CODE = jsonData.getString("RES_CODE");
                        } catch (Exception e) {
                            voRetObj.RES_CODE = "";
                        }

                        ArrayList<WhoMySafeNumberListVO> list = new ArrayList<>();
                        // Every entry must carry all ten keys read below, because getString throws
                        // on the first missing one and the catch discards the whole list. For
                        // example, with three entries where the second lacks REMAIN_DAY,
                        // SAFENUM_LIST ends up null even though RES_CODE was already set. An empty
                        // PARKINGLIST yields an empty list.
                        try {
                            JSONArray jsonArray = jsonData.getJSONArray("PARKINGLIST");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each entry's values are copied as strings into a new
                                // WhoMySafeNumberListVO and appended, so the list keeps the
                                // server's order.
                                WhoMySafeNumberListVO vo2 = new WhoMySafeNumberListVO();
                                vo2.EMAILKEY = jsonArray.getJSONObject(i).getString("EMAILKEY");
                                vo2.SAFETY_TEL_NO = jsonArray.getJSONObject(i).getString("SAFETY_TEL_NO");
                                vo2.SERIAL_NO = jsonArray.getJSONObject(i).getString("SERIAL_NO");
                                vo2.CAR_SERIAL_NO = jsonArray.getJSONObject(i).getString("CAR_SERIAL_NO");
                                vo2.ALERT_MSG = jsonArray.getJSONObject(i).getString("ALERT_MSG");
                                vo2.SERVICE_END_DATE = jsonArray.getJSONObject(i).getString("SERVICE_END_DATE");
                                vo2.ADMIN_FLAG = jsonArray.getJSONObject(i).getString("ADMIN_FLAG");

                                vo2.REG_DATE = jsonArray.getJSONObject(i).getString("REG_DATE");
                                vo2.REMAIN_DAY = jsonArray.getJSONObject(i).getString("REMAIN_DAY");
                                vo2.DEL_REQ_FLAG = jsonArray.getJSONObject(i).getString("DEL_REQ_FLAG");

                                list.add(vo2);
                            }
                            // The list is assigned only after the loop finishes, so callers never
                            // see a partly filled list.
                            voRetObj.SAFENUM_LIST = list;
                        } catch (Exception e) {
                            // A missing PARKINGLIST array or any incomplete entry ends up here.
                            // Null therefore means the list could not be read, which is different
                            // from an empty list.
                            voRetObj.SAFENUM_LIST = null;
                        }

                    }
                } catch (Exception e) {
                    // 예외 처리
                    throw e;
                } finally {
                    //종료가 되지 않았다면 연결을 끊는다.
                    if (baos != null) baos.close();
                    // Together with the baos close above, this runs on success and on failure. The
                    // streams close before disconnect releases the connection, and the null checks
                    // skip steps that were never reached, such as reading after a non-200 status.
                    if (is != null) is.close();
                    if (os != null) os.close();
                    if (urlConn != null) urlConn.disconnect();
                }

            } catch (Exception e1) {
                // 예외 처리
                DebugPrint.debugLog("WHO", e1.toString(), 3);
                // A failure from the connection block is logged here and then again by the outer
                // catch before it reaches the caller.
                throw e1;

            }
        }catch(Exception e){
            // Also catches a failure from URL construction, which happens outside the inner block.
            DebugPrint.debugLog("WHO",e.toString(),3);
            throw e;

        }

        // Reached only when no exception escaped. Otherwise the caller gets the exception, never a
        // partly built VO.
        return voRetObj;

    }

    /**
     * Registers an entry. It maps SAFE_NUM, SN_NUM, CAR_NO and SAFE_MSG onto the server names
     * SAFETY_TEL_NO, SERIAL_NO, CAR_SERIAL_NO and ALERT_MSG, and reads back only RES_CODE.
     */
    public WhoMySafeNumberActivityVO requestWhoBIZRegParking(WhoMySafeNumberActivityVO vo) throws Exception {

        WhoMySafeNumberActivityVO voRetObj = new WhoMySafeNumberActivityVO();

        try {
            //네트워크 요청하기
            //  N/W LIB SET UP...
            String sURL = ConnectInfo.REQ_SERVLET_URL_SAFENUM + "WhoBIZRegParking";
            URL url = new URL(sURL);
            HttpURLConnection urlConn = null;
            OutputStream os = null;
            InputStream is = null;
            ByteArrayOutputStream baos = null;

            String response = null;
            try {
                urlConn = (HttpURLConnection) url.openConnection();
                try {
                    urlConn.setConnectTimeout(CommWhoDefine.CONNECTION_TIMEOUT_LONG);
                    urlConn.setReadTimeout(CommWhoDefine.SO_TIMEOUT_LONG);
                    urlConn.setRequestMethod("POST");
                    urlConn.setRequestProperty("Cache-Control", "no-cache");
                    urlConn.setRequestProperty("Content-Type", "application/json");
                    urlConn.setRequestProperty("Accept", "application/json");
                    urlConn.setDoOutput(true);
                    urlConn.setDoInput(true);

                    JSONObject jsonObj = new JSONObject();
                    jsonObj.put("EMAILKEY", vo.EMAILKEY);
                    jsonObj.put("SAFETY_TEL_NO", vo.SAFE_NUM);
                    jsonObj.put("SERIAL_NO", vo.SN_NUM);
                    jsonObj.put("CAR_SERIAL_NO", vo.CAR_NO);
                    jsonObj.put("ALERT_MSG", vo.SAFE_MSG);
                    jsonObj.put("TRANS", "TRUE");
                    // TEL_NO is the one field encrypted on the way out, using
                    // AES256Cipher_Transfer rather than the AES256Cipher that decrypts replies.
                    // When CommonUtil.isNotNullBlank rejects vo.TEL_NO, an empty string is sent
                    // instead.
                    jsonObj.put("TEL_NO", CommonUtil.isNotNullBlank(vo.TEL_NO) ? AES256Cipher_Transfer.AES_Encode(vo.TEL_NO) : "");

                    os = urlConn.getOutputStream();
                    os.write(jsonObj.toString().getBytes());
                    os.flush();

                    // Same status rule as the listing call: a non-200 reply returns the VO without
                    // a server RES_CODE.
                    if (urlConn.getResponseCode() != 200) {
                        is = null;
                    } else {
                        is = urlConn.getInputStream();

                        baos = new ByteArrayOutputStream();
                        int read = 0;
                        byte[] bufByte = new byte[1024];
                        while ((read = is.read(bufByte, 0, bufByte.length)) != -1) {
                            baos.write(bufByte, 0, read);
                        }
                        byte[] dataByte = baos.toByteArray();

                        // The reply is decrypted and parsed only on a 200 status. A decryption or
                        // JSON error here is thrown, not turned into an empty RES_CODE.
                        response = AES256Cipher.AES_Decode(new String(dataByte));

                        JSONObject jsonData = new JSONObject(response);

                        try {
                            // Only RES_CODE is taken from the reply, and any other members are
                            // ignored.
                            voRetObj.RES_CODE = jsonData.getString("RES_CODE");
                        } catch (Exception e) {
                            voRetObj.RES_CODE = "";
                        }
                    }
                } catch (Exception e) {
                    // 예외 처리
                    throw e;
                } finally {
                    //종료가 되지 않았다면 연결을 끊는다.
                    if (baos != null) baos.close();
                    if (is != null) is.close();
                    if (os != null) os.close();
                    // Runs whether or not the request succeeded, so the connection is released
                    // even when reading or parsing throws.
                    if (urlConn != null) urlConn.disconnect();
                }

            } catch (Exception e1) {
                // 예외 처리
                DebugPrint.debugLog("WHO", e1.toString(), 3);
                throw e1;

            }
        }catch(Exception e){
            DebugPrint.debugLog("WHO",e.toString(),3);
            throw e;

        }

        return voRetObj;

    }

    /**
     * Sends EMAILKEY, SAFE_NUM, CAR_NO and SAFE_MSG to the modify action. Unlike registration, it
     * sends no SERIAL_NO, TRANS or TEL_NO.
     */
    public WhoMySafeNumberActivityVO requestWhoBIZModParking(WhoMySafeNumberActivityVO vo) throws Exception {

        WhoMySafeNumberActivityVO voRetObj = new WhoMySafeNumberActivityVO();

        try {
            //네트워크 요청하기
            //  N/W LIB SET UP...
            String sURL = ConnectInfo.REQ_SERVLET_URL_SAFENUM + "WhoBIZModParking";
            URL url = new URL(sURL);
            HttpURLConnection urlConn = null;
            OutputStream os = null;
            InputStream is = null;
            ByteArrayOutputStream baos = null;

            String response = null;
            try {
                urlConn = (HttpURLConnection) url.openConnection();
                try {
                    urlConn.setConnectTimeout(CommWhoDefine.CONNECTION_TIMEOUT_LONG);
                    urlConn.setReadTimeout(CommWhoDefine.SO_TIMEOUT_LONG);
                    urlConn.setRequestMethod("POST");
                    urlConn.setRequestProperty("Cache-Control", "no-cache");
                    urlConn.setRequestProperty("Content-Type", "application/json");
                    urlConn.setRequestProperty("Accept", "application/json");
                    urlConn.setDoOutput(true);
                    urlConn.setDoInput(true);

                    JSONObject jsonObj = new JSONObject();
                    // Any of these values that is null is dropped from the body by JSONObject.put,
                    // so the server sees the key as absent rather than null.
                    jsonObj.put("EMAILKEY", vo.EMAILKEY);
                    jsonObj.put("SAFETY_TEL_NO", vo.SAFE_NUM);
                    jsonObj.put("CAR_SERIAL_NO", vo.CAR_NO);
                    jsonObj.put("ALERT_MSG", vo.SAFE_MSG);
                    os = urlConn.getOutputStream();
                    os.write(jsonObj.toString().getBytes());
                    os.flush();

                    // A non-200 status skips the reply entirely, so the returned VO carries no
                    // server RES_CODE.
                    if (urlConn.getResponseCode() != 200) {
                        is = null;
                    } else {
                        is = urlConn.getInputStream();

                        baos = new ByteArrayOutputStream();
                        int read = 0;
                        byte[] bufByte = new byte[1024];
                        while ((read = is.read(bufByte, 0, bufByte.length)) != -1) {
                            baos.write(bufByte, 0, read);
                        }
                        byte[] dataByte = baos.toByteArray();

                        response = AES256Cipher.AES_Decode(new String(dataByte));

                        JSONObject jsonData = new JSONObject(response);

                        try {
                            // As in the other calls, a missing RES_CODE becomes an empty string.
                            voRetObj.RES_CODE = jsonData.getString("RES_CODE");
                        } catch (Exception e) {
                            voRetObj.RES_CODE = "";
                        }
                    }
                } catch (Exception e) {
                    // 예외 처리
                    throw e;
                } finally {
                    //종료가 되지 않았다면 연결을 끊는다.
                    if (baos != null) baos.close();
                    if (is != null) is.close();
                    if (os != null) os.close();
                    if (urlConn != null) urlConn.disconnect();
                }

            } catch (Exception e1) {
                // 예외 처리
                DebugPrint.debugLog("WHO", e1.toString(), 3);
                throw e1;

            }
        }catch(Exception e){
            DebugPrint.debugLog("WHO",e.toString(),3);
            throw e;

        }

        return voRetObj;

    }

    /**
     * Sends EMAILKEY, SAFE_NUM and vo.DEL_REQ_FLAG to the delete action, passing the flag through
     * unchanged. The result carries only RES_CODE.
     */
    public WhoMySafeNumberActivityVO requestWhoBIZDelParking(WhoMySafeNumberActivityVO vo) throws Exception {

        WhoMySafeNumberActivityVO voRetObj = new WhoMySafeNumberActivityVO();

        try {
            //네트워크 요청하기
            //  N/W LIB SET UP...
            String sURL = ConnectInfo.REQ_SERVLET_URL_SAFENUM + "WhoBIZDelParking";
            URL url = new URL(sURL);
            HttpURLConnection urlConn = null;
            OutputStream os = null;
            InputStream is = null;
            ByteArrayOutputStream baos = null;

            String response = null;
            try {
                urlConn = (HttpURLConnection) url.openConnection();
                try {
                    urlConn.setConnectTimeout(CommWhoDefine.CONNECTION_TIMEOUT_LONG);
                    urlConn.setReadTimeout(CommWhoDefine.SO_TIMEOUT_LONG);
                    urlConn.setRequestMethod("POST");
                    urlConn.setRequestProperty("Cache-Control", "no-cache");
                    urlConn.setRequestProperty("Content-Type", "application/json");
                    urlConn.setRequestProperty("Accept", "application/json");
                    urlConn.setDoOutput(true);
                    urlConn.setDoInput(true);

                    JSONObject jsonObj = new JSONObject();
                    jsonObj.put("EMAILKEY", vo.EMAILKEY);
                    jsonObj.put("SAFETY_TEL_NO", vo.SAFE_NUM);
                    // The same DEL_REQ_FLAG key appears on each entry returned by the listing
                    // call.
                    jsonObj.put("DEL_REQ_FLAG", vo.DEL_REQ_FLAG);
                    os = urlConn.getOutputStream();
                    os.write(jsonObj.toString().getBytes());
                    os.flush();

                    if (urlConn.getResponseCode() != 200) {
                        is = null;
                    } else {
                        is = urlConn.getInputStream();

                        baos = new ByteArrayOutputStream();
                        int read = 0;
                        byte[] bufByte = new byte[1024];
                        while ((read = is.read(bufByte, 0, bufByte.length)) != -1) {
                            baos.write(bufByte, 0, read);
                        }
                        byte[] dataByte = baos.toByteArray();

                        // The reply is decrypted with AES256Cipher before parsing. Text that is
                        // not a JSON object makes the constructor below throw.
                        response = AES256Cipher.AES_Decode(new String(dataByte));

                        JSONObject jsonData = new JSONObject(response);

                        try {
                            // A missing RES_CODE becomes "", so an empty code can come either from
                            // a 200 reply without the key or from no reply at all.
                            voRetObj.RES_CODE = jsonData.getString("RES_CODE");
                        } catch (Exception e) {
                            voRetObj.RES_CODE = "";
                        }
                    }
                } catch (Exception e) {
                    // 예외 처리
                    throw e;
                } finally {
                    //종료가 되지 않았다면 연결을 끊는다.
                    if (baos != null) baos.close();
                    if (is != null) is.close();
                    if (os != null) os.close();
                    // Closing happens in the same order as in the other methods, so each call
                    // leaves no open stream or connection behind.
                    if (urlConn != null) urlConn.disconnect();
                }

            } catch (Exception e1) {
                // 예외 처리
                DebugPrint.debugLog("WHO", e1.toString(), 3);
                throw e1;

            }
        }catch(Exception e){
            DebugPrint.debugLog("WHO",e.toString(),3);
            throw e;

        }

        // Returned only when no exception escaped. Failures reach the caller after being logged
        // twice.
        return voRetObj;

    }
}
