// Stand-in for BuzzAdBenefit's global theme (Buzzvil's benefit ad SDK, not served by Maven Central).
package com.zenvitec.buzzad.benefit.presentation;

public final class BuzzAdTheme {
    private static BuzzAdTheme global = new BuzzAdTheme();
    private int colorPrimary;

    public static BuzzAdTheme getGlobalTheme() {
        return global;
    }

    public static void setGlobalTheme(BuzzAdTheme theme) {
        global = theme;
    }

    public BuzzAdTheme colorPrimary(int resId) {
        colorPrimary = resId;
        return this;
    }
}
