package scoreIcon3;

/**
 * One number-lookup exchange with the app servers (ad.publicdata.ServerApi, PublicAdClient): the request fields the caller fills and the reply fields the client copies back.
 */
public class PublicData {
    // ServerApi.searchInfo sends this as MSG_ID; the call popups leave it as the lookup.
    public String msgId = "SearchInfo";
    public String target = "";
    public String targetU = "";
    public String ccode = "";
    public String sawBlockFlg = "";
    public String doubtType = "";
    public String adView = "";
    public String callerTel = "";
    public String oriMainInfo = "";
    public String oriSubInfo = "";
    public String reqInfo = "";
    public String resCode = "";
    public String resultCode = "";
    public String mainInfo = "";
    public String mainInfoRegFlg = "";
    public String like = "";
    public String dislike = "";
    public String sawFlg = "";
    public String sawMent = "";
    public String sawMentDetail = "";
    public String sawCode = "";
    public String starFlg = "";
    public String respVal = "";
    public String aveactVal = "";
    public String recerateVal = "";
    public String spPredIndx = "";
    public String blockPosFlg = "";
    public String subInfo = "";
    public String src = "";
    public String srcIcon = "";
    public String adUse = "";
    public String adNo = "";
    public String adType = "";
    public String adIcon = "";
    public String adTitle = "";
    public String adContent = "";
    public String adBanner = "";
    public String adClUrl = "";
}
