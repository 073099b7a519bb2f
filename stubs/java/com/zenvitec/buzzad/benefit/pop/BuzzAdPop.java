// Stand-in for BuzzAdBenefit's pop (Buzzvil's benefit ad SDK, not served by Maven Central): the
// floating ad icon cannot be had here, so activation always fails and the pop is never enabled.
package com.zenvitec.buzzad.benefit.pop;

import android.content.Context;

public final class BuzzAdPop {
    private static final BuzzAdPop INSTANCE = new BuzzAdPop();

    public interface PopActivateListener {
        void onActivated();

        void onActivationFailed(Throwable error);
    }

    public static BuzzAdPop getInstance() {
        return INSTANCE;
    }

    public static boolean hasPermission(Context context) {
        return false;
    }

    public void activate(PopActivateListener listener) {
        listener.onActivationFailed(new IllegalStateException("the pop is not available in this build"));
    }

    public void deactivate(Context context) {
    }

    public void show() {
    }

    public boolean isPopEnabled() {
        return false;
    }

    public void setTheme(BuzzAdPopTheme theme) {
    }
}
