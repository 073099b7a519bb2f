package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.ad.AdApiClient;
import app.adinfo.AdItem;
import app.config.ServerConfig;
import app.config.WhoAnalyticsSender;
import app.model.AdTrackingRequest;
import spamCountText.CallLogRecord;

/**
 * The replacement server's send-only groups, through the app's own senders: the ad tracking and
 * the call analytics the popups send (the server keeps them in its logs, which the app never
 * reads back), and the ad service answer (the popups' ad waterfall) of the GCM host.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerLogGroupsTest {

    /** What the replacement server kept of the send-only operations (its data folder's logs). */
    private static String serverLogs() throws Exception {
        File logs = new File(System.getProperty("user.dir"), "target/stub-server/data/logs.txt");
        return logs.exists() ? new String(Files.readAllBytes(logs.toPath()), StandardCharsets.UTF_8) : "";
    }

    @Test
    public void adTrackingAndCallAnalyticsAreKeptByTheServer() throws Exception {
        String adNo = "AD" + System.nanoTime();
        AdTrackingRequest tracking = new AdTrackingRequest();
        tracking.adNo = adNo;
        tracking.trackingFlag = "C";
        new AdTrackingSender().sendAdTracking(tracking, ServerConfig.buildRegionInfo("KR"));

        String caller = "02" + (System.nanoTime() % 100_000_000L);
        CallLogRecord call = new CallLogRecord();
        call.callTel = "01099990000";
        call.callerTel = caller;
        new WhoAnalyticsSender().sendWhoAnalytics(call, ServerConfig.buildRegionInfo("KR"));

        String logs = serverLogs();
        assertTrue(logs.contains("OP=AdTracking") && logs.contains("AD_NO=" + adNo));
        assertTrue(logs.contains("OP=PushWhoAnalytics") && logs.contains("CALLER_TEL=" + caller));
    }

    @Test
    public void adServiceSwitchComesFromTheGcmHost() throws Exception {
        AdItem item = new AdApiClient().fetchAdInfo(ServerConfig.buildRegionInfo("KR"), "1", "1");
        assertEquals("ResADService", item.serviceName);
        assertEquals("SG10001", item.resultCode);
        // the waterfall the popups follow, seeded as the app's own default
        assertEquals(app.core.AdConstants.DEFAULT_AD_SET, item.result);
    }
}
