package comment;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import PhoneCodeData.RegionInfo;
import app.config.ServerConfig;
import cmpCountText.CommentList;
import cmpCountText.CommentReport;
import cmpCountText.CommentRequest;
import cmpCountText.DeleteCommentRequest;

/**
 * Comments on a number through comment.CommentApiClient and CommentXmlParser against the
 * replacement server: add, list (own comment flagged), delete.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentApiClientTest {
    private final CommentApiClient client = new CommentApiClient();
    private final CommentXmlParser parser = new CommentXmlParser();
    private final RegionInfo region = ServerConfig.buildRegionInfo("KR");

    private CommentRequest request(String action, String number) {
        CommentRequest request = new CommentRequest();
        request.action = action;
        request.deviceId = "dev-comment-test";
        request.imei = "01022223333";
        request.telNo = number;
        request.pageInfo = "1:10";
        return request;
    }

    private CommentList list(String number) throws Exception {
        return parser.parseCommentList(client.requestCommentList(request("get_usercomment_list", number), region));
    }

    @Test
    public void addListAndDeleteOwnComment() throws Exception {
        String number = "0208" + String.format("%07d", System.nanoTime() % 10000000L);
        CommentRequest write = request("usercomment_modify", number);
        write.comment = "Calls about a loan every day";
        write.modifyFlag = "0";
        CommentReport written = parser.parseCommentReport(client.requestCommentWrite(write, region));
        assertEquals("S0021", written.resultCode);

        CommentList listed = list(number);
        assertEquals("S0020", listed.resultCode);
        assertEquals("1", listed.totalCount);
        assertEquals("Calls about a loan every day", listed.comments.get(0).commentText);
        assertEquals("1", listed.comments.get(0).ownerFlag);
        assertEquals(written.mstNo, listed.comments.get(0).mstNo);

        DeleteCommentRequest delete = new DeleteCommentRequest();
        delete.action = "DelUserComment";
        delete.deviceId = "dev-comment-test";
        delete.imei = "01022223333";
        delete.mstNo = written.mstNo;
        delete.telNo = number;
        CommentReport deleted = client.requestCommentDelete(delete, region);
        assertEquals("ResDelUserComment", deleted.resType);
        assertEquals("S4001", deleted.resultCode);
        assertEquals("0", list(number).totalCount);
    }

    @Test
    public void commentWithAnAmpersandIsStoredWhole() throws Exception {
        String number = "0208" + String.format("%07d", System.nanoTime() % 10000000L);
        CommentRequest write = request("usercomment_modify", number);
        write.comment = "Pizza & pasta, 100% = good";
        write.modifyFlag = "0";
        assertEquals("S0021", parser.parseCommentReport(client.requestCommentWrite(write, region)).resultCode);

        assertEquals("Pizza & pasta, 100% = good", list(number).comments.get(0).commentText);
    }

    @Test
    public void deletingAnUnknownCommentFails() {
        DeleteCommentRequest delete = new DeleteCommentRequest();
        delete.mstNo = "no-such-comment";
        delete.telNo = "0200000000";
        assertEquals("E4001", client.requestCommentDelete(delete, region).resultCode);
    }
}
