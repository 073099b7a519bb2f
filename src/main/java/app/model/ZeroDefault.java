package app.model;

public class ZeroDefault {
    /**
     * Held as the string "0", not an int; parse it before arithmetic.
     */
    public String zero = "0";

    public ZeroDefault() {}
}
