package app.model;

/**
 * One row of the call and SMS popup logs (TB_ANDR_SCH_CALL_POPUP_LOG / TB_ANDR_SCH_SMS_POPUP_LOG),
 * as PopupLogDao reads and writes it: the popup's key (log_date), the number and what the lookup
 * returned for it.
 */
public class CallRecord {
    public String logDate = "";
    public String target = "";
    public String targetMsg = "";
    public String info = "";
    public String likee = "";
    public String dislike = "";
    public String typeFlg = "";
    public String blockFlg = "";
    /** The day label the log lists show above the first entry of each day (div_date). */
    public String divDate = "";
    public String rFlg = "";
    public String newschFlg = "";
    public String mainInfo = "";
    public String mainInfoRegFlg = "";
    public String sawFlg = "";
    public String sawBlockFlg = "";
    public String sawMent = "";
    public String sawMentDetail = "";
    public String starFlg = "";
    public String respVal = "";
    public String aveactVal = "";
    public String recerateVal = "";
    public String spPredIndx = "";
    public String blockPosFlg = "";
    public String adNo = "";
    public String subInfo = "";
    public String srcIcon = "";
}
