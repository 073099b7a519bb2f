package com.cyvelix.evine.who.com;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.cyvelix.evine.who.evainlib.DebugPrint;

public class CommSMSUtil {


    public static String SMS_URI_DEFAULT = "content://sms/inbox"; //기본
    public static String SMS_URI_LGE = "content://com.lge.messageprovider/msg/inbox"; //엘지
    public static String SMS_URI_SEC = "content://com.sec.mms.provider/message"; //삼성
    public static String SMS_URI_SEC2 = "content://sec.mms.provider/message"; //삼성2
    public static String SMS_URI_BTB = "content://com.btb.sec.mms.provider/message"; //팬택

    /**
     * 그외 임시 URI
     */
    public static String SMS_URI_LGE2 = "content://com.btb.ums.provider.MessageProvider/sms";


    public static String STR_SMS_DEFAULT = "DEFAULT";
    public static String STR_SMS_LGE = "LGE";
    public static String STR_SMS_SEC = "SEC";
    public static String STR_SMS_SEC2 = "SEC2";
    public static String STR_SMS_BTB = "BTB";

    public static String STR_SMS_LGE2 = "LGE2";

    /**
     * Uri 결과값 가져오기
     */
    public static String getURI(String sms) {

        // LGE2, null and any unknown key fall through to SMS_URI_DEFAULT.
        if (STR_SMS_BTB.equals(sms))
            return SMS_URI_BTB;
        else if (STR_SMS_LGE.equals(sms))
            return SMS_URI_LGE;
        else if (STR_SMS_SEC.equals(sms))
            return SMS_URI_SEC;
        else if (STR_SMS_SEC2.equals(sms))
            return SMS_URI_SEC2;

        //이외의 기본.
        return SMS_URI_DEFAULT;

    }


    /**
     * 환경별 (휴대폰별, os별) SMS URI 값 체크 한다.
     */
    public static String uriFind(Context mContext) {

        try {
            // Vendor providers are probed before the standard inbox, and the first one returning
            // at least one row wins. DEFAULT is also returned when none matches, so an empty inbox
            // gives the same result as a match.
            if (find(mContext, SMS_URI_BTB) == true) {
                DebugPrint.debugConsolePrint("uriFind :BTB : " + SMS_URI_BTB);
                return STR_SMS_BTB;
            } else if (find(mContext, SMS_URI_LGE) == true) {
                DebugPrint.debugConsolePrint("uriFind :LGE : " + SMS_URI_LGE);
                return STR_SMS_LGE;
            } else if (find(mContext, SMS_URI_LGE2) == true) {
                DebugPrint.debugConsolePrint("uriFind :LGE2 : " + SMS_URI_LGE2);
                return STR_SMS_LGE2;
            } else if (find(mContext, SMS_URI_SEC) == true) {
                DebugPrint.debugConsolePrint("uriFind :SEC : " + SMS_URI_SEC);
                return STR_SMS_SEC;
            } else if (find(mContext, SMS_URI_SEC2) == true) {
                DebugPrint.debugConsolePrint("uriFind :SEC2 : " + SMS_URI_SEC2);
                return STR_SMS_SEC2;
            } else if (find(mContext, SMS_URI_DEFAULT) == true) {
                DebugPrint.debugConsolePrint("uriFind :DEFAULT : " + SMS_URI_DEFAULT);
                return STR_SMS_DEFAULT;
            }
        } catch (Exception e) {

        }
        DebugPrint.debugConsolePrint("uriFind : Not found");
        return STR_SMS_DEFAULT;
    }

    /**
     * 표준 uri 에 쿼리를 던져 값이 있는지 판단.
     */
    private static boolean find(Context mContext, String uri) {

        // True only for a non-null cursor with at least one row. A provider that is missing,
        // refuses access or exists but is empty counts as not found.
        boolean result = false;

        try {
            Uri uriSMS = Uri.parse(uri);
            Cursor cur = null;

            try {
                // A SecurityException leaves cur null, so the probe answers false.
                cur = mContext.getContentResolver().query(uriSMS, null, null, null, null);

            } catch (SecurityException e) {

            }

            if (cur != null && cur.getCount() > 0) {
                result = true;
            }
            if (cur != null) {
                cur.close();
            }

        } catch (Exception e) {

        }

        return result;
    }

}
