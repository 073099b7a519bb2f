/*
 * Base for one network attempt, holding the context, the entry it serves and the manager it
 * reports to. Subclasses implement load and may override the pause and destroy hooks, which do
 * nothing here. Events are sent only when the entry has logging on, as a query string appended to
 * the log base URL.
 */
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
        if (!this.entry.isLogging()) {
            return;
        }
        EventSender.send(this.context, AdSdkImpl.getLogBaseUrl() + buildUrl(type, failCode));
    }

    /**
     * Network id adfit, ad id 7, unit id u1, CLICK, fail code 0 and debug 1 give
     * ?id=adfit&ad_id=7&unit_id=u1&type=click&debug=1. fail_code is added only when it is above
     * zero.
     */
    public String buildUrl(AdEvent type, int failCode) {
        String url = "?id=" + this.entry.getNetworkId() + "&ad_id=" + this.entry.getAdId() + "&unit_id=" + this.entry.getUnitId() + "&type=" + type.toString();
        if (failCode > 0) {
            url = url + "&fail_code=" + Integer.toString(failCode);
        }
        return url + "&debug=" + this.entry.getDebugMode();
    }
}
