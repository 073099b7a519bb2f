package app.res;

/**
 * These are non-final ints, so they cannot be used as switch case labels.
 */
public abstract class ViewIds {
    public static int viewAlpha = 2131165442;
    public static int viewBravo = 2131165444;
}
