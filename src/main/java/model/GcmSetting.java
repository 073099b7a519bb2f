package model;

/**
 * One row of TB_ANDR_GCM_SETTING: whether push messages are wanted (gcm_agree) and the agreement flag.
 */
public class GcmSetting {
    public String gcmAgree = "1";
    public String gcmAgreeFlg = "0";
}
