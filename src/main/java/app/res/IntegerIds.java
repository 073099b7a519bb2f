/*
 * Two mutable static int fields set to fixed literal values; nothing here reads R.
 */
package app.res;

public abstract class IntegerIds {
    public static int integerAlpha = 2131689473;
    public static int integerBravo = 2131689483;
}
