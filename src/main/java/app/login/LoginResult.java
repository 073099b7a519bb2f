package app.login;

import app.model.AccountInfo;

/**
 * What CommonUtil.checkLoginInfo found: status "1" a device id, "2" a stored account (then
 * accountInfo is set), "0" neither.
 */
public class LoginResult {
    public String status = "0";
    public AccountInfo accountInfo = null;
}
