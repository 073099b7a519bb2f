package mediation;

import android.content.Context;

import ads.impl.AdSdkImpl;
import ads.tracking.EventSender;

public abstract class MediationBase {
    Context context;
    MediationEntry entry;
    MediationManager2 manager;

    public abstract void load();

    public MediationBase(Context context, MediationEntry entry, MediationManager2 manager) {
        this.context = context;
        this.manager = manager;
        // Goes through setEntry, so a subclass override runs during construction, before the
        // subclass fields are assigned.
        setEntry(entry);
    }

    protected void setEntry(MediationEntry entry) {
        this.entry = entry;
    }

    public void onDestroy() {
    }

    public void onPause() {
    }

    public void logEvent(AdEvent type) {
        sendEvent(type, 0);
    }

    public void sendEvent(AdEvent type, int failCode) {
        // Entries without is_logging send nothing at all.
        if (!this.entry.isLogging()) {
            return;
        }
        EventSender.send(this.context, AdSdkImpl.getLogBaseUrl() + buildUrl(type, failCode));
    }

    /**
     * Builds the query, e.g. ?id=adfit&ad_id=7&unit_id=u1&type=fail&fail_code=3&debug=0; fail_code
     * appears only when failCode is positive.
     */
    public String buildUrl(AdEvent type, int failCode) {
        String url = "?";
        String str = url + "id=";
        String url2 = str + this.entry.getNetworkId();
        String url3 = url2 + "&ad_id=";
        String url4 = url3 + this.entry.getAdId();
        String url5 = url4 + "&unit_id=";
        String url6 = url5 + this.entry.getUnitId();
        String url7 = url6 + "&type=";
        String url8 = url7 + type.toString();
        if (failCode > 0) {
            String url9 = url8 + "&fail_code=";
            url8 = url9 + Integer.toString(failCode);
        }
        String url10 = url8 + "&debug=";
        return url10 + this.entry.getDebugMode();
    }
}
