package app.model;

/**
 * The fields of the one TB_ANDR_SETTING_SUB row that the current screens read (see
 * app.dao.SettingTable for the columns): end-view flag, label, automatic block on (specialMark),
 * end-ad flag, pay flag, automatic block level.
 */
public class SettingRow {
    public String authKey = "1";
    public String label = "1";
    public String specialMark = "0";
    public String endAdFlag = "0";
    public String payFlag = "0";
    public String mode = "0";
    /** After-call popup mode set in the app settings (flag14). */
    public String endPopupValue = "1";
    /** Offline popup mode set in the app settings (flag16). */
    public String offlinePopupValue = "1";
}
