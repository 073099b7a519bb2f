package app.data;

/**
 * One info-change request row of the SMS modify-log screen (app.adapter.SmsLogAdapter): the new
 * info (modifyText), the reason, who asked (regUser), when (regDate), its state (regFlag), whether
 * it has an answer (replyFlag), the answer (replyText) and its date; reasonViewFlag and
 * replyViewFlag are "1" while the reason or the answer is open.
 */
public class ReplyItem {
    public String seq;
    public String modifyText;
    public String reason;
    public String regUser;
    public String regDate;
    public String replyText;
    public String replyDate;
    public String replyFlag;
    public String regFlag;
    public String reasonViewFlag = "0";
    public String replyViewFlag;
}
