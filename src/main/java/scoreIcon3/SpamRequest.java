package scoreIcon3;

/**
 * A report, vote, info edit or block-list backup sent through ad.publicdata.ServerApi, and the reply code it gets.
 */
public class SpamRequest {
    public String target = "";
    public String targetU = "";
    public String ccode = "";
    public String actType = "";
    public String info = "";
    public String infoType = "";
    public String oriInfo = "";
    public String reqInfo = "";
    public String reqReason = "";
    public String logTime = "";
    public String evalInfo = "";
    public String backupUser = "";
    public String backupList = "";
    public String resCode = "";
}
