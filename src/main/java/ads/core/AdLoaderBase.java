package ads.core;

import android.content.Context;

/**
 * Owns one UnifiedAdApi and delegates reset and load to it.
 */
public abstract class AdLoaderBase {

  public final UnifiedAdApi api;

  public AdLoaderBase(UnifiedAdApi impl) {
    this.api = impl;
  }

  public void reset() {
    api.reset();
  }

  public void load() {
    // Loads with no request object, using the ad unit given to the Builder.
    api.loadWithRequest(null);
  }

  public abstract static class Builder {
    protected final UnifiedAdApi api;

    public Builder(Context context, AdParam param) {
      // Each Builder makes its own api. Options set on the Builder accumulate there until build.
      api = new UnifiedAdApi(context, param);
    }

    public abstract Builder self();

    /**
     * Returns an AdLoader initialized with the parameters set for this Builder.
     *
     * @return AdLoader instance
     */
    public UnifiedAdProvider build() {
      // Every Ad3 built from this Builder shares the same api.
      return new UnifiedAdProvider(api);
    }

    /**
     * Sets {@link AdEventListener} for receiving Ad events.
     *
     * @param listener listener
     */
    public Builder setListener(AdEventListener listener) {
      api.setAdListener(listener);
      return self();
    }

    /**
     * Required to load banner ads.
     *
     * @param options options for Banner
     */
    public Builder setBannerOptions(BannerAdOptions options,
        BannerAd.BannerViewListener listener) {
      api.setBannerOptions(options, listener);
      return self();
    }

    /**
     * Required to load native ads.
     *
     * @param options options for Native
     */
    public Builder setNativeOptions(NativeAdOptions options,
        NativeAd.OnNativeAdLoadedListener listener) {
      api.setNativeOptions(options, listener);
      return self();
    }

    public Builder setNativeSimpleOptions(AdConfig options,
        NativeSimpleAdBase.OnNativeSimpleAdLoadedListener listener) {
      api.setNativeSimpleOptions(options, listener);
      return self();
    }
  }
}
