package account;

/**
 * The server's answer to JoinEmailAccount (account registration).
 */
public class AccountResult {
    public String msgId = "";
    /** RES_ID: "ResJoinEmailAccount". */
    public String resType = "";
    /** RES_CODE: "S2001" when the account was registered. */
    public String resCode = "";
    /** The e-mail that was registered. */
    public String email = "";
    /** EMAILKEY the server gave the account. */
    public String accountCode = "";
}
