/*
 * Handles Firebase Cloud Messaging callbacks for the app. A token refresh triggers a blocking HTTP
 * POST of the token with device, operator, locale and build details. The server URL comes from
 * ConnectInfoGlobal, chosen by the SIM country code. Failures are logged and never reach Firebase.
 * Incoming data messages go either to a local broadcast for line-call authentication or to a
 * notification built from the QuickstartPreferences GCM_* keys. The two paths share no state.
 */
package com.cyvelix.evine.who.fcm;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.activity.whointroactivity.vo.WhoGCMVO;
import com.cyvelix.evine.who.com.CommGCMNotify;
import com.cyvelix.evine.who.com.CommWhoDefine;
import com.cyvelix.evine.who.com.CommWhoLocaleUtil;
import com.cyvelix.evine.who.com.CommWhoUtil;
import com.cyvelix.evine.who.evainlib.CommonAndrUtil;
import com.cyvelix.evine.who.evainlib.DebugPrint;
import com.cyvelix.evine.who.gcm.QuickstartPreferences;
import com.cyvelix.evine.who.net.ConnectInfoGlobal;
import com.cyvelix.evine.who.vo.NotifyGCMVO;
import com.cyvelix.evine.who.vo.global.GlobalParamVO;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.json.JSONObject;

/**
 * The app's push service: a new FCM token is posted with the device details to the server as JSON;
 * a line-number authentication push goes to the number screens, any other push is a notice.
 */
public class WhoFirebaseInstanceIdService extends FirebaseMessagingService {
    private static final String TAG = "WhoFirebaseIIDService";


    /**
     * Called when the FCM token changes.
     */
    @Override
    public void onNewToken(String token) {

        // The POST runs on the thread Firebase calls this on, so the callback blocks until the
        // request completes or times out.
        sendRegistrationToServer(token);
    }

    /**
     * A push's data: LINE_CALL_AUTH / LINE_CALL_AUTH_NUMBER go to the screens waiting on the
     * "line_call_auth" broadcast; otherwise the GCM_* notice fields are shown by CommGCMNotify,
     * when there is a notice (a GCM_NOTI_TITLE or GCM_NOTI_MESSAGE).
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();

        // Checked before any notice field is read, so an authentication push never produces a
        // notification. A missing LINE_CALL_AUTH_NUMBER is put as a null extra.
        if (data.containsKey("LINE_CALL_AUTH")) {
            Intent intent = new Intent("line_call_auth");
            intent.putExtra("LINE_CALL_AUTH", data.get("LINE_CALL_AUTH"));
            intent.putExtra("LINE_CALL_AUTH_NUMBER", data.get("LINE_CALL_AUTH_NUMBER"));
            // LocalBroadcastManager delivers only to receivers registered in this app's process.
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            return;
        }

        // Each field below keeps its NotifyGCMVO default when its key is absent from the payload.
        NotifyGCMVO notiVO = new NotifyGCMVO();
        notiVO.TITLE = value(data, QuickstartPreferences.GCM_TITLE, notiVO.TITLE);
        notiVO.NOTI_TITLE = value(data, QuickstartPreferences.GCM_NOTI_TITLE, notiVO.NOTI_TITLE);
        notiVO.NOTI_MESSAGE = value(data, QuickstartPreferences.GCM_NOTI_MESSAGE, notiVO.NOTI_MESSAGE);
        notiVO.NOTI_URL = value(data, QuickstartPreferences.GCM_NOTI_URL, notiVO.NOTI_URL);
        notiVO.NOTI_APP_FLG = value(data, QuickstartPreferences.GCM_NOTI_APP_FLG, notiVO.NOTI_APP_FLG);
        notiVO.NOTI_IMAGE = value(data, QuickstartPreferences.GCM_NOTI_IMAGE, notiVO.NOTI_IMAGE);
        notiVO.NOTI_CONNECT = value(data, QuickstartPreferences.GCM_NOTI_CONNECT, notiVO.NOTI_CONNECT);
        notiVO.PUSH_TYPE = value(data, QuickstartPreferences.GCM_PUSH_TYPE, notiVO.PUSH_TYPE);

        // A push with empty title and empty message text is dropped without any notification.
        if (notiVO.NOTI_TITLE.isEmpty() && notiVO.NOTI_MESSAGE.isEmpty()) return;
        CommGCMNotify.notificationGCM(this, CommGCMNotify.GCM_NotifyID, notiVO);
    }

    /**
     * Returns the default both when the key is absent and when it maps to null.
     */
    private static String value(Map<String, String> data, String key, String defaultValue) {
        String value = data.get(key);
        return value != null ? value : defaultValue;
    }

    /**
     * Sends the FCM token to the server.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {

        // 지역코드 가져오기
        String regionCode = CommWhoUtil.getDeviceSimCountryISO(this);

        // 접속정보 가져오기
        GlobalParamVO globalParamVO = ConnectInfoGlobal.getGlobalParam(regionCode);

        // Declared outside the inner try so the finally block can close whatever was opened before
        // a failure.
        OutputStream os = null;

        InputStream is = null;

        ByteArrayOutputStream baos = null;

        HttpURLConnection con = null;



        try
        {
            // A malformed URL throws here and lands directly in the outer catch; no connection has
            // been opened at that point.
            URL url = new URL(ConnectInfoGlobal.getREQ_SERVLET_URL_GCM_SERVER(globalParamVO.REGION_CODE));

            try
            {
                con = (HttpURLConnection) url.openConnection();


                con.setConnectTimeout(CommWhoDefine.CONNECTION_TIMEOUT_LONG);

                con.setReadTimeout(CommWhoDefine.SO_TIMEOUT_LONG);

                con.setRequestMethod("POST");
                con.setRequestProperty("Cache-Control", "no-cache");
                con.setRequestProperty("Content-Type", "application/json");
                con.setRequestProperty("Accept", "application/json");
                // setDoOutput(true) is required before getOutputStream can be used to send the
                // JSON body.
                con.setDoOutput(true);
                con.setDoInput(true);

                WhoGCMVO whoGCMVO = new WhoGCMVO();


                // 폰번호는 임시코드번호를 날림
                whoGCMVO.UTEL_NO ="000000000000000";
                // DEV_NO is an MD5 digest of the device ID, not the raw ID.
                whoGCMVO.DEV_NO = CommonAndrUtil.getDeviceIDMD5(this);
                whoGCMVO.GCM_KEY = token;


                // APP_VERSION is filled from the appKey string resource, not from the package's
                // version name.
                String versionName = getResources().getString(R.string.appKey);

                TelephonyManager telephonyManager = ((TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE));

                String agency = telephonyManager.getNetworkOperatorName();

                String sysLang = CommWhoLocaleUtil.getLanguage(this);

                String osVer = Build.VERSION.RELEASE;
                String manuf = Build.MANUFACTURER;
                String model = Build.MODEL;



                whoGCMVO.APP_VERSION = versionName;
                whoGCMVO.AGENCY = agency;
                whoGCMVO.SYS_LANG = sysLang;
                whoGCMVO.OS_VER = osVer;
                whoGCMVO.MANUF = manuf;
                whoGCMVO.MODEL = model;

                JSONObject jsonObject = new JSONObject();

                // MSG_ID tells the server which request this is; the other keys mirror the
                // WhoGCMVO fields, and CCODE comes from the region's GlobalParamVO.
                jsonObject.put("MSG_ID","PushGCMTokenKey");
                jsonObject.put("DEV_NO",whoGCMVO.DEV_NO);
                jsonObject.put("UTEL_NO",whoGCMVO.UTEL_NO);
                jsonObject.put("GCM_KEY",whoGCMVO.GCM_KEY);

                jsonObject.put("APP_VERSION",whoGCMVO.APP_VERSION);
                jsonObject.put("AGENCY",whoGCMVO.AGENCY);
                jsonObject.put("SYS_LANG",whoGCMVO.SYS_LANG);

                jsonObject.put("OS_VER",whoGCMVO.OS_VER);
                jsonObject.put("MANUF",whoGCMVO.MANUF);
                jsonObject.put("MODEL",whoGCMVO.MODEL);

                jsonObject.put("CCODE", globalParamVO.CCODE);

                os = con.getOutputStream();

                // getBytes() uses the platform default charset, which is UTF-8 on Android.
                os.write(jsonObject.toString().getBytes());

                os.flush();

                // getResponseCode sends the request and blocks until the status line arrives or
                // the read timeout expires.
                int responseCode = con.getResponseCode();


                // Only a 200 response has its body read; any other status is ignored, and no retry
                // is made.
                if (responseCode == HttpURLConnection.HTTP_OK) { // 정상 호출

                    is = con.getInputStream();

                    baos = new ByteArrayOutputStream();
                    byte[] byteBuffer = new byte[1024];
                    int byteData = -1;
                    // Reads in 1024-byte chunks until end of stream, writing only the byteData
                    // bytes actually read each time.
                    while ((byteData = is.read(byteBuffer, 0, byteBuffer.length)) != -1) {
                        baos.write(byteBuffer, 0, byteData);
                    }
                    byte[] byteData1 = baos.toByteArray();
                    new String(byteData1);
                }
            }
            catch(Exception e){
                DebugPrint.debugLog("WHO",e.toString(),3);
                // Rethrown after logging so the finally block runs and the outer catch ends the
                // method.
                throw e;
            }
            finally
            {
                // Streams are closed before disconnect() so the connection is released last.
                if( baos != null ){
                    baos.close();
                }

                if( is != null ){
                    is.close();
                }

                if( os != null ){
                    os.close();
                }

                if( con != null ) con.disconnect();
            }
        }
        catch(Exception e){
            // Every failure, including ones from closing streams, ends here, so the method always
            // returns normally and the token is not resent here.
            e.printStackTrace();
        }

    }
}
