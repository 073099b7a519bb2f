/*
 * Holds the configuration and callbacks for one unified ad loader that can request banner, native
 * and native-simple ads in a single mediation. Each set*Options call records its format in flags,
 * stores its options and listener, and adds the matching adapter classes to requiredFeatures.
 * loadAd tears down any previous mediator, checks listeners, then starts a new UnifiedAdMediator
 * with requiredFeatures and a UnifiedAdMutableParam; that mediator calls back into the notify
 * methods, which forward to whichever listener is set and stay silent when it is null.
 */
package ads.core;

import android.content.Context;

import app.ads3.AdCallResponse;
import app.ads3.EventFactory.BaseEvent;
import app.ads3.ProviderRegistry;
import app.ads3.AdSize2;
import app.ads3.UnifiedAdMutableParam;
import ads.util.Logger;
import app.util.ClickHandler;
import app.util.Preconditions;

import ad.config.RequestParams;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class UnifiedAdApi {
  public final Context context;

  /**
   * Adapter classes mediation may choose from; it only grows as formats are configured, and the
   * HashSet ignores duplicates.
   */
  public final Set requiredFeatures;
  public AdParam config;
  public BannerAdOptions bannerOptions;
  public NativeAdOptions nativeOptions;
  public AdConfig nativeSimpleOptions;

  public NativeSimpleAdBase.OnNativeSimpleAdLoadedListener nativeSimpleListener;
  public ClickHandler clickHandler;

  public UnifiedAdMediator mediator;
  public AdEventListener listener;
  public NativeAd.OnNativeAdLoadedListener nativeListener;
  public BannerAd.BannerViewListener bannerListener;
  public AdCallResponse pendingInfo;
  // bit flags: 2 = banner, 4 = native, 8 = native simple
  public int flags;
  /**
   * Read by the mediator's getTimeout; zero or negative makes it use the SDK refresh interval
   * instead.
   */
  public long timeout;

  public UnifiedAdApi(Context context, AdParam adUnit) {
    this.context = context;
    this.config = adUnit;
    this.requiredFeatures = new HashSet<>();
    this.flags = 1;
  }

  public static final String TAG = "UnifiedAdApi";

  public void loadWithRequest(RequestParams request) {
    // Reloads with the current config: the ad unit given at construction unless a later loadAd
    // replaced it.
    loadAd(config, request);
  }

  /**
   * Clearing the listeners before the mediator means no callback reaches the caller after this. A
   * later loadAd still passes through checkListeners, which checks these listeners.
   */
  public void reset() {
    bannerListener = null;
    nativeListener = null;
    nativeSimpleListener = null;
    listener = null;
    destroyMediator();
  }

  public void setBannerOptions(BannerAdOptions options, BannerAd.BannerViewListener listener) {
    flags |= 2;
    this.bannerOptions = options;
    this.bannerListener = listener;

    requiredFeatures.addAll(ProviderRegistry.INSTANCE.getBannerAdapterClasses());
    // Combined adapters join only once both banner and native are configured, added by whichever
    // setter runs second; e.g. native then banner gives flags 1|4|2 = 7, so hasFlag(4) is true
    // here.
    if (hasFlag(4)) {
      requiredFeatures.addAll(ProviderRegistry.INSTANCE.getCombinedAdapterClasses());
    }
  }

  public void setAdListener(AdEventListener listener) {
    this.listener = listener;
  }

  public void setNativeOptions(NativeAdOptions options, NativeAd.OnNativeAdLoadedListener listener) {
    flags |= 4;
    this.nativeOptions = options;
    this.nativeListener = listener;

    requiredFeatures.addAll(ProviderRegistry.INSTANCE.getNativeAdapterClasses());
    if (hasFlag(2)) {
      requiredFeatures.addAll(ProviderRegistry.INSTANCE.getCombinedAdapterClasses());
    }
  }

  public void setNativeSimpleOptions(AdConfig options,
      NativeSimpleAdBase.OnNativeSimpleAdLoadedListener listener) {
    flags |= 8;
    this.nativeSimpleOptions = options;
    this.nativeSimpleListener = listener;
    // Unlike banner and native, this format does not pull in combined adapters.
    requiredFeatures.addAll(ProviderRegistry.INSTANCE.getNativeSimpleAdapterClasses());
  }

  public void loadAd(AdParam newUnit, RequestParams request) {
    // The old mediator is released before the listener check, so a failed check leaves no mediator
    // running; each load builds a fresh mediator.
    destroyMediator();
    checkListeners();
    this.pendingInfo = null;
    this.config = newUnit;
    this.mediator = new UnifiedAdMediator(context, config, this);
    this.mediator.startMediation(requiredFeatures, createAdConfig());
  }

  public void destroyMediator() {
    if (mediator != null) {
      // clearAdapter nulls the mediator's api reference, so late callbacks from the old mediation
      // stop at its null checks.
      mediator.clearAdapter();
    }
    mediator = null;
  }

  public void notifyAdSizeChanged(AdSize2 newSize) {
    if (listener != null) {
      listener.onAdSizeChanged(newSize);
    }
  }

  public void notifyAdError(AdError2 adError2) {
    Logger.d(TAG, "adError: code[%d] subCode[%s] message[%s]", adError2.getCode(),
        adError2.getSubCode(), adError2.getMessage());
    if (listener != null) {
      listener.onError(adError2, getAdInfo());
    }
  }

  public void notifyBannerLoaded(BannerAdLoader2 loader) {
    if (bannerListener != null) {
      bannerListener.onBannerAdViewLoaded(loader);
    }
  }

  public void notifyAdClicked() {
    if (listener != null) {
      listener.onAdClicked();
    }
  }

  public void notifyAdImpression() {
    if (listener != null) {
      listener.onAdImpression();
    }
  }

  public void notifyAdMetaChanged(Map map) {
    if (listener != null) {
      listener.onAdMetaChanged(map);
    }
  }

  public void notifyAdMuted() {
    if (listener != null) {
      listener.onAdMuted();
    }
  }

  public void notifyExpandableEvent(ExpandableAdEvent event) {
    if (listener != null) {
      listener.onExpandableAdEvent(event);
    }
  }

  public void notifyLoadFailed(AdError2 error) {
    Logger.d(TAG, "failedToLoad: code[%d] subCode[%s] message[%s]", error.getCode(),
        error.getSubCode(), error.getMessage());
    if (listener != null) {
      listener.onError(error, getAdInfo());
    }
  }

  /**
   * A format that was never configured gets default-built options, so UnifiedAdMutableParam always
   * receives option objects.
   */
  public UnifiedAdMutableParam createAdConfig() {
    return new UnifiedAdMutableParam(
        bannerOptions == null ? new BannerAdOptions.Builder().build() : bannerOptions,
        nativeOptions == null ? new NativeAdOptions.Builder().build() : nativeOptions,
        nativeSimpleOptions == null ? new AdConfig.AdConfigBuilder().build()
            : nativeSimpleOptions, clickHandler, null
    );
  }

  public long getTimeout() {
    return timeout;
  }

  public AdLoadMetrics getAdInfo() {
    // Null once the mediator is gone, e.g. after reset, so listeners may receive null load
    // metrics.
    return mediator != null ? mediator.buildMetrics() : null;
  }

  public void onLoaderReady() {
  }

  public void onTrackingFailure(String trackingUrl, String errorMessage) {
  }

  public void onTrackingSuccess(String trackingUrl) {
  }

  public void onEventReceived(BaseEvent event) {
  }

  public void onRequestInfo(AdCallResponse response) {
  }

  public void notifyNativeLoaded(NativeAd nativeAd) {
    if (nativeListener != null) {
      nativeListener.onNativeAdLoaded(nativeAd);
    }
  }

  public void notifyNativeSimpleLoaded(NativeSimpleAdBase ad) {
    if (nativeSimpleListener != null) {
      nativeSimpleListener.onNativeSimpleAdLoaded(ad);
    }
  }

  public boolean hasFlag(int flag) {
    // True only when every bit of flag is set; e.g. flags 7 and flag 4 gives 7 & 4 = 4, true.
    return (this.flags & flag) == flag;
  }

  public final void checkListeners() {
    // The else-if chain checks a single listener, the first configured in banner, native,
    // native-simple order; any exception from checkNotNull becomes the IllegalStateException
    // below.
    try {
      if (hasFlag(2)) {
        Preconditions.checkNotNull(bannerListener);
      } else if (hasFlag(4)) {
        Preconditions.checkNotNull(nativeListener);
      } else if (hasFlag(8)) {
        Preconditions.checkNotNull(nativeSimpleListener);
      }
    } catch (Exception e) {
      throw new IllegalStateException(
          "Did you call GfpAdLoader.loadAd() after calling GfpAdLoader.cancel()? "
              + "GfpAdLoader on which cancel() was called is no longer available.");
    }
  }
}
