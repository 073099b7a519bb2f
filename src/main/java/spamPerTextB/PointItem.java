package spamPerTextB;

/**
 * One important ("point") SMS of TB_ANDR_SMS_POINT: sender number and name, message text, the
 * message time in milliseconds, the user's memo and when it was saved. dateText and timeText are
 * the message time formatted for display, filled when read back.
 */
public class PointItem {
    public String number = "";
    public String name = "";
    public String text = "";
    public String date = "";
    public String memo = "";
    public String regDate = "";
    public String dateText = "";
    public String timeText = "";
}
