/*
 * Posts a public-ad log on a background thread. The device country code is turned into region info
 * through ServerConfig, a debug line is logged, and PublicAdClient sends the stored
 * scoreIcon3.PublicData with that region. Exceptions are caught and printed.
 */
package app.init;

import android.content.Context;

import ad.publicdata.PublicAdClient;
import app.config.ServerConfig;
import app.core.CommonUtil;
import app.util2.DebugLog;

public class PublicAdTrackingThread extends Thread{

    private Context context;
    private scoreIcon3.PublicData publicAd;

    public PublicAdTrackingThread(Context context, scoreIcon3.PublicData publicAd) {
        this.context = context;
        this.publicAd = publicAd;
    }

    @Override
    public void run() {
        try {
            // The lookup and the send both run inside the try, so a failure in either is only
            // printed.
            String countryCode = CommonUtil.getCountryCode(context);
            PhoneCodeData.RegionInfo region = ServerConfig.buildRegionInfo(countryCode);

            DebugLog.logInfo("ThreadSetPublicAdTracking Servlet Thread Call");

            // 페이로드로 요청하기
            PublicAdClient publicAdClient = new PublicAdClient();
            publicAdClient.setPublicAdLog(publicAd, region);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
