/*
 * Runs one mediation on behalf of UnifiedAdApi and serves as the MediationListener for whichever
 * adapter holder it builds. When an adapter is ready, its type picks a holder (banner, native,
 * combined or native simple) fed with the matching slice of the unified params and the loader or
 * wrapper built in the constructor; attaching the holder's listener starts the request. Holder
 * callbacks come back here and are forwarded to the api, and once clearAdapter nulls the api and
 * delegates, that forwarding stops.
 */
package ads.core;

import android.content.Context;

import app.ads3.AdCallResponse;
import app.ads3.AdType;
import app.ads3.AdSize2;
import app.ads3.EventFactory.BaseEvent;
import app.ads3.InternalSdk;
import app.ads3.OmidManager;
import app.ads3.UnifiedAdMutableParam;
import ads.util.Logger;
import app.util.Preconditions;

import com.naver.gfpsdk.mediation.GfpAdAdapter;
import com.naver.gfpsdk.mediation.GfpBannerAdAdapter;
import com.naver.gfpsdk.mediation.GfpCombinedAdAdapter;
import com.naver.gfpsdk.mediation.GfpNativeAdAdapter;
import com.naver.gfpsdk.mediation.GfpNativeSimpleAdAdapter;

import java.util.Map;

public final class UnifiedAdMediator extends AbstractAdMediator implements MediationListener {
  public UnifiedAdApi api;
  public BannerAdLoader2 bannerLoader;
  public NativeNormalAdWrapper nativeDelegate;
  public NativeSimpleAdWrapper nativeSimpleDelegate;

  public static final String TAG = "UnifiedAdMediator";

  public UnifiedAdMediator(Context context, AdParam adUnit, UnifiedAdApi api) {
    super(context, adUnit);
    this.api = api;
    // The banner loader and both native wrappers are created up front with this mediator as their
    // callback target, so any adapter type can be handled once known.
    this.bannerLoader = new BannerAdLoader2(context, adUnit, this);
    this.nativeDelegate = new NativeNormalAdWrapper(adUnit, this);
    this.nativeSimpleDelegate = new NativeSimpleAdWrapper(adUnit, this);
  }

  @Override
  public void onAdClicked() {
    if (api != null) {
      api.notifyAdClicked();
    }
  }

  @Override
  public void onAdError(AdError2 error) {
    if (api != null) {
      api.notifyAdError(error);
    }
  }

  @Override
  public void onAdImpression() {
    if (api != null) {
      api.notifyAdImpression();
    }
  }

  @Override
  public void onAdMetaChanged(Map metaMap) {
    if (api != null) {
      api.notifyAdMetaChanged(metaMap);
    }
  }

  @Override
  public void onAdMuted() {
    if (api != null) {
      api.notifyAdMuted();
    }
  }

  @Override
  public void onAdSizeChanged(AdSize2 size) {
    if (api != null) {
      api.notifyAdSizeChanged(size);
    }
  }

  @Override
  public void onExpandableAdEvent(ExpandableAdEvent event) {
    if (api != null) {
      api.notifyExpandableEvent(event);
    }
  }

  @Override
  public void onDismissed() {
    if (api != null) {
      api.onLoaderReady();
    }
  }

  @Override
  public void onEvent(BaseEvent event) {
    if (api != null) {
      // Base handling runs only while attached to an api, and the api is told after it.
      super.onEvent(event);

      api.onEventReceived(event);
    }
  }

  @Override
  public void onEvent2(BaseEvent event) {
    if (api == null) {
      return;
    }

    // Events are queued in pendingEvents before the api hook, and only while attached.
    pendingEvents.add(event);

    api.onEventReceived(event);
  }

  @Override
  public void onResponse(AdCallResponse response) {
    if (api != null) {
      api.onRequestInfo(response);
    }
  }

  @Override
  public void onTrackingFailure(String trackingUrl, String errorMessage) {
    if (api != null) {
      api.onTrackingFailure(trackingUrl, errorMessage);
    }
  }

  @Override
  public void onTrackingSuccess(String trackingUrl) {
    if (api != null) {
      api.onTrackingSuccess(trackingUrl);
    }
  }

  @Override
  public void clearAdapter() {
    super.clearAdapter();
    // Nulling api after the base clear turns later adapter callbacks into no-ops; dropping the
    // delegates makes a later onAdapterReady fail its checkNotNull.
    this.api = null;
    this.bannerLoader = null;
    this.nativeDelegate = null;
    this.nativeSimpleDelegate = null;
  }

  @Override
  public AdType getRenderType() {
    // Reports the DEFAULT product whichever format is actually mediated.
    return AdType.DEFAULT;
  }

  @Override
  public long getTimeout() {
    long timeout = api != null ? api.getTimeout() : -1L;
    // Falls back to the SDK refresh interval when the api is gone or its timeout is zero or
    // negative; e.g. an api timeout of 0 gives getRefreshIntervalMs().
    return timeout > 0 ? timeout : InternalSdk.INSTANCE.getSdkProperties().getRefreshIntervalMs();
  }

  @Override
  public void onAdapterReady(GfpAdAdapter adapter) {
    // Throws if no mediation data is set; the cast expects unified params.
    UnifiedAdMutableParam unifiedAdParams = Preconditions.checkNotNull((UnifiedAdMutableParam) mediationData);
    AdapterListenerBase holder = null;

    // The order of these instanceof checks decides the holder for an adapter implementing several
    // interfaces; banner is tried first, and only it activates OmidManager.
    if (adapter instanceof GfpBannerAdAdapter) {
      OmidManager.activate(context);

      holder = new BannerAdapterHolder((GfpBannerAdAdapter) adapter,
          unifiedAdParams.toBannerParam(), Preconditions.checkNotNull(bannerLoader));
    } else if (adapter instanceof GfpNativeAdAdapter) {
      holder = new NativeAdAdapterListener((GfpNativeAdAdapter) adapter,
          unifiedAdParams.toNativeParam(), Preconditions.checkNotNull(nativeDelegate));
    } else if (adapter instanceof GfpCombinedAdAdapter) {
      holder = new CombinedAdapterHolder((GfpCombinedAdAdapter) adapter,
          unifiedAdParams, Preconditions.checkNotNull(bannerLoader),
          Preconditions.checkNotNull(nativeDelegate));
    } else if (adapter instanceof GfpNativeSimpleAdAdapter) {
      holder = new NativeSimpleAdAdapterListener((GfpNativeSimpleAdAdapter) adapter,
          unifiedAdParams.toNativeSimpleParam(), Preconditions.checkNotNull(nativeSimpleDelegate));
    }

    if (holder != null) {
      adapterHolder.replaceAdapter(holder);
      adapterHolder.attachCurrentListener();
    } else {
      // An adapter of none of the four types gets no holder and is released.
      releaseAdapter();
    }
  }

  @Override
  public void onMediationFailed(AdError2 error) {
    Logger.d(TAG, "onFailed: code[%d] subCode[%s] message[%s]", error.getCode(),
        error.getSubCode(), error.getMessage());
    if (api != null) {
      api.notifyLoadFailed(error);
    }
  }

  @Override
  public void onAdLoaded(Ad ad) {
    // Base bookkeeping runs even after clearAdapter; only the api notification needs an attached
    // api.
    super.onAdLoaded(ad);

    if (api == null) {
      return;
    }

    // The loaded object's type picks which format listener on the api is told; a type matching
    // none is not forwarded.
    if (ad instanceof BannerAdLoader2) {
      api.notifyBannerLoaded((BannerAdLoader2) ad);
    } else if (ad instanceof NativeAd) {
      api.notifyNativeLoaded((NativeAd) ad);
    } else if (ad instanceof NativeSimpleAdBase) {
      api.notifyNativeSimpleLoaded((NativeSimpleAdBase) ad);
    }
  }
}
