/*
 * Sends one analytics payload on a background thread. It stamps the record with the user key
 * suffix, resolves region info from the device country code through ServerConfig, and hands both
 * to WhoAnalyticsSender. Any exception is caught and only printed, so nothing escapes run.
 */
package app.init;

import android.content.Context;

import app.config.ServerConfig;
import app.config.WhoAnalyticsSender;
import app.core.CommonUtil;

public class AdIdThread extends Thread {

    private Context context;
    private spamCountText.CallLogRecord analyticsData;

    public AdIdThread(Context context, spamCountText.CallLogRecord analyticsData) {
        this.context = context;
        this.analyticsData = analyticsData;
    }

    @Override
    public void run() {
        try {
            String userKeySuffix = CommonUtil.getUserKeySuffix(context);

            // The payload may be null; then no suffix is stored, but the send below still runs
            // with the null record.
            if(analyticsData !=null){
                analyticsData.userKeySuffix = userKeySuffix;
            }
            String countryCode = CommonUtil.getCountryCode(context);
            PhoneCodeData.RegionInfo region = ServerConfig.buildRegionInfo(countryCode);
            WhoAnalyticsSender analyticsSender = new WhoAnalyticsSender();

            // 페이로드로 요청하기
            analyticsSender.sendWhoAnalytics(analyticsData, region);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
