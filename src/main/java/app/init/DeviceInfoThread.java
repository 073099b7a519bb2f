/*
 * On a background thread, fills a learn-log request with the stored user key and the device
 * country code, then passes it to LearnLogSender. Any exception is caught and printed, so run
 * always returns normally.
 */
package app.init;

import android.content.Context;

import app.core.AppDataStore2;
import app.core.CommonUtil;
import app.network.LearnLogSender;

public class DeviceInfoThread extends Thread {

    private Context context;
    private app.model.LearnLogRequest learnLogRequest;

    public DeviceInfoThread(Context context, app.model.LearnLogRequest learnLogRequest) {
        this.context = context;
        this.learnLogRequest = learnLogRequest;
    }

    @Override
    public void run() {
        try {
            String userKey = AppDataStore2.getUserKey(context);
            // Each field is set only when the request is non-null; the send at the end runs in
            // either case.
            if(learnLogRequest !=null){
                learnLogRequest.userRegNo = userKey;
            }

            String countryCode = CommonUtil.getCountryCode(context);
            if(learnLogRequest !=null){
                learnLogRequest.countryCode = countryCode;
            }

            LearnLogSender learnLogSender = new LearnLogSender();
            learnLogSender.sendLearnLog(learnLogRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
