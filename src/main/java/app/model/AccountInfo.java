package app.model;

/**
 * One row of TB_ANDR_USER_ACCOUNT: the signed-in account and its state.
 */
public class AccountInfo {
    public String deviceNo = "";
    public String telNo = "";
    public String phoneNumber = "";
    public String email = "";
    public String emailKey = "";
    public String accFlag = "0";
    public String point = "0";
    public String regDate = "";
}
