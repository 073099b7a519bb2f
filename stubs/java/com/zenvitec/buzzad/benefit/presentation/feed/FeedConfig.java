// Stand-in for BuzzAdBenefit's feed config (Buzzvil's benefit ad SDK, not served by Maven Central):
// the unit and the view classes the host hands in.
package com.zenvitec.buzzad.benefit.presentation.feed;

public final class FeedConfig {
    private final String unitId;

    private FeedConfig(String unitId) {
        this.unitId = unitId;
    }

    public String getUnitId() {
        return unitId;
    }

    public static final class Builder {
        private final String unitId;

        public Builder(String unitId) {
            this.unitId = unitId;
        }

        public Builder feedHeaderViewAdapterClass(Class<?> cls) { return this; }
        public Builder optInAndShowPopButtonHandlerClass(Class<?> cls) { return this; }
        public Builder adsAdapterClass(Class<?> cls) { return this; }
        public Builder cpsAdsAdapterClass(Class<?> cls) { return this; }
        public Builder articlesAdapterClass(Class<?> cls) { return this; }
        public Builder feedToolbarHolderClass(Class<?> cls) { return this; }
        public Builder profileBannerEnabled(boolean enabled) { return this; }
        public Builder imageTypeEnabled(boolean enabled) { return this; }

        public FeedConfig build() {
            return new FeedConfig(unitId);
        }
    }
}
