// Stand-in for BuzzAdBenefit (Buzzvil's benefit ad SDK, not served by Maven Central): one loaded native ad and its reward state. The stand-in never loads one.
package com.zenvitec.buzzad.benefit.presentation.nativead;

import java.util.ArrayList;
import java.util.List;

public class NativeAd {
    public static class Ad {
        private final String callToAction;
        private final int reward;

        public Ad(String callToAction, int reward) {
            this.callToAction = callToAction;
            this.reward = reward;
        }

        public String getCallToAction() { return callToAction; }

        public int getReward() { return reward; }
    }

    private final Ad ad;
    private boolean participated;
    private final List<NativeAdEventListener> listeners = new ArrayList<>();

    public NativeAd(Ad ad) {
        this.ad = ad;
    }

    public Ad getAd() { return ad; }

    public boolean isParticipated() { return participated; }

    public int getAvailableReward() { return participated ? 0 : ad.getReward(); }

    public void addNativeAdEventListener(NativeAdEventListener listener) { listeners.add(listener); }
}
