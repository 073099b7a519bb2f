package app.model;

public class CounterPair {
    /**
     * Counts are strings starting at "0"; parse them before arithmetic.
     */
    public String countA = "0";
    public String countB = "0";
    public String noteA = "";
    public String noteB = "";

    public CounterPair() {}
}
