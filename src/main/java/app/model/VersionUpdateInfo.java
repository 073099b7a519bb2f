package app.model;

/**
 * The server's answer to request_update: UPDATE ("E0100" when a newer version is out) and NEWVER.
 */
public class VersionUpdateInfo {
    public String update = "";
    public String newVersion = "";
}
