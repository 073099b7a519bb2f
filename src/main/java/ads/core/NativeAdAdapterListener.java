/*
 * Bridges a GfpNativeAdAdapter to a MediationListener for a standard native ad. attachListener is
 * what starts loading: after the base class registers the log listener, it sends the stored
 * request to the adapter with this object as the callback. On load, the adapter's NativeNormalApi
 * is stored in the shared NativeNormalAdWrapper before the listener receives that wrapper. Every
 * callback is dropped once destroy has cleared the listener.
 */
package ads.core;

import app.ads3.EventFactory;
import app.ads3.NativeAdMutableParam;
import com.naver.gfpsdk.mediation.GfpNativeAdAdapter;
import com.naver.gfpsdk.mediation.NativeAdapterListener;
import com.naver.gfpsdk.mediation.NativeNormalApi;

final class NativeAdAdapterListener extends AdapterListenerBase implements NativeAdapterListener {
    public final NativeAdMutableParam adRequest;
    public final NativeNormalAdWrapper nativeAd;

    public NativeAdAdapterListener(GfpNativeAdAdapter adapter, NativeAdMutableParam adRequest, NativeNormalAdWrapper nativeAd) {
        super(adapter);

        this.adRequest = adRequest;
        this.nativeAd = nativeAd;
    }

    @Override
    public void onLogEvent(EventFactory.BaseEvent event) {
        // A mediator built on AbstractAdMediator buffers these events for buildMetrics.
        if (listener != null) {
            listener.onEvent(event);
        }
    }

    @Override
    public void attachListener(MediationListener listener) {
        super.attachListener(listener);

        GfpNativeAdAdapter adapter = (GfpNativeAdAdapter) this.adapter;
        // The listener is already set at this point, so callbacks fired during requestAd reach it.
        adapter.requestAd(adRequest, this);
    }

    @Override
    public void onAdClicked(GfpNativeAdAdapter adapter) {
        if (listener != null) {
            listener.onAdClicked();
        }
    }

    @Override
    public void onAdImpression(GfpNativeAdAdapter adapter) {
        if (listener != null) {
            listener.onAdImpression();
        }
    }

    @Override
    public void onAdLoaded(GfpNativeAdAdapter adapter, NativeNormalApi nativeApi) {
        // The wrapper is filled even when no listener is attached, so its getters work for anyone
        // already holding it.
        nativeAd.setNativeApi(nativeApi);

        if (listener != null) {
            listener.onAdLoaded(nativeAd);
        }
    }

    @Override
    public void onAdMuted(GfpNativeAdAdapter adapter) {
        if (listener != null) {
            listener.onAdMuted();
        }
    }

    @Override
    public void onLoadError(GfpNativeAdAdapter adapter, AdError2 nativeError) {
        if (listener != null) {
            listener.onLoadError(nativeError);
        }
    }

    /**
     * A start error goes to onAdError rather than onLoadError, so it does not take the load-error
     * path that releases the adapter.
     */
    @Override
    public void onStartError(GfpNativeAdAdapter adapter, AdError2 nativeError) {
        if (listener != null) {
            listener.onAdError(nativeError);
        }
    }
}
