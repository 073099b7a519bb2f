package app.data;

/**
 * One info-change request row of the SMS modify-log screen (app.adapter.SmsLogAdapter): the new
 * info (phone), the reason (body), who asked (maskedPhone), when (relativeTime), its state
 * (status), whether it has an answer (selectable), the answer (duration) and its date; selected
 * and flagged are "1" while the reason or the answer is open.
 */
public class ReplyItem {
    public String seq;
    public String phone;
    public String body;
    public String maskedPhone;
    public String relativeTime;
    public String duration;
    public String replyDate;
    public String selectable;
    public String status;
    public String selected = "0";
    public String flagged;
}
