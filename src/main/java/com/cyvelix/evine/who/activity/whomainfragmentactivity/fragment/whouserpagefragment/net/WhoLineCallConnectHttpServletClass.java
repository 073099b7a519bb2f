/*
 * Sends line-call requests to a regional servlet as JSON over HTTP POST, one call per method, and
 * turns the JSON reply into a fresh WhoLineCallMentVO. Each method opens its own
 * HttpURLConnection, writes a body holding MSG_ID, CCODE and operation-specific fields, reads the
 * whole reply only when the status is 200, and copies chosen string keys into the result. Nothing
 * is shared between methods, so they can be called in any order. Exceptions from connecting,
 * writing, reading or parsing are logged and not rethrown, so the caller only sees an unfilled or
 * partly filled result.
 */
package com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment.net;

import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment.vo.WhoLineCallMentVO;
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
 * Holds no fields; all four methods post to the same URL for a region and differ only in MSG_ID,
 * the fields they send and the keys they copy back.
 */
public class WhoLineCallConnectHttpServletClass {

    public WhoLineCallConnectHttpServletClass() {
    }

    /**
     * Sends REQ_USER, REQ_TEL_NO and GCM_KEY from vo and returns a new VO carrying RES_ID,
     * RES_CODE, MST_NO, REQ_TEL_NO and REQ_TARGET_NO from the reply; the passed vo is only read.
     */
    public WhoLineCallMentVO requestSetLineCallAuthInfo(WhoLineCallMentVO vo, GlobalParamVO virtualvo) {
        URL url = null;
        HttpURLConnection conn = null;
        OutputStream outStr = null;
        InputStream inStr = null;
        ByteArrayOutputStream baos = null;

        // Created before the try so it can still be returned after a failure, when its fields keep
        // the constructor's defaults rather than the "" set for a key missing from a parsed reply.
        WhoLineCallMentVO retVO = new WhoLineCallMentVO();

        try
        {
            // The endpoint is picked by REGION_CODE; a malformed URL or any IO error here lands in
            // the outer catch below.
            url = new URL(ConnectInfoGlobal.getREQ_SERVLET_URL_WHO2(virtualvo.REGION_CODE));

            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(CommWhoDefine.CONNECTION_TIMEOUT_LONG);
            conn.setReadTimeout(CommWhoDefine.SO_TIMEOUT_LONG);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Cache-Control", "no-cache");
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("Accept", "application/json");
            // Output must be enabled before getOutputStream is called, or the body cannot be
            // written for this POST.
            conn.setDoOutput(true);
            conn.setDoInput(true);

            JSONObject jsonObj = new JSONObject();
            jsonObj.put("MSG_ID", "SetLineCallAuthInfo");
            jsonObj.put("CCODE", virtualvo.CCODE);

            // JSONObject.put with a null value removes the key, so a null field on vo is left out
            // of the body rather than sent as JSON null.
            jsonObj.put("REQ_USER", vo.REQ_USER);
            jsonObj.put("REQ_TEL_NO", vo.REQ_TEL_NO);
            jsonObj.put("GCM_KEY", vo.GCM_KEY);

            outStr = conn.getOutputStream();
            // getBytes() encodes with the platform default charset, and the reply is decoded the
            // same way further down, so non-ASCII text depends on that default matching the
            // server.
            outStr.write(jsonObj.toString().getBytes());
            outStr.flush();

            // Reading the status sends the request; any code other than 200 skips parsing entirely
            // and returns retVO with none of its fields assigned, and no error body is read.
            if (conn.getResponseCode() == 200) {
                inStr = conn.getInputStream();

                baos = new ByteArrayOutputStream();
                byte[] temp = new byte[1024];
                int size = 0;
                // Appends at most 1024 bytes per read until read returns -1 at end of stream, so a
                // reply of any length is gathered whole before it is parsed.
                while ((size = inStr.read(temp, 0, temp.length)) != -1) {
                    baos.write(temp, 0, size);
                }

                byte[] bytes = baos.toByteArray();

                String json = new String(bytes);
                // A reply that is not a JSON object throws here and goes to the outer catch,
                // leaving every field of retVO unassigned.
                JSONObject clientresult = new JSONObject(json);

                // Each key is read in its own try, so a missing key or a getString failure blanks
                // just that one field to "" and the rest are still copied.
                try {
                    retVO.RES_ID = clientresult.getString("RES_ID");
                } catch (Exception e) {
                    retVO.RES_ID = "";
                }

                try {
                    retVO.RES_CODE = clientresult.getString("RES_CODE");
                } catch (Exception e) {
                    retVO.RES_CODE = "";
                }

                try {
                    retVO.MST_NO = clientresult.getString("MST_NO");
                } catch (Exception e) {
                    retVO.MST_NO = "";
                }

                try {
                    retVO.REQ_TEL_NO = clientresult.getString("REQ_TEL_NO");
                } catch (Exception e) {
                    retVO.REQ_TEL_NO = "";
                }

                try {
                    retVO.REQ_TARGET_NO = clientresult.getString("REQ_TARGET_NO");
                } catch (Exception e) {
                    retVO.REQ_TARGET_NO = "";
                }

            }
        } catch (Exception e) {
            // The exception is only logged, so callers must tell failure apart by the fields of
            // the returned VO.
            DebugPrint.debugLog("WHO", e.toString(), 3);
        } finally {
            // Runs on every path; streams that were never opened are still null and are skipped.
            try {
                if (baos != null) baos.close();
                if (inStr != null)  inStr.close();
                if (outStr != null)  outStr.close();

                // Disconnect comes after the streams are closed so the connection is released
                // last.
                if (conn != null) conn.disconnect();
            } catch (Exception e) {
                DebugPrint.debugLog("WHO", e.toString(), 3);
            }
        }

        return retVO;
    }

    /**
     * Asks the server to delete the auth entry named by MST_NO for REQ_USER; the method returns
     * nothing, so the caller gets no result of the request.
     */
    public void requestDelLineCallAuthInfo(WhoLineCallMentVO vo, GlobalParamVO virtualvo) {
        URL url = null;
        HttpURLConnection conn = null;
        OutputStream outStr = null;
        InputStream inStr = null;
        ByteArrayOutputStream baos = null;

        WhoLineCallMentVO retVO = new WhoLineCallMentVO();

        try
        {
            url = new URL(ConnectInfoGlobal.getREQ_SERVLET_URL_WHO2(virtualvo.REGION_CODE));

            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(CommWhoDefine.CONNECTION_TIMEOUT_LONG);
            conn.setReadTimeout(CommWhoDefine.SO_TIMEOUT_LONG);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Cache-Control", "no-cache");
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("Accept", "application/json");
            conn.setDoOutput(true);
            conn.setDoInput(true);

            JSONObject jsonObj = new JSONObject();
            // Only this MSG_ID value tells the shared endpoint which operation to run.
            jsonObj.put("MSG_ID", "DelLineCallAuthInfo");
            jsonObj.put("CCODE", virtualvo.CCODE);

            // As with the other sends, a null MST_NO or REQ_USER drops that key from the body.
            jsonObj.put("MST_NO", vo.MST_NO);
            jsonObj.put("REQ_USER", vo.REQ_USER);

            outStr = conn.getOutputStream();
            outStr.write(jsonObj.toString().getBytes());
            outStr.flush();

            // Same status check as the other methods: the reply is parsed only on 200.
            if (conn.getResponseCode() == 200) {
                inStr = conn.getInputStream();

                baos = new ByteArrayOutputStream();
                byte[] temp = new byte[1024];
                int size = 0;
                while ((size = inStr.read(temp, 0, temp.length)) != -1) {
                    baos.write(temp, 0, size);
                }

                byte[] bytes = baos.toByteArray();

                String json = new String(bytes);
                JSONObject clientresult = new JSONObject(json);

                try {
                    retVO.RES_ID = clientresult.getString("RES_ID");
                } catch (Exception e) {
                    retVO.RES_ID = "";
                }

                try {
                    retVO.RES_CODE = clientresult.getString("RES_CODE");
                } catch (Exception e) {
                    retVO.RES_CODE = "";
                }
            }
        } catch (Exception e) {
            DebugPrint.debugLog("WHO", e.toString(), 3);
        } finally {
            try {
                if (baos != null) baos.close();
                if (inStr != null)  inStr.close();
                if (outStr != null)  outStr.close();
                if (conn != null) conn.disconnect();
            } catch (Exception e) {
                DebugPrint.debugLog("WHO", e.toString(), 3);
            }
        }
    }

    /**
     * Looks up by a bare telephone number rather than a VO and returns the four text fields
     * USER_TXT, COM_TXT, SMS_TXT and WEB_TXT plus MENT_CNT, each as a string.
     */
    public WhoLineCallMentVO requestGetLineCallTelInfo(String reqTelNo, GlobalParamVO virtualvo) {
        URL url = null;
        HttpURLConnection conn = null;
        OutputStream outStr = null;
        InputStream inStr = null;
        ByteArrayOutputStream baos = null;

        WhoLineCallMentVO retVO = new WhoLineCallMentVO();

        try
        {
            url = new URL(ConnectInfoGlobal.getREQ_SERVLET_URL_WHO2(virtualvo.REGION_CODE));

            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(CommWhoDefine.CONNECTION_TIMEOUT_LONG);
            conn.setReadTimeout(CommWhoDefine.SO_TIMEOUT_LONG);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Cache-Control", "no-cache");
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("Accept", "application/json");
            conn.setDoOutput(true);
            conn.setDoInput(true);

            JSONObject jsonObj = new JSONObject();
            jsonObj.put("MSG_ID", "GetLineCallTelInfo");
            jsonObj.put("CCODE", virtualvo.CCODE);

            // If reqTelNo is null the key is removed, so the request carries only MSG_ID and
            // CCODE.
            jsonObj.put("REQ_TEL_NO", reqTelNo);

            outStr = conn.getOutputStream();
            outStr.write(jsonObj.toString().getBytes());
            outStr.flush();

            if (conn.getResponseCode() == 200) {
                inStr = conn.getInputStream();

                baos = new ByteArrayOutputStream();
                byte[] temp = new byte[1024];
                int size = 0;
                while ((size = inStr.read(temp, 0, temp.length)) != -1) {
                    baos.write(temp, 0, size);
                }

                byte[] bytes = baos.toByteArray();

                // Decoded with the default charset, matching the encoding used for the request
                // body.
                String json = new String(bytes);
                JSONObject clientresult = new JSONObject(json);

                try {
                    retVO.RES_ID = clientresult.getString("RES_ID");
                } catch (Exception e) {
                    retVO.RES_ID = "";
                }

                try {
                    retVO.RES_CODE = clientresult.getString("RES_CODE");
                } catch (Exception e) {
                    retVO.RES_CODE = "";
                }

                // The four text keys are read one by one so any of them can be absent without
                // losing the others; absent ones become "".
                try {
                    retVO.USER_TXT = clientresult.getString("USER_TXT");
                } catch (Exception e) {
                    retVO.USER_TXT = "";
                }

                try {
                    retVO.COM_TXT = clientresult.getString("COM_TXT");
                } catch (Exception e) {
                    retVO.COM_TXT = "";
                }

                try {
                    retVO.SMS_TXT = clientresult.getString("SMS_TXT");
                } catch (Exception e) {
                    retVO.SMS_TXT = "";
                }

                try {
                    retVO.WEB_TXT = clientresult.getString("WEB_TXT");
                } catch (Exception e) {
                    retVO.WEB_TXT = "";
                }

                try {
                    // MENT_CNT is kept as the string the server sent; a numeric value that
                    // getString refuses is stored as "".
                    retVO.MENT_CNT = clientresult.getString("MENT_CNT");
                } catch (Exception e) {
                    retVO.MENT_CNT = "";
                }

            }
        } catch (Exception e) {
            DebugPrint.debugLog("WHO", e.toString(), 3);
        } finally {
            try {
                if (baos != null) baos.close();
                if (inStr != null)  inStr.close();
                if (outStr != null)  outStr.close();

                if (conn != null) conn.disconnect();
            } catch (Exception e) {
                DebugPrint.debugLog("WHO", e.toString(), 3);
            }
        }

        return retVO;
    }

    /**
     * Deletes text entries for MST_NO, REQ_USER and REQ_TEL_NO, with one flag per text kind
     * choosing what the request covers, and returns RES_ID, RES_CODE and MENT_CNT from the reply.
     */
    public WhoLineCallMentVO requestDelLineCallTelInfo(WhoLineCallMentVO vo, GlobalParamVO virtualvo) {
        URL url = null;
        HttpURLConnection conn = null;
        OutputStream outStr = null;
        InputStream inStr = null;
        ByteArrayOutputStream baos = null;

        WhoLineCallMentVO retVO = new WhoLineCallMentVO();

        try
        {
            url = new URL(ConnectInfoGlobal.getREQ_SERVLET_URL_WHO2(virtualvo.REGION_CODE));

            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(CommWhoDefine.CONNECTION_TIMEOUT_LONG);
            conn.setReadTimeout(CommWhoDefine.SO_TIMEOUT_LONG);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Cache-Control", "no-cache");
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("Accept", "application/json");
            conn.setDoOutput(true);
            conn.setDoInput(true);

            JSONObject jsonObj = new JSONObject();
            jsonObj.put("MSG_ID", "DelLineCallTelInfo");
            jsonObj.put("CCODE", virtualvo.CCODE);

            jsonObj.put("MST_NO", vo.MST_NO);

            jsonObj.put("REQ_USER", vo.REQ_USER);
            jsonObj.put("REQ_TEL_NO", vo.REQ_TEL_NO);

            // The four flags are passed through as the VO holds them, with no checking here, so
            // the caller must set them before calling.
            jsonObj.put("USER_TXT_FLAG", vo.USER_TXT_FLAG);
            jsonObj.put("COM_TXT_FLAG", vo.COM_TXT_FLAG);
            jsonObj.put("SMS_TXT_FLAG", vo.SMS_TXT_FLAG);
            jsonObj.put("WEB_TXT_FLAG", vo.WEB_TXT_FLAG);

            outStr = conn.getOutputStream();
            outStr.write(jsonObj.toString().getBytes());
            outStr.flush();

            // On any status other than 200 the returned VO has RES_ID, RES_CODE and MENT_CNT
            // unassigned.
            if (conn.getResponseCode() == 200) {
                inStr = conn.getInputStream();

                baos = new ByteArrayOutputStream();
                byte[] temp = new byte[1024];
                int size = 0;
                while ((size = inStr.read(temp, 0, temp.length)) != -1) {
                    baos.write(temp, 0, size);
                }

                byte[] bytes = baos.toByteArray();

                String json = new String(bytes);
                JSONObject clientresult = new JSONObject(json);

                try {
                    retVO.RES_ID = clientresult.getString("RES_ID");
                } catch (Exception e) {
                    retVO.RES_ID = "";
                }

                try {
                    retVO.RES_CODE = clientresult.getString("RES_CODE");
                } catch (Exception e) {
                    retVO.RES_CODE = "";
                }

                try {
                    // The reply's MENT_CNT is returned so the caller can refresh its count after
                    // the delete without calling requestGetLineCallTelInfo again.
                    retVO.MENT_CNT = clientresult.getString("MENT_CNT");
                } catch (Exception e) {
                    retVO.MENT_CNT = "";
                }
            }
        } catch (Exception e) {
            DebugPrint.debugLog("WHO", e.toString(), 3);
        } finally {
            try {
                if (baos != null) baos.close();
                if (inStr != null)  inStr.close();
                if (outStr != null)  outStr.close();

                if (conn != null) conn.disconnect();
            } catch (Exception e) {
                // A failure while closing is logged the same way and does not change the returned
                // VO.
                DebugPrint.debugLog("WHO", e.toString(), 3);
            }
        }

        return retVO;
    }

}
