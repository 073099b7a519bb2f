/*
 * Base for ad mediators. startMediation clears buffered log events, stores the caller's mediation
 * data and asks the MediationProcessor to request ads of the subclass's render type within its
 * timeout, with this object registered as both log listener and callback. Log events from the
 * processor and adapters build up in pendingEvents until buildMetrics replays them into an
 * AdLoadMetrics. A load or render failure destroys the current adapter and lets the processor
 * continue with the remaining ads or report an error. A request failure is passed to the subclass,
 * and then the processor is cancelled and the adapter destroyed.
 */
package ads.core;

import android.content.Context;
import app.ads3.AdType;
import app.ads3.EventFactory;
import app.ads3.InternalSdk;
import app.ads3.MediationCallback;
import app.ads3.MediationLogListener;
import app.ads3.MediationProcessor;
import ads.util.Logger;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

abstract class AbstractAdMediator implements MediationCallback, MediationLogListener, MediationListener {
    public static final String TAG = "AdMediator";

    protected final Context context;
    protected final AdParam adConfig;

    // to request adapter instances
    protected final MediationProcessor adapterManager;

    // to hold/attach/detach adapter instance
    protected final AdapterHolder adapterHolder;
    protected Object mediationData;

    // hold adapter specific log events
    protected final List<EventFactory.BaseEvent> pendingEvents;
    
    /**
     * The SDK is started before the processor and holder are built, and the isStarted check keeps
     * later mediators from starting it again.
     */
    public AbstractAdMediator(Context context, AdParam adConfig) {
        if (!InternalSdk.INSTANCE.isStarted()) {
            InternalSdk.INSTANCE.startSdk(context);
        }

        this.context = context;
        this.adConfig = adConfig;

        this.adapterManager = new MediationProcessor(this.context, adConfig);
        this.adapterHolder = new AdapterHolder(this);

        this.pendingEvents = new ArrayList<>();
    }

    @Override
    public void onEvent(EventFactory.BaseEvent event) {
        // Events are only ever appended here and are cleared at the start of each startMediation,
        // so buildMetrics reflects only the latest run.
        pendingEvents.add(event);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // A successful load drops any ads still queued in the processor and stops its timeout, so
        // no further adapter is tried.
        adapterManager.clearAdQueue();
        adapterManager.cancelTimeout();
    }

    public abstract void onMediationFailed(AdError2 error);

    @Override
    public void onLoadError(AdError2 error) {
        releaseAdapter();
    }

    @Override
    public final void onRequestFailed(AdError2 error) {
        Logger.error(TAG, "onFailedToMediate: code[%d] subCode[%s] message[%s]",
                error.getCode(), error.getSubCode(), error.getMessage());

        // The subclass hears of the failure before clearAdapter nulls mediationData and destroys
        // the adapter, so it can still read both.
        onMediationFailed(error);
        clearAdapter();
    }

    @Override
    public final void onRenderFailed(AdError2 error) {
        Logger.warn(TAG, "onErrorDuringAdapterPick: code[%d] subCode[%s] message[%s]",
                error.getCode(), error.getSubCode(), error.getMessage());

        // Unlike onRequestFailed, this does not cancel the processor: releaseAdapter drops the
        // failing adapter and asks the processor to move on to the next ad or report an error.
        releaseAdapter();
    }

    public final String getCurrentProviderName() {
        // Null while no adapter is held, for example before the first load or after a failure.
        return adapterHolder.getAdapterProviderName();
    }

    public abstract AdType getRenderType();

    public abstract long getTimeout();

    public void startMediation(Set priorityClasses, Object mediationData) {

        pendingEvents.clear();
        this.mediationData = mediationData;
        this.adapterManager.setMediationLogListener(this);
        this.adapterManager.requestAds(
                getRenderType(), priorityClasses,getTimeout(), this);
    }

    public final AdLoadMetrics buildMetrics() {
        AdLoadMetrics metrics = new AdLoadMetrics();
        // Null events and events without a name are skipped because handleEvent switches on the
        // name, and a switch on a null String throws NullPointerException.
        for (EventFactory.BaseEvent event : pendingEvents) {
            if (event == null || event.getName() == null) {
                continue;
            }

            metrics.handleEvent(event);
        }

        return metrics;
    }

    public final void releaseAdapter() {
        adapterHolder.destroyAdapter();
        adapterManager.processAdsOrError();
    }

    public void clearAdapter() {
        adapterManager.cancel();
        adapterHolder.destroyAdapter();

        mediationData = null;
    }
}
