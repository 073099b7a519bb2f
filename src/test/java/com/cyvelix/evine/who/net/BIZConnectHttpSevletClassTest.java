package com.cyvelix.evine.who.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyvelix.evine.who.vo.biz.RequestBIZAppVO;
import com.cyvelix.evine.who.vo.biz.ResponseBIZAppVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The BIZ host as the call popup (CustomThemeService) uses it: a business caller card for the
 * ringing number (request_bizdata, encrypted answer), and the card's result sent back
 * (result_bizdata), which the replacement server keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class BIZConnectHttpSevletClassTest {

    private static RequestBIZAppVO lookup(String number) {
        RequestBIZAppVO vo = new RequestBIZAppVO();
        vo.DEVNO = "biz-test";
        vo.SEARCH_TEL_NO = number;
        vo.EMAILKEY = "";
        return vo;
    }

    @Test
    public void businessCardOfTheNumberAndItsResult() throws Exception {
        BIZConnectHttpSevletClass client = new BIZConnectHttpSevletClass();
        ResponseBIZAppVO card = client.connectBIZSearchTelNo(lookup("1588-1234"), ConnectInfoGlobal.getGlobalParam("KR"));
        assertEquals("SU001", card.CODE);
        assertEquals("Example Bank", card.BASIC_NM);
        assertEquals("EU001", client.connectBIZSearchTelNo(lookup("0299990001"), ConnectInfoGlobal.getGlobalParam("KR")).CODE);

        String key = "BIZ" + System.nanoTime();
        card.USER_KEY = key;
        client.connectResultBIZInfo(card, ConnectInfoGlobal.getGlobalParam("KR"));
        File logs = new File(System.getProperty("user.dir"), "target/stub-server/data/logs.txt");
        String kept = new String(Files.readAllBytes(logs.toPath()), StandardCharsets.UTF_8);
        assertTrue(kept.contains("OP=result_bizdata") && kept.contains("CALL_TEL=" + key));
    }
}
