package com.cyvelix.evine.who.fcm;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.activity.whointroactivity.vo.WhoGCMVO;
import com.cyvelix.evine.who.com.CommWhoDefine;
import com.cyvelix.evine.who.com.CommWhoLocaleUtil;
import com.cyvelix.evine.who.com.CommWhoUtil;
import com.cyvelix.evine.who.evainlib.CommonAndrUtil;
import com.cyvelix.evine.who.evainlib.DebugPrint;
import com.cyvelix.evine.who.net.ConnectInfoGlobal;
import com.cyvelix.evine.who.vo.global.GlobalParamVO;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Receives instance ID token refresh callbacks and can post the token and device details to the
 * server as JSON.
 */
public class WhoFirebaseInstanceIdService extends FirebaseInstanceIdService {
    private static final String TAG = "WhoFirebaseIIDService";


    /**
     * Called when the instance ID token changes.
     */
    @Override
    public void onTokenRefresh() {

        FirebaseInstanceId.getInstance().getToken();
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

        // Declared outside the try so the finally block can close them.
        OutputStream os = null;

        InputStream is = null;

        ByteArrayOutputStream baos = null;

        HttpURLConnection con = null;



        try
        {
            // A null globalParamVO throws here, and the exception ends up in the outer catch.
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
                // Required before getOutputStream can send the POST body.
                con.setDoOutput(true);
                con.setDoInput(true);

                WhoGCMVO whoGCMVO = new WhoGCMVO();


                // 폰번호는 임시코드번호를 날림
                whoGCMVO.UTEL_NO ="000000000000000";
                whoGCMVO.DEV_NO = CommonAndrUtil.getDeviceIDMD5(this);
                whoGCMVO.GCM_KEY = token;


                String versionName = getResources().getString(R.string.versionName);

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

                // JSON keys match the VO field names in upper case.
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

                // Sends the request and blocks until a status arrives or the read timeout expires.
                int responseCode = con.getResponseCode();


                // The body is read only for HTTP 200; other codes are ignored without an error.
                if (responseCode == HttpURLConnection.HTTP_OK) { // 정상 호출

                    is = con.getInputStream();

                    baos = new ByteArrayOutputStream();
                    byte[] byteBuffer = new byte[1024];
                    int byteData = -1;
                    // Copies the response in chunks of up to 1024 bytes until read returns -1.
                    while ((byteData = is.read(byteBuffer, 0, byteBuffer.length)) != -1) {
                        baos.write(byteBuffer, 0, byteData);
                    }
                    byte[] byteData1 = baos.toByteArray();
                    new String(byteData1);
                }
            }
            catch(Exception e){
                DebugPrint.debugLog("WHO",e.toString(),3);
                // Rethrown after logging, so the finally cleanup runs before the outer catch
                // prints the trace.
                throw e;
            }
            finally
            {
                // If one close throws, the closes after it and disconnect are skipped.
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
            // All failures stop here; the caller gets no signal.
            e.printStackTrace();
        }

    }
}
