/*
 * Sends an ad-tracking request on its own thread. It resolves region info from the device country
 * code, logs a debug line, then passes the request and region to AdTrackingSender. Any exception
 * is caught and printed, never rethrown.
 */
package app.init;

import android.content.Context;

import app.config.ServerConfig;
import app.core.CommonUtil;
import app.network.AdTrackingSender;
import app.util2.DebugLog;

public class ServletTrackingThread extends Thread{

    private Context context;
    private app.model.AdTrackingRequest trackingRequest;

    public ServletTrackingThread(Context context, app.model.AdTrackingRequest trackingRequest) {
        this.context = context;
        this.trackingRequest = trackingRequest;
    }

    @Override
    public void run() {
        try {
            String countryCode = CommonUtil.getCountryCode(context);
            PhoneCodeData.RegionInfo region = ServerConfig.buildRegionInfo(countryCode);

            DebugLog.logInfo("AdTracking Servlet Thread Call");

            // 페이로드로 요청하기
            AdTrackingSender adTrackingSender = new AdTrackingSender();
            // The request is forwarded as given, including when it is null.
            adTrackingSender.sendAdTracking(trackingRequest, region);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
