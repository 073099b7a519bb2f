// Stand-in for BuzzAdBenefit's config (Buzzvil's benefit ad SDK, not served by Maven Central): the
// feed and pop configs, one per unit.
package com.zenvitec.buzzad.benefit;

import android.content.Context;

import com.zenvitec.buzzad.benefit.pop.PopConfig;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig;

import java.util.LinkedHashMap;
import java.util.Map;

public final class BuzzAdBenefitConfig {
    private final FeedConfig feedConfig;
    private final PopConfig popConfig;

    private BuzzAdBenefitConfig(Builder builder) {
        this.feedConfig = builder.feedConfig;
        this.popConfig = builder.popConfig;
    }

    public FeedConfig getFeedConfig() {
        return feedConfig;
    }

    public PopConfig getPopConfig() {
        return popConfig;
    }

    public static final class Builder {
        private FeedConfig feedConfig;
        private PopConfig popConfig;
        private final Map<String, Object> unitConfigMap = new LinkedHashMap<>();

        public Builder(Context context) {
        }

        public Builder setDefaultFeedConfig(FeedConfig config) {
            feedConfig = config;
            unitConfigMap.put(config.getUnitId(), config);
            return this;
        }

        public Builder setPopConfig(PopConfig config) {
            popConfig = config;
            unitConfigMap.put(config.getUnitId(), config);
            return this;
        }

        public Map<String, Object> getUnitConfigMap() {
            return unitConfigMap;
        }

        public BuzzAdBenefitConfig build() {
            return new BuzzAdBenefitConfig(this);
        }
    }
}
