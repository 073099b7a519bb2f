package app.model;

/**
 * One row of TB_ANDR_BLOCK_SET: the block settings flag1 to flag10.
 */
public class BlockSet {
    public String flag1 = "0";
    public String flag2 = "0";
    public String flag3 = "0";
    public String flag4 = "0";
    public String flag5 = "0";
    public String flag6 = "0";
    public String flag7 = "0";
    public String flag8 = "0";
    public String flag9 = "0";
    public String flag10 = "0";
}
