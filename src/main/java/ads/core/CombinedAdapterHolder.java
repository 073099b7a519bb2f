/*
 * Wraps one combined adapter that may load either a banner view or a native ad, routing the result
 * to the banner container or the native wrapper and then to the mediation listener. Unlike the
 * banner holder, click, impression, error and log callbacks go only to the listener, not to the
 * view. attachListener stores the listener and then requests the ad with the full unified options.
 */
package ads.core;

import android.view.Gravity;
import android.view.View;

import app.ads3.EventFactory.BaseEvent;
import app.ads3.UnifiedAdMutableParam;
import ads.util.ViewUtils;
import app.ads3.AdSize2;

import com.naver.gfpsdk.mediation.CombinedAdapterListener;
import com.naver.gfpsdk.mediation.GfpCombinedAdAdapter;
import com.naver.gfpsdk.mediation.NativeNormalApi;

class CombinedAdapterHolder extends AdapterListenerBase implements CombinedAdapterListener {
  public final BannerAdContainer view;
  public final NativeNormalAdWrapper nativeDelegate;
  public final UnifiedAdMutableParam options;

  public CombinedAdapterHolder(
      GfpCombinedAdAdapter adapter,
      UnifiedAdMutableParam options,
      BannerAdContainer view,
      NativeNormalAdWrapper nativeDelegate) {
    super(adapter);
    this.options = options;
    this.view = view;
    this.nativeDelegate = nativeDelegate;
  }

  @Override
  public void onLogEvent(BaseEvent event) {
    if (listener != null) {
      listener.onEvent(event);
    }
  }

  // 리소스 해제
  @Override
  public final void destroy() {
    super.destroy();
    // After base teardown, clears any banner view added by onAdLoaded.
    view.removeAllViews();
  }

  @Override
  public void attachListener(MediationListener listener) {
    super.attachListener(listener);
    ((GfpCombinedAdAdapter) adapter).requestAd(options, this);
  }

  @Override
  public void onAdClicked(GfpCombinedAdAdapter adapter) {
    if (listener != null) {
      listener.onAdClicked();
    }
  }

  @Override
  public void onAdImpression(GfpCombinedAdAdapter adapter) {
    if (listener != null) {
      listener.onAdImpression();
    }
  }

  @Override
  public void onAdLoaded(GfpCombinedAdAdapter adapter, View view, AdSize2 bannerAdSize) {
    // The banner path reparents the adapter's view into the container, centered; unlike the banner
    // holder, no ad size is set on the container.
    ViewUtils.detachFromParent(view);
    this.view.setGravity(Gravity.CENTER);
    this.view.addView(view);
    if (listener != null) {
      listener.onAdLoaded(this.view);
    }
  }

  @Override
  public void onLoadError(GfpCombinedAdAdapter adapter, AdError2 error) {
    if (listener != null) {
      listener.onLoadError(error);
    }
  }

  @Override
  public void onStartError(GfpCombinedAdAdapter adapter, AdError2 error) {
    if (listener != null) {
      listener.onAdError(error);
    }
  }

  @Override
  public void onAdLoaded(GfpCombinedAdAdapter adapter, NativeNormalApi api) {
    // The native path hands the loaded native API to the wrapper before the listener receives that
    // wrapper as the loaded ad.
    nativeDelegate.setNativeApi(api);

    if (listener != null) {
      listener.onAdLoaded(nativeDelegate);
    }
  }
}
