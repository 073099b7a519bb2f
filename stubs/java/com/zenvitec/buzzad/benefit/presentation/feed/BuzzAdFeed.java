// Stand-in for BuzzAdBenefit (Buzzvil's benefit ad SDK, not served by Maven Central): the ad feed of a unit: its screen (a fragment) and its load. The stand-in has no ads: the feed
// screen is empty and every load ends in a no-fill error.
package com.zenvitec.buzzad.benefit.presentation.feed;

import androidx.fragment.app.Fragment;

import com.zenvitec.buzzad.benefit.core.ad.AdError;

public class BuzzAdFeed {
    public interface FeedLoadListener {
        void onSuccess();
        void onError(AdError error);
    }

    private final FeedConfig feedConfig;

    private BuzzAdFeed(FeedConfig feedConfig) {
        this.feedConfig = feedConfig;
    }

    public Fragment getFragment() {
        return new Fragment();
    }

    public int getAvailableRewards() {
        return 0;
    }

    public void load(FeedLoadListener listener) {
        listener.onError(new AdError(AdError.AdErrorType.NO_FILL));
    }

    public static class Builder {
        private FeedConfig feedConfig;

        public Builder feedConfig(FeedConfig config) { feedConfig = config; return this; }

        public BuzzAdFeed build() { return new BuzzAdFeed(feedConfig); }
    }
}
