/*
 * Builds a GcmSetting on a background thread, carrying the given number in gcmAgreeFlg and status
 * "2" in gcmAgree, and passes it with the context to CommonUtil.updateBadgeCount.
 */
package app.report;

import android.content.Context;

import app.core.CommonUtil;

import model.GcmSetting;

/**
 * Call start() rather than run(), so the update happens off the caller's thread.
 */
public class SendTask extends Thread {

    private Context context;
    private String number;

    public SendTask(Context context, String number) {
        this.context = context;
        this.number = number;
    }

    @Override
    public void run() {

        String status = "0";

        try {
            status = "2";

        } catch (Exception e) {
            e.printStackTrace();
            status = "1";
        }


        GcmSetting gcm = new GcmSetting();
        gcm.gcmAgreeFlg = number;
        gcm.gcmAgree = status;

        CommonUtil.updateBadgeCount(context, gcm);
    }

}
