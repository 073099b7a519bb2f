package app.model;

/**
 * The device and push token that the splash uploads (PushGCMTokenKey, ServerApi.registerPushToken).
 */
public class PushTokenRequest {
    public String deviceNo = "";
    public String utelNo = "";
    public String gcmKey = "";
    public String appVersion = "";
    public String agency = "";
    public String sysLang = "";
    public String osVersion = "";
    public String manufacturer = "";
    public String model = "";
}
