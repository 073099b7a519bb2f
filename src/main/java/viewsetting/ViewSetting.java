package viewsetting;

/**
 * The SMS / MMS popup modes of TB_ANDR_SMS_STATUS (flag1, flag2), set in the app settings and
 * read by the SMS receiver ("0" off, "1" all, "2" unknown numbers only).
 */
public class ViewSetting {
    public String smsPopup = "1";
    public String mmsPopup = "1";
}
