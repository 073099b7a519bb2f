package response;

/**
 * The server's answer to regist_user: REGIST ("S0001" on success) and the USER_KEY it gave.
 */
public class RegistResponse {
    public String regist = "";
    public String userKey = "";
}
