package app.model;

public class SizeDefaults {
    /**
     * All three defaults are numeric strings; parse them before use.
     */
    public String sizeA = "16";
    public String countB = "0";
    public String indexC = "-1";

    public SizeDefaults() {}
}
