// Stand-in for BuzzAdBenefit (Buzzvil's benefit ad SDK, not served by Maven Central): the calls the
// reward SDK makes. It keeps the config and user profile it is given; it serves no ads.
package com.zenvitec.buzzad.benefit;

import android.content.Context;

import com.zenvitec.buzzad.benefit.core.models.UserProfile;

public final class BuzzAdBenefit {
    private static BuzzAdBenefit instance;
    private static UserProfile userProfile;
    private final BuzzAdBenefitConfig config;

    private BuzzAdBenefit(BuzzAdBenefitConfig config) {
        this.config = config;
    }

    public static synchronized void init(Context context, BuzzAdBenefitConfig config) {
        instance = new BuzzAdBenefit(config);
    }

    public static synchronized boolean isInitialized() {
        return instance != null;
    }

    public static synchronized BuzzAdBenefit getInstance() {
        if (instance == null) throw new IllegalStateException("BuzzAdBenefit is not initialized");
        return instance;
    }

    public static UserProfile getUserProfile() {
        return userProfile;
    }

    public static void setUserProfile(UserProfile profile) {
        userProfile = profile;
    }

    public static PrivacyPolicyManager getPrivacyPolicyManager() {
        return isInitialized() ? new PrivacyPolicyManager() : null;
    }

    public BuzzAdBenefitConfig getConfig() {
        return config;
    }

    /** The SDK's own inquiry page: nothing to show without the SDK. */
    public void showInquiryPage(Context context, String unitId) {
    }

    public static final class PrivacyPolicyManager {
        public void grantConsent() {
        }
    }
}
