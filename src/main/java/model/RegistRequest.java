package model;

/**
 * An info-change request of the call modify-log screen (app.net2.HttpRequestSender): action, device
 * id, the placeholder own number (nullId, sent as tel_no), the number asked about (telNo), page
 * ("1:10"), the new info (name), its reason (memo), flag and the account's email and key.
 */
public class RegistRequest {
    public String action;
    public String deviceId;
    public String nullId;
    public String telNo;
    public String pageInfo;
    public String name;
    public String memo;
    public String flag;
    public String accountKey;
    public String accountSecret;
}
