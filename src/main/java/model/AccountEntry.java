package model;

/**
 * A number of the user's own account.
 */
public class AccountEntry {
    public String number = "";
}
