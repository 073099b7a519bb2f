package spamCountText;

/**
 * One finished call as sent to the analytics servlet (app.config.WhoAnalyticsSender): the numbers,
 * what the lookup showed, the spam votes, the call's times and the sender's user-key suffix.
 */
public class CallLogRecord {
    public String callTel = "";
    public String callerTel = "";
    public String appId = "";
    public String comName = "";
    public String comType = "";
    public String comAddress = "";
    public String userTxt = "";
    public String spamYes = "0";
    public String spamNo = "0";
    public String prInvisibleFlg = "";
    public String prI = "";
    public String prComment = "";
    public String callDt = "";
    public String whoStartDt = "";
    public String receiveFlg = "";
    public String callStartDt = "";
    public String callEndDt = "";
    public String callDuration = "";
    public String userKeySuffix = "";
}
