package ad.publicdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import PhoneCodeData.RegionInfo;
import app.config.ServerConfig;
import scoreIcon3.PublicData;
import scoreIcon3.SpamRequest;

/**
 * The number jobs of ad.publicdata.ServerApi against the replacement server (stubs/server): what one
 * job reports is what a later lookup shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerApiTest {
    private final ServerApi api = new ServerApi();
    private final RegionInfo region = ServerConfig.buildRegionInfo("KR");

    /** A number no earlier run has used (the server keeps its state). */
    private static String freshNumber() {
        return "0107" + String.format("%07d", System.nanoTime() % 10000000L);
    }

    private PublicData lookup(String number) {
        PublicData request = new PublicData();
        request.msgId = "SearchInfo";
        request.target = number;
        request.targetU = "_01011112222";
        return api.searchInfo(request, region);
    }

    private SpamRequest request(String number, String user) {
        SpamRequest request = new SpamRequest();
        request.target = number;
        request.targetU = user;
        request.ccode = "KR";
        return request;
    }

    @Test
    public void registeredNameAndVotesShowInLaterLookup() {
        String number = freshNumber();
        PublicData before = lookup(number);
        assertEquals("SSI_001", before.resCode);
        assertEquals("NONE", before.mainInfoRegFlg);

        SpamRequest reg = request(number, "_01033334444");
        reg.info = "Pizza Pronto";
        assertEquals("SRI_001", api.regInfo(reg, region).resCode);
        // A second registration by the same user replaces the first
        reg.info = "Pizza Pronto Seoul";
        assertEquals("SRRI_001", api.regInfo(reg, region).resCode);

        SpamRequest like = request(number, "_01055556666");
        like.infoType = "LIKE";
        assertEquals("SVI_001", api.voteInfo(like, region).resCode);

        PublicData after = lookup(number);
        assertEquals("Pizza Pronto Seoul", after.mainInfo);
        assertEquals("SET_U", after.mainInfoRegFlg);
        assertEquals("1", after.like);
        assertEquals("0", after.dislike);
        assertEquals("SAFE", after.sawFlg);
    }

    @Test
    public void dislikesAndDoubtReportsMarkTheNumberAsSpam() {
        String number = freshNumber();
        SpamRequest dislike = request(number, "_01077778888");
        dislike.infoType = "DISLIKE";
        assertEquals("SVI_001", api.voteInfo(dislike, region).resCode);

        PublicData doubt = new PublicData();
        doubt.target = number;
        doubt.targetU = "_01099990000";
        doubt.doubtType = "1";
        assertEquals("1", api.reportDoubt(doubt, region).resCode);

        PublicData after = lookup(number);
        assertEquals("1", after.dislike);
        assertEquals("WARN", after.sawFlg);
        assertTrue(after.sawMent, after.sawMent.contains("2"));
    }

    @Test
    public void editRequestsAreAccepted() {
        String number = freshNumber();
        SpamRequest edit = request(number, "_01012341234");
        edit.oriInfo = "Old name";
        edit.reqInfo = "New name";
        edit.reqReason = "moved";
        assertEquals("SEI_001", api.editUserInfo(edit, region).resCode);
        assertEquals("SEI_001", api.editComInfo(edit, region).resCode);
    }

    @Test
    public void callEvaluationIsAccepted() {
        SpamRequest eval = request(freshNumber(), "_01043214321");
        eval.logTime = "20261217093000";
        eval.evalInfo = "Y";
        // NewPopupEndRegService takes "000" as accepted and shows the pressed button
        assertEquals("000", api.sendEvalInfo(eval).resCode);
    }
}
