package app.model;

/**
 * One row of TB_ANDR_SETTING: the app's notification and popup flags (flag1 to flag10).
 */
public class MemberRow {
    public String flag1 = "17";
    public String flag2 = "1";
    /** Call popup (WhoAppSettingActivity, NewCallReceiver): "0" off, "1" all numbers, "2" numbers not in the contacts. */
    public String flag3 = "1";
    public String flag4 = "0";
    public String flag5 = "0";
    public String flag6 = "1";
    public String flag7 = "0";
    public String flag8 = "0";
    public String flag9 = "0";
    public String flag10 = "0";
}
