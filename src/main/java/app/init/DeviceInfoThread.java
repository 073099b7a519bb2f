package app.init;

import android.content.Context;

import app.core.AppDataStore2;
import app.core.CommonUtil;
import app.network.LearnLogSender;

public class DeviceInfoThread extends Thread {

    private Context context;
    private app.model.LearnLogRequest listener;

    public DeviceInfoThread(Context context, app.model.LearnLogRequest listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            String deviceId = AppDataStore2.getLegacyId(context);
            if(listener !=null){
                listener.userRegNo = deviceId;
            }

            String countryCode = CommonUtil.getCountryCode(context);
            if(listener !=null){
                listener.countryCode = countryCode;
            }

            LearnLogSender learnLogSender = new LearnLogSender();
            learnLogSender.sendLearnLog(listener);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
