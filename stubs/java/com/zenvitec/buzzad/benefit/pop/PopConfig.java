// Stand-in for BuzzAdBenefit's pop config (Buzzvil's benefit ad SDK, not served by Maven Central):
// the feed it opens and the pop's views and service.
package com.zenvitec.buzzad.benefit.pop;

import com.zenvitec.buzzad.benefit.pop.popicon.SidePosition;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig;

public final class PopConfig {
    private final FeedConfig feedConfig;
    private final Class<?> popUtilityLayoutHandlerClass;

    private PopConfig(Builder builder) {
        this.feedConfig = builder.feedConfig;
        this.popUtilityLayoutHandlerClass = builder.popUtilityLayoutHandlerClass;
    }

    public String getUnitId() {
        return feedConfig.getUnitId();
    }

    public Class<?> getPopUtilityLayoutHandlerClass() {
        return popUtilityLayoutHandlerClass;
    }

    public static final class Builder {
        private final FeedConfig feedConfig;
        private Class<?> popUtilityLayoutHandlerClass;

        public Builder(FeedConfig feedConfig) {
            this.feedConfig = feedConfig;
        }

        public Builder initialSidePosition(SidePosition position) { return this; }
        public Builder previewIntervalInMillis(long millis) { return this; }
        public Builder popAdMessageViewClass(Class<?> cls) { return this; }
        public Builder controlService(Class<?> cls) { return this; }
        public Builder popNotificationConfig(PopNotificationConfig config) { return this; }

        public Builder popUtilityLayoutHandlerClass(Class<?> cls) {
            popUtilityLayoutHandlerClass = cls;
            return this;
        }

        public PopConfig build() {
            return new PopConfig(this);
        }
    }
}
