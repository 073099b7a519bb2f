package app.model;

public class ZeroDefault {
    /**
     * The user key of TB_ANDR_USER_KEY, "0" until one is stored.
     */
    public String userKey = "0";

    public ZeroDefault() {}
}
