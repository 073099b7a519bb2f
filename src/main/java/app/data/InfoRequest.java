package app.data;

/**
 * An SMS info-change request (app.xml.HttpInfoClient): action (tableName), device id, the
 * placeholder own number (imsi, sent as tel_no), the number asked about, the page ("1:10", telNo),
 * the new info (smsTelNo), its reason (smsBody), flag and the account's email and key.
 */
public class InfoRequest {
    public String tableName;
    public String deviceId;
    public String imsi;
    public String searchTelNo;
    public String telNo;
    public String smsTelNo;
    public String smsBody;
    public String resultFlag;
    public String userCode;
    public String userKey;
}
