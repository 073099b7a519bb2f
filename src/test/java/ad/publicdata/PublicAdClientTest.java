package ad.publicdata;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import PhoneCodeData.RegionInfo;
import app.config.ServerConfig;
import scoreIcon3.PublicData;
import scoreIcon3.SpamRequest;

/**
 * The popups' public lookup (ad.publicdata.PublicAdClient) against the replacement server: its body
 * is encrypted with the key of the setting who.postKey, which the server reads from the same setting.
 */
@RunWith(RobolectricTestRunner.class)
public class PublicAdClientTest {
    private final RegionInfo region = ServerConfig.buildRegionInfo("KR");

    @Test
    public void publicLookupShowsARegisteredName() {
        String number = "0108" + String.format("%07d", System.nanoTime() % 10000000L);
        SpamRequest reg = new SpamRequest();
        reg.target = number;
        reg.targetU = "_01024682468";
        reg.ccode = "KR";
        reg.info = "Corner Bakery";
        assertEquals("SRI_001", new ServerApi().regInfo(reg, region).resCode);

        PublicData request = new PublicData();
        request.target = number;
        request.targetU = "_01013571357";
        PublicData result = new PublicAdClient().searchInfoPublic(request, region);
        assertEquals("SSI_001", result.resCode);
        assertEquals("Corner Bakery", result.mainInfo);
        assertEquals("SET_U", result.mainInfoRegFlg);
    }
}
