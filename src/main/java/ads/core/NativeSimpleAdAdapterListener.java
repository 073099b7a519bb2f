/*
 * Bridges a GfpNativeSimpleAdAdapter to a MediationListener for a simple native ad, with
 * expandable ad events as an extra forwarded callback. attachListener registers the log listener
 * and then sends the stored request to the adapter. On load, the NativeSimpleApi is stored in the
 * shared wrapper before the listener sees it, and callbacks arriving after destroy are dropped.
 */
package ads.core;

import app.ads3.EventFactory;
import app.ads3.NativeSimpleAdMutableParam;
import com.naver.gfpsdk.mediation.GfpNativeSimpleAdAdapter;
import com.naver.gfpsdk.mediation.NativeSimpleAdapterListener;
import com.naver.gfpsdk.mediation.NativeSimpleApi;

final class NativeSimpleAdAdapterListener extends AdapterListenerBase implements NativeSimpleAdapterListener {

    public final NativeSimpleAdMutableParam adRequest;
    public final NativeSimpleAdWrapper nativeSimpleAd;

    public NativeSimpleAdAdapterListener(GfpNativeSimpleAdAdapter adapter, NativeSimpleAdMutableParam adRequest, NativeSimpleAdWrapper nativeSimpleAd) {
        super(adapter);

        this.adRequest = adRequest;
        this.nativeSimpleAd = nativeSimpleAd;
    }

    /**
     * A mediator built on AbstractAdMediator buffers these events for buildMetrics.
     */
    @Override
    public void onLogEvent(EventFactory.BaseEvent event) {
        if (listener != null) {
            listener.onEvent(event);
        }
    }

    @Override
    public void attachListener(MediationListener listener) {
        super.attachListener(listener);

        GfpNativeSimpleAdAdapter adapter = (GfpNativeSimpleAdAdapter) this.adapter;
        // The request is sent only after the listener is stored, so early callbacks are not lost.
        adapter.requestAd(adRequest, this);
    }

    @Override
    public void onAdClicked(GfpNativeSimpleAdAdapter adapter) {
        if (listener != null) {
            listener.onAdClicked();
        }
    }

    @Override
    public void onAdImpression(GfpNativeSimpleAdAdapter adapter) {
        if (listener != null) {
            listener.onAdImpression();
        }
    }

    @Override
    public void onAdLoaded(GfpNativeSimpleAdAdapter adapter, NativeSimpleApi nativeApi) {
        // The API is stored first so the wrapper already answers getImage when the listener
        // receives it.
        nativeSimpleAd.setSimpleApi(nativeApi);

        if (listener != null) {
            listener.onAdLoaded(nativeSimpleAd);
        }
    }

    @Override
    public void onAdMuted(GfpNativeSimpleAdAdapter adapter) {
        if (listener != null) {
            listener.onAdMuted();
        }
    }

    /**
     * Passed on unchanged; MediationListener's default ignores it unless the mediator overrides
     * it.
     */
    @Override
    public void onExpandableAdEvent(GfpNativeSimpleAdAdapter adapter, ExpandableAdEvent expandableAdEvent) {
        if (listener != null) {
            listener.onExpandableAdEvent(expandableAdEvent);
        }
    }

    @Override
    public void onLoadError(GfpNativeSimpleAdAdapter adapter, AdError2 nativeError) {
        if (listener != null) {
            listener.onLoadError(nativeError);
        }
    }

    /**
     * Routed to onAdError, not onLoadError, so the adapter is not released by the load-error path.
     */
    @Override
    public void onStartError(GfpNativeSimpleAdAdapter adapter, AdError2 error) {
        if (listener != null) {
            listener.onAdError(error);
        }
    }
}
