/*
 * Mediates banner ads for one BannerAdContainer: a ready adapter is wrapped in a
 * BannerAdapterHolder with the mediation data and the container, and attaching its listener starts
 * the request. Failures, events and tracking results go to the container while it is set. After
 * clearAdapter drops the container, these forwards do nothing.
 */
package ads.core;

import android.content.Context;

import app.ads3.AdType;
import app.ads3.BannerAdMutableParam;
import app.ads3.EventFactory.BaseEvent;
import app.ads3.InternalSdk;
import app.ads3.OmidManager;
import ads.util.Logger;
import app.util.Preconditions;

import com.naver.gfpsdk.mediation.GfpAdAdapter;
import com.naver.gfpsdk.mediation.GfpBannerAdAdapter;

public final class BannerAdMediator extends AbstractAdMediator {
  public static final String TAG = "BannerAdMediator";

  public BannerAdContainer bannerView;

  public BannerAdMediator(Context context, AdParam param, BannerAdContainer bannerView) {
    super(context, param);

    this.bannerView = bannerView;
    // Activates OmidManager for this context before any adapter is loaded.
    OmidManager.activate(context);
  }

  @Override
  public void onAdapterReady(GfpAdAdapter adapter) {
    loadAdapter((GfpBannerAdAdapter) adapter);
  }

  @Override
  public AdType getRenderType() {
    return AdType.DEFAULT;
  }

  @Override
  public long getTimeout() {
    long timeout = bannerView != null ? bannerView.getTimeout() : -1L;
    // No container (-1) or a non-positive container timeout falls back to the SDK fallback
    // timeout; e.g. a container timeout of 0 gives getFallbackTimeoutMs().
    return timeout > 0 ? timeout : InternalSdk.INSTANCE.getSdkProperties().getFallbackTimeoutMs();
  }

  @Override
  public void onMediationFailed(AdError2 error) {
    Logger.d(TAG, "onFailed: code[%d] subCode[%s] message[%s]", error.getCode(),
        error.getSubCode(), error.getMessage());
    if (bannerView != null) {
      bannerView.onMediationFailed(error);
    }
  }

  @Override
  public void onEvent2(BaseEvent event) {
    if (bannerView == null) {
      return;
    }

    // Events are queued in pendingEvents before forwarding, and only while a container is
    // attached.
    pendingEvents.add(event);
    bannerView.onEvent(event);
  }

  @Override
  public void onTrackingFailure(String trackingUrl, String errorMessage) {
    if (bannerView != null) {
      bannerView.onTrackingFailure(trackingUrl, errorMessage);
    }
  }

  @Override
  public void onTrackingSuccess(String trackingUrl) {
    if (bannerView != null) {
      bannerView.onTrackingSuccess(trackingUrl);
    }
  }

  @Override
  public void clearAdapter() {
    super.clearAdapter();
    bannerView = null;
  }

  public void loadAdapter(GfpBannerAdAdapter adapter) {
    // checkNotNull throws if mediation data or the container is missing, e.g. after clearAdapter;
    // the cast expects banner params.
    adapterHolder.replaceAdapter(new BannerAdapterHolder(adapter,
        Preconditions.checkNotNull((BannerAdMutableParam) mediationData),
        Preconditions.checkNotNull(bannerView)));
    adapterHolder.attachCurrentListener();
  }
}
