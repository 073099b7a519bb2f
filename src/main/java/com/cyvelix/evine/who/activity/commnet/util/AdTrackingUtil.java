/*
 * Reports an ad tracking event. callAdTracking packs an ad number and one of the flag strings
 * below into a VOAdTracking, hands it to a ThreadAdTracking and calls start() on it. Nothing is
 * returned to the caller.
 */
package com.cyvelix.evine.who.activity.commnet.util;

import android.content.Context;

import com.cyvelix.evine.who.activity.commnet.threads.ThreadAdTracking;
import com.cyvelix.evine.who.activity.commnet.vo.VOAdTracking;
import com.cyvelix.evine.who.evainlib.CommonUtil;
import com.cyvelix.evine.who.evainlib.DebugPrint;

public class AdTrackingUtil {
    public static String AD_TKFLG_VAL_CALL        = "CALL";
    public static String AD_TKFLG_VAL_CALL_FAILE  = "CALL_FAILE";
    public static String AD_TKFLG_VAL_CLICK       = "CLICK";
    public static String AD_TKFLG_VAL_VIEW        = "VIEW";
    public static String AD_TKFLG_VAL_VIEW_FAILE  = "VIEW_FAILE";

    public static void callAdTracking(Context ct, String ad_no, String ad_tracking_flg)
    {
        try{
            // A null or blank ad number ends the call without tracking. This case, and any later
            // exception, leaves the caller with no sign of it.
            if(CommonUtil.isNullBlank(ad_no)) return;

            DebugPrint.debugAdLog("AdTracking Servlet Call "+ad_no+", "+ad_tracking_flg);

            VOAdTracking voAdTracking = new VOAdTracking();
            voAdTracking.AD_NO = ad_no;
            voAdTracking.AD_TRACKING_FLG = ad_tracking_flg;
            ThreadAdTracking adTrackThread = new ThreadAdTracking(ct, voAdTracking);
            adTrackThread.start();
        }catch(Exception e){ }
    }
}
