// Stand-in for BuzzAdBenefit's pop theme (Buzzvil's benefit ad SDK, not served by Maven Central).
package com.zenvitec.buzzad.benefit.pop;

public final class BuzzAdPopTheme {
    public static BuzzAdPopTheme getDefault() {
        return new BuzzAdPopTheme();
    }

    public BuzzAdPopTheme iconResId(int resId) { return this; }
    public BuzzAdPopTheme rewardReadyIconResId(int resId) { return this; }
    public BuzzAdPopTheme popFeedCloseIconResId(int resId) { return this; }
    public BuzzAdPopTheme colorPrimary(int resId) { return this; }
}
