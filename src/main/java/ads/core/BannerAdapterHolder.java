/*
 * Bridges one banner adapter to both the banner container and the mediation listener: each adapter
 * callback first updates or notifies the view, then the listener if one is attached. Attaching a
 * listener is what issues the ad request, so loading starts only after attachListener. On load,
 * the adapter's view is moved into the container and centered, and destroy clears the container's
 * children.
 */
package ads.core;

import android.view.Gravity;
import android.view.View;

import app.ads3.BannerAdMutableParam;
import app.ads3.EventFactory.BaseEvent;
import ads.util.ViewUtils;
import app.ads3.AdSize2;

import com.naver.gfpsdk.mediation.BannerAdapterListener;
import com.naver.gfpsdk.mediation.GfpBannerAdAdapter;

import java.util.Map;

final class BannerAdapterHolder extends AdapterListenerBase implements BannerAdapterListener {

  public final BannerAdMutableParam request;
  public final BannerAdContainer view;

  public BannerAdapterHolder(
      GfpBannerAdAdapter adapter,
      BannerAdMutableParam request,
      BannerAdContainer view) {
    super(adapter);
    this.request = request;
    this.view = view;
  }

  @Override
  public void onLogEvent(BaseEvent event) {
    view.onEvent(event);
    if (listener != null) {
      listener.onEvent(event);
    }
  }

  @Override
  public void destroy() {
    super.destroy();
    // Removes the loaded ad view from the container after the base teardown.
    view.removeAllViews();
  }

  @Override
  public void attachListener(MediationListener listener) {
    // The request goes out only after super stores the listener, so load callbacks that arrive at
    // once can still reach it.
    super.attachListener(listener);
    ((GfpBannerAdAdapter) adapter).requestAd(request, this);
  }

  @Override
  public void onAdClicked(GfpBannerAdAdapter adapter) {
    view.notifyAdClicked();
    if (listener != null) {
      listener.onAdClicked();
    }
  }

  @Override
  public void onAdImpression(GfpBannerAdAdapter adapter) {
    view.notifyAdImpression();
    if (listener != null) {
      listener.onAdImpression();
    }
  }

  @Override
  public void onAdLoaded(GfpBannerAdAdapter adapter, View view, AdSize2 bannerAdSize) {
    // Detaches the ad view from any previous parent first, since an Android View can have only one
    // parent and addView throws otherwise.
    ViewUtils.detachFromParent(view);
    this.view.setGravity(Gravity.CENTER);
    this.view.addView(view);
    this.view.setAdSize(bannerAdSize);

    if (listener != null) {
      listener.onAdLoaded(this.view);
    }
  }

  @Override
  public void onAdMetaChanged(GfpBannerAdAdapter adapter, Map metaMap) {
    view.notifyAdMetaChanged(metaMap);

    if (listener != null) {
      listener.onAdMetaChanged(metaMap);
    }
  }

  @Override
  public void onAdMuted(GfpBannerAdAdapter adapter) {
    view.notifyAdMuted();

    if (listener != null) {
      listener.onAdMuted();
    }
  }

  @Override
  public void onAdSizeChanged(GfpBannerAdAdapter adapter, AdSize2 size) {
    view.changeAdSize(size);

    if (listener != null) {
      listener.onAdSizeChanged(size);
    }
  }

  @Override
  public void onLoadError(GfpBannerAdAdapter adapter, AdError2 error) {
    // Unlike onStartError, a load error is not passed to the view; only the listener hears it.
    if (listener != null) {
      listener.onLoadError(error);
    }
  }

  @Override
  public void onStartError(GfpBannerAdAdapter adapter, AdError2 error) {
    view.notifyAdError(error);
    if (listener != null) {
      listener.onAdError(error);
    }
  }
}
