package app.init;

import android.content.Context;

import app.config.ServerConfig;
import app.core.CommonUtil;
import app.network.AdTrackingSender;
import app.util2.DebugLog;

public class ServletTrackingThread extends Thread{

    private Context context;
    private backButton.AdTrackingRequest listener;

    public ServletTrackingThread(Context context, backButton.AdTrackingRequest listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            String countryCode = CommonUtil.getCountryCode(context);
            PhoneCodeData.ServerConfig region = ServerConfig.buildRegionInfo(countryCode);

            DebugLog.logInfo("AdTracking Servlet Thread Call");

            // 페이로드로 요청하기
            AdTrackingSender adTrackingSender = new AdTrackingSender();
            adTrackingSender.sendAdTracking(listener, region);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
