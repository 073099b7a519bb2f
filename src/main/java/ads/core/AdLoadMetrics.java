/*
 * Rebuilds the timeline of one mediation run from its logged events. handleEvent routes each event
 * by name to a handler that records timestamps, adds one AdapterResponse for each adapter request,
 * or collects errors. Load and load-error events are applied to the most recently requested
 * adapter, so a request event must come before its result. The latency getters subtract pairs of
 * recorded timestamps and return 0 when either one is missing. toJson serializes the totals, the
 * per-adapter entries and the errors.
 */
package ads.core;

import app.ads3.EventFactory.AdCallEvent;
import app.ads3.EventFactory.AdCallResponseEvent;
import app.ads3.EventFactory.AdapterErrorEvent;
import app.ads3.EventFactory.AdapterEvent;
import app.ads3.EventFactory.BaseEvent;
import app.ads3.EventFactory.MediationErrorEvent;
import app.util.UrlCodec;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdLoadMetrics {
    public String requestId;
    /**
     * The timestamps are boxed so that null means the event never arrived; each latency getter
     * then returns 0.
     */
    public Long requestedAt;
    public Long adCallReceivedAt;
    /**
     * Overwritten on every adapter request, so it ends up as the start time of the last adapter
     * tried.
     */
    public Long loadStartedAt;
    public Long loadedAt;
    public String loadedAdapterName;
    public final List<AdapterResponse> adapterResponses = new ArrayList<>();
    public final List<AdError2> errors = new ArrayList<>();

    public void handleEvent(BaseEvent event) {
        // Names not listed here are ignored; a null name would throw, which buildMetrics guards
        // against.
        switch (event.getName()) {
            case "LOADED":
                onAdLoaded(event);
                break;

            case "REQUESTED":
                onAdapterRequested(event);
                break;

            case "OCCURRED_LOAD_ERROR":
                onAdLoadError(event);
                break;

            // Both names share the mediation error handler.
            case "REACHED_TO_EMPTY_RENDER_TYPE":
            case "OCCURRED_MEDIATION_ERROR":
                onMediationError(event);
                break;

            case "RECEIVED_AD_CALL_RESPONSE":
                onAdCallResponse(event);
                break;

            case "REQUESTED_AD_CALL":
                onAdCallRequested(event);
                break;
        }
    }

    public void onAdLoadError(BaseEvent event) {
        // An event whose class does not match its name is dropped silently; every handler makes
        // this check.
        if (!(event instanceof AdapterErrorEvent)) {
            return;
        }

        AdapterErrorEvent adapterErrorEvent = (AdapterErrorEvent) event;
        // If no adapter has been requested yet, the error is dropped and is not added to errors
        // either.
        if (adapterResponses.isEmpty()) {
            return;
        }

        // The error is attributed to the latest adapter: if adapters A and then B were requested,
        // it is recorded on B.
        final AdapterResponse lastAdapter = adapterResponses.get(adapterResponses.size() - 1);
        if (lastAdapter == null) {
            return;
        }

        errors.add(adapterErrorEvent.getError());
        lastAdapter.applyEvent(adapterErrorEvent);
    }

    public void onAdapterRequested(BaseEvent event) {
        if (!(event instanceof AdapterEvent)) {
            return;
        }

        this.loadStartedAt = event.getTimestamp();

        AdapterEvent adapterEvent = (AdapterEvent) event;
        AdapterResponse adapterResponse = new AdapterResponse(adapterEvent.getAdapterName());
        adapterResponse.setLoadStart(event.getTimestamp());

        adapterResponses.add(adapterResponse);
    }

    public void onAdLoaded(BaseEvent event) {
        if (!(event instanceof AdapterEvent)) {
            return;
        }

        AdapterEvent adapterEvent = (AdapterEvent) event;
        if (adapterResponses.isEmpty()) {
            return;
        }

        final AdapterResponse lastAdapter = adapterResponses.get(adapterResponses.size() - 1);
        if (lastAdapter == null) {
            return;
        }

        // The loaded name comes from the event itself, not from lastAdapter, while the end time is
        // written to lastAdapter.
        this.loadedAdapterName = adapterEvent.getAdapterName();
        this.loadedAt = adapterEvent.getTimestamp();

        lastAdapter.setLoadEnd(event.getTimestamp());
    }

    public void onMediationError(BaseEvent event) {
        if (!(event instanceof MediationErrorEvent)) {
            return;
        }

        MediationErrorEvent mediationErrorEvent = (MediationErrorEvent) event;
        errors.add(mediationErrorEvent.getError());
    }

    public void onAdCallResponse(BaseEvent event) {
        if (!(event instanceof AdCallResponseEvent)) {
            return;
        }

        AdCallResponseEvent adCallResponseEvent = (AdCallResponseEvent) event;

        this.adCallReceivedAt = event.getTimestamp();
        // With no response, requestId stays null, and toJson passes it to UrlCodec.orDefault with
        // "null" as the fallback.
        if (adCallResponseEvent.getResponse() != null) {
            this.requestId = adCallResponseEvent.getResponse().getRequestId();
        }
    }

    public void onAdCallRequested(BaseEvent event) {
        if (!(event instanceof AdCallEvent)) {
            return;
        }

        this.requestedAt = event.getTimestamp();
    }


    /**
     * Example: requested at 1000 and response received at 1250 gives 250.
     */
    public long getAdCallLatency() {
        if (this.requestedAt == null || this.adCallReceivedAt == null) {
            return 0L;
        }
        
        return this.adCallReceivedAt - this.requestedAt;
    }

    /**
     * Measured from the last adapter's start, because loadStartedAt is overwritten on each
     * request: adapters started at 100 and 400 and a load at 550 give 150.
     */
    public long getAdapterLoadLatency() {
        if (this.loadStartedAt == null || this.loadedAt == null) {
            return 0L;
        }

        return this.loadedAt - this.loadStartedAt;
    }

    /**
     * Spans from the ad call request to the adapter load, so it includes the time spent on every
     * adapter tried.
     */
    public long getTotalLoadLatency() {
        if (this.requestedAt == null || this.loadedAt == null) {
            return 0L;
        }

        return this.loadedAt - this.requestedAt;
    }

    /**
     * Latencies are written as numbers, with 0 when unknown; adapter entries and errors keep their
     * insertion order.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject data = new JSONObject();

        data.put("requestId", UrlCodec.orDefault(requestId, "null"));
        data.put("adCallLatency", getAdCallLatency());
        data.put("totalLoadLatency", getTotalLoadLatency());
        data.put("adapterLoadLatency", getAdapterLoadLatency());
        data.put("loadedAdapterName", UrlCodec.orDefault(loadedAdapterName, "null"));

        JSONArray adapterResponseList = new JSONArray();
        for (AdapterResponse adapterResponse : adapterResponses) {
            adapterResponseList.put(adapterResponse.toJson());
        }

        data.put("adapterResponses", adapterResponseList);


        JSONArray errorList = new JSONArray();
        for (AdError2 err : errors) {
            errorList.put(err.toJson());
        }

        data.put("errors", errorList);
        return data;
    }

    @Override
    public String toString() {
        try {
            // Indented by 2 spaces; a JSONException becomes a fixed message instead of escaping
            // from toString.
            return toJson().toString(2);
        } catch (JSONException e) {
            return "Error forming toString output.";
        }
    }

    /**
     * Timing and outcome of one adapter attempt; loadEndedAt and loadErrorAt are set
     * independently, so an entry may hold either, both or neither.
     */
    public static final class AdapterResponse {
        public final String adapterName;

        public Long loadStartedAt;
        public Long loadEndedAt;
        public Long loadErrorAt;

        public AdError2 adapterError;

        public AdapterResponse(String adapterName) {
            this.adapterName = adapterName;
        }

        public final void setLoadStart(long timestamp) {
            this.loadStartedAt = timestamp;
        }

        public final void setLoadEnd(long timestamp) {
            this.loadEndedAt = timestamp;
        }

        public final void applyEvent(AdapterErrorEvent event) {
            this.loadErrorAt = event.getTimestamp();
            this.adapterError = event.getError();
        }

        /**
         * Returns 0 when the adapter has no recorded start or end, as happens when it failed
         * instead of loading.
         */
        public long getLoadLatency() {
            if (this.loadStartedAt == null || this.loadEndedAt == null) {
                return 0L;
            }

            return this.loadEndedAt - this.loadStartedAt;
        }

        public long getLoadErrorLatency() {
            if (this.loadStartedAt == null || this.loadErrorAt == null) {
                return 0L;
            }

            return this.loadErrorAt - this.loadStartedAt;
        }

        public JSONObject toJson() throws JSONException {
            JSONObject data = new JSONObject();

            data.put("adapterName", UrlCodec.orDefault(adapterName, "null"));
            data.put("loadLatency", getLoadLatency());
            data.put("loadErrorLatency", getLoadErrorLatency());
            // A missing error is written as the string "null", not as JSON null.
            data.put("error", adapterError != null ? adapterError.toJson() : "null");

            return data;
        }

        @Override
        public String toString() {
            try {
                return toJson().toString(2);
            } catch (JSONException e) {
                return "Error forming toString output.";
            }
        }
    }
}
