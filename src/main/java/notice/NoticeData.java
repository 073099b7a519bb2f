package notice;

/**
 * The main notice the server answers to NoticeMain (RES_ID "ResNoticeMain"), shown as a dialog
 * by the main screen and the more menu.
 */
public class NoticeData {
    public String msgId = "";
    /** RES_ID, "ResNoticeMain" on success. */
    public String resType = "";
    public String resCode = "";
    /** NOTICE_NO; empty when there is no notice to show. */
    public String noticeId = "";
    /** NOTICE_DATE, yyyyMMdd. */
    public String noticeDate = "";
    /** NOTICE_TYPE: "0" text, "1" web page, "4" subscription-dependent. */
    public String noticeType = "";
    public String text = "";
    public String url = "";
    /** SUB_TEXT / SUB_URL: the second notice for type "4". */
    public String adText = "";
    public String altUrl = "";
    /** END_AD_FLG and LABEL, stored by the callers in AppDataStore2. */
    public String endDate = "";
    public String label = "";
    public String authKey = "";
    /** NOTICE_MSG: the one-line message under the search screen's banner. */
    public String message = "";
}
