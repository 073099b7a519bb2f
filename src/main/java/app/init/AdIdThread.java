package app.init;

import android.content.Context;

import app.config.ServerConfig;
import app.config.WhoAnalyticsSender;
import app.core.CommonUtil;

public class AdIdThread extends Thread {

    private Context context;
    private spamCountText.CallLogRecord listener;

    public AdIdThread(Context context, spamCountText.CallLogRecord listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            String userApp = CommonUtil.getUserKeySuffix(context);

            if(listener !=null){
                listener.userKeySuffix = userApp;
            }
            String countryCode = CommonUtil.getCountryCode(context);
            PhoneCodeData.RegionInfo region = ServerConfig.buildRegionInfo(countryCode);
            WhoAnalyticsSender WhoAnalyticsSender = new WhoAnalyticsSender();

            // 페이로드로 요청하기
            WhoAnalyticsSender.sendWhoAnalytics(listener, region);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
