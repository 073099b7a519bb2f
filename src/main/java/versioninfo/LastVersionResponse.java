package versioninfo;

/**
 * The server's answer to GetAppLastVersion, as appupdate.LastVersionChecker reads it.
 */
public class LastVersionResponse {
    public String msgId = "";
    /** RES_ID: "ResAppLastVersion". */
    public String resId = "";
    public String resCode = "";
    /** LAST_VERSION, e.g. "2.1". */
    public String lastVersion = "";
}
