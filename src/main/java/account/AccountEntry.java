package account;

/**
 * One e-mail account found on the device, as the account picker lists it.
 */
public class AccountEntry {
    /** Position of the match within the account name, from "1". */
    public String index = "";
    public String email = "";
}
