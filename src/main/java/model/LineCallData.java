package model;

/**
 * One line-call ("my number") request or answer: SetLineCallAuthInfo, DelLineCallAuthInfo,
 * GetLineCallTelInfo and DelLineCallTelInfo of app.callline.LineCallClient.
 */
public class LineCallData {
    /** RES_ID / RES_CODE of the answer. */
    public String responseType = "";
    public String responseCode = "";
    /** MST_NO: the line registration the server keeps. */
    public String authKey = "";
    /** REQ_USER: the user key of this device. */
    public String deviceId = "";
    /** REQ_TEL_NO: the line (wired) number; REQ_TARGET_NO: the number to call back. */
    public String telNum = "";
    public String targetNum = "";
    /** REQ_TEL_TYPE. */
    public String requestType = "";
    /** GCM_KEY: push token the server answers the auth call on. */
    public String pushToken = "";
    /** The texts registered for the number and their count (MENT_CNT). */
    public String userInfo = "";
    public String comInfo = "";
    public String smsInfo = "";
    public String webInfo = "";
    public String count = "";
    /** Which texts a DelLineCallTelInfo removes ("1" remove). */
    public String userFlag = "0";
    public String comFlag = "0";
    public String smsFlag = "0";
    public String webFlag = "0";
}
