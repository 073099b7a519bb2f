package scoreIcon16;

/**
 * The AI detail of one number (ServerApi.fetchAiDetail): target and user id sent, the day/month/week/time figures read back.
 */
public class AiDetail {
    public String target = "";
    public String userId = "";
    public String dayAct = "";
    public String dayRectCallRate = "";
    public String cntCallDay = "";
    public String perRec = "";
    public String cntUsrDay = "";
    public String perUkn = "";
    public String monthIdx = "";
    public String weekIdx = "";
    public String timeIdx = "";
    public String noviewFlg = "";
    public String noviewMsg = "";
    public boolean loaded;
}
