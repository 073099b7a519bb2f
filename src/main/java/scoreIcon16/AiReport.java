package scoreIcon16;

/**
 * The monthly AI report of one user (ServerApi.fetchAiReport).
 */
public class AiReport {
    public String dataType = "";
    public String headlineType = "";
    public String headlineMsg = "";
    public String headlineVal = "";
    public String cntUkn = "";
    public String avgCntUkn = "";
    public String cmpCntUkn = "";
    public String rankCntUkn = "";
    public String cntSpam = "";
    public String avgCntSpam = "";
    public String perSpam = "";
    public String avgPerSpam = "";
    public String rankCntSpam = "";
    public String meanSpix = "";
    public String avgMeanSpix = "";
    public String rankMeanSpix = "";
    public String curCntUkn = "";
    public String curCntSpam = "";
    public String spamWMsg = "";
    public String cntUknW = "";
    public String cntSpamW = "";
    public String spamTMsg = "";
    public String cntUknT = "";
    public String cntSpamT = "";
    public String blkMsg = "";
    public String cntBlkAuto = "";
    public String cntBlkSimple = "";
    public String cntBlkDirect = "";
    public String cntBlk80 = "";
    public String cntBlk85 = "";
    public String cntBlk90 = "";
    public String cntBlk95 = "";
    public boolean loaded;
}
