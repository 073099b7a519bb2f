package app.res;

/**
 * These are non-final ints, so they are not compile-time constants and cannot be switch case
 * labels.
 */
public abstract class AttrIds {
    public static int attrAlpha = 2130771980;
    public static int attrBeta = 2130771981;
    public static int attrGamma = 2130771990;
    public static int attrDelta = 2130771992;
    public static int attrEpsilon = 2130772036;
    public static int attrZeta = 2130772041;
    public static int attrEta = 2130772068;
}
